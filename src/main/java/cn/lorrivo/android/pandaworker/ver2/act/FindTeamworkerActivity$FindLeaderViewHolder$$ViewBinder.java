/*
 * Same bind and unbind pair for one list row: five row views are found by id when a
 * FindLeaderViewHolder is created, and later cleared. The row's TextViews are cast on lookup. The
 * apply view stays a plain View because only a click listener is set on it.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class FindTeamworkerActivity$FindLeaderViewHolder$$ViewBinder<T extends FindTeamworkerActivity.FindLeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ViewHolderUnbinder<T extends FindTeamworkerActivity.FindLeaderViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The four TextViews are filled from a row item in the activity's onBindItemViewHolder.
      target.titleView = finder.findRequiredViewAsType(source, R.id.item_find_leader_titleView, "field 'titleView'", TextView.class);
      target.timeView = finder.findRequiredViewAsType(source, R.id.item_find_leader_timeView, "field 'timeView'", TextView.class);
      // jdView is bound to the details id and receives the item's description text.
      target.jdView = finder.findRequiredViewAsType(source, R.id.item_find_leader_detailsView, "field 'jdView'", TextView.class);
      target.phoneView = finder.findRequiredViewAsType(source, R.id.item_find_leader_phoneView, "field 'phoneView'", TextView.class);
      target.applyView = finder.findRequiredView(source, R.id.item_find_leader_applyView, "field 'applyView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws because the target was cleared by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleView = null;
      target.timeView = null;
      target.jdView = null;
      target.phoneView = null;
      target.applyView = null;

      this.target = null;
    }
  }
}
