package drawable;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws one frame of a loading animation; LoadingDrawable turns the frames.
 */
public abstract class LoadingRenderer {

    /** @param progress 0 to 1 within one turn of the animation */
    public abstract void draw(Canvas canvas, Rect bounds, float progress);
}
