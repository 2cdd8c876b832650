/*
 * Binds the seven views of one worker row into a WorkerViewHolder. Each view is found by id within
 * source, which is the row's item view, and written into the holder's fields. Six are typed as
 * TextView, while indicatorView is fetched as a plain View with no type check, so any view class
 * can carry that id. The returned Unbinder keeps the holder until unbind, which nulls every field
 * and then its own reference.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamLeaderWorkersListActivity$WorkerViewHolder$$ViewBinder<T extends TeamLeaderWorkersListActivity.WorkerViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder,
                                                                                    final T target,
                                                                                    Object source) {
        return new WorkerViewHolderBinder<>(target, finder, source);
    }

    protected static class WorkerViewHolderBinder<T extends TeamLeaderWorkersListActivity.WorkerViewHolder>
            implements Unbinder {

        protected T target;

        /**
         * Fields are filled in the order written here. A missing view stops the constructor at
         * that field and leaves the later fields unset.
         */
        protected WorkerViewHolderBinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.nameView = finder.findRequiredViewAsType(
                    source, R.id.item_team_worker_name, "field 'nameView'", TextView.class);
            target.typeView = finder.findRequiredViewAsType(
                    source, R.id.item_team_worker_type, "field 'typeView'", TextView.class);
            target.ageView = finder.findRequiredViewAsType(
                    source, R.id.item_team_worker_age, "field 'ageView'", TextView.class);
            target.salaryView = finder.findRequiredViewAsType(
                    source, R.id.item_team_worker_salary, "field 'salaryView'", TextView.class
            );
            target.joinDateView = finder.findRequiredViewAsType(
                    source, R.id.item_team_worker_joinDate, "field 'joinDateView'", TextView.class
            );
            target.phoneView = finder.findRequiredViewAsType(
                    source, R.id.item_team_worker_phone, "field 'phoneView'", TextView.class);
            // findRequiredView still fails when the id is missing, even though no class is
            // checked.
            target.indicatorView = finder.findRequiredView(
                    source, R.id.item_team_worker_removing, "field 'indicatorView'"
            );
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException(
                    "Bindings already cleared.");

            target.nameView = null;
            target.typeView = null;
            target.ageView = null;
            target.salaryView = null;
            target.joinDateView = null;
            target.phoneView = null;
            target.indicatorView = null;

            // Clearing target last makes any later unbind call hit the IllegalStateException above
            // instead of touching the holder again.
            this.target = null;
        }
    }
}
