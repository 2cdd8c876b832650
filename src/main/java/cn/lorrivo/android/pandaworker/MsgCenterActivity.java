/*
 * Shows the logged-in worker's notices in a paged list with pull-to-refresh and load-more, and
 * acts on a tapped notice according to its type. loadNotices requests one page, and its callback
 * updates the shared state: the notices list, the page counter, the adapter and the no-data/retry
 * stub. A tap on a type 3 notice fetches the join application and can open an accept/reject
 * dialog, whose accept button sends a PUT to add the worker to the team. Types 4 and 5 fetch the
 * foreman's phone for a contact dialog, and other types are only marked read. notices and adapter
 * stay null until the first refresh that returns items, and both the adapter and
 * markNoticeReceived index into notices by row position.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.ApplyGet;
import cn.lorrivo.android.pandaworker.bean.ApplyReplyGet;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.NoticeList;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XRecyclerView.OnLoadMoreListener {
    private static final String TAG = "MsgCenterActivity";
    private static final String MSGS_TAG = "MsgCenter_MSGS";
    /**
     * Request tags passed to VolleyHandler. Refresh and load-more requests use different tags, and
     * the first-load dialog is shown under MSGS_TAG.
     */
    private static final String MSGS_MORE_TAG = "MsgCenter_MSGS_MORE";
    /**
     * 1-based page number of the last page loaded. A successful refresh sets it to 1, and each
     * successful load-more request to the next page.
     */
    private int page;
    /**
     * Page size sent with every list request. A load-more page shorter than this is taken as the
     * end of the data, and a refresh page at least this long turns load-more back on.
     */
    private int pageSize = 10;
    private NoticeAdapter adapter;
    /**
     * Backing list that NoticeAdapter reads directly. It is null until the first refresh that
     * returns items; after that the same instance is cleared and refilled, so the adapter keeps
     * seeing it.
     */
    private List<NoticeList.DataBean.NoticesBean> notices;
    private XRecyclerView recyclerView;
    private XSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed in the request-method slot of VolleyHandler.request, the same slot that takes
     * Request.Method.PUT elsewhere; in Volley's numbering 0 is GET and 1 is POST.
     */
    private static final int TYPE_QUERY = 0;
    private static final int TYPE_ACTION = 1;
    private Context context;
    /**
     * True until the first list request finishes, and true again after a retry click. While it is
     * true, the list request shows a blocking loading dialog instead of relying on the swipe
     * indicator.
     */
    private boolean firstLoad = true;

    private ViewStub noDataStub;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        initStatusBar();
        setContentView(R.layout.activity_msg_center);
        initViews();

        // The first load asks for page 1 and, because firstLoad is true, shows the loading dialog.
        loadNotices(false);
    }

    /**
     * Fetches one page of notices for the current worker. A refresh always asks for page 1, and a
     * load-more asks for page + 1, so with page at 2 it requests 3. page changes only on an OK
     * response, so a failed load-more asks for the same page again next time.
     */
    private void loadNotices(final boolean isLoadMore) {

        String msgTag = isLoadMore ? MSGS_MORE_TAG : MSGS_TAG;
        final int nextPage = isLoadMore ? page + 1 : 1;

        VolleyHandler.request(this, msgTag,
                "https://api.service.example/noticeList",
                new String[]{"workerId", "page", "pageNumber"},
                new Object[]{LoginStatusHandler.getWorkerId(this), nextPage, pageSize},
                NoticeList.class,
                TYPE_QUERY,
                new VolleyHandler.ResponseCallback<NoticeList>() {

                    // Assigned only when firstLoad is true, and onFinish dismisses it only under
                    // the same flag.
                    Dialog loadingDialog;

                    @Override
                    public void onStart() {
                        if (firstLoad)
                            loadingDialog = showLoadingDialog(MSGS_TAG, false, false);
                        // Hides any earlier no-data or retry view before each request.
                        noDataStub.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        // firstLoad is cleared here whether the request succeeded or failed, so
                        // later requests show no dialog.
                        if (firstLoad) {
                            loadingDialog.dismiss();
                            firstLoad = false;
                        }
                        // Stops whichever indicator started this request: the load-more footer or
                        // the swipe spinner.
                        if (isLoadMore)
                            recyclerView.onLoadComplete();
                        else
                            recyclerView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(NoticeList response) {
                        if (response.isOK()) {
                            page = nextPage;
                            List<NoticeList.DataBean.NoticesBean> newNotices = response.getData().getNotices();

                            if (isLoadMore) {

                                // A short page ends paging. With pageSize 10 and 7 notices
                                // returned, the toast shows and load-more is marked finished, but
                                // the 7 notices are still appended.
                                if (newNotices.size() < pageSize) {
                                    showToast("当前没有更多消息了");
                                    recyclerView.setAllDataLoaded(true);
                                }
                                notices.addAll(newNotices);
                                adapter.getAdapter().notifyDataSetChanged();

                            } else if (newNotices.size() <= 0 && (notices == null || notices.size() == 0)) {

                                // The no-data view appears only for an empty refresh with nothing
                                // on screen. An empty refresh while notices already holds items
                                // falls through to the branch below, which clears the list.
                                EmptyStateHelper.showNoData(noDataStub, getWindow().getDecorView());

                            } else {
                                // A full page turns load-more back on, undoing an earlier
                                // end-of-data mark; a short refresh page leaves the mark as it
                                // was.
                                if (newNotices.size() >= pageSize)
                                    recyclerView.setAllDataLoaded(false);

                                // Posts a RefreshEvent on the default EventBus after each refresh
                                // that reaches this branch; nothing in this class subscribes to
                                // it.
                                EventBus.getDefault().post(new RefreshEvent(true));

                                // On the first non-empty refresh, the list is created and filled
                                // before the adapter is attached, because the adapter's item count
                                // reads notices.
                                if (notices == null) {
                                    notices = new ArrayList<>();
                                    notices.clear();
                                    notices.addAll(newNotices);

                                    LinearLayoutManager layoutManager = new LinearLayoutManager(MsgCenterActivity.this);
                                    recyclerView.setLayoutManager(layoutManager);
                                    adapter = new NoticeAdapter(MsgCenterActivity.this);
                                    recyclerView.setAdapter(adapter.getAdapter());
                                } else {
                                    notices.clear();
                                    notices.addAll(newNotices);
                                    adapter.getAdapter().notifyDataSetChanged();
                                }

                                // Refresh and load-more were disabled in initViews and are enabled
                                // only once a list is shown.
                                recyclerView.enableRefresh();
                                recyclerView.enableLoadMore();
                            }

                        } else {
                            // The server answered but not OK. Its message is toasted, and the
                            // retry view replaces the screen only when no notices are shown.
                            showToast(response.getMsg());
                            if (notices == null || notices.size() <= 0)
                                showRetryView();

                            Logger.error(TAG, "获取消息列表失败：" + response);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network error shows the retry view whether or not a list is already on
                        // screen.
                        showRetryView();
                    }
                });
    }

    /**
     * Binds the list to the swipe container and keeps refresh and load-more disabled until the
     * first list arrives. Both gestures are routed to this activity's onRefresh and onLoadMore.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view_msg_center);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_msg_center);
        recyclerView.setRefreshLayout(swipeRefreshLayout);
        recyclerView.disableRefresh();
        recyclerView.disableLoadMore();

        // EmptyStateHelper uses this stub for both the no-data view and the retry view.
        noDataStub = findViewById(R.id.stub_msg__no_data);

        initTitleBar();
        setTitleText(R.string.msg_center_title);
        initBackButton();

        recyclerView.setRefreshLayout(swipeRefreshLayout);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        loadNotices(false);
    }

    @Override
    public void onLoadMore() {
        loadNotices(true);
    }

    /**
     * The retry click sets firstLoad again, so the reload of page 1 brings back the loading
     * dialog.
     */
    private void showRetryView() {
        EmptyStateHelper.showRetry(noDataStub, getWindow().getDecorView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad = true;
                loadNotices(false);
            }
        });
    }

    /**
     * Type 3 notice: asks the server for the state of a join-team application. Status 0 opens the
     * accept/reject dialog for the applicant; any other status only reports the result by name.
     * workerId is the current user's id, sent as foremanId.
     */
    private void checkApply(final int holderPos, final int id, final String workerId, final String seekingId, final String seekingContent) {

        // Sends the current user as foremanId and the notice's foreign id as applyId; the
        // application's status and applicant data come back in ApplyGet.
        VolleyHandler.request(this, TAG,
                "https://api.service.example/apply",
                new String[]{"foremanId", "applyId"},
                new Object[]{workerId, seekingId},
                ApplyGet.class,
                TYPE_QUERY,
                new VolleyHandler.ResponseCallback<ApplyGet>() {

                    Dialog loadingDialog;

                    @Override
                    public void onStart() {
                        loadingDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ApplyGet response) {
                        if (response.isOK()) {
                            ApplyGet.ApplyGetData data = response.getData();
                            String phone = data.getWorkerMobilePhone();

                            if (data.getStatus() == 0) {
                                // The applicant's id and phone come from the response, while the
                                // dialog text is the notice content.
                                showJoinTeamDialog(id, data.getWorkerId(), seekingContent, seekingId, phone);
                            } else {
                                ToastUtils.show(MsgCenterActivity.this, "该工人的申请已处理，处理结果：" + data.getStatusName());
                            }
                        } else {
                            ToastUtils.show(MsgCenterActivity.this, response.getMsg());
                        }

                        // Runs after any non-error response, OK or not, and marks an unread notice
                        // at holderPos as received; onError skips this, so the notice stays
                        // unread. holderPos is the row position captured when the item was bound.
                        if (notices.get(holderPos).getStatus() == 0)
                            markNoticeReceived(holderPos, String.valueOf(id));
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(MsgCenterActivity.this, "数据请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * Handles types 4 and 5 by fetching the reply to a join application. On an OK response it
     * opens a contact dialog with the foreman's phone, under the title given by the caller. The
     * current worker id is sent as workerID and the notice's foreign id as applyId, and the notice
     * is then marked read the same way as in checkApply.
     */
    private void checkApplyReply(final int holderPos, final int id, String workerId, String seekingId, final String seekingContent, final String dialogTitle) {
        VolleyHandler.request(this, TAG,
                "https://api.service.example/applyReply",
                new String[]{"workerID", "applyId"},
                new Object[]{workerId, seekingId},
                ApplyReplyGet.class,
                TYPE_QUERY,
                new VolleyHandler.ResponseCallback<ApplyReplyGet>() {

                    Dialog loadingDialog;

                    @Override
                    public void onStart() {
                        loadingDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ApplyReplyGet response) {
                        if (response.isOK()) {
                            String phone = response.getData().getForemanMobilePhone();

                            showContactDialog(dialogTitle, seekingContent, phone);
                        } else {
                            ToastUtils.show(MsgCenterActivity.this, response.getMsg());
                        }

                        if (notices.get(holderPos).getStatus() == 0)
                            markNoticeReceived(holderPos, String.valueOf(id));
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(MsgCenterActivity.this, "数据请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * Reuses the remove-worker dialog layout as an information dialog. The OK/cancel row is
     * hidden, and the phone row is shown and opens the dialer with the given number through a tel:
     * URI.
     */
    private void showContactDialog(String title, String content, final String phone) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        View view = getLayoutInflater().inflate(R.layout.remove_worker_dialog, null);

        final TextView contentView = view.findViewById(R.id.remove_worker_dialog_contentView);
        TextView titleView = view.findViewById(R.id.remove_worker_dialog_title);
        // The button row is reached as the parent of the OK button rather than by an id of its
        // own.
        ViewGroup btns = (ViewGroup) view.findViewById(R.id.remove_worker_dialog_ok).getParent();
        btns.setVisibility(View.GONE);

        View close = view.findViewById(R.id.remove_worker_dialog_close);

        View phoneLayout = view.findViewById(R.id.remove_worker_dialog_phone_ll);
        phoneLayout.setVisibility(View.VISIBLE);
        TextView phoneText = view.findViewById(R.id.remove_worker_dialog_phone_tv);
        phoneText.setText("联系组长");
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone)));
            }
        });

        dialog.setContentView(view);

        titleView.setText(title);
        contentView.setText(content);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the same layout as showContactDialog but keeps both buttons. Reject only closes the
     * dialog and sends no request. Accept sends a PUT asking the server to add workerId to the
     * current user's team for seekingId. The phone row dials the applicant.
     */
    private void showJoinTeamDialog(final int id, final int workerId, String content, final String seekingId, final String phone) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        View view = getLayoutInflater().inflate(R.layout.remove_worker_dialog, null);

        final TextView contentView = view.findViewById(R.id.remove_worker_dialog_contentView);
        TextView titleView = view.findViewById(R.id.remove_worker_dialog_title);
        Button btnAccept = view.findViewById(R.id.remove_worker_dialog_ok);
        Button btnReject = view.findViewById(R.id.remove_worker_dialog_cancel);
        View close = view.findViewById(R.id.remove_worker_dialog_close);

        View phoneLayout = view.findViewById(R.id.remove_worker_dialog_phone_ll);
        phoneLayout.setVisibility(View.VISIBLE);
        TextView phoneText = view.findViewById(R.id.remove_worker_dialog_phone_tv);
        phoneText.setText("联系工人");
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone)));
            }
        });

        dialog.setContentView(view);

        titleView.setText("工人入组申请");
        contentView.setText(content);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user's id, sent as foremanId, is read when accept is clicked, not
                // when the dialog opens.
                VolleyHandler.request(MsgCenterActivity.this,
                        TAG,
                        "https://api.service.example/addToWorkTeam",
                        new String[]{"workerId", "seekingId", "foremanId"},
                        new Object[]{workerId, seekingId, LoginStatusHandler.getWorkerId(MsgCenterActivity.this)},
                        BaseBean.class,
                        Request.Method.PUT,
                        new VolleyHandler.ResponseCallback<BaseBean>() {

                            Dialog loadingDialog;

                            @Override
                            public void onStart() {
                                loadingDialog = showLoadingDialog(TAG, true, true);
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(BaseBean response) {
                                // An OK response shows nothing and does not reload the notice
                                // list; only a server error message is toasted.
                                if (!response.isOK()) {
                                    showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                showToast("移除工人失败，请检查网络后重试");
                            }
                        });
            }
        });

        dialog.show();
    }

    /**
     * Reports one notice as received by sending its id as noticeIds along with the current worker
     * id, then flips the row to read locally.
     */
    private void markNoticeReceived(final int holderPos, String id) {
        VolleyHandler.request(this, TAG, "https://api.service.example/clientReceipt",
                new String[]{"workerId", "noticeIds"},
                new Object[]{LoginStatusHandler.getWorkerId(this), id},
                BaseBean.class,
                TYPE_ACTION,
                new VolleyHandler.ResponseCallback<BaseBean>() {

                    // No loading dialog: this request runs in the background after a tap.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        if (!response.isOK()) {
                            showToast(response.getMsg());
                        }

                        // Runs for any response that reaches onSuccess, OK or not, so the row's
                        // red spot is hidden even when the server returned an error message; only
                        // onError leaves the row unread.
                        notices.get(holderPos).setStatus(1);
                        adapter.getAdapter().notifyItemChanged(holderPos);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.show(MsgCenterActivity.this, "联网失败，请检查网络");
                    }
                });
    }

    /**
     * Row adapter over the activity's notices list. It is wrapped by LoadMoreAdapter, and the list
     * view holds the getAdapter() result, so data-change notifications go through getAdapter().
     */
    public class NoticeAdapter extends LoadMoreAdapter {

        /*
         * Constructor
         */
        public NoticeAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public int getDataCount() {
            // Reads the outer notices field directly, so the adapter must be created only after
            // that list exists, as loadNotices does.
            return notices.size();
        }

        @Override
        public NoticeViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
            // Inflated with no parent, using the activity as context.
            return new NoticeViewHolder(View.inflate(MsgCenterActivity.this, R.layout.item_msg, null));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            noticeViewHolder.bind(position);

        }

        public class NoticeViewHolder extends RecyclerView.ViewHolder {
            private TextView contentText;
            private TextView timeText;
            private ImageView iconImage;
            private ImageView redSpotImage;

            public static final int TYPE_SECRETARY = 1;
            public static final int TYPE_OTHER = 2;

            public NoticeViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_msg_content);
                iconImage = itemView.findViewById(R.id.item_msg_icon);
                redSpotImage = itemView.findViewById(R.id.item_msg_icon_red_spot);
                timeText = itemView.findViewById(R.id.tv_msg_type_time);
            }

            /**
             * Fills one row from notices at position and wires its click. The handler captures
             * position, which later serves as holderPos to index notices and to notify that row.
             */
            public void bind(final int position) {
                final NoticeList.DataBean.NoticesBean notice = notices.get(position);

                /*
                 * 通用属性
                 */
                contentText.setText(notice.getContent());
                // Every row gets the same icon. The time line is formatted from one string
                // resource with the notice's creation time.
                iconImage.setImageResource(R.drawable.icon_msg_secretary);
                timeText.setText(MsgCenterActivity.this.getString(R.string.msg_type_dc_secretary, notice.getCreateTime()));
                if (notice.getStatus() != 0)     //status 0:未读， 1：已读
                    redSpotImage.setVisibility(View.GONE);
                else
                    redSpotImage.setVisibility(View.VISIBLE);

                /*
                 * 点击事件类型
                 *     3：组长审核入组申请
                 *     4、5：入组申请回复，可联系组长
                 *     其余：未读时标记为已读
                 */
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (notice.getType()) {
                            case 3:
                                // The notice's foreign id is forwarded as the application id, and
                                // the worker id is read at click time.
                                checkApply(position, notice.getId(), LoginStatusHandler.getWorkerId(MsgCenterActivity.this), notice.getForeignId(), notice.getContent());
                                break;
                            case 4:
                                checkApplyReply(position, notice.getId(), LoginStatusHandler.getWorkerId(MsgCenterActivity.this), notice.getForeignId(), notice.getContent(), "入组提示");
                                break;
                            case 5:
                                checkApplyReply(position, notice.getId(), LoginStatusHandler.getWorkerId(MsgCenterActivity.this), notice.getForeignId(), notice.getContent(), "入组申请回复");
                                break;

                            default:
                                if (notice.getStatus() == 0)     //status 0:未读， 1：已读
                                    markNoticeReceived(position, String.valueOf(notice.getId()));
                                break;
                        }

                    }
                });

            }
        }
    }

    /**
     * Non-static inner class posted on the default EventBus after each refresh that shows a list.
     * It carries only the flag, and every instance created in this class passes true.
     */
    public class RefreshEvent {
        private boolean refresh;

        public RefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }


        public boolean getRefresh() {
            return refresh;
        }
    }
}
