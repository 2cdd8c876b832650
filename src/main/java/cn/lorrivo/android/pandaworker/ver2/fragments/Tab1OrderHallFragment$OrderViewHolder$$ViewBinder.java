/*
 * Wires the five views of one order row into a row holder. bind creates an unbinder whose
 * constructor finds each view in the source by resource id, checks it against the expected widget
 * class and stores it in the matching holder field. unbind nulls all five fields and drops the
 * target. A second unbind then throws IllegalStateException, because the stored target is already
 * null. The calls must run in order: bind, then unbind once.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class Tab1OrderHallFragment$OrderViewHolder$$ViewBinder<T extends Tab1OrderHallFragment.OrderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderViewHolderUnbinder<>(target, finder, source);
  }

  protected static class OrderViewHolderUnbinder<T extends Tab1OrderHallFragment.OrderViewHolder> implements Unbinder {
    protected T target;

    protected OrderViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.timeView = finder.findRequiredViewAsType(source, R.id.item_hall_order_time, "field 'timeView'", TextView.class);
      target.addrView = finder.findRequiredViewAsType(source, R.id.item_hall_order_addr, "field 'addrView'", TextView.class);
      target.projectView = finder.findRequiredViewAsType(source, R.id.item_hall_order_project, "field 'projectView'", TextView.class);
      target.statusView = finder.findRequiredViewAsType(source, R.id.item_hall_order_status, "field 'statusView'", TextView.class);
      // The grab control is typed as a Button and the other four views as TextView, so a layout
      // change to those ids must keep these classes.
      target.catchBtn = finder.findRequiredViewAsType(source, R.id.item_hall_order_catch, "field 'catchBtn'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.timeView = null;
      target.addrView = null;
      target.projectView = null;
      target.statusView = null;
      target.catchBtn = null;

      // Clearing the target here is what lets the null check above catch a repeated unbind.
      this.target = null;
    }
  }
}
