package cn.lorrivo.android.pandaworker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import app.session.WorkerSession;
import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.UserPrefs;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.WorkerInfo;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderActivity;

import com.android.volley.Request;

/**
 * The status screen. Every launch with a stored login, every login that is neither plainly
 * registered nor unregistered, and every submitted registration form land here. It loads the
 * worker's info, keeps it in WorkerSession, and opens the screen the worker's state implies; a
 * worker whose info is under review stays here and may edit the form again.
 */
public class CheckStatusActivity extends BaseActivity {

    private static final String TAG = "CheckStatusActivity";

    private View contentView;
    private ViewStub errorStub;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckStatusActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_status);
        initTitleBar();
        hideTitleLeftIcon();
        setTitleText("审核状态");

        contentView = findViewById(R.id.check_status_content);
        errorStub = findViewById(R.id.check_status_errorStub);
        findViewById(R.id.check_status_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form opened with hideBack loads the submitted info for editing; submitting it
                // comes back to a new status screen.
                UserInfoComplete.start(CheckStatusActivity.this, true);
                finish();
            }
        });

        loadWorkerInfo();
    }

    private void loadWorkerInfo() {
        VolleyHandler.request(this, TAG, "https://api.service.example/workerInfo",
                new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(this)},
                WorkerInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<WorkerInfo>() {

                    Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = showLoadingDialog(TAG, false, false);
                        errorStub.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(WorkerInfo bean) {
                        if (bean.isOK()) {
                            WorkerSession.workerInfo = bean;
                            route(bean.getData());
                        } else {
                            showRetry(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showRetry(null);
                    }
                });
    }

    /**
     * Routes by the worker's status as LoginActivity does: registered (20, 13, 14) to the main
     * screen, unregistered (-100) to the craft choice, (-90) to the unregistered home; any other
     * status is the review state, shown here. A registered team leader (role 3) goes to the team
     * leader's screen instead of the main screen, with the role stored as MainActivity stores it.
     */
    private void route(WorkerInfo.DataBean worker) {
        switch (String.valueOf(worker.getStatus())) {
            case "20":
            case "13":
            case "14":
                if ("3".equals(worker.getWorkerRole())) {
                    UserPrefs.setRole(this, 3);
                    TeamLeaderActivity.start(this);
                } else {
                    MainActivity.startWithWorker(this, worker);
                }
                break;
            case "-100":
                CraftChoseActivity.start(this);
                break;
            case "-90":
                startActivity(new Intent(this, UnregisterActivity.class));
                break;
            default:
                contentView.setVisibility(View.VISIBLE);
                return;
        }
        finish();
    }

    private void showRetry(String msg) {
        EmptyStateHelper.showRetry(msg, errorStub, getWindow().getDecorView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWorkerInfo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyHandler.cancelRequests(this, TAG);
    }
}
