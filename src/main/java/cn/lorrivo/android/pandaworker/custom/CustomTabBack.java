/*
 * Paints its own background behind its children: a white band from a fixed height down to the
 * bottom, topped by a thin grey outline that can rise into an arc at the horizontal centre.
 * onSizeChanged works out all the geometry from the new width and a fixed radius, and onDraw only
 * reads those stored shapes. The circleDismiss flag, set from XML or through setCircleDismiss,
 * chooses between the arc with two side lines and a single flat line.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.lorrivo.android.pandaworker.R;

public class CustomTabBack extends RelativeLayout {

    private float strokeWidth;
    private float padding;
    private float radius;
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * When true, the arc is left out and only the flat band and a straight top line are drawn.
     */
    private boolean circleDismiss;

    private Point leftStart;
    private Point leftEnd;
    private Point rightStart;
    private Point rightEnd;

    private Paint strokePaint;
    private Paint fillPaint;

    private RectF arcBounds;
    private RectF rectBounds;
    /**
     * The y position of the straight top edge, half the radius below the top plus padding.
     */
    private int centerH;
    private float density;

    public CustomTabBack(Context context) {
        this(context, null);
    }

    public CustomTabBack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTabBack);
        circleDismiss = typedArray.getBoolean(R.styleable.CustomTabBack_circleDismiss, false);
        typedArray.recycle();
        init(context);
    }


    private void init(Context context) {
        // A layout group draws nothing of its own unless told to, so onDraw would never run.
        setWillNotDraw(false);
        // scaledDensity also follows the user's font-size setting, so the arc grows with it; at
        // 3.0 the radius becomes about 130 px.
        density = context.getResources().getDisplayMetrics().scaledDensity;
        padding = 0.0f * density;
        radius = 43.3333f * density;
        // Raw pixels, not scaled by density, so the outline stays one pixel wide on every screen.
        strokeWidth = 1f;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.parseColor("#dddddd"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc's circle has centre (w/2, r) and radius r, so its points at 210° and 330° sit at
        // y = r/2 = centerH and x = w/2 ∓ r·√3/2. The side lines therefore stop where the arc
        // begins: with w 1080 and r 130, leftEnd.x is 427 and rightStart.x is 652.
        double sqrt3 = Math.sqrt(3);
        centerH = (int) (radius / 2 + padding);
        leftStart = new Point(0, centerH);
        leftEnd = new Point((int) ((w - radius * sqrt3 + padding) / 2.0), centerH);
        rightStart = new Point((int) ((sqrt3 * radius + w - padding / 2) / 2.0), centerH);
        rightEnd = new Point(w, centerH);
        left = (int) (w / 2 - radius);
        right = (int) (w / 2 + radius);
        top = (int) (0 + padding);
        bottom = (int) (2 * radius + padding);
        arcBounds = new RectF(left, top, right, bottom);
        // The filled band runs from the top line down to the full height.
        rectBounds = new RectF(0, centerH, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!circleDismiss) {
            // With useCenter false, a FILL arc covers the cap between the arc and its chord, and
            // that chord lies on centerH, so the cap and the rectangle below form one white shape.
            // The fills come first so the grey outline stays on top.
            canvas.drawArc(arcBounds, 210, 120, false, fillPaint);
            canvas.drawRect(rectBounds, fillPaint);
            canvas.drawArc(arcBounds, 210, 120, false, strokePaint);
            canvas.drawLine(leftStart.x, leftStart.y, leftEnd.x, leftEnd.y, strokePaint);
            canvas.drawLine(rightStart.x, rightStart.y, rightEnd.x, rightEnd.y, strokePaint);
        } else {
            canvas.drawRect(rectBounds, fillPaint);
            // Without the arc, one line spans the measured width at the same height.
            canvas.drawLine(0, centerH, getMeasuredWidth(), centerH, strokePaint);
        }
    }

    /**
     * The geometry doesn't depend on this flag, so the bounds from the last size change are reused
     * for the redraw.
     */
    public void setCircleDismiss(boolean dismiss) {
        this.circleDismiss = dismiss;
        requestLayout();
        invalidate();
    }
}
