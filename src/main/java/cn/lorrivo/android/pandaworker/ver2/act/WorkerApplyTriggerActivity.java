/*
 * Shows a worker's request to join, with actions to call the applicant, accept, reject or close.
 * start() passes an id, the text and a phone number as extras. onCreate() binds the views, copies
 * the extras into fields, shows the text and attaches a single listener to all four buttons.
 * Accept and reject each send a PUT with the logged-in user's id, the foreignId extra as applyId
 * and a type value. Each shows a loading dialog while the request runs and closes the card only
 * when the server reports success.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;

import com.android.volley.Request;

/**
 * 显示工人的入组申请卡片，可拨打电话、同意或拒绝该申请
 */
public class WorkerApplyTriggerActivity extends BaseActivity {
    private static final String TAG = "WorkerApplyTriggerActivity";
    /**
     * start() and loadExtras() share these keys; if they differ, foreignId reaches the server as
     * null.
     */
    private static final String FOREIGN_ID_KEY = "KEY_FOREIGNID";
    private static final String CONTENT_KEY = "KEY_CONTENT";
    private static final String MOBILE_PHONE_KEY = "KEY_MOBILEPHONE";

    @BindView(R.id.worker_join_team_apply_trigger_contentView)
    TextView contentView;
    @BindView(R.id.worker_join_team_apply_trigger_callLayout)
    View callLayout;
    @BindView(R.id.worker_join_team_apply_trigger_denyBtn)
    View denyView;
    @BindView(R.id.worker_join_team_apply_trigger_closeBtn)
    View closeView;
    @BindView(R.id.worker_join_team_apply_trigger_okBtn)
    View okView;

    private String foreignId;
    private String content;
    private String mobilePhone;

    public static void start(Context context, String foreignId, String content, String mobilePhone) {
        Intent intent = new Intent(context, WorkerApplyTriggerActivity.class);

        intent.putExtra(FOREIGN_ID_KEY, foreignId);
        intent.putExtra(CONTENT_KEY, content);
        intent.putExtra(MOBILE_PHONE_KEY, mobilePhone);
        // The new-task flag lets start() be called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_join_team_apply_trigger);
        // Must come after setContentView and before showContent() and bindClickListeners(), which
        // use the bound views.
        ButterKnife.bind(this);
        loadExtras();
        showContent();
        bindClickListeners();
    }

    private void loadExtras() {
        content = getIntent().getStringExtra(CONTENT_KEY);
        // foreignId is the value that both rejectApply() and acceptApply() send as applyId.
        foreignId = getIntent().getStringExtra(FOREIGN_ID_KEY);
        mobilePhone = getIntent().getStringExtra(MOBILE_PHONE_KEY);
    }


    private void showContent() {
        contentView.setText(content);
    }

    /**
     * 绑定点击事件，拨打电话，拒绝工人的入组申请，接收工人的入组申请，关闭本页面
     */
    private void bindClickListeners() {
        // Chooses the action by view id. Unlike the call, accept and reject actions, the close
        // button finishes at once and sends no request.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.worker_join_team_apply_trigger_callLayout: {
                        callPhone();
                        break;
                    }
                    case R.id.worker_join_team_apply_trigger_denyBtn: {
                        rejectApply();
                        break;
                    }
                    case R.id.worker_join_team_apply_trigger_okBtn: {
                        acceptApply();
                        break;
                    }
                    case R.id.worker_join_team_apply_trigger_closeBtn: {
                        finish();
                        break;
                    }
                }
            }
        };
        callLayout.setOnClickListener(listener);
        denyView.setOnClickListener(listener);
        okView.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // Prefixes the stored number with "tel:" and starts an activity to view it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mobilePhone));
        startActivity(intent);
    }

    /**
     * 拒绝工人的入组申请
     */
    private void rejectApply() {
        // Differs from acceptApply() only in sending type "2" and in its messages. Both use TAG,
        // PUT and the same parameter names.
        VolleyHandler.request(this, TAG, "https://api.backend.example/apply", new String[]{"foremanId", "applyId", "type"},
                new Object[]{LoginStatusHandler.getWorkerId(this), foreignId, "2"},
                BaseBean.class, Request.Method.PUT, new VolleyHandler.ResponseCallback<BaseBean>() {
                    // Each request's callback keeps its own dialog, so onFinish() dismisses the
                    // one its onStart() opened.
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
                        // On a refusal the card stays open with the server's message, so the user
                        // can try again or close it.
                        if (response.isOK()) {
                            showToast("已拒绝该工人的入组申请");
                            finish();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Shows a fixed message; the error string passed in is not displayed.
                        showToast("拒绝该申请失败，请检查网络后重试");
                    }
                });
    }

    /**
     * 同意工人的入组申请
     */
    private void acceptApply() {
        // Same request as rejectApply() except that type is "1".
        VolleyHandler.request(this, TAG, "https://api.backend.example/apply", new String[]{"foremanId", "applyId", "type"},
                new Object[]{LoginStatusHandler.getWorkerId(this), foreignId, "1"},
                BaseBean.class, Request.Method.PUT, new VolleyHandler.ResponseCallback<BaseBean>() {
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
                        // The card closes only after the server confirms; otherwise it stays open
                        // and shows the server's message.
                        if (response.isOK()) {
                            showToast("已同意该工人的入组申请");
                            finish();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network failure leaves the card open with a fixed retry hint.
                        showToast("接受入组申请失败，请检查网络后重试");
                    }
                });
    }
}
