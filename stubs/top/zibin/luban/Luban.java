/*
 * Stand-in for the Luban image compression library (top.zibin.luban.Luban, its builder API). It
 * really compresses: the image is decoded with a sample size that brings it near the gear's size,
 * written as a JPEG into the cache directory, and the listener is told on the main looper.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    /** Keeps the image's size; only re-encodes it. */
    public static final int FIRST_GEAR = 1;
    /** Samples the image down until its longer side is at most 1280 pixels, then re-encodes it. */
    public static final int THIRD_GEAR = 3;

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "luban");
    }

    /** A compression request; output goes into the context's cache directory. */
    public static Luban get(Context context) {
        return new Luban(context);
    }

    /** The image file to compress. */
    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /** The gear: {@link #FIRST_GEAR} or {@link #THIRD_GEAR} (the default). */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** The listener told of the start and the outcome. */
    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts: the listener hears onStart on the main looper, then the image is compressed on a
     * worker thread and the listener hears onSuccess or onError, again on the main looper.
     */
    public Luban launch() {
        final File source = file;
        final int gear = this.gear;
        final OnCompressListener listener = this.listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(source, gear);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
        return this;
    }

    private File compress(File source, int gear) throws IOException {
        if (!source.isFile()) {
            throw new FileNotFoundException("No such image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        int sampleSize = 1;
        if (gear == THIRD_GEAR) {
            int longer = Math.max(options.outWidth, options.outHeight);
            while (longer / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("Cannot create " + cacheDir);
        }
        File target = File.createTempFile("luban", ".jpg", cacheDir);
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
