/*
 * Lists the workers of one order with a pull-to-refresh list, lets a number of work days be typed
 * for each, and posts the entries that are not zero. The order id comes from the start intent and
 * is read in onCreate. A refresh runs loadArrangeList, which replaces workItems from a GET and
 * redraws the adapter. Each row's TextWatcher writes typed text straight into its workItems entry,
 * so workItems is the store that both the list and submitArrange read.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import common.MapBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.RecyclerViewSetup;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.TeamLeaderWorkArrange;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.Request;

public class TeamArrangeWorkActivity extends BaseActivity {

    private static final String TAG = "TeamArrangeWorkActivity";


    /**
     * 跳转其它页面使用的键定义
     */
    private static final String ORDER_ID_KEY = "ORDER_ID";


    @BindView(R.id.arrange_recyclerView)
    XRecyclerView recyclerView;

    @BindView(R.id.arrange_refreshlayout)
    XSwipeRefreshLayout refreshLayout;

    @BindView(R.id.arrange_ok)
    Button okBtn;

    private LoadMoreAdapter<ArrangeViewHolder> adapter;

    /**
     * Shared by the adapter, the row watchers and buildWorkParams; it is cleared and refilled in
     * place, so getDataCount always reads this one list.
     */
    private List<TeamLeaderWorkArrange.DataBean.ListBean> workItems = new ArrayList<>();

    /**
     * Null if the activity was started without the extra; it is passed unchecked to both requests.
     */
    private String orderId;


    /**
     * 外部跳转使用此方法
     *
     * @param context 发起跳转的页面
     * @param orderId 订单id
     */
    public static void start(Activity context, String orderId) {
        Intent intent = new Intent(context, TeamArrangeWorkActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.arrange);
        // Must run before any use of recyclerView, refreshLayout or okBtn, which stay null until
        // it does.
        ButterKnife.bind(this);
        initTitleBar();
        initBackButton();
        setTitleText("排工");


        // Read before the first refresh is triggered, since loadArrangeList sends orderId.
        readOrderId();

        setupRecyclerView();
        setupListeners();

        // Comes last, once the adapter and the refresh listener are in place.
        recyclerView.triggerRefresh();
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    /**
     * 通过adapter中数据创建可用于提交后台的集合
     *
     * @return 出工天数非零的工人及其天数，无法解析的输入会被跳过
     */
    private List<Map<String, Object>> buildWorkParams() {
        List<Map<String, Object>> arrangeList = new ArrayList<>();


        for (TeamLeaderWorkArrange.DataBean.ListBean info : workItems) {
            try {
                // Trace: "2.5" passes and is sent as the string "2.5", not as a float. "", "0" and
                // "0.0" are skipped. "abc" makes parseFloat throw, and a null work time makes
                // equals throw; both are caught below, so that worker is just left out.
                if (!info.getWorkTime().equals("")
                        && Float.parseFloat(info.getWorkTime().toString().trim()) != 0.0F) {
                    Map<String, Object> mapBean = MapBuilder.build(
                            new String[]{
                                    "workerId",
                                    "workDays"
                            },
                            new Object[]{
                                    info.getWorkerId(),
                                    info.getWorkTime()
                            }
                    );
                    arrangeList.add(mapBean);
                }
            } catch (Exception ex) {
                // The catch is per item, so one bad entry does not stop the rest from being
                // collected.
                ex.printStackTrace();
            }
        }

        return arrangeList;
    }


    /**
     * 提交页面上的排工数据
     */
    private void submitArrange() {
        List<Map<String, Object>> list = buildWorkParams();
        // With nothing to send, no request is made and only the toast is shown.
        if (list.size() == 0) {
            showToast("请填写出工天数，再点击完成");
            return;
        }

        VolleyHandler.request(
                TeamArrangeWorkActivity.this,
                TAG,
                "https://api.app.example/workDays",
                new String[]{
                        "foremanId",
                        "orderId",
                        "list"
                },
                new Object[]{
                        LoginStatusHandler.getWorkerId(TeamArrangeWorkActivity.this),
                        orderId, list},
                BaseBean.class,
                Request.Method.POST,
                new VolleyHandler.ResponseCallback<BaseBean>() {
                    // Set in onStart and dismissed in onFinish, so onStart has to run before
                    // onFinish.
                    Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        if (response.isOK()) {
                            showToast("排工修改完成");
                            // finish only marks this activity to close, so the next line still
                            // runs and opens the details screen for the same orderId.
                            TeamArrangeWorkActivity.this.finish();
                            //启动排工详情页面
                            TeamArrangeWorkDetailsActivity.start(TeamArrangeWorkActivity.this, orderId);

                        } else {
                            // The server's message is shown and the screen stays open, so the
                            // entries can be sent again.
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast("排工修改失败，请检查网络后重试");

                    }
                }
        );
    }

    /**
     * 初始化RecyclerView的适配器
     */
    private void setupRecyclerView() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // loadArrangeList fetches the whole list with no page parameter, so there is nothing more
        // to load.
        recyclerView.disableLoadMore();

        adapter = new LoadMoreAdapter<ArrangeViewHolder>(TeamArrangeWorkActivity.this) {
            Map<Integer, String> typeNames = new HashMap<>();

            @Override
            public ArrangeViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new ArrangeViewHolder(
                        TeamArrangeWorkActivity.this.getLayoutInflater().inflate(R.layout.item_arrange, parent, false)
                );
            }

            @Override
            public void onBindItemViewHolder(final ArrangeViewHolder holder, final int position) {
                final TeamLeaderWorkArrange.DataBean.ListBean info = workItems.get(position);

                // The tag is checked in afterTextChanged before the typed value is written back to
                // info. The watcher of the item this row showed before goes first.
                holder.dayView.removeTextChangedListener(holder.dayWatcher);
                holder.dayView.setTag(Integer.valueOf(position));
                // No watcher is attached at this point, so filling the field does not write back
                // into info. The new watcher is added only after the text is set.
                holder.dayView.setText(info.getWorkTime());
                holder.workView.setText(info.getWorkerTypeName());
                holder.nameView.setText(info.getFullName());

                /* 绑定每个EditText的事件与其值更新 */
                holder.dayWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The tag must still equal the position this watcher was made for. A
                        // holder bound at 3 and then rebound at 7 carries tag 7, so a watcher made
                        // for 3 would write nothing.
                        if (Integer.valueOf(position).equals(holder.dayView.getTag())) {
                            // Stored trimmed, so " 2 " becomes "2". Empty text is stored as "" and
                            // later skipped by buildWorkParams.
                            info.setWorkTime(s.toString().trim());
                        }
                    }
                };
                holder.dayView.addTextChangedListener(holder.dayWatcher);
            }

            @Override
            public int getDataCount() {
                return workItems.size();
            }
        };

        // The RecyclerView gets the inner adapter, and loadArrangeList notifies that same object
        // after changing workItems.
        recyclerView.setAdapter(adapter.getAdapter());
    }


    /**
     * 列表中每个item的ViewHolder
     */
    class ArrangeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_arrange_name)
        TextView nameView;

        @BindView(R.id.item_arrange_work)
        TextView workView;

        @BindView(R.id.item_arrange_day)
        EditText dayView;

        /**
         * Kept so the next bind of this holder can remove it before attaching a watcher for the
         * new item.
         */
        TextWatcher dayWatcher;

        public ArrangeViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    /**
     * 初始页面交互的监听器
     */
    private void setupListeners() {

        /* 下拉刷新 */
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArrangeList();
            }
        });

        /* 提交数据 */
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitArrange();
            }
        });
    }


    /**
     * 加载本组内的排工列表
     */
    private void loadArrangeList() {
        VolleyHandler.request(
                this,
                TAG,
                "https://api.app.example/workDays",
                new String[]{
                        "foremanId",
                        "orderId"
                },
                new Object[]{
                        LoginStatusHandler.getWorkerId(this),
                        orderId
                },
                TeamLeaderWorkArrange.class,
                Request.Method.GET,
                new VolleyHandler.ResponseCallback<TeamLeaderWorkArrange>() {
                    @Override
                    public void onStart() {
                        // Removes any empty or error header left by an earlier load before the new
                        // request starts.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        // Ends the refresh indicator that triggerRefresh or a pull started.
                        recyclerView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(TeamLeaderWorkArrange response) {
                        if (response.isOK()) {
                            // Replaced in place because the adapter reads this very list.
                            workItems.clear();
                            workItems.addAll(response.getData().getList());
                            adapter.getAdapter().notifyDataSetChanged();

                            if (workItems.size() == 0) {
                                // A successful but empty response shows the default header instead
                                // of a blank list.
                                RecyclerViewSetup.setDefaultHeader(recyclerView, TeamArrangeWorkActivity.this);
                            }
                        } else {
                            showFailure(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showFailure(null);
                    }

                    private void showFailure(String msg) {
                        /* 显示请求错误后的提示消息 */
                        if (null != msg) {
                            showToast(msg);
                        }
                        // Every failure shows the refreshable header. A toast is added only when
                        // the server gave a message; onError passes null, so a network error shows
                        // only the header.
                        RecyclerViewSetup.setRefreshableHeader(recyclerView, TeamArrangeWorkActivity.this);
                    }
                }
        );
    }
}
