/*
 * A plain View with no drawing or behaviour of its own; both constructors only pass their
 * arguments to View.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
