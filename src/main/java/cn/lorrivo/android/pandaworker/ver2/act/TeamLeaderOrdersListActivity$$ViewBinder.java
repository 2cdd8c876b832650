/*
 * Attaches the pager and the three order-list tabs (each a label, an underline and a tappable
 * layout) to the activity's fields. bind hands off to the unbinder, whose constructor resolves the
 * ten views by layout id. unbind nulls the same ten fields and forgets the target, so it may run
 * only once after bind.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XViewPager;

public class TeamLeaderOrdersListActivity$$ViewBinder<T extends TeamLeaderOrdersListActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new OrdersListUnbinder<T>(target, finder, source);
    }

    protected static class OrdersListUnbinder<T extends TeamLeaderOrdersListActivity> implements Unbinder {
        protected T target;

        protected OrdersListUnbinder(T target, Finder finder, Object source) {
            this.target=target;
            // The tab parts use the untyped lookup because the activity calls only View methods on
            // them: selection, visibility and click listeners.
            target.waitView =finder.findRequiredView(source, R.id.team_orders_waitView, "field 'waitView'");
            target.waitLine =finder.findRequiredView(source, R.id.team_orders_waitLine, "field 'waitLine'");
            target.waitLayout =finder.findRequiredView(source, R.id.team_orders_waitLayout, "field 'waitLayout'");
            target.ingView =finder.findRequiredView(source, R.id.team_orders_ingView, "field 'ingView'");
            target.ingLine =finder.findRequiredView(source, R.id.team_orders_ingLine, "field 'ingLine'");
            target.ingLayout =finder.findRequiredView(source, R.id.team_orders_ingLayout, "field 'ingLayout'");
            target.doneView =finder.findRequiredView(source, R.id.team_orders_doneView, "field 'doneView'");
            target.doneLine =finder.findRequiredView(source, R.id.team_orders_doneLine, "field 'doneLine'");
            target.doneLayout =finder.findRequiredView(source, R.id.team_orders_doneLayout, "field 'doneLayout'");
            // Only the pager is cast, to the XViewPager type its field declares.
            target.viewpager =finder.findRequiredViewAsType(source, R.id.team_orders_viewPager, "field 'viewpager'", XViewPager.class);
        }

        @Override
        public void unbind() {
            T target=this.target;
            if(target==null){
                // A null target means the bindings were already cleared, so a repeated unbind
                // throws.
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.waitView =null;
            target.waitLine =null;
            target.waitLayout =null;
            target.ingView =null;
            target.ingLine =null;
            target.ingLayout =null;
            target.doneView =null;
            target.doneLine =null;
            target.doneLayout =null;
            target.viewpager =null;
            // Clearing target last arms the check above for any later call.
            this.target=null;
        }
    }
}
