/*
 * Draws a five-axis radar chart: a filled pentagon background, its outline and spokes, a
 * translucent polygon whose vertex on each axis sits at data[i] / maxData[i] of the radius, the
 * score at the center, and an icon above a label beyond each vertex. onSizeChanged derives the
 * center and radius, and every drawing step places its points through pointAt, so those fields
 * must be set before drawing. onDraw runs the steps in a fixed order, so later layers paint over
 * earlier ones.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;
import cn.lorrivo.android.pandaworker.R;

public class CreditScoreView extends View{

	private Paint axisPaint;
	
	private Paint scorePaint;
	
	private Paint scoreTextPaint;
	
	private Paint labelPaint;
	
	private Paint bitmapPaint;
	
	/**
	 * pointAt, labels and icons all cover exactly five axes, so count cannot be changed on its
	 * own.
	 */
	private int count = 5;
	
	private float radius;
	
	/**
	 * 2π / 5, i.e. 72 degrees; count is declared first, so this initializer sees 5.
	 */
	private float sliceAngle = (float) (Math.PI * 2 / count);
	
	private int centerX;
	
	private int centerY;
	
	private int offset;
	
	private int score = 100;
	
	private int scoreTextSize;
	
	private int smallGap;
	
	private int labelTextSize;
	
	private String[] labels = {"服务能力","历史评价","工龄","奖罚情况","个人情况"};
	
	private int[]    icons  = {
			R.drawable.icon_service_ability,
			R.drawable.icon_history_judge,
			R.drawable.icon_work_age,
			R.drawable.icon_award_punish,
			R.drawable.icon_profile
			};
	
	/**
	 * Both arrays need five entries, and maxData entries must be nonzero; the equal defaults give
	 * a ratio of 1, so the polygon fills the outline.
	 */
	private float[]  maxData = { 90f, 91f, 92f, 94f, 99f };
	
    private float[] data = { 90f, 91f, 92f, 94f, 99f };
	
	public CreditScoreView(Context context) {
		super(context);
		initPaints();
	}
	
	public CreditScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CreditScoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public void setData(float[] data) {
        this.data = data;
    }

	private void initPaints(){
		// Sizes are given in dp: offset 10, score text 16, gap 12, label text 13.
		offset = AppUtils.dpToPx(getContext(), 10);
		scoreTextSize = AppUtils.dpToPx(getContext(), 16);
		smallGap      = AppUtils.dpToPx(getContext(), 12);
		labelTextSize = AppUtils.dpToPx(getContext(), 13);
		
		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setStrokeWidth(1);
		axisPaint.setColor(Color.parseColor("#dddddd"));
		axisPaint.setStyle(Paint.Style.STROKE);
		
		scorePaint = new Paint();
		scorePaint.setAntiAlias(true);
		scorePaint.setColor(Color.parseColor("#0e83f4"));
		scorePaint.setAlpha(178);
		scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		scoreTextPaint = new Paint();
		scoreTextPaint.setAntiAlias(true);
		scoreTextPaint.setTextSize(scoreTextSize);
		scoreTextPaint.setColor(Color.WHITE);
		scoreTextPaint.setTextAlign(Paint.Align.CENTER);
		scoreTextPaint.setStyle(Paint.Style.FILL);
		
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(labelTextSize);
		labelPaint.setColor(Color.parseColor("#999999"));
		labelPaint.setStyle(Paint.Style.FILL);
		
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		
	}
	

	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // min / 2 is integer division applied before the 0.5 factor, so the radius is a quarter of
        // the smaller side: 400 by 300 gives 75.
        this.radius = Math.min(h, w) / 2 * 0.5f;
        
        this.centerX = w / 2;
        this.centerY = h / 2;
        
        postInvalidate();
        
        super.onSizeChanged(w, h, oldw, oldh);
    }

	/**
	 * 画轮廓
	 */
	private void drawOutline(Canvas canvas) {
		
		// Resets color and style because drawBackground leaves axisPaint filled and lighter.
		axisPaint.setColor(Color.parseColor("#dddddd"));
		axisPaint.setStyle(Paint.Style.STROKE);
		
		Path path = new Path();
		
		for (int i = 0; i < this.count; i++) {
            if (i == 0) {
                path.moveTo(pointAt(i).x, pointAt(i).y);
            } else {
                path.lineTo(pointAt(i).x, pointAt(i).y);
            }
        }
        path.close();
        canvas.drawPath(path, axisPaint);
	}
	
	
	/**
	 * Draws axies from center to each branch of the star
	 * @param canvas
	 */
	private void drawSpokes(Canvas canvas) {
		axisPaint.setColor(Color.parseColor("#dddddd"));
		axisPaint.setStyle(Paint.Style.STROKE);
		
		Path path = new Path();
		for (int i = 0; i < this.count; i++) {
            path.reset();
            path.moveTo(this.centerX, this.centerY);
            path.lineTo(pointAt(i).x, pointAt(i).y);
            canvas.drawPath(path, axisPaint);
        }
	}
	
	/**
	 * 当前位置点
	 * @param index
	 */
	private Point pointAt(int index){
		return pointAt(index, 0, 1f);
	}
	
	/**
	 * 当前位置点
	 * @param index
	 */
	private Point pointAt(int index, int extraRadium, float ratio){
		// Index 4 points straight up, and indices 0 to 3 go clockwise at 72, 144, 216 and 288
		// degrees from it, using the sin and cos of 72 or 36 degrees. With radius 75, index 0
		// lands about 71 right and 23 up from center. Any other index returns (0, 0).
		int x = 0, y = 0;
		if (index == 0) {
			// extraRadium is added to the radius and ratio then scales the sum; labels and icons
			// use the offset with ratio 1, while the data polygon uses a ratio with no offset.
			x = (int) (centerX + (radius + extraRadium) * Math.sin(sliceAngle) * ratio);
			y = (int) (centerY - (radius + extraRadium) * Math.cos(sliceAngle) * ratio);
		} else if (index == 1) {
			
			x = (int) (centerX + (radius + extraRadium) * Math.sin(sliceAngle / 2) * ratio) ;
			y = (int) (centerY + (radius + extraRadium) * Math.cos(sliceAngle / 2) * ratio) ;
			
		} else if (index == 2) {
			x = (int) (centerX - (radius + extraRadium) * Math.sin(sliceAngle / 2) * ratio);
			y = (int) (centerY + (radius + extraRadium) * Math.cos(sliceAngle / 2) * ratio);
			
		} else if (index == 3) {
			x = (int) (centerX - (radius + extraRadium) * Math.sin(sliceAngle) * ratio);
			y = (int) (centerY - (radius + extraRadium) * Math.cos(sliceAngle) * ratio);
		} else if (index == 4) {
			x = centerX;
			y = (int) (centerY - (radius + extraRadium) * ratio);
		}
		return new Point(x, y);
	}
	
	/**
	 * 绘制数据 
	 * @param canvas
	 */
	private void drawData(Canvas canvas) {
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			// data 45 with max 90 gives a ratio of 0.5, placing that vertex halfway out along its
			// axis.
			float ratio = data[i] / maxData[i];
			int x = pointAt(i, 0, ratio).x;
			int y = pointAt(i, 0, ratio).y;
			if (i == 0) {
			    path.moveTo(x, y);
			} else {
			    path.lineTo(x, y);
			}
		}
		path.close();
		
		scorePaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, scorePaint);
		
		scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawPath(path, scorePaint);
	}
	
	/**
	 * 绘制分数
	 * @param canvas
	 */
	private void drawScore(Canvas canvas) {
		// Putting the baseline half the text size below center roughly centers the text
		// vertically.
		canvas.drawText(score + "分", centerX, centerY + scoreTextSize / 2,
				scoreTextPaint);
	}
	
	/**
	 * 绘制标签
	 * @param canvas
	 */
	private void drawLabels(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			int x = pointAt(i, offset, 1.0f).x;
			int y = pointAt(i, offset, 1.0f).y;
			
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), icons[i]);
			
			int h = bitmap.getHeight();
			
			float labelTextWidth = labelPaint.measureText(labels[i]);
			
			// Anchors left of center (2, 3) shift left by the text width so the label ends at the
			// anchor, the top one (4) centers on it, and the lower ones (1, 2) drop by half the
			// icon height.
			if (i == 1) {
				// 第2部分
				y += h / 2;
				
			} else if (i == 2) {
				// 第3部分
				x -= labelTextWidth;
				y += h / 2;
			} else if (i == 3) {
				x -= labelTextWidth;
			}  else if (i == 4) {
				x -= labelTextWidth / 2;
			}
			canvas.drawText(labels[i], x, y, labelPaint);
		}
	}
	
	/**
	 * 绘制icon
	 */
	private void drawIcons(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			int x = pointAt(i, offset, 1.0f).x;
			int y = pointAt(i, offset, 1.0f).y;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), icons[i]);
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			float labelTextWidth = labelPaint.measureText(labels[i]);
			
			if (i == 0) {
				// Centers the icon over a label that starts at the anchor: its left edge goes to
				// anchor + (label width − icon width) / 2.
				x += (labelTextWidth - w) / 2.0f;
				// Lifts the icon a text height plus an icon height above the anchor; lower anchors
				// lift by only half an icon, matching the half-icon drop their labels got.
				y -= textHeight(labelPaint) + h;
			} else if (i == 1) {
				x += (labelTextWidth - w) / 2.0f;
				y -= textHeight(labelPaint) + h / 2;
			} else if (i == 2) {
				// Here the label ends at the anchor, so anchor − (label width + icon width) / 2
				// centers the icon over it.
				x -= w + (labelTextWidth - w) / 2.0f ;
				y -= textHeight(labelPaint) + h / 2;
			} else if (i == 3) {
				x -= w + (labelTextWidth - w) / 2.0f;
				y -= textHeight(labelPaint) + h;
			} else if (i == 4) {
				x -= w / 2;
				y -= textHeight(labelPaint) + h;
			}
			
			canvas.drawBitmap(bitmap, x, y, labelPaint);
		}
	}
	
	private int textHeight(Paint paint) {
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    // ascent is negative, so descent − ascent is the full line height.
	    return (int) (fm.descent - fm.ascent);
	}
	
	/**
	 * 背景
	 * @param canvas
	 */
	private void  drawBackground(Canvas canvas) {
		axisPaint.setColor(Color.parseColor("#f4f4f4"));
		axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			int x = pointAt(i, 0, 1.0f).x;
			int y = pointAt(i, 0, 1.0f).y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, axisPaint);
	}

	/**
	 * Like setData and setScore, this takes effect on the next onDraw; nothing here requests one.
	 */
	public void setMaxData(float[] maxData) {
		this.maxData = maxData;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawBackground(canvas);
		drawOutline(canvas);
		drawSpokes(canvas);
		drawData(canvas);
		drawScore(canvas);
		drawIcons(canvas);
		drawLabels(canvas);
	}

	
	
}
