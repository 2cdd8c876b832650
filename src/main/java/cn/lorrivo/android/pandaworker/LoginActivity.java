/*
 * Signs a worker in with a phone number and an SMS code, then binds the worker ID as a JPush alias
 * and routes to the next screen. When LoginStatusHandler already reports a login, onCreate skips
 * the form. The code button checks the number, requests a code and, on an OK reply, locks the
 * phone field and starts a 60-second countdown. The login button posts phone and code and keeps
 * the returned LoginData and the loggedIn flag. Only after the alias callback succeeds does it
 * record the login, pick the next activity from classify and status, and finish. Both network
 * calls are tagged with TAG so onDestroy can cancel them.
 */
package cn.lorrivo.android.pandaworker;

import diagnostics.AppStorage;
import logging.Logger;

import drawable.ArcProgressDrawable;
import drawable.LoadingDrawable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.LoginStatusHandler;
import app.util.PermissionHelper;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.LoginBean;
import cn.lorrivo.android.pandaworker.bean.VersionCodeBean;
import cn.lorrivo.android.pandaworker.service.HandlePushService;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;

import java.util.Set;

/**
 * One instance serves as the click, focus and touch listener for its own views, and each callback
 * dispatches on the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = "LoginActivity";
    private EditText phoneInput;
    private EditText codeInput;
    private ScrollView scrollView;
    private ImageView codeLoading;
    private ImageView loginLoading;

    private LoadingDrawable codeLoadingDrawable;
    private LoadingDrawable loginLoadingDrawable;

    Intent intent;
    private Context context;
    private CountDownTimer countDownTimer;
    private TextView codeButton;
    /**
     * Set to true only after a login reply carries a non-empty worker ID. Once it is true, later
     * login taps skip the server and only retry the alias binding.
     */
    private boolean loggedIn;
    /**
     * Overwritten by both the code request and the login attempt with the trimmed text of the
     * phone field.
     */
    private String phone;

    /**
     * Holds the data from the last OK login reply so that a retried alias binding can reuse it
     * without asking the server again.
     */
    private LoginBean.LoginData loginData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The helper is kept in a field because onRequestPermissionsResult has to forward the
        // system's answer to this same instance.
        permissionRequester = new PermissionHelper();
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        permissionRequester.checkAndRequest(this, REQUEST_CODE_PERMISSION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {

            }
        }, permissions);


        // The push service is started on both branches, before the activity decides whether to
        // show the form.
        startService(new Intent(this, HandlePushService.class));
        // An existing login goes straight to CheckStatusActivity and finishes, so the layout is
        // never inflated and the view fields stay null.
        if (LoginStatusHandler.isLoggedIn(context)) {
            CheckStatusActivity.start(this);
            finish();
        } else {
            setContentView(R.layout.activity_login);
            initViews();
        }
    }

    private void initViews() {
        TextView contact = findViewById(R.id.tv_contact);
        contact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contact.setOnClickListener(this);

        TextView loginBtn = findViewById(R.id.tv_login);
        loginBtn.setOnClickListener(this);

        codeButton = findViewById(R.id.tv_code);
        codeInput = findViewById(R.id.et_code);
        phoneInput = findViewById(R.id.et_phone);

        codeLoading = findViewById(R.id.loadingCode);
        loginLoading = findViewById(R.id.loadingLogin);
        scrollView = findViewById(R.id.activity_login_scrollView);

        // The code spinner is tinted with the primary colour, while the login spinner uses the
        // drawable's default colour.
        codeLoadingDrawable = new LoadingDrawable(new ArcProgressDrawable(context,
                getResources().getColor(R.color.colorPrimary)));
        loginLoadingDrawable = new LoadingDrawable(new ArcProgressDrawable(context));

        codeLoading.setImageDrawable(codeLoadingDrawable);
        loginLoading.setImageDrawable(loginLoadingDrawable);

        codeButton.setOnClickListener(this);
        // A touch also scrolls, because tapping a field that already has focus fires no new focus
        // change.
        phoneInput.setOnTouchListener(this);
        codeInput.setOnFocusChangeListener(this);
        phoneInput.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phone:
            case R.id.et_code:
                // Only gaining focus scrolls, and losing focus is ignored.
                if (hasFocus) {
                    scrollToBottom();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scrollToBottom();
        // Returning false leaves the touch unconsumed, so the EditText still places the cursor and
        // opens the keyboard.
        return false;
    }

    private void scrollToBottom() {
        // 滑动到最底端
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Passing the view's full height overshoots on purpose, because ScrollView clamps
                // scrollTo to its largest valid offset, which is the bottom.
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        }, 100L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                requestVerificationCode();
                break;

            case R.id.tv_login:
                // The debug check runs on every login tap, so those taps also start login
                // attempts.
                checkDebugTaps();
                login();
                break;

            case R.id.tv_contact:
                startActivity(new Intent(this, About.class));
                break;
        }
    }

    private long lastClickTime;
    private int clickCount;

    // Seven taps on the login button, each within a second of the last, trigger AppStorage.enableDebugMode()
    private void checkDebugTaps() {
        long time = System.currentTimeMillis();
        // lastClickTime only moves when a new run starts, so the 1000 ms window is measured from
        // the first tap of a run. With taps 500 ms apart, the tap at 1000 ms still counts as the
        // third, but the tap at 1500 ms starts a new run at 1.
        if (time - lastClickTime > 1000) {
            clickCount = 1;
            lastClickTime = time;
        } else {
            clickCount += 1;
        }

        if (clickCount >= 7) {
            // Resetting lastClickTime to 0 makes the next tap start a fresh run.
            clickCount = 1;
            lastClickTime = 0;
            AppStorage.enableDebugMode();
        }
    }

    private void login() {
        // This branch retries an alias binding that failed after a good login, and shows the
        // spinner itself because no network callback runs.
        if (loggedIn) {
            loginLoading.setVisibility(View.VISIBLE);
            loginLoadingDrawable.start();
            bindPushAlias(loginData);
        } else {
            phone = phoneInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();

            // 提交信息登录
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                VolleyHandler.request(context, TAG, "https://api.app-service.example/login",
                        new String[]{"mobilePhone", "code", },
                        new Object[]{phone, code, },
                        LoginBean.class, Request.Method.POST,
                        new VolleyHandler.ResponseCallback<LoginBean>() {
                            @Override
                            public void onStart() {
                                loginLoading.setVisibility(View.VISIBLE);
                                loginLoadingDrawable.start();
                            }

                            @Override
                            public void onFinish() {
                                loginLoading.setVisibility(View.GONE);
                                loginLoadingDrawable.stop();
                            }

                            @Override
                            public void onSuccess(LoginBean response) {
                                if (response.isOK()) {
                                    loginData = response.getData();
                                    // A reply that is OK but has no worker ID cannot be bound as
                                    // an alias, so the flag is cleared and the spinner hidden
                                    // here.
                                    if (TextUtils.isEmpty(loginData.getWorkerId())) {
                                        Logger.error(TAG, "用户登陆成功，但服务器返回UID为空");
                                        loggedIn = false;
                                        showToast("登录失败，未返回工人ID,请重试");
                                        loginLoading.setVisibility(View.GONE);
                                        loginLoadingDrawable.stop();
                                    } else {
                                        loggedIn = true;
                                        bindPushAlias(loginData);
                                    }
                                } else {
                                    showToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                loginLoading.setVisibility(View.GONE);
                                loginLoadingDrawable.stop();
                                showToast("登录失败，检查网络后重试");
                            }
                        });
                // 信息不全，请完善
            } else {
                showToast("请先完善登录信息");
            }
        }
    }

    private void bindPushAlias(final LoginBean.LoginData data) {
        TagAliasCallback callback = new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // A nonzero code means the binding failed. The activity stays open and loggedIn
                // remains true, so the next login tap only retries the binding.
                if (responseCode != 0) {
                    showToast("绑定推送服务失败，请点击登录重试");
                    JPushInterface.init(getApplicationContext());
                } else {
                    // The login is saved only after the alias binding succeeds, so a failed
                    // binding leaves no saved login for onCreate to find.
                    LoginStatusHandler.login(context, data.getWorkerId());
                    String status = data.getStatus();
                    String classify = data.getClassify();

                    // A classify value of "3" overrides status and always opens
                    // CheckStatusActivity.
                    if ("3".equals(classify)) {
                        CheckStatusActivity.start(context);
                    } else {
                        // Status "20", "13" or "14" opens MainActivity, "-100" opens
                        // CraftChoseActivity, "-90" opens UnregisterActivity, and any other value
                        // opens CheckStatusActivity.
                        switch (status) {
                            case "20":
                            case "13":
                            case "14":
                                MainActivity.start(context);
                                break;

                            case "-100":
                                CraftChoseActivity.start(context);
                                break;

                            case "-90":
                                startActivity(new Intent(LoginActivity.this, UnregisterActivity.class));
                                break;

                            default:
                                CheckStatusActivity.start(context);
                                break;
                        }
                    }

                    // The activity finishes after whichever route was taken, so Back does not
                    // return to the login form.
                    finish();
                }
                // The spinner is hidden on success and on failure alike.
                loginLoading.setVisibility(View.GONE);
                loginLoadingDrawable.stop();
            }
        };
        // The worker ID is used as the alias, and the callback above receives the result.
        JPushInterface.setAlias(context, data.getWorkerId(), callback);
    }

    private void requestVerificationCode() {
        phone = phoneInput.getText().toString().trim();
        // The number is checked with AppUtils.isPhoneNumber before any request is sent.
        if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号不正确，请重新输入");

        } else {
            VolleyHandler.request(this, TAG, "https://api.app-service.example/verificationCode",
                    new String[]{"mobilePhone"},
                    new Object[]{phone},
                    VersionCodeBean.class,
                    Request.Method.GET,
                    new VolleyHandler.ResponseCallback<VersionCodeBean>() {

                        @Override
                        public void onStart() {
                            codeLoading.setVisibility(View.VISIBLE);
                            codeLoadingDrawable.start();
                        }

                        @Override
                        public void onFinish() {
                            codeLoading.setVisibility(View.GONE);
                            codeLoadingDrawable.stop();
                        }

                        @Override
                        public void onSuccess(VersionCodeBean response) {
                            if (response.isOK()) {
                                // The countdown starts only when the server reports OK. A reply
                                // that is not OK only shows its message.
                                startCountDown();
                            } else {
                                showToast(response.getMsg());
                            }
                        }

                        @Override
                        public void onError(String reason) {
                            showToast("验证码获取失败,检查网络后重试");
                        }
                    });
        }
    }

    private void startCountDown() {
        // Focus moves to the code field, and the phone field is locked so the number cannot change
        // while the sent code is valid.
        codeInput.requestFocus();
        phoneInput.setEnabled(false);
        // The button is made both unclickable and disabled so it cannot request another code
        // during the countdown.
        codeButton.setClickable(false);
        codeButton.setEnabled(false);
        // The timer runs 60 000 ms and ticks every 1000 ms, which replaces the button label with
        // the seconds left.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. For example, 59 990 ms shows "59
                // S".
                String msg = millisUntilFinished / 1000 + " S";
                codeButton.setText(msg);
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                // Once time runs out, the button and the phone field are unlocked again and the
                // original label comes back.
                codeButton.setClickable(true);
                codeButton.setEnabled(true);
                phoneInput.setEnabled(true);
                codeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so the helper can invoke the callback registered in onCreate.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This request code is passed to checkAndRequest in onCreate.
     */
    public static final int REQUEST_CODE_PERMISSION = 0x112;
    private PermissionHelper permissionRequester;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests started here under TAG, and the code countdown, when the activity
        // is destroyed.
        VolleyHandler.cancelRequests(this, TAG);
        // The timer exists only after a code request succeeded, and never when onCreate finished
        // early, so it may still be null here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
