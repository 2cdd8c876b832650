/*
 * Binds four views of FindLeaderActivity by id: the add and search views as plain views, and the
 * list and refresh layout as their custom types. The constructor fills the fields and fails on a
 * missing view or a wrong type. unbind clears the fields and throws if it is called a second time.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class FindLeaderActivity$$ViewBinder<T extends cn.lorrivo.android.pandaworker.ver2.act.FindLeaderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BoundViews<T>(target, finder, source);
  }

  protected static class BoundViews<T extends cn.lorrivo.android.pandaworker.ver2.act.FindLeaderActivity> implements Unbinder {
    /**
     * Cleared by unbind; a null here means the fields were already released.
     */
    protected T target;

    protected BoundViews(T target, Finder finder, Object source) {
      this.target = target;

      // Looked up without a type check because these two fields are declared as plain View.
      target.addView = finder.findRequiredView(source, R.id.find_teamleader_add, "field 'addView'");
      target.searchView = finder.findRequiredView(source, R.id.find_teamleader_search, "field 'searchView'");
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.find_teamleader_recyclerView, "field 'recyclerView'", XRecyclerView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.find_teamleader_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.addView = null;
      target.searchView = null;
      target.recyclerView = null;
      target.refreshLayout = null;

      this.target = null;
    }
  }
}
