package com.meizu.flyme.activeview.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The host name check of the library's HTTPS requests: the platform's own check.
 */
public final class DownloadHostnameVerifier implements HostnameVerifier {
    public static final DownloadHostnameVerifier INSTANCE = new DownloadHostnameVerifier();

    private DownloadHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
