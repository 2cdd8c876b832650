/*
 * Fills the three view fields of TeamArrangeWorkActivity from its layout and clears them again.
 * bind creates an ActivityBinding, whose constructor looks up each id under source and casts the
 * view to the field's type. unbind sets the same fields back to null and forgets the target.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class TeamArrangeWorkActivity$$ViewBinder<T extends TeamArrangeWorkActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityBinding<T>(target, finder, source);
  }

  protected static class ActivityBinding<T extends TeamArrangeWorkActivity> implements Unbinder {
    protected T target;

    protected ActivityBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType is used for every field, so a layout without one of these ids fails
      // during binding instead of leaving a null field.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.arrange_recyclerView, "field 'recyclerView'", XRecyclerView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.arrange_refreshlayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
      target.okBtn = finder.findRequiredViewAsType(source, R.id.arrange_ok, "field 'okBtn'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;
      target.refreshLayout = null;
      target.okBtn = null;

      this.target = null;
    }
  }
}
