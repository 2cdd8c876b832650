/*
 * Shows the signed-in worker's profile (avatar, name, rating) and the app version on a
 * pull-to-refresh page, with entries that open the income, orders, workers and feedback screens,
 * check for an app update, or sign out. onCreateView inflates the layout and binds the annotated
 * fields with ButterKnife, and initData, the LazyLoadFragment hook, then wires the listeners and
 * starts the first refresh, so binding must come first. A refresh fetches the worker record for
 * the stored worker id and keeps it in workerInfo for display. Sign-out runs as a chain:
 * confirmation dialog, push alias reset, server logout request, then local logout and the login
 * screen.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import ab.ApkInstaller;
import ab.PackageUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.LoginStatusHandler;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.DCApplication;
import cn.lorrivo.android.pandaworker.FeedbackActivity;
import cn.lorrivo.android.pandaworker.LoginActivity;
import cn.lorrivo.android.pandaworker.MyIncomeActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.CheckUpdateInfo;
import cn.lorrivo.android.pandaworker.bean.WorkerInfo;
import cn.lorrivo.android.pandaworker.custom.CircleImageView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;
import cn.lorrivo.android.pandaworker.fragment.LazyLoadFragment;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderOrdersListActivity;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderWorkersListActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;

import java.util.Set;

import com.android.volley.Request;

public class Tab3MineFragment extends LazyLoadFragment {

    /**
     * Used as the request tag for every VolleyHandler call here and as the tag of the loading
     * dialog shown during sign-out.
     */
    private static final String TAG = "Tab3MineFragment";
    @BindView(R.id.team_leader_mine_income)
    View incomeLayout;
    @BindView(R.id.team_leader_mine_orders)
    View ordersLayout;
    @BindView(R.id.team_leader_mine_workers)
    View workersLayout;
    @BindView(R.id.team_leader_mine_feedback)
    View feedBackLayout;
    @BindView(R.id.team_leader_mine_updateCheck)
    View checkUpdateLayout;
    @BindView(R.id.team_leader_mine_logout_root)
    View logout;
    @BindView(R.id.team_leader_mine_avatarView)
    CircleImageView avatarView;
    @BindView(R.id.team_leader_mine_nameView)
    TextView nameView;
    @BindView(R.id.team_leader_mine_ratingbar)
    RatingBar ratingBar;
    @BindView(R.id.team_leader_mine_version)
    TextView versionView;
    @BindView(R.id.team_leader_mine_refreshLayout)
    XSwipeRefreshLayout refreshLayout;
    @BindView(R.id.team_leader_mine_checkUpdateingView)
    View checkUpdatingView;
    /**
     * Last worker response whose isOK was true; null until such a response arrives, and read only
     * by showWorkerInfo right after it is set.
     */
    private WorkerInfo workerInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.team_leader_mine, container, false);
        // Fills every @BindView field from rootView; initData and all click handlers depend on
        // these fields being non-null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Listeners are registered before triggerRefresh on the custom refresh layout, so a
        // refresh it starts can reach loadWorkerInfo through the listener set in initListeners.
        showVersion();
        initListeners();
        refreshLayout.triggerRefresh();
    }

    private void initListeners() {
        // One listener serves all six entries and dispatches on the clicked view's id, which
        // matches the id each field was bound from; an id not listed falls to default and does
        // nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.team_leader_mine_income:
                        openIncome();
                        break;
                    case R.id.team_leader_mine_orders:
                        openOrders();
                        break;
                    case R.id.team_leader_mine_workers:
                        openWorkers();
                        break;
                    case R.id.team_leader_mine_feedback:
                        openFeedback();
                        break;
                    case R.id.team_leader_mine_updateCheck:
                        checkUpdate();
                        break;
                    case R.id.team_leader_mine_logout_root:
                        confirmLogout();
                        break;
                    default:
                        break;
                }
            }
        };
        incomeLayout.setOnClickListener(clickListener);
        ordersLayout.setOnClickListener(clickListener);
        workersLayout.setOnClickListener(clickListener);
        feedBackLayout.setOnClickListener(clickListener);
        checkUpdateLayout.setOnClickListener(clickListener);
        logout.setOnClickListener(clickListener);
        // Each pull calls loadWorkerInfo, and it is that request's onFinish that turns the spinner
        // off again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWorkerInfo();
            }
        });
    }

    /**
     * Sends a GET whose single parameter workerId comes from LoginStatusHandler, and parses the
     * body as WorkerInfo. onFinish clears the refreshing state. onSuccess stores and shows the
     * data only when isOK is true, and onError is empty, so a not-OK reply or a failed request
     * leaves the previous profile on screen.
     */
    private void loadWorkerInfo() {
        VolleyHandler.request(getContext(), TAG, "https://api.service.example/workerInfo", new String[]{"workerId"}, new Object[]{LoginStatusHandler
                .getWorkerId(getContext())}, WorkerInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<WorkerInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(WorkerInfo response) {
                if (response.isOK()) {
                    workerInfo = response;
                    showWorkerInfo();
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void showWorkerInfo() {
        // Glide loads the avatar address into the circular view, showing the launcher icon if that
        // load fails; name and level come from the same data object, and the level is set as the
        // star rating.
        Glide.with(this).load(workerInfo.getData().getAvatar()).error(R.mipmap.ic_launcher).into(avatarView);
        nameView.setText(workerInfo.getData().getFullName());
        ratingBar.setRating(workerInfo.getData().getLevel());
    }

    private void openIncome() {
        MyIncomeActivity.start(getContext());
    }

    private void openOrders() {
        Intent intent = new Intent(getContext(), TeamLeaderOrdersListActivity.class);
        startActivity(intent);
    }

    private void openWorkers() {
        Intent intent = new Intent(getContext(), TeamLeaderWorkersListActivity.class);
        startActivity(intent);
    }

    private void openFeedback() {
        Intent intent = new Intent(getContext(), FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Asks the server for the newest version number, using the same workerId parameter, and
     * compares it with this install's version code. checkUpdatingView acts as the progress
     * indicator, shown in onStart and hidden in onFinish.
     */
    private void checkUpdate() {
        VolleyHandler.request(getContext(), TAG, "https://api.service.example/version", new String[]{"workerId"
        }, new Object[]{LoginStatusHandler.getWorkerId(getContext())}, CheckUpdateInfo.class,
                Request.Method.GET, new VolleyHandler.ResponseCallback<CheckUpdateInfo>
                        () {

                    @Override
                    public void onStart() {
                        checkUpdatingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        checkUpdatingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(CheckUpdateInfo response) {
                        if (response.isOK()) {
                            CheckUpdateInfo.DataBean data = response.getData();
                            int versionNumber = data.getVersionNumber();
                            int currentVersionCode = AppUtils.getVersionCode(DCApplication.context);
                            final String downloadUrl = data.getDownloadAddress();
                            // Only a strictly greater server number offers an update: for example,
                            // server 12 against installed 11 opens the dialog, while 11 against
                            // 11, or 10 against 11, shows the already-latest toast.
                            if (versionNumber > currentVersionCode) {
                                new android.support.v7.app.AlertDialog.Builder(getActivity(), R
                                        .style.MyAlertDialogStyle).setMessage("您有新的版本可以更新,是否立即更新？")
                                        .setPositiveButton("立即更新", new DialogInterface
                                                .OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int
                                                    which) {
                                                dialog.dismiss();
                                                // downloadUrl is final so this listener can capture
                                                // it; the dialog is dismissed first, then the
                                                // download and install are handed to ApkInstaller
                                                // with that address.
                                                ApkInstaller.install(getContext(), downloadUrl);
                                            }
                                        }).setNegativeButton("稍后更新", new DialogInterface
                                        .OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            } else {
                                ToastUtils.show(getContext(), "当前已是最新版本，无需更新");
                            }

                        } else {
                            // A reply that is not OK shows the server's own message, while onError
                            // below shows a fixed network-failure toast.
                            ToastUtils.show(getContext(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(getContext(), "检查更新失败，请检查网络后重试");
                    }
                });
    }

    /**
     * Builds the sign-out confirmation; only the positive button starts the chain, and the
     * negative button just cancels the dialog.
     */
    private void confirmLogout() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog
                .Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setMessage("是否确定退出登录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The loading dialog stays up across the alias reset and the server call.
                        // It is passed to logout, which dismisses it; on the failure branch below
                        // it is dismissed through getBaseActivity instead.
                        final Dialog loadingDialog = getBaseActivity().showLoadingDialog(TAG, false, false);
                        // Clear the push alias before logging out on the server
                        JPushInterface.setAlias(DCApplication.context, "", new
                                TagAliasCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String alias, Set<String>
                                            tags) {
                                        // Any nonzero result code stops the chain with a retry
                                        // toast, so the server logout request is sent only after
                                        // the alias call reports code 0.
                                        if (responseCode != 0) {
                                            ToastUtils.show(getContext(), "退出登录失败，请稍候重试");
                                            getBaseActivity().dismissLoadingDialog();
                                            return;
                                        }
                                        logout(loadingDialog);
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int
                    which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * POSTs workerId to the logout endpoint. All local work sits in onFinish, while onSuccess and
     * onError are empty: dismiss the loading dialog, clear the stored login through
     * LoginStatusHandler, finish the host activity, then start LoginActivity.
     */
    private void logout(final Dialog dialog) {
        VolleyHandler.request(getContext(), TAG, "https://api.service.example/logout", new String[]{"workerId"
        }, new Object[]{LoginStatusHandler.getWorkerId(getContext())}, BaseBean.class,
                Request.Method.POST, new VolleyHandler.ResponseCallback<BaseBean>
                        () {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                        LoginStatusHandler.logout(getContext());
                        getActivity().finish();
                        Intent intent = new Intent(getContext(),
                                LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSuccess(BaseBean response) {

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
    }

    /**
     * Builds the label from a fixed prefix plus the version name that PackageUtils reads for this
     * app's own package name.
     */
    private void showVersion() {
        StringBuilder sb = new StringBuilder();
        sb.append("当前版本v");
        sb.append(PackageUtils.getPackageVersionName(getContext(),
                getContext().getPackageName()));
        versionView.setText(sb.toString());
    }

}
