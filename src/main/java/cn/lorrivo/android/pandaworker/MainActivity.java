/*
 * The worker app's home screen: a side drawer shows the signed-in worker's name, rating and
 * avatar, the centre shows a builder or installer fragment chosen by the worker's role, and drawer
 * clicks open other screens. onCreate wires the views, then either shows a worker passed in the
 * start intent or fetches one from the server; a fetched worker is also kept in the shared
 * WorkerSession.workerInfo, which openCreditInfo reads and onDestroy clears. onResume checks for a
 * newer version and refreshes the unread red spot, which EventBus events also toggle. Logout
 * resets the push alias first, then calls the server, then clears login state and opens the login
 * screen.
 */
package cn.lorrivo.android.pandaworker;

import ab.ApkInstaller;
import logging.Logger;

import drawable.ArcProgressDrawable;
import drawable.LoadingDrawable;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.util.ApkDownloader;
import app.util.AppUtils;
import app.util.EmptyStateHelper;
import app.util.FastBlur;
import app.util.LoginStatusHandler;
import app.util.PermissionHelper;
import app.util.UserPrefs;
import app.util.VolleyHandler;

import app.session.WorkerSession;

import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.CheckUpdateInfo;
import cn.lorrivo.android.pandaworker.bean.NewNoticeNum;
import cn.lorrivo.android.pandaworker.bean.OrderInfo;
import cn.lorrivo.android.pandaworker.bean.WorkerInfo;
import cn.lorrivo.android.pandaworker.custom.CircleImageView;
import cn.lorrivo.android.pandaworker.fragment.BuilderFragment;
import cn.lorrivo.android.pandaworker.fragment.InstallerFragment;
import cn.lorrivo.android.pandaworker.receiver.PushReceiver;
import cn.lorrivo.android.pandaworker.ver2.act.FindLeaderActivity;
import cn.lorrivo.android.pandaworker.ver2.act.OpportunityActivity;
import cn.lorrivo.android.pandaworker.ver2.act.WorkerCreditInfoActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for every drawer entry and the header message button, dispatching on view
 * id in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * Each request kind has its own tag so onDestroy can cancel it by name; TAG alone is only used
     * for log lines.
     */
    private static final String TAG_MSG_NUM = "MainActivity_MSG_NUM";
    private static final String TAG_UPDATE = "MainActivity_UPDATE";
    private static final String TAG_USER_INFO = "MainActivity_USER_INFO";
    private static final String TAG_LOGOUT = "MainActivity_LOGOUT";
    /**
     * Intent key written by startWithWorker and read back in onCreate with getSerializableExtra.
     */
    private static final String EXTRA_WORKERINFO = "ARGS_WORKERINFO";
    /**
     * Request code passed to the location permission check; the result comes back through
     * onRequestPermissionsResult, which hands it to the fragments.
     */
    public static final int REQUEST_LOCATION = 4386;

    private ViewStub errorStub;
    private DrawerLayout drawerLayout;
    private TextView nameText, ratingScoreText;
    private CircleImageView avatarImage;
    private RatingBar ratingBar;
    private View drawerLeftInclude;
    private ImageView updateProgress;
    private ImageView logoutProgress;
    private LoadingDrawable updateDrawable;
    private LoadingDrawable logoutDrawable;
    private Context context;
    private ImageView redSpot;
    private View opportunityLayout;
    /**
     * Starts without a worker, so onCreate has to fetch the worker info over the network.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Passing a worker lets onCreate show it at once and skip the worker info request.
     */
    public static void startWithWorker(Context context, WorkerInfo.DataBean worker) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_WORKERINFO, worker);
        context.startActivity(intent);
    }

    /**
     * Set only in showWorkerInfo and never reset; it gates the income, orders and credit entries
     * and makes opening the drawer retry the fetch while still false.
     */
    private boolean hasWorkerInfo;
    /**
     * Raised when the logout confirm is accepted and lowered when the alias reset fails or the
     * logout request finishes; while true, logout and opportunity clicks are ignored.
     */
    private boolean loggingOut;  // 是否正在登出
    /**
     * Non-null once an update prompt has been shown; only the "later" button sets it back to null,
     * so onResume skips the automatic check while a prompt is held.
     */
    private AlertDialog updateDialog;
    /**
     * Time of the last back press that showed the exit hint, compared in onBackPressed.
     */
    private long lastBackPressTime = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        registerActivity();

        setContentView(R.layout.activity_main);

        // Must run before showWorkerInfo or the callbacks below, since they write to the views
        // found here.
        initViews();

        WorkerInfo.DataBean worker = (WorkerInfo.DataBean) getIntent().getSerializableExtra(EXTRA_WORKERINFO);
        if (worker != null) {
            showWorkerInfo(worker); // 显示昵称等
        } else {
            requestUserInfo();  // 获取用户信息（名字，头像，评分等）
        }

        // Registered after initViews because both subscriber methods touch redSpot; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this); // 订阅消息，注意取消订阅

        PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                // Only a denial is acted on: a toast saying location must be enabled; a grant
                // needs nothing here.
                showToast("必须开启定位功能，否能不能使用");
            }
        };
        // The permission list comes from NewOrderComeActivity.PERMISSIONS, so both screens ask for
        // the same set.
        new PermissionHelper().checkAndRequest(this, REQUEST_LOCATION, permissionCallback, NewOrderComeActivity.PERMISSIONS);

        //绑定推送别名
        bindAlias();
    }

    private void bindAlias(){
        // The worker id is turned into the push alias by string concatenation; the result code is
        // only logged and nothing else depends on it.
        JPushInterface.setAlias(this, LoginStatusHandler.getWorkerId(this)+"", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Logger.log(TAG, "绑定别名结果："+responseCode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs on every resume, for example after returning from another screen, unless
        // an update prompt is still held.
        if (updateDialog == null) {
            checkUpdate(true);
        }
        refreshUnreadNum();


    }

    private void refreshUnreadNum() {
        VolleyHandler.request(this, TAG_MSG_NUM, "https://api.service.example/newNoticeNum", new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(this)}, NewNoticeNum.class, Request.Method.GET, new VolleyHandler.ResponseCallback<NewNoticeNum>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(NewNoticeNum bean) {
                        // A count above 0 shows the spot, 0 or less hides it; a non-OK response or
                        // an error leaves the spot as it was.
                        if(bean.isOK()){
                            if(bean.getData()>0){
                                redSpot.setVisibility(View.VISIBLE);
                            }else {
                                redSpot.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

    }

    private void requestUserInfo() {
        VolleyHandler.request(this, TAG_USER_INFO, "https://api.service.example/workerInfo", new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext())}, WorkerInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<WorkerInfo>() {

                    // Holds the loading dialog opened in onStart so onFinish can dismiss the same
                    // one.
                    Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = showLoadingDialog(TAG_USER_INFO, false, false);
                        // Hides an earlier error view so a retry from showErrorWithRetry does not
                        // leave it on screen under the loading dialog.
                        errorStub.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(WorkerInfo bean) {
                        if (bean.isOK()) {
                            // Kept in the shared session so openCreditInfo and other screens can
                            // read the same data later.
                            WorkerSession.workerInfo = bean;
                            showWorkerInfo(bean.getData());
                        } else {
                            // A non-OK reply shows the server's message with a retry button; a
                            // network error shows a fixed message with the same retry.
                            showErrorWithRetry(bean.getMsg());
                            Logger.error(TAG, "获取用户信息失败 onResult() ：" + bean);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.error(TAG, "requestUserInfo onError: " + msg);
                        showErrorWithRetry("加载数据失败");
                    }
                });
    }

    private void showWorkerInfo(WorkerInfo.DataBean worker) {
        hasWorkerInfo = true;
        // Fills the drawer header; the level is shown both as text and as the rating bar value.
        nameText.setText(worker.getFullName());
        ratingScoreText.setText(worker.getLevel() + "");
        ratingBar.setRating(worker.getLevel());

        String avatar = worker.getAvatar();
        // The avatar is loaded as a Bitmap into a SimpleTarget, so the image is set by hand once
        // Glide delivers it.
        Glide.with(context).load(avatar).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                avatarImage.setImageBitmap(resource);
            }
        });

        // Role arrives as a string; Integer.parseInt throws NumberFormatException for a
        // non-numeric value. It is saved to prefs before the fragment choice.
        int workerRole = Integer.parseInt(worker.getWorkerRole());
        UserPrefs.setRole(context, workerRole);
        // Role 2 gets InstallerFragment and role 1 gets BuilderFragment; any other number, for
        // example 3, is saved but leaves the container unchanged.
        if (2 == workerRole) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            InstallerFragment fragment = new InstallerFragment();
            ft.replace(R.id.fl_container_fragment, fragment);
            // The reply can arrive after the activity's state is saved, so commitAllowingStateLoss
            // is used, and nothing is committed once the activity is finishing.
            if (!isFinishing()) {
                ft.commitAllowingStateLoss();
            }
        } else if (1 == workerRole) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            BuilderFragment fragment = new BuilderFragment();
            ft.replace(R.id.fl_container_fragment, fragment);
            if (!isFinishing()) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The retry button re-runs requestUserInfo, whose onStart hides this error view again.
     */
    public void showErrorWithRetry(String msg) {
        EmptyStateHelper.showRetry(msg, errorStub, getWindow().getDecorView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUserInfo();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_left_ratingLayout:
                openCreditInfo();
                break;
            case R.id.left_money_root:   // 我的收入
                // Income and orders open only after worker info is shown, and they close the
                // drawer, unlike the find-leader and credit entries.
                if (hasWorkerInfo) {
                    startActivity(new Intent(this, MyIncomeActivity.class));
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.left_order_root:   // 我的接单
                if (hasWorkerInfo)
                {
                    startActivity(new Intent(context, MyOrdersActivity.class));
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.left_find_leader_root:  // 找组长：组长们的招工需求
                startActivity(new Intent(this, FindLeaderActivity.class));
                break;
            case R.id.drawer_left_opportunityLayout:  //机会专享
                // Ignored during logout so no new screen opens while login state is being cleared.
                if (loggingOut)
                    return;
                openOpportunity();
                break;
            case R.id.left_feedback_root: // 投诉建议
                FeedbackActivity.start(context);
                drawerLayout.closeDrawers();
                break;
            case R.id.left_update_root:  // 版本升级
                // While a download flag is set, a second manual check is refused with a toast.
                if (ApkDownloader.isDownloading) {
                    showToast("正在下载中。。。");
                    return;
                }
                // false marks a manual check, so "up to date" and error results are reported to
                // the user.
                checkUpdate(false);
                break;
            case R.id.left_logout_root:  // 退出登录
                if (loggingOut)
                    return;
                confirmLogout();
                break;
            case R.id.header_right:  // 消息中心
                MsgCenterActivity.start(this);
                break;
            default:
                break;
        }
    }
    /**
    * @Description:打开评分信息
    */

    private void openCreditInfo() {
        // Needs worker info; the score is read from WorkerSession, not from the fields shown in
        // the drawer.
        if(hasWorkerInfo){
            // The score is a string parsed as float: "0" returns without opening anything, "4.5"
            // opens the credit screen.
            float totalScore = Float.parseFloat(WorkerSession.workerInfo.getData().getTotalScore());
            if(totalScore <= 0){
                return;
            }else{
                Intent intent = new Intent(this,WorkerCreditInfoActivity.class);
                startActivity(intent);
            }
        }


    }

    private void openOpportunity() {
        startActivity(new Intent(this, OpportunityActivity.class));
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage("是否确定退出登录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Raised before the alias reset so repeat taps on logout or opportunity
                        // return early while it runs.
                        loggingOut = true;
                        logoutProgress.setVisibility(View.VISIBLE);
                        logoutDrawable.start();


                        // The alias is reset before the server call; only a responseCode of 0 goes
                        // on to requestLogout, any other code restores the idle state and asks the
                        // user to retry.
                        JPushInterface.setAlias(context,"",new TagAliasCallback() {
                            @Override
                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                                Logger.log(TAG,"i:"+responseCode+",s:"+alias+",set:"+tags);
                                if (responseCode!=0){
                                    showToast("退出登录失败，稍后重试");
                                    loggingOut = false;
                                    logoutProgress.setVisibility(View.GONE);
                                    logoutDrawable.stop();
                                    return;
                                }
                                requestLogout();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    private void requestLogout() {
        VolleyHandler.request(this, TAG_LOGOUT, "https://api.service.example/logout", new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(this)}, BaseBean.class, Request.Method.POST, new VolleyHandler.ResponseCallback<BaseBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        // Logout state, the login screen and finish() sit in onFinish rather than
                        // onSuccess, so a non-OK reply is only logged in onSuccess and does not
                        // stop the local logout.
                        loggingOut = false;
                        logoutProgress.setVisibility(View.GONE);
                        logoutDrawable.stop();

                        LoginStatusHandler.logout(MainActivity.this);
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (!bean.isOK()) {
                            Logger.error(TAG, "退出登录失败：" + bean);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * auto is true from onResume and false from the drawer entry; the automatic check stays silent
     * about "up to date" and errors, a manual one shows toasts.
     */
    private void checkUpdate(final boolean auto) {
        VolleyHandler.request(this, TAG_UPDATE, "https://api.service.example/version", new String[]{"workerId"},
                new Object[]{LoginStatusHandler.getWorkerId(this)}, CheckUpdateInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<CheckUpdateInfo>() {
                    @Override
                    public void onStart() {
                        updateProgress.setVisibility(View.VISIBLE);
                        updateDrawable.start();
                    }

                    @Override
                    public void onFinish() {
                        updateProgress.setVisibility(View.GONE);
                        updateDrawable.stop();
                    }

                    @Override
                    public void onSuccess(CheckUpdateInfo bean) {
                        if (bean.isOK()) {
                            // A prompt already on screen is not stacked with a second one.
                            if (updateDialog != null && updateDialog.isShowing()) {
                                return;
                            }
                            final CheckUpdateInfo.DataBean data = bean.getData();
                            int serverVersion = data.getVersionNumber();
                            int currentVersion = AppUtils.getVersionCode(context);
                            final String address = data.getDownloadAddress();
                            // Versions compare as integers: server 12 against installed 11 shows
                            // the prompt, while 11 against 11 only shows the toast on a manual
                            // check.
                            if (serverVersion > currentVersion) {
                                updateDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle)
                                        .setMessage("您有新的版本可以更新,是否立即更新？")
                                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // After "update now" updateDialog stays set, so
                                                // later resumes skip the automatic check.
                                                ApkInstaller.install(MainActivity.this,address);
                                            }
                                        })
                                        .setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Clearing it lets the next onResume check and
                                                // prompt again.
                                                updateDialog = null;
                                            }
                                        })
                                        .show();
                            } else {
                                if (!auto) {
                                    showToast("当前已是最新版本，无需更新");
                                }
                            }
                        } else {
                            if (!auto) {
                                showToast("检查更新出错，稍后重试：");
                            }
                            Logger.error(TAG, "检查更新出错 onResult()：" + bean);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (!auto) {
                            showToast("检查更新出错");
                        }
                    }
                });
    }

    private void initViews() {
        errorStub = findViewById(R.id.stub_main_error);

        drawerLeftInclude = findViewById(R.id.drawer_left_include);
        drawerLayout = findViewById(R.id.drawer_layout);
        // 余额
        findViewById(R.id.left_money_root).setOnClickListener(this);
        // 我的接单
        findViewById(R.id.left_order_root).setOnClickListener(this);
        // 找组长
        findViewById(R.id.left_find_leader_root).setOnClickListener(this);
        //投诉建议
        findViewById(R.id.left_feedback_root).setOnClickListener(this);
        // 升级
        findViewById(R.id.left_update_root).setOnClickListener(this);
        // 退出登录
        findViewById(R.id.left_logout_root).setOnClickListener(this);
        // The rating row, opportunity entry and header button share the same onClick dispatch as
        // the menu rows.
        findViewById(R.id.drawer_left_ratingLayout).setOnClickListener(this);
        //机会专享
        opportunityLayout =  findViewById(R.id.drawer_left_opportunityLayout);
        opportunityLayout.setOnClickListener(this);

        // 昵称
        nameText = findViewById(R.id.tv_name);
        // 评分
        ratingScoreText = findViewById(R.id.tv_rating_score);
        // 当前版本
        ((TextView) findViewById(R.id.tv_current_version)).setText(
                getString(R.string.app_current_version_name, AppUtils.getVersionName(context)));
        // 头像
        avatarImage = findViewById(R.id.img_avatar);

        ratingBar = findViewById(R.id.drawer_left_ratingbar);

        updateProgress = findViewById(R.id.progressBarUpdate);
        // Update and logout each get their own LoadingDrawable so the two spinners start and stop
        // independently.
        updateDrawable = new LoadingDrawable(new ArcProgressDrawable(context, Color.parseColor("#26b368")));
        updateProgress.setImageDrawable(updateDrawable);

        logoutProgress = findViewById(R.id.img_progressbar_logout);
        logoutDrawable = new LoadingDrawable(new ArcProgressDrawable(context, Color.parseColor("#26b368")));
        logoutProgress.setImageDrawable(logoutDrawable);

        initMainHeader();

        // 消息中心
        findViewById(R.id.header_right).setOnClickListener(this);
        // The header background is set in code after initMainHeader, so it overrides whatever that
        // set up.
        findViewById(R.id.header_root).setBackgroundResource(R.color.color_order_start_yellow);
        redSpot = findViewById(R.id.img_red_spot);

        // 标题
        setTitleText(R.string.home_page_title);
        // The toggle only serves as a drawer listener; opening the drawer while worker info is
        // missing fetches it again, which covers a failed first load.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.mipmap.ic_launcher, R.string.home_page_title, R.string.home_page_title) {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (!hasWorkerInfo) {
                    requestUserInfo();
                }
            }
        };
        drawerLayout.setDrawerListener(toggle);
    }

    private void blurAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        // Copies the bitmap to a mutable one; a null input falls back to the launcher icon.
        Bitmap mutableCopy = bitmap.copy(bitmap.getConfig(), true);

        int radius = 8;
        // Width and height are divided by the radius with integer division: a 400x300 bitmap
        // becomes 50x37 before blurring.
        Bitmap blurBitmap = Bitmap.createScaledBitmap(mutableCopy, mutableCopy.getWidth() / radius, mutableCopy.getHeight() / radius, false);
        FastBlur.blur(blurBitmap, radius, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUnreadSpot(MsgCenterActivity.RefreshEvent event){
        if(event.getRefresh()){
            redSpot.setVisibility(View.GONE);
        }
    }

    /**
    * @Description:处理推送消息
    */
    @Subscribe
    public void handlePush(PushReceiver.PushMessageEvent event){
        // Any push message shows the spot; it is cleared again by the next count refresh or a
        // message center refresh event.
        redSpot.setVisibility(View.VISIBLE);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; each tagged request is then cancelled so no
        // callback touches this activity's views afterwards.
        EventBus.getDefault().unregister(this); // 取消订阅
        VolleyHandler.cancelRequests(this, TAG_MSG_NUM);
        VolleyHandler.cancelRequests(this, TAG_UPDATE);
        VolleyHandler.cancelRequests(this, TAG_LOGOUT);
        VolleyHandler.cancelRequests(this, TAG_USER_INFO);

        // Cleared so the session holds no worker after the home screen is gone.
        WorkerSession.workerInfo = null;
    }

    @Override
    public void onBackPressed() {
        // Two presses count as exit only when the second comes within 2000 ms: presses at 0 ms and
        // 1500 ms finish, at 0 ms and 2500 ms the second only shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public void openDrawer() {
        // Slides out the included drawer panel that holds the profile header and menu entries.
        drawerLayout.openDrawer(drawerLeftInclude);
    }

    /**
     * BuilderFragment asks for the location permission through this activity, so the answer
     * arrives here: hand it on to the fragments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each fragment in the support manager receives the same request code and results.
        for (android.support.v4.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Pairs an order with one of three result types, accepted, rejected or finished; the
     * constructor refuses any other type.
     */
    public static class OrderTypeHolder {
        public static final int TYPE_ACCEPTED = 1;
        public static final int TYPE_REJECTED = 2;
        public static final int TYPE_FINISHED = 3;

        private int type;
        private OrderInfo.DataBean order;

        public OrderTypeHolder(int type, OrderInfo.DataBean order) {
            // A type outside 1 to 3, for example 4, throws IllegalArgumentException, so a built
            // holder always has a valid type; the order itself is not checked.
            if (type == TYPE_ACCEPTED || type == TYPE_REJECTED || type == TYPE_FINISHED) {
                this.type = type;
                this.order = order;
            } else {
                throw new IllegalArgumentException("type 参数错误");
            }
        }

        public int getType() {
            return type;
        }

        public OrderInfo.DataBean getOrder() {
            return order;
        }
    }
}
