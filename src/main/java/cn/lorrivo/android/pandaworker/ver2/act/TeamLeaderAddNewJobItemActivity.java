/*
 * Screen where a team leader posts a worker-wanted entry made of a title and a description.
 * onCreate binds the views, sets up the toolbar and then wires the button. Each tap trims both
 * fields and, only when neither is empty, POSTs them with the logged-in worker id. While the
 * request runs, a spinner replaces the button label; a reply marked OK closes the screen with
 * RESULT_OK, and any other reply shows its message. Every request carries one tag, which onDestroy
 * uses to cancel them.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;

import com.android.volley.Request;

// 发布工人需求条目界面

public class TeamLeaderAddNewJobItemActivity extends BaseActivity{
    @BindView(R.id.teamleader_add_new_job_title) EditText titleView;
    @BindView(R.id.teamleader_add_new_job_content) EditText contentView;
    @BindView(R.id.teamleader_add_new_job_ok) Button add;
    @BindView(R.id.teamleader_add_new_job_adding)View addingIndicator;

    /**
     * Attached to every request this screen starts and matched by cancelRequests in onDestroy.
     */
    private static final String requestTag="TeamLeaderAddNewJobItemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teamleader_add_new_job);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // initViews and setupListeners then rely on the bound fields.
        ButterKnife.bind(this);

        initViews();
        setupListeners();
    }

    private void initViews() {
        initStatusBar();
        initBackButton();

        setTitleText("工人需求发布");
    }

    private void setupListeners() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitJob();
            }
        });
    }

    private void submitJob() {
        String title=titleView.getText().toString().trim();
        String content=contentView.getText().toString().trim();
        // Input of only whitespace trims to an empty string. For example, a title of "   " makes
        // the tap do nothing, and no message is shown.
        if(title.equals("")||content.equals("")){
            return;
        }
        // Parameter names and values are parallel arrays matched by position: foremanId gets the
        // logged-in worker id, and title and description get the trimmed text.
        VolleyHandler.request(this, requestTag, "https://api.service.example/jobWanting",
                new String[]{
                        "foremanId", "title", "description"
                },
                new Object[]{
                        LoginStatusHandler.getWorkerId(getApplicationContext()), title, content
                },
                BaseBean.class, Request.Method.POST, new VolleyHandler.ResponseCallback<BaseBean>() {
                    @Override
                    public void onStart() {
                        addingIndicator.setVisibility(View.VISIBLE);
                        // The label is blank while the indicator shows; onFinish restores it.
                        add.setText("");
                    }

                    @Override
                    public void onFinish() {
                        addingIndicator.setVisibility(View.GONE);
                        add.setText("发布");
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        if (response.isOK()) {
                            // No data intent is attached, so the caller learns only that posting
                            // succeeded.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by this screen's tag, so requests still pending are dropped once the activity is
        // gone.
        VolleyHandler.cancelRequests(this,requestTag);
    }
}
