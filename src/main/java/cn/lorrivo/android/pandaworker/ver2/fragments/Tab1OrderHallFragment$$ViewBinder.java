/*
 * Binds and clears the two view fields of the order-hall fragment. bind returns an unbinder whose
 * constructor finds the refresh layout and the recycler view in the source by resource id and
 * stores them on the target. unbind sets both fields back to null and drops the target, so the
 * pair must run bind first and unbind once.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class Tab1OrderHallFragment$$ViewBinder<T extends cn.lorrivo.android.pandaworker.ver2.fragments.Tab1OrderHallFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends Tab1OrderHallFragment> implements Unbinder {
    protected T target;

    protected FragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes a field description, which the finder uses in its error when the view
      // is absent or of another class.
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.tab1_fragment_refreshlayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.tab1_fragment_recyclerView, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is only null after an earlier unbind, because the constructor dereferences it.
      // A repeated call therefore fails loudly here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.refreshLayout = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
