/*
 * Binds the five TextView fields of one order row holder to views found by id in the given source,
 * and clears them on unbind. The binding keeps its target until unbind runs, so a second unbind
 * throws.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class Tab0Fragment$OrderViewHolder$$ViewBinder<T extends Tab0Fragment.OrderViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderViewHolderBinding<>(target, finder, source);
  }

  protected static class OrderViewHolderBinding<T extends Tab0Fragment.OrderViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each view is a required lookup, so a row layout missing any of these ids fails during
     * binding.
     */
    protected OrderViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.timeView = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_timeView, "field 'timeView'", TextView.class);
      target.addrView = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_addr, "field 'addrView'", TextView.class);
      target.projectView = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_project, "field 'projectView'", TextView.class);
      target.statusView = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_status, "field 'statusView'", TextView.class);
      target.orderNO = finder.findRequiredViewAsType(source, R.id.item_order_teamleader_orderNO, "field 'orderNO'", TextView.class);
    }

    /**
     * Only these five fields are cleared. Afterwards target is null, which marks the binding as
     * already used.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.timeView = null;
      target.addrView = null;
      target.projectView = null;
      target.statusView = null;
      target.orderNO = null;

      this.target = null;
    }
  }
}
