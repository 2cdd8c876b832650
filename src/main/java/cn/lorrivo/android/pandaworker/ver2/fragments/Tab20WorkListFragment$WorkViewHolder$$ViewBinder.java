/*
 * Binds the views of one list row. It fills the eight view fields of a
 * Tab20WorkListFragment.WorkViewHolder from the row's view: six as TextView, one as Button, and
 * the progress indicator as a plain View. The unbinder keeps the holder so that unbind can null
 * every one of those fields and then drop the holder itself.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class Tab20WorkListFragment$WorkViewHolder$$ViewBinder<T extends Tab20WorkListFragment.WorkViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new WorkViewHolderUnbinder<>(target, finder, source);
    }

    protected static class WorkViewHolderUnbinder<T extends Tab20WorkListFragment.WorkViewHolder> implements
            Unbinder {
        protected T target;

        /**
         * Every lookup is required, so the row layout must contain all eight ids. Each found view
         * is cast to the class given beside it.
         */
        protected WorkViewHolderUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.nameView = finder.findRequiredViewAsType(source,
                    R.id.item_worker_job_wanting_name, "field 'nameView'",
                    TextView.class);
            target.typeView = finder.findRequiredViewAsType(source,
                    R.id.item_worker_job_wanting_type, "field 'typeView'",
                    TextView.class);
            target.addrView = finder.findRequiredViewAsType(source,
                    R.id.item_worker_job_wanting_addr, "field 'addrView'",
                    TextView.class);
            target.ageView = finder.findRequiredViewAsType(source,
                    R.id.item_worker_job_wanting_age, "field 'ageView'",
                    TextView.class);
            target.wantView = finder.findRequiredViewAsType(source, R.id.item_worker_job_wanting_jd,
                    "field 'wantView'", TextView.class);
            target.phoneView = finder.findRequiredViewAsType(source,
                    R.id.item_worker_job_wanting_phone, "field 'phoneView'",
                    TextView.class);
            target.addBtn = finder.findRequiredViewAsType(source,
                    R.id.item_worker_job_wanting_add, "field 'addBtn'",
                    Button.class);
            // This view only has its visibility changed in the fragment, so it is bound without a
            // cast.
            target.addingProgress = finder.findRequiredView(source,
                    R.id.item_worker_job_wanting_adding, "field 'addingProgress'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Null here means unbind already ran; the check makes a repeated call fail instead of
            // doing nothing.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            target.nameView = null;
            target.typeView = null;
            target.addrView = null;
            target.ageView = null;
            target.wantView = null;
            target.phoneView = null;
            target.addBtn = null;
            target.addingProgress = null;

            // Dropping the holder reference lets the holder be collected even while this unbinder
            // object is still held.
            this.target = null;
        }
    }
}
