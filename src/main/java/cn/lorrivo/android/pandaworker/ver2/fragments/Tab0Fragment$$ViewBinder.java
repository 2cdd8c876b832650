/*
 * Binds the nine view fields of a Tab0Fragment to views found by id in the given source, and later
 * clears them. bind creates a FragmentBinding that fills the fields at once and keeps the target
 * so that unbind can null the same fields.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class Tab0Fragment$$ViewBinder<T extends Tab0Fragment> implements ViewBinder<T> {
  /**
   * Each call returns a new binding object. The caller keeps it as the Unbinder for this target.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FragmentBinding<>(target, finder, source);
  }

  protected static class FragmentBinding<T extends Tab0Fragment> implements Unbinder {
    protected T target;

    /**
     * Every lookup is a required one. If an id is absent from source, Butter Knife's finder
     * throws, and the quoted field name is given in that error.
     */
    protected FragmentBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.incomeView = finder.findRequiredViewAsType(source, R.id.tab0_fragment_moneyView, "field 'incomeView'", TextView.class);
      target.timeView = finder.findRequiredViewAsType(source, R.id.tab0_fragment_timeView, "field 'timeView'", TextView.class);
      target.startingAmountView = finder.findRequiredViewAsType(source, R.id.tab0_fragment_workStaticsView0, "field 'startingAmountView'", TextView.class);
      target.workingAmountView = finder.findRequiredViewAsType(source, R.id.tab0_fragment_workStaticsView1, "field 'workingAmountView'", TextView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.tab0_fragment_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.tab0_fragment_recyclerView, "field 'recyclerView'", XRecyclerView.class);
      // These three views are kept as plain View, so no type check is applied, unlike the TextView
      // and custom widget fields above.
      target.timeLayout = finder.findRequiredView(source, R.id.tab0_fragment_timeLayout, "field 'timeLayout'");
      target.statisticsLayout = finder.findRequiredView(source, R.id.tab0_fragment_statisticsLayout, "field 'statisticsLayout'");
      target.statisticsLoading = finder.findRequiredView(source, R.id.tab0_fragment_statisticsLoading, "field 'statisticsLoading'");
    }

    /**
     * Nulling every field lets the fragment stop referring to views it no longer shows. Calling
     * this twice throws on the second call, because the target is cleared at the end.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.incomeView = null;
      target.timeView = null;
      target.startingAmountView = null;
      target.workingAmountView = null;
      target.refreshLayout = null;
      target.recyclerView = null;
      target.timeLayout = null;
      target.statisticsLayout = null;
      target.statisticsLoading = null;

      this.target = null;
    }
  }
}
