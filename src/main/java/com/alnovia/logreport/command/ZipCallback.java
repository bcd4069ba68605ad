/*
 * Receives the zip file path forwarded by CommandService.
 */
package com.alnovia.logreport.command;

public interface ZipCallback {
    void onZipComplete(String zipFile);
}
