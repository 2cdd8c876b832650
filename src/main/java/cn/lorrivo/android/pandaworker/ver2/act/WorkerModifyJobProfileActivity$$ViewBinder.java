/*
 * Binds the seven view fields of WorkerModifyJobProfileActivity to views found by id in the given
 * source, and nulls them on unbind. bind hands back a JobProfileBinding, which does all the
 * lookups in its constructor and keeps the target until unbind. These fields include the editable
 * description, the add button, four text views and a ViewStub that is used for the error state.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class WorkerModifyJobProfileActivity$$ViewBinder<T extends WorkerModifyJobProfileActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new JobProfileBinding<>(target, finder, source);
  }

  protected static class JobProfileBinding<T extends WorkerModifyJobProfileActivity> implements Unbinder {
    protected T target;

    protected JobProfileBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if its id is absent or the view is of another class, naming the field
      // in the message.
      target.contentView = finder.findRequiredViewAsType(source, R.id.worker_modify_job_wanting_descView, "field 'contentView'", EditText.class);
      target.add = finder.findRequiredViewAsType(source, R.id.worker_modify_job_wanting_addBtn, "field 'add'", Button.class);
      target.nameView = finder.findRequiredViewAsType(source, R.id.worker_modify_job_wanting_nameView, "field 'nameView'", TextView.class);
      target.cityView = finder.findRequiredViewAsType(source, R.id.worker_modify_job_wanting_cityView, "field 'cityView'", TextView.class);
      target.typeView = finder.findRequiredViewAsType(source, R.id.worker_modify_job_wanting_workerTypeView, "field 'typeView'", TextView.class);
      target.ageView = finder.findRequiredViewAsType(source, R.id.worker_modify_job_wanting_ageView, "field 'ageView'", TextView.class);
      // The ViewStub itself is stored here, as found at bind time, not any view it may later
      // inflate.
      target.errorStub = finder.findRequiredViewAsType(source, R.id.worker_modify_job_wanting_errorStub, "field 'errorStub'", ViewStub.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.contentView = null;
      target.add = null;
      target.nameView = null;
      target.cityView = null;
      target.typeView = null;
      target.ageView = null;
      target.errorStub = null;

      this.target = null;
    }
  }
}
