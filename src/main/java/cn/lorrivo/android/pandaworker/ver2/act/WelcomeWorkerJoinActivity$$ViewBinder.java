/*
 * Connects the three view fields of WelcomeWorkerJoinActivity to views found by id in the source,
 * and nulls them again on unbind. bind() only creates a Binding; its constructor does all the
 * lookups.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class WelcomeWorkerJoinActivity$$ViewBinder<T extends cn.lorrivo.android.pandaworker.ver2.act.WelcomeWorkerJoinActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new WelcomeWorkerJoinActivity$$ViewBinder.Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends cn.lorrivo.android.pandaworker.ver2.act.WelcomeWorkerJoinActivity> implements Unbinder {
    /**
     * Held so that unbind() can reach the activity; becomes null after the first unbind().
     */
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired* call fails if its id is absent, so the welcome_worker_join layout must
      // contain all three views.
      target.contentView = finder.findRequiredViewAsType(source, R.id.welcome_worker_join_contentView, "field 'contentView'", TextView.class);
      target.callLayout = finder.findRequiredView(source, R.id.welcome_worker_join_callLayout, "field 'callLayout'");
      target.closeView = finder.findRequiredView(source, R.id.welcome_worker_join_closeBtn, "field 'closeView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind() twice throws rather than passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.contentView = null;
      target.callLayout = null;
      target.closeView = null;

      this.target = null;
    }
  }
}
