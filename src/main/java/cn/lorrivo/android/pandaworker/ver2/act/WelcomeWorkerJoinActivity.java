/*
 * Shows a welcome card with a text message, a call action and a close action. start() puts an id,
 * the text and a phone number into extras. onCreate() sets the layout, binds the views, copies the
 * extras into fields, shows the text and then wires the clicks. The copied fields are the only
 * state the click handlers use.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;

/**
 * 欢迎工人入组的卡片，可拨打电话或关闭
 */
public class WelcomeWorkerJoinActivity extends BaseActivity {
    private static final String TAG = "WelcomeWorkerJoinActivity";
    /**
     * start() and loadExtras() share these keys; a mismatch leaves the fields null.
     */
    private static final String FOREIGN_ID_KEY = "KEY_FOREIGNID";
    private static final String CONTENT_KEY = "KEY_CONTENT";
    private static final String MOBILE_PHONE_KEY = "KEY_MOBILEPHONE";

    @BindView(R.id.welcome_worker_join_contentView)
    TextView contentView;
    @BindView(R.id.welcome_worker_join_callLayout)
    View callLayout;
    @BindView(R.id.welcome_worker_join_closeBtn)
    View closeView;

    private String foreignId;
    private String content;
    private String mobilePhone;

    public static void start(Context context, String foreignId, String content, String mobilePhone) {
        Intent intent = new Intent(context, WelcomeWorkerJoinActivity.class);

        intent.putExtra(FOREIGN_ID_KEY, foreignId);
        intent.putExtra(CONTENT_KEY, content);
        intent.putExtra(MOBILE_PHONE_KEY, mobilePhone);
        // The new-task flag allows start() to be called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_worker_join);
        // Must run after setContentView and before showContent() and bindClickListeners(), both of
        // which use the bound views.
        ButterKnife.bind(this);
        loadExtras();
        showContent();
        bindClickListeners();
    }

    private void loadExtras() {
        // The extras are read once into fields, which the click handlers use later.
        content = getIntent().getStringExtra(CONTENT_KEY);
        foreignId = getIntent().getStringExtra(FOREIGN_ID_KEY);
        mobilePhone = getIntent().getStringExtra(MOBILE_PHONE_KEY);
    }

    private void showContent() {
        contentView.setText(content);
    }

    /**
     * 点击电话拨打电话；
     * 点击关闭关闭本页面；
     */
    private void bindClickListeners() {
        // Dispatches on view id, so one instance covers both the call and close views; an
        // unmatched id is ignored.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.welcome_worker_join_callLayout: {
                        callPhone();
                        break;
                    }
                    case R.id.welcome_worker_join_closeBtn: {
                        closeActivity();
                        break;
                    }
                }
            }
        };
        callLayout.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
    }

    private void callPhone() {
        // Builds a tel: URI from the stored number and starts an activity to view it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mobilePhone));
        startActivity(intent);
    }

    private void closeActivity() {
        finish();
    }
}
