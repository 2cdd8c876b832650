package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The bitmap as a JPEG, Base64-encoded on one line (the upload's "img" value).
     */
    public static String toBase64(Bitmap bitmap) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return new String(Base64.encode(out.toByteArray(), Base64.NO_WRAP), "US-ASCII");
    }
}
