/*
 * Adds pull-to-refresh through an external XSwipeRefreshLayout, load-more when scrolling stops at
 * the last item, and fixed header and footer views held by a LoadMoreAdapter.HeaderFooterAdapter.
 * The refresh layout must be set through setRefreshLayout before any refresh or load method runs,
 * since those use it directly. Loading and refreshing exclude each other: starting a load sets
 * loading and disables the refresh layout, onLoadComplete undoes both, and no load starts while a
 * refresh is running. Headers and footers each get their own view type from a counter that goes
 * down. Their lists keep the adapter order of headers, then data, then footers, so notification
 * positions can be computed.
 */
package cn.lorrivo.android.pandaworker.custom;

import logging.Logger;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final String TAG = "XRecyclerView";

    private XSwipeRefreshLayout refreshLayout;

    /**
     * True from the start of a load-more until onLoadComplete; while set, new loads and
     * triggerRefresh are skipped.
     */
    private boolean loading = false;

    private boolean loadMoreEnabled = true;

    /**
     * While true, the scroll listener starts no loads; loadMore() does not check it.
     */
    private boolean allDataLoaded = false;

    /**
     * The caller's choice for pull-to-refresh; unlockRefresh honours it, so finishing a load does
     * not turn a disabled refresh back on.
     */
    private boolean refreshEnabled = true;

    private OnLoadMoreListener loadMoreListener;

    private OnScrollListener scrollListener;

    /**
     * Lowered for each header or footer added, so each one gets a distinct view type; values are
     * not reused after a removal.
     */
    private int nextItemType = LoadMoreAdapter.HEADER_TYPE_BASE;

    /**
     * Both lists are in display order, so header index i is adapter position i.
     */
    private List<FixedView> headViews = new LinkedList<>();
    private List<FixedView> footViews = new LinkedList<>();

    /**
     * The interface to be invoked when reached to the bottom of the {@link RecyclerView}
     * and another page data should be loaded.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public XRecyclerView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public XRecyclerView(final Context context) {
        this(context, null, 0);
    }

    public XRecyclerView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 禁用refreshLayout避免下来刷新
     */
    private void lockRefresh() {
        refreshLayout.setEnabled(false);
    }

    /**
     * 解锁refreshLayout,允许下拉刷新
     */
    private void unlockRefresh() {
        if (this.refreshEnabled) refreshLayout.setEnabled(true);
    }

    /**
     * 启用下拉刷新功能
     */
    public void enableRefresh() {
        this.refreshEnabled = true;
        // While a load runs, the layout stays disabled, and onLoadComplete enables it later
        // through unlockRefresh.
        if (!isLoading()) refreshLayout.setEnabled(true);
    }

    /**
     * 禁用下拉刷新功能
     */
    public void disableRefresh() {
        this.refreshEnabled = false;
        refreshLayout.setEnabled(false);
    }

    /**
     * Returns whether the SwipeRefreshLayout is currently refreshing or not.
     *
     * @return Whether the SwipeRefreshLayout is currently refreshing.
     */
    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /**
     * 手动触发下拉动画，并执行刷新回调
     */
    public void triggerRefresh() {
        // setRefreshing(true) alone does not call the listener, so the posted task calls it
        // directly; a listener must have been set through setOnRefreshListener.
        if (!refreshLayout.isRefreshing()) {
            if (!loading) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A second call posted before this one ran finds the refresh started.
                        if (!refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(true);
                            refreshLayout.getOnRefreshListener().onRefresh();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 停止refreshLayout动画
     */
    public void stopRefresh() {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    /**
     * 加载更多功能是否启用?
     */
    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    /**
     * Set this RecyclerView all data loaded.
     *
     * @param allDataLoaded Tell this RecyclerView if there is more data need to be loaded.
     */
    public void setAllDataLoaded(boolean allDataLoaded) {
        // This is true only when the new value differs from the stored one: stored false and
        // passed true gives !false == true, so the value is updated. A repeated value does
        // nothing.
        if (!this.allDataLoaded == allDataLoaded) {
            this.allDataLoaded = allDataLoaded;
            final Adapter adapter = getAdapter();
            if (adapter instanceof LoadMoreAdapter.HeaderFooterAdapter) {
                LoadMoreAdapter.HeaderFooterAdapter xAdapter = (LoadMoreAdapter.HeaderFooterAdapter) adapter;
                // Re-binds the last adapter position so it can show the new state.
                xAdapter.notifyItemChanged(xAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * RecyclerView是否加载完所有数据
     */
    public boolean isAllDataLoaded() {
        return allDataLoaded;
    }

    /**
     * RecyclerView处于数据加载中？
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Set an {@link SwipeRefreshLayout.OnRefreshListener} to RecyclerView to watch the
     * pull gesture, and do refresh operation when pull gesture happened.
     * Set it {@code null} to remove this {@link SwipeRefreshLayout.OnRefreshListener}.
     */
    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Set a {@link OnLoadMoreListener} to RecyclerView to do load more operation when reached
     * the bottom of this RecyclerView.
     */
    public void setOnLoadMoreListener(final OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        if (scrollListener == null) {
            scrollListener = new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (isLoading()) return;
                    // Loads are checked only when scrolling comes to rest, and only until all data
                    // is loaded.
                    if (newState == SCROLL_STATE_IDLE && !allDataLoaded) {
                        int lastVisibleItemPosition = -1;
                        final LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // A staggered grid reports one last position per span, and the largest
                            // one counts; spans reporting [18, 19] give 19.
                            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                            int[] lastPositions = new int[spanCount];
                            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                            lastVisibleItemPosition = findMaxValue(lastPositions);
                        }

                        // The layout manager's count includes headers and footers, so 20 items
                        // need position 19 visible. An empty list gives -1 on both sides and so
                        // also starts a load, while a layout manager not listed above leaves -1
                        // and only matches when the list is empty.
                        if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            if (!loading && !refreshLayout.isRefreshing() && loadMoreEnabled && loadMoreListener != null) {
                                // The flag and lock are set before the listener runs, so an
                                // onLoadComplete called inside onLoadMore clears them properly.
                                loading = true;
                                lockRefresh();
                                loadMoreListener.onLoadMore();
                                final Adapter adapter = getAdapter();
                                if (adapter != null && adapter instanceof LoadMoreAdapter.HeaderFooterAdapter) {
                                    LoadMoreAdapter.HeaderFooterAdapter xAdapter = (LoadMoreAdapter.HeaderFooterAdapter) adapter;
                                    xAdapter.notifyItemChanged(xAdapter.getItemCount() - 1);
                                }
                            }
                        }
                    }
                }
            };
            // The scroll listener is added only once; later calls only replace loadMoreListener.
            addOnScrollListener(scrollListener);
        }
    }

    /**
     * 手动加载更多数据
     */
    public void loadMore() {
        // Same guards as the scroll path, except allDataLoaded, which is not checked here.
        if (!loading && !refreshLayout.isRefreshing() && loadMoreEnabled && loadMoreListener != null) {
            loading = true;
            lockRefresh();
            loadMoreListener.onLoadMore();
            final Adapter adapter = getAdapter();
            if (adapter != null && adapter instanceof LoadMoreAdapter.HeaderFooterAdapter) {
                LoadMoreAdapter.HeaderFooterAdapter xAdapter = (LoadMoreAdapter.HeaderFooterAdapter) adapter;
                xAdapter.notifyItemChanged(xAdapter.getItemCount() - 1);
            }
        }
        // Scrolls to the last position whether or not a load was started.
        scrollToPosition(getLayoutManager().getItemCount() - 1);
    }


    /**
     * 禁用加载更多功能
     */
    public void disableLoadMore() {
        // Returns when load-more is already disabled.
        if (!loadMoreEnabled == true) return;
        this.loadMoreEnabled = false;
        final Adapter adapter = getAdapter();
        if (adapter instanceof LoadMoreAdapter.HeaderFooterAdapter) {
            LoadMoreAdapter.HeaderFooterAdapter xAdapter = (LoadMoreAdapter.HeaderFooterAdapter) adapter;
            xAdapter.notifyItemRemoved(xAdapter.getItemCount());
        }
    }


    /***
     * 启用加载更多功能
     */
    public void enableLoadMore() {
        // Returns when load-more is already enabled.
        if (!loadMoreEnabled == false) return;
        this.loadMoreEnabled = true;
        final Adapter adapter = getAdapter();
        if (adapter instanceof LoadMoreAdapter.HeaderFooterAdapter) {
            LoadMoreAdapter.HeaderFooterAdapter xAdapter = (LoadMoreAdapter.HeaderFooterAdapter) adapter;
            xAdapter.notifyItemInserted(xAdapter.getItemCount() - 1);
        }
    }


    /**
     * 加载完成，通知RecyclerView加载完成
     */
    public void onLoadComplete() {
        // Until this runs, loading stays true, so no further load starts and the refresh layout
        // stays disabled.
        this.loading = false;
        unlockRefresh();
        final Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof LoadMoreAdapter.HeaderFooterAdapter) {
            LoadMoreAdapter.HeaderFooterAdapter xAdapter = (LoadMoreAdapter.HeaderFooterAdapter) adapter;
            Logger.log(TAG, "itemChange:" + (xAdapter.getItemCount() - 1));
            xAdapter.notifyItemChanged(xAdapter.getItemCount() - 1);
        }
    }

    /**
     * Reads nums[0] first, so it needs at least one element; a span count provides that.
     */
    private int findMaxValue(int[] nums) {
        int max = nums[0];
        for (int i = 0; i < nums.length; i++) {
            max = nums[i] > max ? nums[i] : max;
        }
        return max;
    }


    /**
     * The layout is only referenced here; this view does not attach itself to it.
     */
    public void setRefreshLayout(XSwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public int getHeadViewCount() {
        return headViews.size();
    }

    public int getFootViewCount() {
        return footViews.size();
    }

    private void checkAdapter() {
        // Headers, footers and end text all live in LoadMoreAdapter.HeaderFooterAdapter, so any
        // other adapter is rejected.
        if (getAdapter() == null || !(getAdapter() instanceof LoadMoreAdapter.HeaderFooterAdapter)) {
            throw new RuntimeException("RecyclerView's adapter must NOT be null and must BE a instance of a LoadMoreAdapter.XAdapter");
        }
    }

    /**
     * 设置RecyclerView 结束语
     *
     * @param tips
     */
    public void setAllDataLoadedTips(String tips) {
        checkAdapter();
        ((LoadMoreAdapter.HeaderFooterAdapter) getAdapter()).setEndText(tips);
    }

    /**
     * add head view before 下拉刷新布局
     *
     * @param view
     */
    public void addHeaderView(View view) {
        checkAdapter();
        // Post-decrement: the current value is used and the counter is then lowered, so the first
        // added view gets HEADER_TYPE_BASE.
        final int type = nextItemType--;
        final LoadMoreAdapter.HeaderFooterAdapter adapter = (LoadMoreAdapter.HeaderFooterAdapter) getAdapter();
        adapter.putHeaderFooterView(type, view);
        // Prepended, so the new header takes adapter position 0.
        headViews.add(0, new FixedView(type, view));
        adapter.notifyItemInserted(0);
    }

    /**
     * add head view after 下拉刷新布局
     *
     * @param view
     */
    public void appendHeaderView(View view) {
        checkAdapter();
        final int type = nextItemType--;
        final LoadMoreAdapter.HeaderFooterAdapter adapter = (LoadMoreAdapter.HeaderFooterAdapter) getAdapter();
        adapter.putHeaderFooterView(type, view);
        // Appended after the existing headers; with two already present, it is inserted at
        // position 2.
        headViews.add(headViews.size(), new FixedView(type, view));
        adapter.notifyItemInserted(headViews.size() - 1);
    }


    public void addFootView(View view) {
        checkAdapter();
        final int type = nextItemType--;
        // Added before the position is computed, so the sum counts it: with 1 header, 10 data
        // items and no earlier footers, it is inserted at 1 + 1 + 10 - 1 = 11.
        footViews.add(new FixedView(type, view));
        final LoadMoreAdapter.HeaderFooterAdapter adapter = (LoadMoreAdapter.HeaderFooterAdapter) getAdapter();
        adapter.putHeaderFooterView(type, view);
        adapter.notifyItemInserted(headViews.size() + footViews.size() + adapter.getDataCount() - 1);
    }


    /**
     * 移除头布局
     *
     * @param index 从0开始
     */
    public void removeHeaderView(int index) {
        checkAdapter();
        // Because headers come first, the list index is also the adapter position; an index out of
        // range throws from the list.
        FixedView remove = headViews.remove(index);
        final LoadMoreAdapter.HeaderFooterAdapter adapter = (LoadMoreAdapter.HeaderFooterAdapter) getAdapter();
        adapter.removeHeaderFooterView(remove.getId());
        adapter.notifyItemRemoved(index);
    }

    /**
     * 移除实例footer布局
     *
     * @param index 从0开始
     */
    public void removeFootView(int index) {
        checkAdapter();
        final LoadMoreAdapter.HeaderFooterAdapter adapter = (LoadMoreAdapter.HeaderFooterAdapter) getAdapter();

        // Computed before the removal: with 2 headers, 10 data items and index 1, the position is
        // 13.
        int position = headViews.size() + adapter.getDataCount() + index;
        FixedView remove = footViews.remove(index);
        adapter.removeHeaderFooterView(remove.getId());
        adapter.notifyItemRemoved(position);
    }

    /**
     * 清空底部视图
     */
    public void clearFootViews() {
        // Returns before checkAdapter, so clearing an empty list works without a suitable adapter.
        if (footViews.size() == 0) return;
        checkAdapter();
        final LoadMoreAdapter.HeaderFooterAdapter adapter = (LoadMoreAdapter.HeaderFooterAdapter) getAdapter();
        for (FixedView footView : footViews) {
            adapter.removeHeaderFooterView(footView.getId());
        }
        footViews.clear();
        // Several positions go at once, so the whole set is refreshed rather than each removal
        // being notified.
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空头视图
     */
    public void clearHeaderViews() {
        if (headViews.size() == 0) return;
        checkAdapter();
        final LoadMoreAdapter.HeaderFooterAdapter adapter = (LoadMoreAdapter.HeaderFooterAdapter) getAdapter();
        for (FixedView headView : headViews) {
            adapter.removeHeaderFooterView(headView.getId());
        }
        headViews.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Pairs a view with the view type it was registered under; that id is the key passed to
     * removeHeaderFooterView.
     */
    class FixedView {
        public FixedView(int id, View view) {
            this.id = id;
            this.view = view;
        }
        private int id;
        private View view;

        public int getId() {
            return id;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Returns the view type registered for the header at this index.
     */
    public int getHeaderViewId(int index) {
        return headViews.get(index).getId();
    }
    public int getFootViewId(int index) {
        return footViews.get(index).getId();
    }

}
