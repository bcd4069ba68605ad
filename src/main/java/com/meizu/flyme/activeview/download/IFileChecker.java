/*
 * Declares the checks a downloaded file can go through: expected MD5 values and size, length and
 * data checks that return a FileCheckResult, and an on/off switch.
 */
package com.meizu.flyme.activeview.download;

public interface IFileChecker {

	public String getCheckPartialMd5();

	public String getCheckMd5();

	public long getCheckFileSize();

	public FileCheckResult checkHttpContentLength(long maxLength,
			long contentLength);

	public FileCheckResult checkFileDataInfo(String filePath);

	public boolean isFileDataMatch(String filePath);

	public boolean isFileLengthMatch(long tempFileLength);

	public void enableCheck(boolean enableCheck);

	public String getLogVersion();
}
