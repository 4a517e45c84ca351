/*
 * A ListView that decides, when a touch ends, how far the first visible row should rebound. It
 * forwards down, move and up touches to a ReboundListener. It then posts one of two scroll
 * runnables on a handler supplied from outside. An AutoScrollThread is started from the
 * constructor.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CtrListView extends ListView {
    private String TAG = "tabtab";
    private Context context;
    private Handler handler;
    private float downY;//按下时Y轴上的位置
    private float upY;//手指离开时Y轴上的位置
    private boolean isRebounding = false;
    boolean reboundEnabled = true;
    boolean isTouching = false;
    /**
     * Called from onTouchEvent only when non-null, so the list works without a listener.
     */
    ReboundListener reboundListener;
    private Thread reboundThread;
    /**
     * Positive means scroll back to show the first row, negative means move on to the next, and 0
     * means no rebound. It is set on ACTION_UP and read by startRebound.
     */
    int reboundOffset = 0;

    public CtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reboundThread = new AutoScrollThread(this);
        this.context = context;
        reboundThread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isTouching = true;
                if(reboundListener!=null){
                    reboundListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                if(reboundListener!=null){
                    reboundListener.onTouchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                // With no visible child, ACTION_UP changes nothing: isTouching stays true and the
                // listener is not told.
                View firstVisibleChild = getChildAt(0);
                if (null != firstVisibleChild)
                {
                    isTouching = false;
                    upY = ev.getY();
                    int contentHeight = firstVisibleChild.getHeight();
                    // Despite its name, this holds the row's bottom edge, which is the part of the
                    // first row still on screen.
                    int contentTop = firstVisibleChild.getBottom();

                    if (contentTop >= contentHeight / 2)
                    {
                        // Example: height 100, bottom 70 gives reboundOffset 30, so startRebound
                        // posts ScrollToFirstRunnable. A fully visible row (bottom 100) gives 0
                        // and no rebound.
                        reboundOffset = contentHeight - contentTop;
                    }
                    else if (contentTop < contentHeight / 2)
                    {
                        // Example: height 100, bottom 30 gives reboundOffset -15, so startRebound
                        // posts ScrollToNextRunnable.
                        reboundOffset = -contentTop/2;
                    }
                    if(reboundListener!=null){
                        reboundListener.onTouchUp();
                    }
                }
                break;
            default:
        }
        return super.onTouchEvent(ev);
    }

    /**
     * setHandler must have been called before this runs with a non-zero offset, or handler is null
     * when post is called.
     */
    final void startRebound()
    {
        if (reboundOffset != 0)
        {
            if (reboundOffset > 0){
                handler.post(new ScrollToFirstRunnable(this));
            }
            else{
                handler.post(new ScrollToNextRunnable(this));
            }
        }
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public void setOnReboundFinishedListener(ReboundListener reboundListener)
    {
        this.reboundListener = reboundListener;
    }

    public interface ReboundListener {
        public void onRebound(int i);
        public void onTouchDown();
        public void onTouchMove();
        public void onTouchUp();
    }

}
