/*
 * Fills one list row holder's title, time, description and phone text views, plus its delete view,
 * from the row's view. The constructor looks each one up by id and fails on a missing view, with
 * the field name in the message. unbind nulls the same five fields and then its own target, so a
 * second unbind throws IllegalStateException.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class Tab21JobWantingListFragment$WorkViewHolder$$ViewBinder<T extends Tab21JobWantingListFragment.WorkViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new WorkViewHolderUnbinder<>(target, finder, source);
  }

  protected static class WorkViewHolderUnbinder<T extends Tab21JobWantingListFragment.WorkViewHolder> implements Unbinder {
    protected T target;

    protected WorkViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The four text fields are checked against TextView, while delView stays a plain View
      // because it only receives a click listener.
      target.titleView = finder.findRequiredViewAsType(source, R.id.item_worker_job_seeking_title, "field 'titleView'", TextView.class);
      target.timeView = finder.findRequiredViewAsType(source, R.id.item_worker_job_seeking_time, "field 'timeView'", TextView.class);
      target.jdView = finder.findRequiredViewAsType(source, R.id.item_worker_job_seeking_jd, "field 'jdView'", TextView.class);
      target.phoneView = finder.findRequiredViewAsType(source, R.id.item_worker_job_seeking_phone, "field 'phoneView'", TextView.class);
      target.delView = finder.findRequiredView(source, R.id.item_worker_job_seeking_del, "field 'delView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleView = null;
      target.timeView = null;
      target.jdView = null;
      target.phoneView = null;
      target.delView = null;

      this.target = null;
    }
  }
}
