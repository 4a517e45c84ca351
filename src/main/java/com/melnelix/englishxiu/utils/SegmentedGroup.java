/*
 * RadioGroup that styles each child Button as one segment of a joined bar. updateChildren runs
 * after inflation and whenever the tint changes. It gives each child a state-dependent text colour
 * and a checked/unchecked background, built by tinting two drawable resources and setting their
 * corner radii. CornerHelper decides which corners are rounded from the child's position and the
 * group's orientation. Every child except the last gets a negative margin equal to the stroke
 * width, so neighbouring borders overlap into a single line. Each child must be a Button whose
 * background resources are GradientDrawables, because styleChild casts to both types.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.melnelix.englishxiu.R;

/**
 * 分段选择按钮组
 * 
 */
public class SegmentedGroup extends RadioGroup {
	/**
	 * Cached once in the constructor and reused by styleChild to load drawables and colours.
	 */
	private Resources resources;

	private int checkedTextColor = Color.WHITE; // 选中的文字颜色
	private int tintColor; // 自定义颜色
	private int strokeWidth; // 描边的宽度
	/**
	 * The boxed Float is unboxed when passed to CornerHelper, which keeps its own copy of the
	 * value.
	 */
	private Float cornerRadius; // 圆角大小

	private CornerHelper cornerHelper;

	/**
	 * A view created in code uses only the resource defaults; no attributes are read.
	 */
	public SegmentedGroup(Context context) {
		super(context);
		resources = getResources();
		tintColor = resources.getColor(R.color.radio_button_selected_color);
		strokeWidth = (int) getResources().getDimension(
				R.dimen.radio_button_stroke_border);
		cornerRadius = getResources().getDimension(
				R.dimen.radio_button_conner_radius);

		cornerHelper = new CornerHelper(cornerRadius);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = getResources();
		tintColor = resources.getColor(R.color.radio_button_selected_color);
		strokeWidth = (int) getResources().getDimension(
				R.dimen.radio_button_stroke_border);
		cornerRadius = getResources().getDimension(
				R.dimen.radio_button_conner_radius);

		// loadAttributes must run before CornerHelper is built, because the helper bakes
		// cornerRadius into its radii arrays at construction.
		loadAttributes(attrs);
		cornerHelper = new CornerHelper(cornerRadius);
	}

	private void loadAttributes(AttributeSet attrs) {
		// Indices 0 to 3 are positions in R.styleable.SegmentedGroup. Each one falls back to the
		// same resource default the constructor already set.
		TypedArray typedArray = getContext().getTheme()
				.obtainStyledAttributes(attrs, R.styleable.SegmentedGroup, 0, 0);
		try {
			strokeWidth = (int) typedArray.getDimension(
					1, getResources()
							.getDimension(R.dimen.radio_button_stroke_border));
			cornerRadius = typedArray.getDimension(
					0, getResources()
							.getDimension(R.dimen.radio_button_conner_radius));
			tintColor = typedArray.getColor(2,
					getResources().getColor(R.color.radio_button_selected_color));
			checkedTextColor = typedArray.getColor(
					3,
					getResources().getColor(android.R.color.white));
		} finally {
			// Recycling in finally returns the TypedArray even if a lookup throws.
			typedArray.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children declared in XML exist only once inflation finishes, so styling them has to wait
		// until this point.
		updateChildren();
	}

	/**
	 * Only the tint has a setter that restyles. Stroke width and corner radius are fixed once the
	 * view is constructed.
	 */
	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		updateChildren();
	}

	/**
	 * update children
	 */
	public void updateChildren() {

		// Children added in code later are not styled until updateChildren is called again.
		int count = super.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			styleChild(child);
			// The last child keeps its own layout params, so the bar ends without an overlap.
			if (i == count - 1) {
				break;
			}

			// The new params copy only width, height and weight, so other margins or gravity set
			// on the child are dropped. With a 2-pixel stroke in a horizontal group, each non-last
			// segment gets a right margin of -2, and the next segment's left border draws over it.
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			LayoutParams newParams = new LayoutParams(params.width,
					params.height, params.weight);
			if (getOrientation() == LinearLayout.HORIZONTAL) {
				newParams.setMargins(0, 0, -strokeWidth, 0);
			} else {
				newParams.setMargins(0, 0, 0, -strokeWidth);
			}
			child.setLayoutParams(newParams);
		}
	}

	/**
	 * 更新每个 radio button 的样式
	 * 
	 * 
	 */
	private void styleChild(View child) {

		// Both resource ids are fixed in CornerHelper, so every child starts from the same two
		// shapes.
		int checkedRes = cornerHelper.getCheckedDrawableRes();
		int uncheckedRes = cornerHelper.getUncheckedDrawableRes();
		// The first matching row wins: pressed shows gray even when checked, unchecked shows the
		// tint, and checked shows checkedTextColor.
		ColorStateList textColor = new ColorStateList(new int[][] {

		new int[] { android.R.attr.state_pressed },
		new int[] { -android.R.attr.state_pressed,
				-android.R.attr.state_checked },

		new int[] { -android.R.attr.state_pressed, android.R.attr.state_checked }

		}, new int[] { Color.GRAY, tintColor, checkedTextColor });

		Button b = (Button) child;
		b.setTextColor(textColor);

		// mutate() gives each child its own drawable state, so tinting and changing the radii here
		// does not alter other users of the same resource.
		Drawable checkedShape = resources.getDrawable(checkedRes).mutate();
		Drawable unCheckedShape = resources.getDrawable(uncheckedRes).mutate();

		((GradientDrawable) checkedShape).setColor(tintColor);
		((GradientDrawable) checkedShape).setStroke(strokeWidth, tintColor);
		((GradientDrawable) unCheckedShape).setStroke(strokeWidth, tintColor);

		((GradientDrawable) checkedShape).setCornerRadii(cornerHelper
				.getCornerRadii(child));
		((GradientDrawable) unCheckedShape).setCornerRadii(cornerHelper
				.getCornerRadii(child));
		// The states are mutually exclusive, so the order of adding them does not change which
		// shape is chosen.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { -android.R.attr.state_checked },
				unCheckedShape);
		states.addState(new int[] { android.R.attr.state_checked }, checkedShape);

		// setBackground exists only from API 16 (Jelly Bean); older devices use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			b.setBackground(states);
		} else {
			b.setBackgroundDrawable(states);
		}
	}

	/**
	 * Holds the eight-float radii arrays as x/y pairs for the top-left, top-right, bottom-right
	 * and bottom-left corners. It also caches the last child count and index it served. minRadius,
	 * 0.1dp, stands in for a square corner.
	 */
	private class CornerHelper {

		private final int checkedDrawableRes = R.drawable.radio_checked;
		private final int uncheckedDrawableRes = R.drawable.radio_unchecked;

		// like 0dp
		private final float minRadius = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources()
						.getDisplayMetrics());
		private float radius;

		private float[] horizontalFirstRadii;
		private float[] horizontalLastRadii;
		private float[] middleRadii;

		private float[] allRadii;
		private float[] verticalFirstRadii;
		private float[] verticalLastRadii;

		private int getChildCount() {
			return SegmentedGroup.this.getChildCount();
		}

		private int getChildIndex(View child) {
			return SegmentedGroup.this.indexOfChild(child);
		}

		/**
		 * Starting both values at -1 forces the first updateRadii call to compute an array.
		 */
		private int childCount = -1;
		private int childIndex = -1;

		private float[] cornerRadii;

		public CornerHelper(float radius) {
			super();
			this.radius = radius;

			// Top-Left, Top-Right, Bottom-Right, Bottom-Left
			horizontalFirstRadii = new float[] { radius, radius, minRadius,
					minRadius, minRadius, minRadius, radius, radius };
			horizontalLastRadii = new float[] { minRadius, minRadius, radius,
					radius, radius, radius, minRadius, minRadius };
			middleRadii = new float[] { minRadius, minRadius, minRadius,
					minRadius, minRadius, minRadius, minRadius, minRadius };

			allRadii = new float[] { radius, radius, radius, radius, radius,
					radius, radius, radius };

			verticalFirstRadii = new float[] { radius, radius, radius, radius,
					minRadius, minRadius, minRadius, minRadius };

			verticalLastRadii = new float[] { minRadius, minRadius, minRadius,
					minRadius, radius, radius, radius, radius };
		}

		/**
		 * Recomputes only when the count or index differs from the previous call. For three
		 * horizontal children, index 0 gets left-rounded corners, index 1 gets the middle array
		 * and index 2 gets right-rounded corners. A single child gets all corners rounded.
		 */
		private void updateRadii(int childCount, int childIndex) {
			if (this.childCount != childCount || this.childIndex != childIndex) {

				this.childCount = childCount;
				this.childIndex = childIndex;

				if (this.childCount == 1) {
					this.cornerRadii = allRadii;
				} else if (this.childIndex == 0) {
					this.cornerRadii = (getOrientation() == HORIZONTAL) ? horizontalFirstRadii
							: verticalFirstRadii;
				} else if (this.childIndex == this.childCount - 1) {
					this.cornerRadii = (getOrientation() == HORIZONTAL) ? horizontalLastRadii
							: verticalLastRadii;
				} else {
					this.cornerRadii = middleRadii;
				}
			}
		}

		public int getCheckedDrawableRes() {
			return checkedDrawableRes;
		}

		public int getUncheckedDrawableRes() {
			return uncheckedDrawableRes;
		}

		/**
		 * Returns the cached array itself, so the checked and unchecked shapes of a child receive
		 * the same instance.
		 */
		public float[] getCornerRadii(View child) {
			updateRadii(getChildCount(), getChildIndex(child));
			return cornerRadii;
		}
	}
}
