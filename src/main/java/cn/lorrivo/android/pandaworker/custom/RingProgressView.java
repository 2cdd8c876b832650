/*
 * Draws a circular progress indicator with a full background ring in circleColor and, on top, an
 * arc covering progress/max of a turn, painted with an orange-to-yellow sweep gradient. It also
 * draws a dot at the arc's start and another at its end, whose colour is taken from the same
 * gradient. All sizes come from the width alone, so the height is not used. Attributes are read
 * once in the constructor. setProgress clamps the value and posts a redraw from any thread, while
 * the other setters only store their value for the next draw.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.util.ColorUtils;

import cn.lorrivo.android.pandaworker.R;

public class RingProgressView extends View {

    private Paint paint = new Paint();
    private int circleColor;
    private int circleProgressColor;
    /**
     * progress is kept between 0 and max by setProgress, and the arc sweeps progress × 360 / max
     * degrees.
     */
    private long max;
    private long progress;
    private float ringWidth;
    private float dotSize;
    /**
     * Replaced by a new SweepGradient on every draw.
     */
    private Shader shader;
    /**
     * Degrees, clockwise from 3 o'clock, where the arc begins; the constructor accepts only -90 to
     * 270.
     */
    private int startAngle;


    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
        shader = new LinearGradient(0, 0, 100, 100, Color.parseColor("#FED550"), Color.parseColor("#FC8627"), Shader.TileMode.MIRROR);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        circleColor = typedArray.getColor(R.styleable.RingProgressView_circleColor, 0x000000);
        circleProgressColor = typedArray.getColor(R.styleable.RingProgressView_circleProgressColor, 0xCC6600);
        // A default passed to getDimension is returned as it is, so these are 5 and 6 raw pixels,
        // not dp.
        ringWidth = typedArray.getDimension(R.styleable.RingProgressView_ringWidth, 5.0f);
        dotSize = typedArray.getDimension(R.styleable.RingProgressView_dotSize, 6.0f);
        max = typedArray.getInteger(R.styleable.RingProgressView_max, 100);
        progress = typedArray.getInt(R.styleable.RingProgressView_progress, 50);
        startAngle = typedArray.getInt(R.styleable.RingProgressView_startAngle, -90);
        // XML values outside the rules throw here, unlike setProgress, which clamps a progress
        // above max.
        if (startAngle < -90 || startAngle > 270) {
            throw new IllegalArgumentException("其实角度必须在-90和270之间");
        }
        if (progress > max) {
            throw new IllegalArgumentException("当前进度不能超过设置的最高进度");
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getWidth() / 2 is integer division done before the float conversion, so a width of 101
        // gives 50.
        float center = getWidth() / 2;
        // The ring is inset by half a dot, so the dot centres sit on the ring line and the dots'
        // outer edge touches the view edge; width 200 and dotSize 6 give a radius of 97.
        float radius = (int) (center - dotSize / 2);
        paint.setShader(null);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true);
        // The full track is drawn first with the shader cleared, so the progress arc and dots
        // paint over it.
        canvas.drawCircle(getWidth() / 2.0f, getWidth() / 2.0f, radius, paint);
        // With no maximum (max 0) there is no progress to draw.
        if (max == 0) {
            return;
        }
        // A sweep gradient starts at 3 o'clock in local coordinates, and the canvas rotation below
        // turns it too, so its first colour lines up with the start of the arc.
        shader = new SweepGradient(center, center, Color.parseColor("#FD8527"), Color.parseColor("#FCD650"));
        paint.setStrokeWidth(ringWidth);
        paint.setColor(circleProgressColor);
        paint.setShader(shader);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setStyle(Paint.Style.STROKE);
        // The save and restore keep the rotation from leaking into later drawing.
        canvas.save();
        // The rotation by startAngle (-90° by default) puts angle 0 there, at 12 o'clock by
        // default. The dot drawn at the right edge in this frame therefore marks the start.
        canvas.rotate(startAngle, getWidth() / 2.0f, getWidth() / 2.0f);
        // This is long integer division, with max > 0. For example, 50 × 360 / 100 gives a 180°
        // sweep.
        canvas.drawArc(oval, 0, progress * 360 / max, false, paint);
        paint.setShader(null);
        // The start dot uses the gradient's first colour as a solid fill.
        paint.setColor(Color.parseColor("#FD8527"));
        paint.setStyle(Paint.Style.FILL);
        // In the rotated frame, this point is angle 0 on the ring, which is where the arc starts.
        canvas.drawCircle(getWidth() - dotSize / 2, center, dotSize / 2, paint);
        canvas.restore();
        // After the restore, the second rotation is measured from the unrotated canvas, not added
        // to the first.
        canvas.save();
        // Rotates to the arc's end at startAngle plus the sweep; with the default -90 and progress
        // 50 of 100, that is 90°, which is 6 o'clock.
        canvas.rotate(startAngle + progress * 360 / max, getWidth() / 2.0f, getWidth() / 2.0f);
        // The float fraction progress/max is the same share of the turn that the gradient has
        // covered at the arc's end, so 0.5 gives the colour halfway between the two ends.
        paint.setColor(ColorUtils.interpolateColor(Color.parseColor("#FD8527"),Color.parseColor("#FCD650"), progress * 1.0f / max));
        canvas.drawCircle(getWidth() - dotSize / 2, center, dotSize / 2, paint);
        canvas.restore();
    }

    private void drawPlaceholder(Paint paint, float center, Canvas canvas) {
    }

    /**
     * 获取最大进度.需要同步
     */
    public synchronized long getMax() {
        return max;
    }

    /**
     * 设置最大进度，此为线程安全控件，由于考虑多线的问题，需要同步
     */
    public synchronized void setMax(long max) {
        // Zero is allowed, and onDraw then draws only the track; progress is left as it is and no
        // redraw is posted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized long getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(long progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so setProgress(150) with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * These setters post no redraw, so the new value shows on the next draw.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }
}
