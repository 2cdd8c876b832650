/*
 * Binds the views of a Tab20WorkListFragment layout to the fragment's fields and releases them
 * again. bind creates a FragmentUnbinder. Its constructor looks up each required view by id in
 * source, casts it where a type is given, and stores it on the fragment. unbind later sets those
 * same fields back to null.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class Tab20WorkListFragment$$ViewBinder<T extends Tab20WorkListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder holds the target, so the caller must keep it in order to undo the
        // binding.
        return new FragmentUnbinder<>(target, finder, source);
    }

    protected static class FragmentUnbinder<T extends Tab20WorkListFragment> implements
            Unbinder {
        protected T target;

        protected FragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted field name passed with each lookup describes the field if a required view
            // cannot be found in source.
            target.recyclerView = finder.findRequiredViewAsType(source,
                    R.id.worker_worklist_recyclerView, "field 'recyclerView'",
                    XRecyclerView.class);
            target.refreshLayout = finder.findRequiredViewAsType(source,
                    R.id.worker_worklist_refreshLayout, "field 'refreshLayout'",
                    XSwipeRefreshLayout.class);
            target.typeView = finder.findRequiredViewAsType(source, R.id.worker_worklist_type,
                    "field 'typeView'", TextView.class);
            target.typeLayout = finder.findRequiredView(source,
                    R.id.worker_worklist_typeLayout, "field 'typeLayout'");
            target.workTypeLoading = finder.findRequiredView(source,
                    R.id.worker_worklist_typeLoading, "field 'workTypeLoading'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails loudly instead of
            // passing silently.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            target.recyclerView = null;
            target.refreshLayout = null;
            target.typeView = null;
            target.typeLayout = null;
            target.workTypeLoading = null;

            this.target = null;
        }
    }
}
