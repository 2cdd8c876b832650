/*
 * Binds the five text views of one job row into a FindLeaderActivity.JobViewHolder and releases
 * them on unbind. Each bind call creates its own BoundViews, so clearing one row's fields leaves
 * the other rows untouched. Calling unbind on an instance that is already cleared throws
 * IllegalStateException.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class FindLeaderActivity$JobViewHolder$$ViewBinder<T extends cn.lorrivo.android.pandaworker.ver2.act.FindLeaderActivity.JobViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BoundViews<T>(target, finder, source);
  }

  protected static class BoundViews<T extends cn.lorrivo.android.pandaworker.ver2.act.FindLeaderActivity.JobViewHolder> implements Unbinder {
    /**
     * Stays set until unbind, which uses its null state to refuse a second call.
     */
    protected T target;

    protected BoundViews(T target, Finder finder, Object source) {
      this.target = target;

      target.workerTypeView = finder.findRequiredViewAsType(source, R.id.item_find_leader_titleView, "field 'workerTypeView'", TextView.class);
      target.publishTimeView = finder.findRequiredViewAsType(source, R.id.item_find_leader_timeView, "field 'publishTimeView'", TextView.class);
      // Field names differ from the ids here: jdView uses the details id and workerTypeView uses
      // the title id, so match fields by the string argument when editing.
      target.jdView = finder.findRequiredViewAsType(source, R.id.item_find_leader_detailsView, "field 'jdView'", TextView.class);
      target.phoneView = finder.findRequiredViewAsType(source, R.id.item_find_leader_phoneView, "field 'phoneView'", TextView.class);
      target.applyView = finder.findRequiredViewAsType(source, R.id.item_find_leader_applyView, "field 'applyView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.workerTypeView = null;
      target.publishTimeView = null;
      target.jdView = null;
      target.phoneView = null;
      target.applyView = null;

      this.target = null;
    }
  }
}
