package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.view.View;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.TeamOrderList;

/**
 * Grab-button handler for one row. It keeps the bean captured at bind time, so a click grabs that
 * order.
 */
class Tab1OrderHallFragment$1$1 implements View.OnClickListener {
    final Tab1OrderHallFragment$1 adapter;
    final TeamOrderList.DataBean.OrdersBean bean;

    @Override
    public void onClick(View view) {
        // Sends the worker id and order id. The response callback gets this listener so it can
        // reach the fragment and the bean.
        VolleyHandler.request(adapter.fragment.getContext(), "Tab1OrderHallFragment", "https://api.orders.example/grabOrder", new String[]{"foremanId", "orderId"}, new Object[]{LoginStatusHandler.getWorkerId(adapter.fragment.getContext()), bean.getOrderId()}, BaseBean.class, 1, new Tab1OrderHallFragment$1$1$1(this));
    }

    Tab1OrderHallFragment$1$1(Tab1OrderHallFragment$1 r1, TeamOrderList.DataBean.OrdersBean ordersBean) {
        adapter = r1;
        bean = ordersBean;
    }
}
