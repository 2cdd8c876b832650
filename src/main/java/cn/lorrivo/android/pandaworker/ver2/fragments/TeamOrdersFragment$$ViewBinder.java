/*
 * Wires the fragment's refresh layout and recycler view to the views in its inflated layout, and
 * later clears them. bind builds a FragmentUnbinder whose constructor does every lookup at once.
 * The returned object must be kept so that unbind can null both fields.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class TeamOrdersFragment$$ViewBinder<T extends TeamOrdersFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new FragmentUnbinder<>(target, finder, source);
    }

    protected static class FragmentUnbinder<T extends TeamOrdersFragment> implements Unbinder {
        protected T target;

        protected FragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required and typed. If a view is missing, the lookup fails and its
            // message names the field given in the string.
            target.refreshLayout = finder.findRequiredViewAsType(source, R.id.team_orders_list_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.team_orders_list_recyclerView, "field 'recyclerView'", XRecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind fails here, because the first one nulls target at the end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.refreshLayout = null;
            target.recyclerView = null;

            this.target = null;
        }
    }
}
