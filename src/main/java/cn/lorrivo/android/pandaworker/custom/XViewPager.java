/*
 * A ViewPager whose swipe paging can be switched off through setPagingEnabled. While paging is
 * off, it neither intercepts nor handles touch events, so touches pass on to its children.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the event unhandled by the pager.
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        // An IllegalArgumentException from the pager's intercept step is swallowed, and the event
        // is then treated as not intercepted.
        try {
            intercept = (pagingEnabled ? super.onInterceptTouchEvent(event) : false);
        } catch (IllegalArgumentException e) {
        }
        return intercept;
    }
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
