/*
 * Connects the five view fields of WorkerApplyTriggerActivity (content text, call area, deny,
 * close and ok buttons) to views looked up by id in the source. bind() just creates a Binding,
 * whose constructor performs every lookup and whose unbind() nulls the same five fields.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class WorkerApplyTriggerActivity$$ViewBinder<T extends cn.lorrivo.android.pandaworker.ver2.act.WorkerApplyTriggerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new WorkerApplyTriggerActivity$$ViewBinder.Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends cn.lorrivo.android.pandaworker.ver2.act.WorkerApplyTriggerActivity> implements Unbinder {
    /**
     * Held so unbind() can reach the activity; null once unbinding has happened.
     */
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired* call fails if its id is missing, so the worker_join_team_apply_trigger
      // layout must provide all five views before binding.
      target.contentView = finder.findRequiredViewAsType(source, R.id.worker_join_team_apply_trigger_contentView, "field 'contentView'", TextView.class);
      target.callLayout = finder.findRequiredView(source, R.id.worker_join_team_apply_trigger_callLayout, "field 'callLayout'");
      target.denyView = finder.findRequiredView(source, R.id.worker_join_team_apply_trigger_denyBtn, "field 'denyView'");
      target.closeView = finder.findRequiredView(source, R.id.worker_join_team_apply_trigger_closeBtn, "field 'closeView'");
      target.okView = finder.findRequiredView(source, R.id.worker_join_team_apply_trigger_okBtn, "field 'okView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated unbind() throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field set in the constructor is cleared here; adding a bound view means updating
      // both places.
      target.contentView = null;
      target.callLayout = null;
      target.denyView = null;
      target.closeView = null;
      target.okView = null;

      this.target = null;
    }
  }
}
