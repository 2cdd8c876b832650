/*
 * Fills the nine view fields of one team-order list row from that row's view, and empties them
 * again on unbind. bind only creates an OrderViewHolderUnbinder, and its constructor performs
 * every lookup against source, so the holder's fields are ready as soon as bind returns. unbind
 * drops each view reference and then the link to the holder, so it can run only once.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamOrdersFragment$OrderViewHolder$$ViewBinder<T extends TeamOrdersFragment.OrderViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new OrderViewHolderUnbinder<>(target, finder, source);
    }

    protected static class OrderViewHolderUnbinder<T extends TeamOrdersFragment.OrderViewHolder> implements Unbinder {
        protected T target;

        protected OrderViewHolderUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Every lookup here is required. If a row layout lacks one of these ids, binding fails
            // with the field named in the message, instead of leaving a null field for the
            // row-filling code to hit later.
            target.time1View = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_timeView, "field 'time1View'", TextView.class);
            target.time1Title = finder.findRequiredViewAsType(source, R.id.item_order_timeLabel, "field 'time1Title'", TextView.class);
            // time2Root is taken as a plain View with no cast. The holder only changes its
            // visibility, which any View supports.
            target.time2Root = finder.findRequiredView(source, R.id.item_orders_timeLabel2Root, "field 'time2Root'");
            target.time2View = finder.findRequiredViewAsType(source, R.id.item_orders_timeLabel2, "field 'time2View'", TextView.class);
            target.addrView = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_addr, "field 'addrView'", TextView.class);
            target.projectView = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_project, "field 'projectView'", TextView.class);
            target.statusView = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_status, "field 'statusView'", TextView.class);
            target.ratingBadge = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_ratingBadge, "field 'ratingBadge'", ImageView.class);
            target.orderNO = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_orderNO, "field 'orderNO'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of this method, so a second call throws instead of
            // silently passing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.time1View = null;
            target.time1Title = null;
            target.time2Root = null;
            target.time2View = null;
            target.addrView = null;
            target.projectView = null;
            target.statusView = null;
            target.ratingBadge = null;
            target.orderNO = null;

            this.target = null;
        }
    }
}
