package com.meizu.flyme.activeview.download;

/**
 * The outcome of an IFileChecker check.
 */
public enum FileCheckResult {
    MATCH,
    MISMATCH
}
