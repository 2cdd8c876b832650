/*
 * Connects the activity's nine view fields to views looked up by id in a source object, and clears
 * them again later. bind does no lookups itself; it builds an ActivityUnbinder whose constructor
 * fills every field at once. The returned Unbinder remembers the target, so its unbind can null
 * the same fields. unbind works once per bind call.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class FindTeamworkerActivity$$ViewBinder<T extends FindTeamworkerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Because the lookups run inside the constructor, every field is already set when bind
    // returns.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends FindTeamworkerActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups fail when the id is absent from the source, and the quoted field name
      // goes into the library's error message.
      target.search = finder.findRequiredView(source, R.id.worker_find_team_search, "field 'search'");
      target.add = finder.findRequiredView(source, R.id.worker_find_team_add, "field 'add'");
      // The typed variant also casts the found view to the given class, which the
      // XSwipeRefreshLayout and XRecyclerView fields need; the plain View fields use the untyped
      // call.
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.worker_find_team_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.worker_find_team_recyclerView, "field 'recyclerView'", XRecyclerView.class);
      target.noSearchLayout = finder.findRequiredView(source, R.id.worker_find_team_noSearchLayout, "field 'noSearchLayout'");
      target.searchLayout = finder.findRequiredView(source, R.id.worker_find_team_searchLayout, "field 'searchLayout'");
      target.searchContentView = finder.findRequiredViewAsType(source, R.id.worker_find_team_searchText, "field 'searchContentView'", EditText.class);
      target.hideSearchLayoutView = finder.findRequiredView(source, R.id.worker_find_team_searchTextDel, "field 'hideSearchLayoutView'");
      target.doSearchView = finder.findRequiredView(source, R.id.worker_find_team_doSearch, "field 'doSearchView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws rather than silently doing
      // nothing.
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

      // Dropping the target is what lets the check above detect a repeated unbind.
      this.target = null;
    }
  }
}
