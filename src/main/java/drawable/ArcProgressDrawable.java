/*
 * Draws one spinner frame: a round-capped arc that turns twice per animation turn while its length
 * grows and shrinks.
 */
package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A spinner: an arc that turns and grows, in one colour (white unless given).
 */
public class ArcProgressDrawable extends LoadingRenderer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgressDrawable(Context context) {
        this(context, Color.WHITE);
    }

    public ArcProgressDrawable(Context context, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds, float progress) {
        // Insetting by the stroke width keeps the stroke inside the bounds.
        float inset = paint.getStrokeWidth();
        oval.set(bounds);
        oval.inset(inset, inset);
        // The sweep goes from 30° at progress 0 up to 270° at 0.5 and back down; e.g. progress
        // 0.25 gives 30 + 240 × 0.5 = 150°.
        float sweep = 30 + 240 * (progress < 0.5f ? progress * 2 : (1 - progress) * 2);
        // The start angle is 720° × progress, so the arc makes two turns per cycle.
        canvas.drawArc(oval, 360 * progress * 2, sweep, false, paint);
    }
}
