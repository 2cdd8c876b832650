/*
 * Binds each of the fragment's twelve view fields to a view found by id in the given source, and
 * sets them all back to null on unbind. bind only creates an InnerUnbinder, whose constructor does
 * every lookup through the ButterKnife Finder, so all fields are set by the time bind returns. The
 * returned Unbinder is what later releases the views.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.CircleImageView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class Tab3MineFragment$$ViewBinder<T extends Tab3MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  /**
   * Keeps the target so unbind can null the same fields it set; target itself becomes null after
   * the first unbind, which is how a repeated call is detected.
   */
  protected static class InnerUnbinder<T extends Tab3MineFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView fails when the id is not found in the source, and the quoted field
      // description names the field in that failure, so a layout lacking any of these ids stops
      // binding here.
      target.incomeLayout = finder.findRequiredView(source, R.id.team_leader_mine_income, "field 'incomeLayout'");
      target.ordersLayout = finder.findRequiredView(source, R.id.team_leader_mine_orders, "field 'ordersLayout'");
      target.workersLayout = finder.findRequiredView(source, R.id.team_leader_mine_workers, "field 'workersLayout'");
      target.feedBackLayout = finder.findRequiredView(source, R.id.team_leader_mine_feedback, "field 'feedBackLayout'");
      target.checkUpdateLayout = finder.findRequiredView(source, R.id.team_leader_mine_updateCheck, "field 'checkUpdateLayout'");
      target.logout = finder.findRequiredView(source, R.id.team_leader_mine_logout_root, "field 'logout'");
      // The typed lookups also cast the found view to the given class, so the view at that id in
      // the layout must be of that type or a subtype.
      target.avatarView = finder.findRequiredViewAsType(source, R.id.team_leader_mine_avatarView, "field 'avatarView'", CircleImageView.class);
      target.nameView = finder.findRequiredViewAsType(source, R.id.team_leader_mine_nameView, "field 'nameView'", TextView.class);
      target.ratingBar = finder.findRequiredViewAsType(source, R.id.team_leader_mine_ratingbar, "field 'ratingBar'", RatingBar.class);
      target.versionView = finder.findRequiredViewAsType(source, R.id.team_leader_mine_version, "field 'versionView'", TextView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.team_leader_mine_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
      target.checkUpdatingView = finder.findRequiredView(source, R.id.team_leader_mine_checkUpdateingView, "field 'checkUpdatingView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.incomeLayout = null;
      target.ordersLayout = null;
      target.workersLayout = null;
      target.feedBackLayout = null;
      target.checkUpdateLayout = null;
      target.logout = null;
      target.avatarView = null;
      target.nameView = null;
      target.ratingBar = null;
      target.versionView = null;
      target.refreshLayout = null;
      target.checkUpdatingView = null;

      // Clearing the reference marks this unbinder as used and stops it holding on to the
      // fragment.
      this.target = null;
    }
  }
}
