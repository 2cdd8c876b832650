/*
 * Lets a foreman rate the workers of one order, write a remark for each, and submit them together.
 * start passes the order id as an extra, and onCreate reads it before the first load so that every
 * request carries it. loadJudges keeps the whole reply in judge and copies its list into judges.
 * The adapter shows judges, and the listeners set on each row write the user's rating and text
 * back into those same list items. submitJudge turns judges into request parameters, so it sends
 * whatever the items hold at the moment of the click. judge's editable flag decides both whether
 * remarks can be typed and whether the button posts or only closes.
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
import android.widget.RatingBar;
import android.widget.TextView;

import app.util.RecyclerViewSetup;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.WorkerJudge;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.Request;

/**
 * 班组长工人点评功能实现
 */
public class TeamWorkerJudgeActivity extends BaseActivity {
    private static final String TAG = "TeamWorkerJudgeActivity";
    /**
     * The Intent extra key used by both start and readOrderId; both must use it for the order id
     * to arrive.
     */
    private static final String ORDER_ID_KEY = "ORDER_ID";

    @BindView(R.id.team_worker_judge_recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.team_worker_judge_refreshLayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.team_worker_judge_okBtn)
    Button okBtn;

    private String orderId;
    /**
     * Null until the first successful load. submitJudge checks it, while row binding relies on
     * judges staying empty until it is set.
     */
    private WorkerJudge judge;
    /**
     * Edited in place by the row listeners and read by buildJudgeParams. Its items come from the
     * list inside judge's data.
     */
    private List<WorkerJudge.DataBean.ListBean> judges = new ArrayList<>();
    private LoadMoreAdapter<JudgeViewHolder> adapter;

    /**
     * Taking an Activity as context lets startActivity run without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Activity context, String orderId) {
        Intent intent = new Intent(context, TeamWorkerJudgeActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_worker_judge);
        ButterKnife.bind(this);

        setTitleText("工人点评");
        initTitleBar();
        initBackButton();

        readOrderId();
        initRecyclerView();
        initListeners();

        recyclerView.triggerRefresh();
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    private void initRecyclerView() {
        recyclerView.setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.disableLoadMore();
        adapter = new LoadMoreAdapter<JudgeViewHolder>(this) {
            @Override
            public void onBindItemViewHolder(JudgeViewHolder holder,
                                             int position) {
                bindJudgeViewHolder(holder, position);
            }

            @Override
            public JudgeViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                                  int viewType) {
                return createJudgeViewHolder(parent, viewType);
            }

            public JudgeViewHolder createJudgeViewHolder(ViewGroup parent, int viewType) {
                // Inflated with attachToRoot false because the RecyclerView adds the row to
                // itself.
                return new JudgeViewHolder(getLayoutInflater().inflate(R.layout.item_worker_judge, parent, false));
            }

            public void bindJudgeViewHolder(final JudgeViewHolder holder, final int position) {
                final WorkerJudge.DataBean.ListBean item = judges.get(position);
                holder.nameView.setText(item.getFullName());
                holder.typeView.setText(item.getWorkerTypeName());
                // level must be a numeric string. parseFloat throws on null or on non-numeric
                // text. The listener of the item this row showed before must not take it.
                holder.ratingBar.setOnRatingBarChangeListener(null);
                holder.ratingBar.setRating(Float.parseFloat(item.getLevel()));
                // Tag records which position this EditText now shows; the watcher below compares
                // against it, so it is set before the text.
                holder.judgeContent.setTag(position);
                holder.judgeContent.setText(item.getRemark());
                // Only editable == 1 enables typing; 0 or any other value leaves the remark
                // read-only. The rating bar is not disabled here.
                if (judge.getData().getEditable() == 1) {
                    holder.judgeContent.setEnabled(true);
                } else {
                    holder.judgeContent.setEnabled(false);
                }

                // Each watcher captures the item and position of this bind, so any write it makes
                // goes to the item that was shown when it was added.
                holder.judgeContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Watchers of recycled views stay attached; only the one for the current position writes
                        if (Integer.valueOf(position).equals(holder.judgeContent.getTag())) {
                            // The text is trimmed before it is stored. Typing " good " saves
                            // "good", and a remark of spaces alone is saved as empty.
                            item.setRemark(s.toString().trim());
                        }
                    }
                });

                // Added after setRating, so showing the stored rating does not write it back.
                // Later changes store the float as text: 3.5 becomes "3.5" and 4 becomes "4.0".
                holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        item.setLevel(String.valueOf(rating));
                    }
                });
            }

            @Override
            public int getDataCount() {
                return judges.size();
            }
        };
        recyclerView.setAdapter(adapter.getAdapter());
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadJudges();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitJudge();
            }
        });
    }

    private void submitJudge() {
        // A read-only judgement needs no request, so the button just closes the screen.
        if (judge != null && judge.getData().getEditable() == 0) {
            finish();
        }

        // Together with the check above, the click does nothing when judge is null, when the flag
        // is neither 0 nor 1, or when an editable judgement has no workers.
        if (judge != null && judge.getData().getEditable() == 1 && judges.size() > 0) {
            VolleyHandler.request(this, TAG, "https://api.example/evaluationWorker",
                    new String[]{"foremanId", "orderId", "list"},
                    new Object[]{LoginStatusHandler.getWorkerId(this), orderId, buildJudgeParams()},
                    BaseBean.class, Request.Method.POST, new VolleyHandler.ResponseCallback<BaseBean>() {
                        // Kept across the callbacks so that onFinish dismisses the same dialog
                        // that onStart opened.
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
                        public void onSuccess(BaseBean bean) {
                            // Only a successful reply closes the screen. A rejected one shows the
                            // server's message and keeps the edits in place for another try.
                            if (bean.isOK()) {
                                showToast("工人点评提交成功");
                                finish();
                            } else {
                                showToast(bean.getMsg());
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // The edits stay in judges after a network failure, so pressing the
                            // button again resends them.
                            showToast("工人点评提交失败，请检查网络后重试");
                        }
                    });
        }
    }

    /**
     * Builds one map per worker, in the order of judges, holding workerId, level and remark. For
     * example, two workers rated 4.0 and 3.5 give a two-element list, which is sent as the list
     * parameter. level is the text stored by the rating listener, or the value received from the
     * server if the rating was not changed.
     */
    private List<Map<String, Object>> buildJudgeParams() {
        List<Map<String, Object>> params = new ArrayList<>();
        for (WorkerJudge.DataBean.ListBean bean : judges) {
            params.add(MapBuilder.build(new String[]{"workerId", "level", "remark"},
                    new Object[]{bean.getWorkerId(), bean.getLevel(), bean.getRemark()}));
        }
        return params;
    }

    private void loadJudges() {
        // Same address as the submit request, but sent as a GET with only foremanId and orderId.
        VolleyHandler.request(this, TAG, "https://api.example/evaluationWorker",
                new String[]{"foremanId", "orderId"},
                new Object[]{LoginStatusHandler.getWorkerId(this), orderId},
                WorkerJudge.class, Request.Method.GET, new VolleyHandler.ResponseCallback<WorkerJudge>() {
                    @Override
                    public void onStart() {
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish() {
                        recyclerView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(WorkerJudge response) {
                        if (response.isOK()) {
                            // The whole reply is kept so that editable can be read later. judges
                            // is then refilled from it, which drops any edits that were not sent.
                            TeamWorkerJudgeActivity.this.judge = response;
                            judges.clear();
                            judges.addAll(judge.getData().getList());
                            adapter.getAdapter().notifyDataSetChanged();
                        } else {
                            // On a rejected reply, judge and judges keep their earlier contents,
                            // and the refreshable header is shown even when earlier rows are still
                            // listed.
                            showToast(response.getMsg());
                            RecyclerViewSetup.setRefreshableHeader(recyclerView, TeamWorkerJudgeActivity.this);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network error only shows a toast and sets no header, so a list that
                        // was empty stays blank.
                        showToast("获取点评列表失败，请检查网络后重试");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests this screen made under TAG when the screen is destroyed.
        VolleyHandler.cancelRequests(this, TAG);
    }

    class JudgeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_worker_judge_name)
        TextView nameView;
        @BindView(R.id.item_worker_judge_type)
        TextView typeView;
        @BindView(R.id.item_worker_judge_ratingbar)
        RatingBar ratingBar;
        @BindView(R.id.item_worker_judge_judgeContent)
        EditText judgeContent;

        public JudgeViewHolder(View itemView) {
            super(itemView);
            // Binds once per holder; bindJudgeViewHolder then only resets these views' contents
            // and listeners.
            ButterKnife.bind(this, itemView);
        }
    }
}
