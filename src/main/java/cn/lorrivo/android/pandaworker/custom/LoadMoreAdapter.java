/*
 * Wraps a subclass's data rows in a RecyclerView adapter that adds header rows, footer rows and a
 * trailing load-more row when the list is an XRecyclerView. Subclasses supply the data count, data
 * view types and item holders. The inner adapter maps each position to one of these kinds, shifts
 * data positions by the header count and passes data rows to the subclass. Header and footer
 * counts and view types come from the attached XRecyclerView, while their views come from a map
 * keyed by view type. In a grid, every row except data rows spans the full width.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrivo.android.pandaworker.R;

import drawable.ArcProgressDrawable;
import drawable.LoadingDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>包含加載更多布局但的Adapter</b> 消除加載更多布包的邏輯，對Adapter的使用者不可見
 */

public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> {

    //各種type的值不能重復，否則從hashmap中獲取會出錯
    private static final int LOAD_MORE_TYPE = -119;
    /**
     * Header and footer view types are at or below this value. Creation, binding and the grid span
     * lookup all test with <=, so data view types must stay above it and must not equal
     * LOAD_MORE_TYPE.
     */
    public static final int HEADER_TYPE_BASE = -3000;
    private static final String TAG = "AdapterGenerator";

    private Activity activity;
    /**
     * This is the adapter handed to the RecyclerView through getAdapter; it forwards data rows to
     * the abstract methods of the outer class.
     */
    private HeaderFooterAdapter adapter;

    /**
     * Counts only data rows; header, footer and load-more rows are added on top of it by the inner
     * adapter.
     */
    public abstract int getDataCount();
    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);
    /**
     * The position is a data index with the header count already removed, so 0 is the first data
     * row.
     */
    public abstract void onBindItemViewHolder(VH holder, int position);

    public LoadMoreAdapter(Activity activity) {
        this.activity = activity;
        this.adapter = new HeaderFooterAdapter() {
            // Set while the adapter is attached and null otherwise; while it is null or not an
            // XRecyclerView, header count, footer count and load more all fall back to none.
            RecyclerView recyclerView;

            public RecyclerView getRecyclerView() {
                return recyclerView;
            }

            private boolean hasLoadMore() {
                if (recyclerView != null && recyclerView instanceof XRecyclerView)
                    return ((XRecyclerView) recyclerView).isLoadMoreEnabled();
                return false;
            }

            @Override
            public int getDataCount() {
                return LoadMoreAdapter.this.getDataCount();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // A header or footer row gets the view stored under its type, so a view must be
                // registered with putHeaderFooterView before that row is created.
                if (viewType == LOAD_MORE_TYPE) {
                    return new LoadMoreViewHolder(LoadMoreAdapter.this.activity.getLayoutInflater().inflate(R.layout.loadmore, parent, false));
                }
                else if(viewType <= HEADER_TYPE_BASE) {
                    return new HeaderFooterViewHolder((View) headerFooterViews.get(viewType));
                }
                return onCreateItemViewHolder(parent, viewType);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Header and footer rows bind nothing; their views are shown as registered.
                if (getItemViewType(position) <= HEADER_TYPE_BASE) {
                    /*do nothing*/
                } else if(getItemViewType(position) == LOAD_MORE_TYPE) {
                    LoadMoreViewHolder loadmoreViewHolder = (LoadMoreViewHolder) holder;
                    XRecyclerView xRecyclerView = (XRecyclerView) recyclerView;

                    // The loading check runs after this one, so when loading and all-loaded are
                    // both true the spinner wins; when neither is true both parts are hidden.
                    if (xRecyclerView.isAllDataLoaded()) {
                        loadmoreViewHolder.tipsView.setVisibility(View.VISIBLE);
                        loadmoreViewHolder.loadingView.setVisibility(View.GONE);
                        // A null end text leaves the end tip with whatever text it already has.
                        if (getEndText() != null)
                            loadmoreViewHolder.endTipsView.setText(getEndText());
                    }

                    if (xRecyclerView.isLoading()) {
                        loadmoreViewHolder.tipsView.setVisibility(View.GONE);
                        loadmoreViewHolder.loadingView.setVisibility(View.VISIBLE);
                    }

                    if (!xRecyclerView.isLoading() && !xRecyclerView.isAllDataLoaded()) {
                        loadmoreViewHolder.tipsView.setVisibility(View.GONE);
                        loadmoreViewHolder.loadingView.setVisibility(View.GONE);
                    }

                } else {
                    // Subtracting the header count turns the adapter position into a data index;
                    // with 2 headers, position 5 becomes data row 3.
                    onBindItemViewHolder((VH) holder, position - getHeaderCount());
                }
            }

            @Override
            public int getItemCount() {
                int headerCount = getHeaderCount(), footerCount = getFooterCount();
                // Footers come after the data and the load-more row comes last. With 2 headers, 5
                // data rows, 1 footer and load more on, the count is 9: positions 0–1 are headers,
                // 2–6 data, 7 the footer and 8 load-more.
                return hasLoadMore() ? headerCount + getDataCount() + 1 + footerCount : headerCount + getDataCount() + footerCount;
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                // Remembering the list lets the counts and view types query the XRecyclerView; the
                // super call also installs the grid span lookup.
                this.recyclerView = recyclerView;
            }

            @Override
            public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
                super.onDetachedFromRecyclerView(recyclerView);
                this.recyclerView = null;
            }

            public int getHeaderCount() {
                if (recyclerView != null && recyclerView instanceof XRecyclerView)
                    return ((XRecyclerView)recyclerView).getHeadViewCount();
                return 0;
            }

            public int getFooterCount() {
                if (recyclerView != null && recyclerView instanceof XRecyclerView)
                    return ((XRecyclerView)recyclerView).getFootViewCount();
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                // LOAD_MORE_TYPE is the default, so a position that no branch changes, the last
                // one while load more is on, stays the load-more row.
                int viewType = LOAD_MORE_TYPE, headerCount = getHeaderCount(), footerCount = getFooterCount();

                if (headerCount != 0 && position < headerCount) {
                    viewType = ((XRecyclerView)recyclerView).getHeaderViewId(position);
                }
                else if(footerCount != 0 && position >= (headerCount + getDataCount()) && position < (headerCount + getDataCount() + footerCount)) {
                    // The footer's own index starts at 0 right after the last data row.
                    viewType = ((XRecyclerView)recyclerView).getFootViewId(position - (headerCount + getDataCount()));
                } else {
                    if (hasLoadMore()) {
                        if (position != getItemCount() - 1) {
                            viewType = getDataViewType(position - headerCount);
                            // These guards run only while load more is on; without it a clashing
                            // data type is returned unchecked.
                            if (viewType == LOAD_MORE_TYPE) throw new RuntimeException("ViewType you define MUST NOT be the value of '-119'");
                            if (viewType <= HEADER_TYPE_BASE) throw new RuntimeException("ViewType you define MUST NOT be a value that <= -3000");
                        }
                    } else {
                        viewType = getDataViewType(position - headerCount);
                    }
                }
                return viewType;
            }

            class LoadMoreViewHolder extends RecyclerView.ViewHolder {
                View tipsView;
                TextView endTipsView;
                ImageView loadingView;
                LoadingDrawable loadingDrawable;

                public LoadMoreViewHolder(View itemView) {
                    super(itemView);
                    tipsView = itemView.findViewById(R.id.loadmore_tipsView);
                    loadingView = itemView.findViewById(R.id.loadmore_loading);
                    endTipsView = itemView.findViewById(R.id.loadmore_endTipsView);

                    // Each load-more holder creates its own green arc spinner and starts it at
                    // once, so it animates whenever the loading view is visible.
                    loadingDrawable = new LoadingDrawable(new ArcProgressDrawable(LoadMoreAdapter.this.activity, LoadMoreAdapter.this.activity.getResources().getColor(R.color.green)));
                    loadingView.setImageDrawable(loadingDrawable);
                    loadingDrawable.start();
                }
            }

            class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
                public HeaderFooterViewHolder(View itemView) {
                    super(itemView);
                }
            }
        };
    }

    /**
     * By default every data row has type 0; subclasses override this to return other values above
     * -3000 other than -119.
     */
    public int getDataViewType(int position) {
        return 0;
    }
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
    /**
     * Header或Footer构造策略，封装Adapter实现
     * */
    public abstract static class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * Keyed by view type, so two headers or footers with the same type share one entry and the
         * later put replaces the earlier view.
         */
        protected Map<Integer, View> headerFooterViews = new HashMap<>();
        private String endText = null;

        public void removeHeaderFooterView(int viewType) {
            headerFooterViews.remove(viewType);
        }

        public void putHeaderFooterView(int viewType, View view) {
            headerFooterViews.put(viewType, view);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

            // The layout manager is read only at attach time, so it must be set on the list before
            // the adapter; a grid manager set later gets no span lookup.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        // With a span count of 3, a load-more, header or footer row takes all 3
                        // spans and each data row takes 1.
                        return (type == LOAD_MORE_TYPE || type <= HEADER_TYPE_BASE) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });

            }
        }

        /**
         * Text for the end tip shown once all data is loaded; null keeps the layout's own text.
         */
        public void setEndText(String endText) {
            this.endText = endText;
        }

        public String getEndText() {
            return endText;
        }

        public abstract int getDataCount();
    }

    /**
     * LoadMore策略，判斷是否已經滑到底了
     * */
    public boolean isLastPosition(int position) {
        // Checks against the data count only; with 5 rows, position 4 gives true, 3 gives false,
        // and 5 or -1 throw. With no data, every position throws.
        int size = getDataCount();
        if (position < 0 || position >= size) {
            throw new IndexOutOfBoundsException();
        }
        return position == size - 1;
    }
}
