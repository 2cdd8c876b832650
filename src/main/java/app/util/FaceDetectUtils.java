package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;

public final class FaceDetectUtils {

    private FaceDetectUtils() {
    }

    /**
     * Whether android.media.FaceDetector finds at least one face. The detector needs an RGB_565
     * bitmap of even width, so it works on such a copy (the last column dropped when the width is
     * odd).
     */
    public static boolean hasFace(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth() & ~1;
        Bitmap copy = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight())
                .copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(width, copy.getHeight(), faces.length).findFaces(copy, faces);
        copy.recycle();
        return found > 0;
    }
}
