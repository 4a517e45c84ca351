/*
 * Gives its single child an elastic overscroll. While a drag continues at the top or bottom scroll
 * limit, the child is shifted by half the finger movement. On release it animates back to where it
 * was first recorded. originalRect holds that starting position between the move and up events,
 * and is empty whenever no shift is in effect.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

//顶部和底部所具有的回弹效果的ScrollView
public class BounceScrollView extends ScrollView {
    private Rect originalRect = new Rect();//矩形(用来还原ScrollView)
    private boolean isPulling = false;
    private float lastTouchY;
    private View contentView;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked. With no children, contentView stays null and
        // onTouchEvent skips the bounce handling.
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null)
            handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float nowTouchY = event.getY();
                // deltaY is positive when the finger moves up. Example: lastTouchY 300 and
                // nowTouchY 320 gives -20.
                int deltaY = (int) (lastTouchY - nowTouchY);
                // No ACTION_DOWN is handled, so lastTouchY is stale on the first move of a
                // gesture. Zeroing deltaY then stops a jump.
                if (!isPulling)
                    deltaY = 0;
                lastTouchY = nowTouchY;
                if (isAtScrollEdge()) {
                    // The position is recorded only once per pull, so it stays at the un-shifted
                    // layout while later moves keep offsetting the child.
                    if (originalRect.isEmpty())
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());//记录下控件最初的位置
                    // Halving gives drag resistance. A deltaY of -20 moves the child down 10 px.
                    contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2, contentView.getRight(), contentView.getBottom() - deltaY / 2);//改变控件布局，达到回弹的效果
                }
                isPulling = true;
                break;
            case MotionEvent.ACTION_UP:
                // isPulling is cleared on every release, so the next drag starts afresh.
                if (hasOffset()) {
                    resetLayout();
                }
                isPulling = false;
                break;
            default:
                break;
        }
    }

    public void resetLayout() {
        // Both values are deltas relative to the restored layout. If the child was shifted to top
        // 40 and originalRect.top is 0, the animation slides from +40 to 0 while the layout below
        // is already back at 0.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, contentView.getTop(), originalRect.top);//添加还原位置动画
        animation.setDuration(200L);
        contentView.startAnimation(animation);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);//layout方法改变布局
        // Clearing the rect makes hasOffset false, so the next edge pull records a fresh start.
        originalRect.setEmpty();//清空
    }

    public boolean hasOffset() {
        return !originalRect.isEmpty();
    }

    public boolean isAtScrollEdge() {
        int top = 0;
        // If the child is shorter than the ScrollView, bottom is negative. scrollY 0 still matches
        // top, so the view always counts as at an edge.
        int bottom = contentView.getMeasuredHeight() - getHeight();//当前子viewheight的高度减去scrollView的height,为真正能滑动的最大值
        int scrollY = getScrollY();//scrollView实时滚动的高度
        if (scrollY == top || scrollY == bottom)
            return true;
        return false;
    }
}
