package cn.lorrivo.android.pandaworker.ver2.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XViewPager;
import cn.lorrivo.android.pandaworker.ver2.widgets.TabHost;

public class TeamLeaderActivity$$ViewBinder<T extends TeamLeaderActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new TeamLeaderUnbinder<>(target, finder, source);
  }

  protected static class TeamLeaderUnbinder<T extends TeamLeaderActivity> implements Unbinder {
    protected T target;

    protected TeamLeaderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.viewPager = finder.findRequiredViewAsType(source, R.id.team_leader_viewPager, "field 'viewPager'", XViewPager.class);
      target.tabHost = finder.findRequiredViewAsType(source, R.id.team_leader_tabHost, "field 'tabHost'", TabHost.class);
      target.msgRedDot = finder.findRequiredView(source, R.id.img_red_spot, "field 'msgRedDot'");
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPager = null;
      target.tabHost = null;
      target.msgRedDot = null;

      this.target = null;
    }
  }
}
