package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

public class TeamArrangeWorkDetailsActivity$ArrangeViewHolder$$ViewBinder<T extends TeamArrangeWorkDetailsActivity.ArrangeViewHolder> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ArrangeViewHolderUnbinder<>(target, finder, source);
  }

  protected static class ArrangeViewHolderUnbinder<T extends TeamArrangeWorkDetailsActivity.ArrangeViewHolder> implements Unbinder {
    protected T target;

    protected ArrangeViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.nameView = finder.findRequiredViewAsType(source, R.id.item_arrange_details_name, "field 'nameView'", TextView.class);
      target.typeView = finder.findRequiredViewAsType(source, R.id.item_arrange_details_type, "field 'typeView'", TextView.class);
      target.dayView = finder.findRequiredViewAsType(source, R.id.item_arrange_details_day, "field 'dayView'", TextView.class);
      target.dayPayView = finder.findRequiredViewAsType(source, R.id.item_arrange_details_dayPay, "field 'dayPayView'", TextView.class);
      target.weightView = finder.findRequiredViewAsType(source, R.id.item_arrange_details_weight, "field 'weightView'", TextView.class);
      target.salaryPartView = finder.findRequiredViewAsType(source, R.id.item_arrange_details_salaryPart, "field 'salaryPartView'", TextView.class);
      target.finalView = finder.findRequiredViewAsType(source, R.id.item_arrange_details_final, "field 'finalView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nameView = null;
      target.typeView = null;
      target.dayView = null;
      target.dayPayView = null;
      target.weightView = null;
      target.salaryPartView = null;
      target.finalView = null;

      this.target = null;
    }
  }
}
