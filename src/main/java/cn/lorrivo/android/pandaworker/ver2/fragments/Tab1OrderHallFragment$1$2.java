package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.view.View;

import cn.lorrivo.android.pandaworker.bean.TeamOrderList;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderHallOrderDetailsActivity;

/**
 * Row click handler. It opens the details screen for the order captured when the row was bound.
 */
class Tab1OrderHallFragment$1$2 implements View.OnClickListener {
    final Tab1OrderHallFragment$1 adapter;
    final TeamOrderList.DataBean.OrdersBean bean;

    @Override
    public void onClick(View view) {
        TeamLeaderHallOrderDetailsActivity.start(adapter.fragment.getActivity(), bean.getOrderId());
    }

    Tab1OrderHallFragment$1$2(Tab1OrderHallFragment$1 r1, TeamOrderList.DataBean.OrdersBean ordersBean) {
        adapter = r1;
        bean = ordersBean;
    }
}
