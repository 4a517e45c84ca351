/*
 * Custom view that draws a white ring arc in proportion to progress/maxProgress, plus a filled
 * white square in the middle. The arc starts at the top of the view and sweeps clockwise.
 * progress, max and color come from XML attributes when the view is inflated. setProgress triggers
 * a redraw; setMax and setColor only store their values.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnelix.englishxiu.R;

public class RoundProgressView extends View {
	private Paint paint;
	private int strokeWidth = 5;
	private int radius;
	private int color = -1;
	private int progress = 100;
	private int maxProgress = 100;
	private Context context;
	private int measuredWidth;
	private int measuredHeight;

	public RoundProgressView(Context context) {
		super(context);
		this.context = context;
	}

	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setRoundProgressAttributes(attrs);
	}

	public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setRoundProgressAttributes(attrs);
	}

	private void setRoundProgressAttributes(AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressView);
		// Indices 0 to 2 are positions in R.styleable.RoundProgressView. An inflated view without
		// a progress attribute starts at 0, while a view created in code keeps the field's initial
		// 100.
		progress = typedArray.getInt(0, 0);
		maxProgress = typedArray.getInt(1, 100);// 默认为100
		color = typedArray.getColor(2,
				-1);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = widthMeasureSpec;
		measuredHeight = heightMeasureSpec;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		measuredWidth = width;
		measuredHeight = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint = new Paint();
		// 设置画笔的颜色
		paint.setColor(Color.WHITE);
		// 设置画笔抗锯齿
		paint.setAntiAlias(true);
		// 设置画笔的宽度
		paint.setStrokeWidth(strokeWidth);

		int centreWidth = getWidth() / 2;
		int centreHeight = getHeight() / 2;

		// Uses the smaller half-dimension minus the stroke so the ring fits. For example, a 100x80
		// view gives a radius of 80/2 - 5 = 35.
		if (centreWidth <= centreHeight) {
			radius = getWidth() / 2 - strokeWidth;
		} else if (centreWidth > centreHeight) {
			radius = getHeight() / 2 - strokeWidth;
		}

		// Insetting the oval by strokeWidth on every side keeps the stroke inside the view bounds.
		RectF oval = new RectF(strokeWidth, strokeWidth, getWidth()
				- strokeWidth, getHeight() - strokeWidth);

		/**
		 * 画出空心圆环
		 */
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		// The arc is skipped when progress exceeds max or max is 0, which avoids dividing by zero.
		// Angle 270 is 12 o'clock. The sweep is computed in integers as 360*progress first, so
		// progress 25 with max 100 gives 90 degrees, ending at 3 o'clock.
		if (progress > maxProgress || maxProgress == 0) {
		} else
			canvas.drawArc(oval, 270, 360 * progress / maxProgress, false,
					paint); // 根据进度画圆环

		// The square's side is radius - 2*strokeWidth, placed around getWidth()/2 on both axes.
		// For a 100-pixel square view with radius 45 and stroke 5, the square spans 32.5 to 67.5.
		paint.setStyle(Paint.Style.FILL);
		// 画出实心方形
		canvas.drawRect(radius + strokeWidth - (radius - strokeWidth * 2) / 2f,
				radius + strokeWidth - (radius - strokeWidth * 2) / 2f,
				getWidth() / 2 + (radius - strokeWidth * 2) / 2f,
				getWidth() / 2 + (radius - strokeWidth * 2) / 2f, paint);
	}

	/**
	 * 设置进度
	 * 
	 */
	public synchronized void setProgress(int progress) {
		// invalidate schedules onDraw, so the new arc appears on the next frame.
		this.progress = progress;
		invalidate();
	}

	public void setMax(int max) {
		this.maxProgress = max;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
