/*
 * Fetches a URL into one local file and posts form parameters to an endpoint, returning the reply
 * as text. The constructor fixes the path and File that both download overloads read and write.
 * The String overload only parses the URL and delegates. The URL overload sets up the connection
 * and then branches on the response code: a 200 whose length matches the file succeeds without
 * reading, 200 or 206 streams the body to disk while reporting progress, and 416 deletes the file.
 * request is static and shares no state with the download path.
 */
package com.meizu.flyme.activeview.download;

import android.text.TextUtils;
import android.util.Pair;

import com.meizu.flyme.activeview.task.DownloadTask;
import com.meizu.flyme.activeview.utils.FileUtil;
import com.meizu.flyme.activeview.utils.HttpLoadException;
import com.meizu.flyme.activeview.utils.LogUtil;
import com.meizu.flyme.activeview.utils.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads a URL into the file given at construction, writing the response body over it (or
 * appending it for a partial 206 response), and
 * posts form parameters to an API endpoint.
 */
public class HttpsRequest {

	/**
	 * Target path, used by the 416 branch to delete the file.
	 */
	private String mFilePath;
	/**
	 * Built once from mFilePath. Its length is read for the skip check and the 206 resume offset,
	 * and it is also the stream target.
	 */
	private File mDownloadFile;

	/**
	 * Returns false when the URL cannot be parsed. The other overload already catches its own
	 * failures, so in practice it decides every other result.
	 */
	public boolean download(String httpsUrl,
			List<Pair<String, String>> headers,
			final DownloadTask.DownloadProgressListener listener) {
		boolean ret = false;
		try {
			URL url = new URL(httpsUrl);
			ret = download(url, headers, listener);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Exceptions raised while connecting or copying are caught inside and reported as false, and
	 * the streams are closed and the connection dropped in every case.
	 */
	public boolean download(URL httpsUrl, List<Pair<String, String>> headers,
			final DownloadTask.DownloadProgressListener listener)
			throws FileNotFoundException, SocketException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		boolean downloadSuccess = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) httpsUrl.openConnection();
			// Lower-casing lets "HTTPS" match as well. The cast is done only here because only
			// https URLs yield an HttpsURLConnection.
			if (httpsUrl.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection connHttps = (HttpsURLConnection) conn;
				connHttps
						.setHostnameVerifier(DownloadHostnameVerifier.INSTANCE);
			}
			conn.setUseCaches(false);
			conn.setRequestProperty("User-Agent", "MEIZU");
			conn.setConnectTimeout(20 * 1000);
			// Redirects are not followed, so a 3xx code lands in the final else branch and the
			// call returns false.
			conn.setInstanceFollowRedirects(false);
			conn.setDoInput(true);
			// Caller headers are applied after the defaults, so a caller's User-Agent replaces the
			// default value.
			if (headers != null && headers.size() > 0) {
				for (Pair<String, String> header : headers) {
					conn.setRequestProperty(header.first, header.second);
				}
			}
			// This call sends the request, so every header has to be set before it.
			int responseCode = conn.getResponseCode();

			LogUtil.i("responseCode:" + responseCode);
			String contentType = conn.getContentType();

			// If a 200 response advertises the length of the file already on disk, nothing is
			// fetched and the call counts as success. When no length is sent, -1 never matches a
			// file length.
			if (responseCode == 200 && conn.getContentLength() == mDownloadFile.length()) {
				// file already has the expected length
				downloadSuccess = true;
			} else {
				if (responseCode == 200 || responseCode == 206) {
					boolean contentValid = true;
					// An HTML body is still written to the file, but the call then returns false.
					if (!TextUtils.isEmpty(contentType)
							&& contentType.contains("text/html")) {
						LogUtil.e(contentType);
						contentValid = false;
					}
					inputStream = conn.getInputStream();
					// Progress is measured against the body length plus the file size kept on disk.
					// For example, a 400-byte partial body over a 100-byte file gives a total of 500.
					final long startLength = responseCode == 206 ? mDownloadFile.length() : 0;
					final long fileLength = conn.getContentLength()
							+ startLength;
					// Opened with append only for 206, otherwise any existing file content is
					// replaced by this body.
					outputStream = new FileOutputStream(mDownloadFile, responseCode == 206);
					FileUtil.copyStream(inputStream, outputStream,
							new DownloadTask.DownloadProgressListener() {
								@Override
								public void onProgress(float progress) {
									// The zero check prevents a division by zero. The value
									// copyStream reports is added to the kept length, so it is
									// treated as a byte count: with 100 bytes kept, 250 copied and
									// a total of 500, the listener gets 0.7.
									if (listener != null && fileLength != 0) {
										float updateProgress = (float) (startLength
												+ progress)
												/ fileLength;
										listener.onProgress(updateProgress);
									}
								}
							});
					downloadSuccess = contentValid;
				} else {
					// A 416 means the requested range does not fit the file, so the file is
					// removed and the next attempt starts from nothing. The call still returns
					// false.
					if (responseCode == 416) {
						FileUtil.deleteFile(mFilePath);
					}
					LogUtil.e("responseCode" + responseCode);
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}

		}
		return downloadSuccess;
	}

	public HttpsRequest(String filePath) {
		this.mFilePath = filePath;
		mDownloadFile = new File(mFilePath);
	}

	/**
	 * Sends params as a UTF-8 form body by POST. Any code other than 200 becomes an
	 * HttpLoadException carrying that code, and any other failure is wrapped with its message.
	 */
	public static String request(final String apiUrl,
			final List<Pair<String, String>> params) throws HttpLoadException {
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(apiUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection connHttps = (HttpsURLConnection) conn;
				connHttps
						.setHostnameVerifier(DownloadHostnameVerifier.INSTANCE);
			}
			conn.setRequestProperty("User-Agent", "MEIZU");
			conn.setConnectTimeout(20 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The body is written before getResponseCode, which sends it.
			os = conn.getOutputStream();
			os.write(Utility.encodePostParameters(params, "UTF-8"));
			int retCode = conn.getResponseCode();
			if (retCode != HttpURLConnection.HTTP_OK) {
				throw new HttpLoadException(retCode, "Server response code : "
						+ retCode);
			} else {
				is = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				StringBuffer stringBuffer = new StringBuffer();
				String temp = null;
				while ((temp = reader.readLine()) != null) {
					// readLine drops line terminators and each line gets a "\n", so a non-empty
					// result always ends with a newline and any "\r\n" comes back as "\n".
					stringBuffer.append(temp).append("\n");
				}
				String result = stringBuffer.toString();
				return result;
			}

		} catch (HttpLoadException e) {
			// Rethrown as is, so the generic catch below does not wrap it and lose the response
			// code.
			throw e;
		} catch (Exception e) {
			LogUtil.e("UrlRequest --> request Error: " + e.getMessage());
			throw new HttpLoadException(e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
