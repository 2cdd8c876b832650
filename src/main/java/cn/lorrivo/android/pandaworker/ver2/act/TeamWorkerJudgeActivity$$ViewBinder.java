/*
 * Binds the judge screen's list, swipe layout and submit button into TeamWorkerJudgeActivity by id
 * from source. It returns an Unbinder that keeps the activity until unbind nulls the three fields
 * and then its own reference. A view that is missing from the layout, or is of the wrong class,
 * makes binding fail at that field, so these ids must match the layout that was set before
 * binding.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class TeamWorkerJudgeActivity$$ViewBinder<T extends TeamWorkerJudgeActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder,
                                                                                  final T target,
                                                                                  Object source) {
        return new JudgeActivityBinder<>(target, finder, source);
    }

    protected static class JudgeActivityBinder<T extends TeamWorkerJudgeActivity>
            implements Unbinder {

        protected T target;

        protected JudgeActivityBinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.recyclerView = finder.findRequiredViewAsType(
                    source, R.id.team_worker_judge_recyclerView, "field 'recyclerView'", XRecyclerView.class);
            target.refreshLayout = finder.findRequiredViewAsType(
                    source, R.id.team_worker_judge_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class
            );
            // okBtn is checked as a Button, so replacing that view in the layout with another
            // class fails here at bind time.
            target.okBtn = finder.findRequiredViewAsType(
                    source, R.id.team_worker_judge_okBtn, "field 'okBtn'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of clearing again.
            if (target == null) throw new IllegalStateException(
                    "Bindings already cleared.");

            target.recyclerView = null;
            target.refreshLayout = null;
            target.okBtn = null;

            this.target = null;
        }
    }
}
