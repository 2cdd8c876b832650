/*
 * Attaches the four views of the job-posting screen to the activity's fields and detaches them
 * again. bind passes the finder, target and source to the unbinder, whose constructor looks up
 * each view by layout id and stores it in the matching field. unbind later nulls those same fields
 * and drops its own reference, so bind must come before unbind, and unbind may run only once.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamLeaderAddNewJobItemActivity$$ViewBinder<T extends TeamLeaderAddNewJobItemActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new AddNewJobUnbinder<>(target, finder, source);
    }

    protected static class AddNewJobUnbinder<T extends TeamLeaderAddNewJobItemActivity> implements Unbinder {
        protected T target;

        protected AddNewJobUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each lookup names the field it fills, so a missing or wrongly typed view is reported
            // against that field. addingIndicator uses the untyped lookup because its field is a
            // plain View.
            target.titleView = finder.findRequiredViewAsType(source, R.id.teamleader_add_new_job_title, "field 'titleView'", EditText.class);
            target.contentView = finder.findRequiredViewAsType(source, R.id.teamleader_add_new_job_content, "field 'contentView'", EditText.class);
            target.add = finder.findRequiredViewAsType(source, R.id.teamleader_add_new_job_ok, "field 'add'", Button.class);
            target.addingIndicator = finder.findRequiredView(source, R.id.teamleader_add_new_job_adding, "field 'addingIndicator'");
        }

        @Override
        public void unbind() {
            T target=this.target;
            // A null target means unbind has already run, so a second call fails loudly instead of
            // doing nothing.
            if(target==null){
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.titleView =null;
            target.contentView =null;
            target.add =null;
            target.addingIndicator =null;
            // Clearing the reference lets the activity be freed and makes any later unbind hit the
            // check above.
            this.target=null;
        }
    }
}
