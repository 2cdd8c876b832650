package cn.lorrivo.android.pandaworker.ver2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a red half-ring over the lower half of the view, with a label at the center.
 */
public class ArcView extends View {

    private static final int ARC_STROKE_WIDTH = 30;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcView(Context context) {
        super(context);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(Color.RED);
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ARC_STROKE_WIDTH);
        // The oval is inset by the 30 px stroke width so the round caps stay inside the view. For
        // example, a 200x200 view gives the oval (30, 30, 170, 170). The sweep from 0 to 180 runs
        // clockwise through the bottom.
        canvas.drawArc(new RectF(ARC_STROKE_WIDTH,ARC_STROKE_WIDTH,width - ARC_STROKE_WIDTH,height - ARC_STROKE_WIDTH), 0, 180,false,  paint);
        // Paint keeps its default left alignment, so the text starts at the center instead of
        // being centered on it. The text is filled, not stroked like the arc.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("信用非常好",getWidth()/2,getHeight()/2,paint);

    }
}
