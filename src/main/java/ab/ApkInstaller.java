package ab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.util.ApkDownloader;
import logging.Logger;

public final class ApkInstaller {

    private static final String TAG = "ApkInstaller";

    private ApkInstaller() {
    }

    /**
     * Downloads the APK at apkUrl on a background thread (ApkDownloader.isDownloading is true
     * meanwhile), then hands it to the package installer. The file is shared through the
     * FileProvider of authority "&lt;package&gt;.fileprovider" (res/xml/apk_paths.xml). A failed
     * download is only logged.
     */
    public static void install(Context context, final String apkUrl) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File apk = ApkDownloader.download(appContext, apkUrl);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startInstaller(appContext, apk);
                        }
                    });
                } catch (IOException e) {
                    Logger.log(TAG, "APK download failed: " + e);
                }
            }
        }, TAG).start();
    }

    private static void startInstaller(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
