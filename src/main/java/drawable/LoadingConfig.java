package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A ring of dots, one per colour, that turns once per turn of the animation; the dots swell and
 * shrink one after another.
 */
public class LoadingConfig extends LoadingRenderer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] colors;
    private final float dotRadius;

    public LoadingConfig(Context context, int[] colors) {
        this.colors = colors;
        this.dotRadius = 4 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, float progress) {
        float ring = Math.min(bounds.width(), bounds.height()) / 2f - dotRadius * 1.5f;
        for (int i = 0; i < colors.length; i++) {
            float share = (float) i / colors.length;
            double angle = 2 * Math.PI * (progress + share);
            // Each dot is largest when the turn passes its own share of it.
            float phase = (progress - share + 1) % 1;
            float scale = 1f + 0.5f * (float) Math.cos(2 * Math.PI * phase);
            paint.setColor(colors[i]);
            canvas.drawCircle(bounds.exactCenterX() + ring * (float) Math.cos(angle),
                    bounds.exactCenterY() + ring * (float) Math.sin(angle),
                    dotRadius * scale, paint);
        }
    }
}
