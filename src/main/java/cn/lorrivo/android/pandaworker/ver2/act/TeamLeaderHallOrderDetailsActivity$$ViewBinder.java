/*
 * Attaches the nine views of the hall order-details screen to the activity's fields and clears
 * them afterwards. bind passes its arguments to the unbinder, whose constructor resolves every
 * view by layout id into the field of the same name. unbind nulls all nine fields and forgets the
 * target. The pair expects one bind followed by at most one unbind.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamLeaderHallOrderDetailsActivity$$ViewBinder<T extends TeamLeaderHallOrderDetailsActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new OrderDetailsUnbinder<>(target, finder, source);
    }

    protected static class OrderDetailsUnbinder<T extends TeamLeaderHallOrderDetailsActivity> implements Unbinder {
        protected T target;

        protected OrderDetailsUnbinder(T target, Finder finder, Object source) {
            this.target =target;
            // Typed lookups cast to the field's declared class (TextView, ViewStub, Button).
            // contentView and catching are plain View fields, so they use the untyped lookup.
            target.timeView =finder.findRequiredViewAsType(source, R.id.team_leader_order_hall_time, "field 'timeView'", TextView.class);
            target.addrView =finder.findRequiredViewAsType(source, R.id.team_leader_order_hall_addr, "field 'addrView'", TextView.class);
            target.projectView =finder.findRequiredViewAsType(source, R.id.team_leader_order_hall_project, "field 'projectView'", TextView.class);
            target.moneyView =finder.findRequiredViewAsType(source, R.id.team_leader_order_hall_money, "field 'moneyView'", TextView.class);
            target.detailsView =finder.findRequiredViewAsType(source, R.id.team_leader_order_hall_details, "field 'detailsView'", TextView.class);
            target.contentView =finder.findRequiredView(source, R.id.team_leader_order_hall_view, "field 'contentView'");
            // Stores the ViewStub itself, not anything it would inflate; the activity later passes
            // it to the empty-state helper.
            target.viewStub = finder.findRequiredViewAsType(source, R.id.team_leader_order_hall_viewstub, "field 'viewStub'", ViewStub.class);
            target.catchBtn =finder.findRequiredViewAsType(source, R.id.team_leader_order_hall_catchBtn, "field 'catchBtn'", Button.class);
            target.catching =finder.findRequiredView(source, R.id.team_leader_order_hall_catching, "field 'catching'");
        }

        @Override
        public void unbind() {
            T target=this.target;
            // A null target marks the bindings as already cleared, so a repeated unbind throws.
            if(target==null){
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.timeView =null;
            target.addrView =null;
            target.projectView =null;
            target.moneyView =null;
            target.detailsView =null;
            target.contentView =null;
            target.viewStub =null;
            target.catchBtn =null;
            target.catching =null;
            // Clearing target last makes any later unbind hit the check above.
            this.target=null;
        }
    }
}
