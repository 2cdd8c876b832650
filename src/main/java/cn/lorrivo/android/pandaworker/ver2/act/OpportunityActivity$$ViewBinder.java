/*
 * Puts the three views an OpportunityActivity needs into its fields and later clears them. bind
 * returns an OpportunityActivityBinding. Its constructor looks up each view in source by id and
 * casts it to the field's type. Its unbind nulls the same three fields and then drops its own
 * target reference.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class OpportunityActivity$$ViewBinder<T extends OpportunityActivity>
        implements ViewBinder<T>
{

    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return new OpportunityActivityBinding<>(target, finder, source);
    }

    protected static class OpportunityActivityBinding<T extends OpportunityActivity> implements Unbinder
    {
        protected T target;


        protected OpportunityActivityBinding(final T target, Finder finder, Object source)
        {
            // The target is kept so that unbind can find the fields it has to clear.
            this.target = target;

            target.refreshLayout = finder.findRequiredViewAsType(source, R.id.opportunity_refreshLayout, "field 'refreshLayout'",
                    XSwipeRefreshLayout.class);

            target.recyclerView = finder.findRequiredViewAsType(source, R.id.opportunity_recyclerView, "field 'recyclerView'",
                    XRecyclerView.class);

            target.addBtn = finder.findRequiredViewAsType(source, R.id.opportunity_addBtn, "field 'addBtn'", Button.class);

        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // A null target means unbind has already run, so a second call throws instead of doing
            // nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.refreshLayout = null;
            target.recyclerView = null;
            target.addBtn = null;
            this.target = null;

        }
    }
}
