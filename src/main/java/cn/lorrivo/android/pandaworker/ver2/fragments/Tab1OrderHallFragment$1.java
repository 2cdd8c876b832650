package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.util.TimeUtils;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.TeamOrderList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;

/**
 * Keeps no data of its own. The count and every row are read from the fragment's orders list, so
 * changes there must be followed by a notify call.
 */
class Tab1OrderHallFragment$1 extends LoadMoreAdapter {
    Tab1OrderHallFragment$1(Tab1OrderHallFragment this$02, Activity activity) {
        super(activity);
        this.fragment = this$02;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateItemViewHolder only creates OrderViewHolder.
        bindHolder((Tab1OrderHallFragment.OrderViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public int getDataCount() {
        return fragment.orders.size();
    }

    public Tab1OrderHallFragment.OrderViewHolder createHolder(ViewGroup parent, int viewType) {
        return fragment.new OrderViewHolder(fragment.getActivity().getLayoutInflater().inflate(R.layout.item_hall_order, parent, false));
    }

    /**
     * Both click listeners are replaced on every bind. Otherwise a recycled holder would still act
     * on the previous order's bean.
     */
    public void bindHolder(Tab1OrderHallFragment.OrderViewHolder holder, int position) {
        TeamOrderList.DataBean.OrdersBean bean = (TeamOrderList.DataBean.OrdersBean) fragment.orders.get(position);
        // Shows the formatted start time and end time joined by a fixed separator.
        holder.timeView.setText(TimeUtils.formatChineseDate(bean.getStartTime()) + "至" + TimeUtils.formatChineseDate(bean.getEndTime()));
        holder.addrView.setText(bean.getAddress());
        holder.projeyctView.setText(bean.getRevServiceName());
        holder.statusView.setText(bean.getStatusName());
        holder.catchBtn.setOnClickListener(new Tab1OrderHallFragment$1$1(this, bean));
        holder.itemView.setOnClickListener(new Tab1OrderHallFragment$1$2(this, bean));
    }

    final Tab1OrderHallFragment fragment;
}
