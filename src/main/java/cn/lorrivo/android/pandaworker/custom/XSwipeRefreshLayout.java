/*
 * Extends SwipeRefreshLayout to tint the spinner with the app's primary colour and to keep its own
 * copy of the refresh listener. triggerRefresh and XRecyclerView can then start the spinner and
 * run the listener from code.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.lorrivo.android.pandaworker.R;

public class XSwipeRefreshLayout extends SwipeRefreshLayout {

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public XSwipeRefreshLayout(Context context) {
        super(context);
        initColors();
    }

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Null until setOnRefreshListener has been called.
     */
    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // The listener is passed to the superclass so pull gestures still reach it, and the copy
        // is kept for calls made from code.
        super.setOnRefreshListener(listener);
        refreshListener = listener;
    }

    /**
     * 手动触发下拉动画，并执行刷新回调
     */
    public void triggerRefresh() {
        // Posted so the change runs on the UI thread's queue, after the current pass.
        if (!isRefreshing()) {
            post(new Runnable() {
                @Override
                public void run() {
                    // A second call posted before this one ran finds the refresh started.
                    if (!isRefreshing()) {
                        // setRefreshing(true) only shows the spinner, so the listener is called
                        // here; it must have been set first.
                        setRefreshing(true);
                        getOnRefreshListener().onRefresh();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

}
