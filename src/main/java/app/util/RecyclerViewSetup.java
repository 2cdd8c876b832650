package app.util;

import android.app.Activity;

import cn.lorrivo.android.pandaworker.custom.StateHintView;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;

/**
 * Puts a state header (custom.StateHintView) on top of an XRecyclerView. Each call first removes
 * the headers already there, so at most one state header shows.
 */
public final class RecyclerViewSetup {

    private RecyclerViewSetup() {
    }

    /**
     * The empty header: "没有数据", without a retry button.
     */
    public static void setDefaultHeader(XRecyclerView recyclerView, Activity activity) {
        recyclerView.clearHeaderViews();
        recyclerView.addHeaderView(new StateHintView(activity, recyclerView).showEmptyWithoutRetry());
    }

    /**
     * The failure header: "获取数据失败" with a retry button that triggers the list's refresh.
     */
    public static void setRefreshableHeader(final XRecyclerView recyclerView, Activity activity) {
        recyclerView.clearHeaderViews();
        recyclerView.addHeaderView(new StateHintView(activity, recyclerView).showLoadFailed(
                new StateHintView.RetryListener() {
                    @Override
                    public void onRetry() {
                        recyclerView.triggerRefresh();
                    }
                }));
    }
}
