/*
 * Fills the job-wanting list fragment's view fields from a layout source and clears them again
 * later. bind hands the work to ViewsUnbinder, whose constructor looks up each required view by
 * id. A lookup that finds nothing fails, and its message carries the quoted field name. The
 * refresh layout, recycler view and search text are also checked against their expected classes.
 * unbind nulls every field the constructor set and then drops its own reference to the fragment.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class Tab21JobWantingListFragment$$ViewBinder<T extends Tab21JobWantingListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A new unbinder is returned on every call and holds the fragment until unbind. Keeping it is
    // the only way to clear these fields later.
    return new ViewsUnbinder<>(target, finder, source);
  }

  protected static class ViewsUnbinder<T extends Tab21JobWantingListFragment> implements Unbinder {
    protected T target;

    protected ViewsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The order of these lookups does not matter, since each one fills an independent field. Any
      // id missing from the layout stops binding at that line.
      target.search = finder.findRequiredView(source, R.id.job_wanting_list_search, "field 'search'");
      target.add = finder.findRequiredView(source, R.id.job_wanting_list_add, "field 'add'");
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.job_wanting_list_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.job_wanting_list_recyclerView, "field 'recyclerView'", XRecyclerView.class);
      target.noSearchLayout = finder.findRequiredView(source, R.id.job_wanting_list_noSearchLayout, "field 'noSearchLayout'");
      target.searchLayout = finder.findRequiredView(source, R.id.job_wanting_list_searchLayout, "field 'searchLayout'");
      target.searchContentView = finder.findRequiredViewAsType(source, R.id.job_wanting_list_searchText, "field 'searchContentView'", EditText.class);
      target.hideSearchLayoutView = finder.findRequiredView(source, R.id.job_wanting_list_searchTextDel, "field 'hideSearchLayoutView'");
      target.doSearchView = finder.findRequiredView(source, R.id.job_wanting_list_doSearch, "field 'doSearchView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag. It is null only after an earlier unbind, so a second
      // call fails here instead of passing quietly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.search = null;
      target.add = null;
      target.refreshLayout = null;
      target.recyclerView = null;
      target.noSearchLayout = null;
      target.searchLayout = null;
      target.searchContentView = null;
      target.hideSearchLayoutView = null;
      target.doSearchView = null;

      // Clearing target last is what makes a repeated unbind reach the guard above.
      this.target = null;
    }
  }
}
