package cn.lorrivo.android.pandaworker.ver2.act;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

public class TeamArrangeWorkDetailsActivity$$ViewBinder<T extends TeamArrangeWorkDetailsActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new TeamArrangeWorkDetailsUnbinder<>(target, finder, source);
  }

  protected static class TeamArrangeWorkDetailsUnbinder<T extends TeamArrangeWorkDetailsActivity> implements Unbinder {
    protected T target;

    protected TeamArrangeWorkDetailsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.arrange_details_recyclerView, "field 'recyclerView'", XRecyclerView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.arrange_details_refreshLayout, "field 'refreshLayout'", XSwipeRefreshLayout.class);
      target.modifyBtn = finder.findRequiredViewAsType(source, R.id.arrange_details_modifyBtn, "field 'modifyBtn'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;
      target.refreshLayout = null;
      target.modifyBtn = null;

      this.target = null;
    }
  }
}
