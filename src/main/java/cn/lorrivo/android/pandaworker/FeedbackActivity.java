/*
 * Lets a worker type a suggestion of at most 120 characters and send it to the server. initViews
 * sets up the title bar, a live character counter and the submit button. onClick trims the text
 * and passes non-empty content to submitFeedback, which sends a PUT request tagged with TAG. A
 * loading dialog stays up for the length of the request. The screen closes only when the response
 * reports OK, and onDestroy cancels any request still carrying the tag.
 */
package cn.lorrivo.android.pandaworker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;

import com.android.volley.Request;

/**
 * 意见反馈/建议
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag attached to every request from this screen, so onDestroy can cancel them all in one
     * call.
     */
    private static final String TAG = "FeedbackActivity";
    private EditText contentInput;
    private TextView lengthText;
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        initViews();
    }
    
    private void initViews() {
        initTitleBar();
        initBackButton();
        setTitleText(R.string.feedback_title);
        contentInput = findViewById(R.id.et_content_feedback);
        lengthText = findViewById(R.id.feedback_textLength);
        findViewById(R.id.btn_commit_feedback).setOnClickListener(this);
        // 处理输入长度
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Text over the limit is cut back to its first 120 characters; for example,
                // pasting 130 characters keeps characters 0 to 119. The setText below fires this
                // watcher again with length 120, and that second pass takes the else branch.
                if (length > 120) {
                    CharSequence sc = s.subSequence(0, 120);
                    contentInput.setText(sc);
                    lengthText.setText("120/120");
                    // Replacing the text moves the caret, so it is put back at the end of the kept
                    // text and the user can keep typing.
                    contentInput.setSelection(sc.length());
                } else {
                    lengthText.setText(length + "/120");
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_feedback:
                // Because of the trim, input made only of spaces or line breaks counts as empty,
                // shows the hint toast and is never sent.
                String content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("先写点建议再提交吧");
                } else {
                    submitFeedback(content);
                }
                break;
        }
    }
    
    private void submitFeedback(String content) {
        checkNetwork();
        VolleyHandler.request(this,
                TAG,
                "https://api.service-app.example/feedback",
                new String[]{"workerId", "content"},
                new Object[]{LoginStatusHandler.getWorkerId(this), content},
                BaseBean.class,
                Request.Method.PUT,
                new VolleyHandler.ResponseCallback<BaseBean>() {
                    // Created in onStart and dismissed in onFinish, so both callbacks of this one
                    // request share the field.
                    private Dialog progressDialog;
                    @Override
                    public void onStart() {
                        progressDialog = showLoadingDialog(TAG, true, true);
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // A response that arrives but does not report OK is handled like a network
                        // error: the same toast appears and the screen stays open, so the text can
                        // be sent again.
                        if (response.isOK()) {
                            showToast("反馈提交成功，感谢您的建议");
                            finish();
                        } else {
                            showToast("意见反馈失败，稍后再试");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showToast("意见反馈失败，稍后再试");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests from this screen that are still pending, found by TAG.
        VolleyHandler.cancelRequests(this, TAG);
    }
}
