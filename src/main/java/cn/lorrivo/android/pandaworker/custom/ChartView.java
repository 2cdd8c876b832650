/*
 * Draws a 270-degree gauge with seven labelled divisions, a blue full-length track arc and a white
 * arc over it sized by progress out of max. All geometry comes from the width alone, with half the
 * width used for both center coordinates, so the gauge sits in the top square of the view.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ChartView extends View{

	private Paint progressPaint;  
	
	private Paint tickPaint;
	
	private Paint textPaint;
	
	private int progress = 100;

	/**
	 * Tick labels step by max / 6 in integer division, so 120 gives 0, 20, 40 and so on up to 120.
	 */
	private int max = 120;
	
	public static final int ARC_STROKE_WIDTH = 30;
	
	public static final int PADDING = 15;
	
	public ChartView(Context context) {
		super(context);
		initPaints();
	}
	
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	private void initPaints(){
		progressPaint = new Paint();
		progressPaint.setColor(Color.WHITE);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(ARC_STROKE_WIDTH);
		
		tickPaint = new Paint();
		tickPaint.setColor(Color.parseColor("#eeeeee"));
		tickPaint.setAntiAlias(true);
		tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		tickPaint.setStrokeCap(Paint.Cap.ROUND);
		tickPaint.setStrokeWidth(PADDING);
		
		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#eeeeee"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgress(canvas);
	}
	
	private void drawProgress(Canvas canvas){
		
		int centerX = getWidth() / 2;  
		// The 30-wide stroke is centered on this radius, so PADDING keeps its outer half inside
		// the view: width 300 gives center 150 and radius 135, reaching exactly 150.
		int radius = centerX - PADDING;  
	 
		RectF oval = new RectF(centerX - radius, centerX  
				- radius, centerX + radius, centerX + radius); 
		
		// Draw ticks
        drawTicks(canvas);
        
        progressPaint.setColor(Color.parseColor("#48A2F9"));
        // Android arc angles run clockwise from three o'clock, so starting at 135 and sweeping 270
        // leaves a 90-degree gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, progressPaint); 
		
		progressPaint.setColor(Color.WHITE);
		// Multiplying before dividing keeps precision in integer math: progress 100 of max 120
		// gives 27000 / 120 = 225 degrees.
		canvas.drawArc(oval, 135, 270 * progress / this.max, false, progressPaint); 
		
		
	}
	
	/**
	 * Draw ticks with numbers
	 * @param canvas
	 */
	private void drawTicks(Canvas canvas) {
        //default 135 degrees marked as 0
        
        int centerX = getWidth() / 2;
        int angle;
        for(int mark = 0; mark <7 ; mark++) {
            canvas.save();
            // Rotations from -135 to 135 in 45-degree steps turn the upright tick so that mark 0
            // lines up with the arc's start and mark 6 with its end.
            angle = -135  + (45 * mark);
            canvas.rotate(angle, centerX, centerX);
            
            if (mark != 0 && mark != 6) {
            	canvas.drawLine(centerX, 30, centerX, 60, tickPaint);
            }
            
            // Draw numbers
            canvas.drawText((this.max / 6) * mark + "", centerX, 90, textPaint);
            canvas.restore();
        }
    }

	public void setProgress(int progress) {
		this.progress = progress;
	}

	
	
}
