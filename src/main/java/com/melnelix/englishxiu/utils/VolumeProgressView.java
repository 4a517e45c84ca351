/*
 * Custom view that draws a vertical stack of white bars from the bottom edge upward, one bar per
 * volume step. setVolume stores the level and requests a redraw. Each draw splits the current
 * height into ten segments and makes each bar half a segment tall.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VolumeProgressView extends View {
	private Paint paint;
	private int color = -1;
	private int volume = 0;
	private Context context;
	private int measuredWidth;
	private int measuredHeight;

	private int segmentHeight; // 根据控件总长度，分为10份，分好的音量总体长度
	private int segmentGap; // 音量分成10份后，每份之间的间隔
	private int segmentOffset; // 第一份矩形，相对于底部边线的偏移距离

	public VolumeProgressView(Context context) {
		super(context);
		this.context = context;
	}

	public VolumeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setRoundProgressAttributes(attrs);
	}

	public VolumeProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setRoundProgressAttributes(attrs);
	}

	private void setRoundProgressAttributes(AttributeSet attrs) {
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
		paint.setColor(Color.WHITE); // 设置画笔的颜色
		paint.setAntiAlias(true); // 设置画笔抗锯齿
		paint.setStyle(Paint.Style.FILL);

		measuredHeight = getHeight();
		measuredWidth = getWidth();
		// Integer division: a height of 200 gives segmentHeight 20 and segmentGap 10, while a
		// height under 10 gives 0, so no bar has any height.
		segmentHeight = measuredHeight / 10;
		segmentOffset = segmentHeight / 2;
		segmentGap = segmentHeight / 2;

		// 根据音量的值，来画矩形
		for (int i = 0; i <= volume; i++) {
			// Bar i spans measuredHeight - 20i to measuredHeight - 20i + 10 in the 200-pixel
			// example; i = 1 covers 180 to 190 and i = 3 covers 140 to 150. The loop is inclusive,
			// so volume 3 draws four rectangles.
			canvas.drawRect(0, measuredHeight - segmentHeight * i, measuredWidth,
					measuredHeight - segmentHeight * i + segmentGap, paint);
		}
	}

	/**
	 * 设置音量大小
	 * 
	 * @param volume
	 */
	public synchronized void setVolume(int volume) {
		// A negative volume draws nothing because the loop condition fails at i = 0. Values above
		// 10 place bars above the top edge.
		this.volume = volume;
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
	}

}
