package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's update APK. isDownloading is true while a download runs, so the update
 * entry can refuse a second one.
 */
public final class ApkDownloader {

    public static volatile boolean isDownloading;

    private ApkDownloader() {
    }

    /**
     * Blocking: fetches url (through VolleyHandler.withApiBase) into apk/update.apk under the
     * app's cache dir and returns that file. Run it off the main thread.
     */
    public static File download(Context context, String url) throws IOException {
        isDownloading = true;
        try {
            File dir = new File(context.getCacheDir(), "apk");
            dir.mkdirs();
            File apk = new File(dir, "update.apk");
            HttpURLConnection connection = (HttpURLConnection) new URL(VolleyHandler.withApiBase(url)).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return apk;
        } finally {
            isDownloading = false;
        }
    }
}
