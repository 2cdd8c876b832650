/*
 * Fills and clears the two list views of TeamLeaderWorkersListActivity. bind looks each one up by
 * id in source and writes it straight into the activity's package-visible fields, then returns an
 * Unbinder that holds the activity. unbind nulls those fields and drops the held activity, so a
 * second call throws.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class TeamLeaderWorkersListActivity$$ViewBinder<T extends TeamLeaderWorkersListActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder,
                                                                                  final T target,
                                                                                  Object source) {
        return new ActivityBinder<>(target, finder, source);
    }

    protected static class ActivityBinder<T extends TeamLeaderWorkersListActivity>
            implements Unbinder {
        protected T target;

        protected ActivityBinder(final T target, Finder finder, Object source) {
            this.target = target;

            // The lookup fails if the id is absent or the view is not of the given class. The
            // quoted text names the field in that error.
            target.recyclerView = finder.findRequiredViewAsType(
                    source, R.id.team_workers_recyclerView, "field 'recyclerView'", XRecyclerView.class);
            target.refreshLayout = finder.findRequiredViewAsType(
                    source, R.id.team_workers_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class
            );
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException(
                    "Bindings already cleared.");

            target.recyclerView = null;
            target.refreshLayout = null;

            this.target = null;
        }
    }
}
