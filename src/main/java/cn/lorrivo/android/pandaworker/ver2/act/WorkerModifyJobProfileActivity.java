/*
 * Lets a worker view and edit their job-seeking profile. On creation it binds views, sets the
 * title bar and wires the add button, then fetches the worker's job-seeking list. It fills the
 * name, city, age, type and description from the first entry. A server error or a network error
 * shows a toast and a retry view in the error stub, and that retry view runs the fetch again. The
 * add button posts the trimmed description. On success it returns RESULT_OK and closes. Every
 * request is tagged with TAG and cancelled under that tag in onDestroy.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.JobSeekingList;

import java.util.List;

import com.android.volley.Request;

public class WorkerModifyJobProfileActivity extends BaseActivity {

    /**
     * The same value tags both requests, their loading dialogs and the cancellation in onDestroy.
     * Changing it in one place only would leave requests uncancelled.
     */
    private static final String TAG = "TeamLeaderAddNewJobItemActivity";

    @BindView(R.id.worker_modify_job_wanting_descView)
    EditText contentView;
    @BindView(R.id.worker_modify_job_wanting_addBtn)
    Button add;

    @BindView(R.id.worker_modify_job_wanting_nameView)
    TextView nameView;
    @BindView(R.id.worker_modify_job_wanting_cityView)
    TextView cityView;
    @BindView(R.id.worker_modify_job_wanting_workerTypeView)
    TextView typeView;
    @BindView(R.id.worker_modify_job_wanting_ageView)
    TextView ageView;
    @BindView(R.id.worker_modify_job_wanting_errorStub)
    ViewStub errorStub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_modify_job_wanting);
        ButterKnife.bind(this);
        setupViews();
        setupAddButton();

        // The load comes last because its callbacks write to the bound views and the error stub.
        loadJobSeeking();
    }

    private void loadJobSeeking() {
        // Parameter names and values are paired by index, so workerType goes with "0", page with 1
        // and pageNumber with 30.
        VolleyHandler.request(this, TAG, "https://api.jobs-app.example/jobSeeking",
                new String[]{"workerId", "workerType", "page", "pageNumber"},
                new Object[]{LoginStatusHandler.getWorkerId(this), "0", 1, 30}, JobSeekingList.class,
                Request.Method.GET, new VolleyHandler.ResponseCallback<JobSeekingList>() {

                    // onStart assigns this and onFinish dismisses it, so onFinish depends on
                    // onStart having run first for the same request.
                    Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = showLoadingDialog(TAG, true, true);
                        // Each attempt, retries included, starts by hiding the error stub.
                        errorStub.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(JobSeekingList jobSeekingList) {
                        if(jobSeekingList.isOK()){
                            List<JobSeekingList.DataBean.ListBean> jobs = jobSeekingList.getData().getList();
                            // A null or empty list only shows a toast. The fields stay blank and
                            // no retry is offered.
                            if(jobs==null || jobs.size()==0){
                                showToast("您还未填写过求职意向");
                            }else{
                                // Only the first entry of the returned list is shown, and any
                                // others are ignored.
                                JobSeekingList.DataBean.ListBean job = jobs.get(0);
                                nameView.setText(job.getFullName());
                                cityView.setText(job.getCityName());
                                ageView.setText(job.getAge());
                                typeView.setText(job.getWorkerTypeName());
                                contentView.setText(job.getDescription());
                            }
                        }else{
                            // A reply that is not OK is treated like a network error: the server
                            // message is shown and a retry is offered.
                            showToast(jobSeekingList.getMsg());
                            showRetry();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showToast("获取历史求职意向失败，请检查网络后重试");
                        showRetry();
                    }

                    private void showRetry() {
                        // Each click starts a fresh loadJobSeeking with a new callback and a new
                        // loading dialog.
                        EmptyStateHelper.showRetry(errorStub, getWindow().getDecorView(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadJobSeeking();
                            }
                        });
                    }
                });
    }

    private void setupViews() {
        initTitleBar();
        initBackButton();
        setTitleText("我的求职意向");
    }

    private void setupAddButton() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveJobProfile();
            }
        });
    }

    private void saveJobProfile() {
        // The text is trimmed first, so input made only of spaces counts as empty. It returns
        // without a request or a message.
        String desc = contentView.getText().toString().trim();
        if (desc.equals(""))
            return;

        // Only workerId and the description are posted, and the other displayed fields are not
        // sent.
        VolleyHandler.request(this, TAG, "https://api.jobs-app.example/jobSeeking",
                new String[]{"workerId", "description"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), desc}, BaseBean.class,
                Request.Method.POST, new VolleyHandler.ResponseCallback<BaseBean>() {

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
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.isOK()) {
                            // RESULT_OK tells the starting screen that the save succeeded, and
                            // finish closes this screen.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On a rejected save the screen stays open with the typed text kept,
                            // so the user can try again.
                            showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showToast("编辑求职信息失败，请检查网络后重试");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the requests made under TAG for this activity once it is being destroyed.
        VolleyHandler.cancelRequests(this, TAG);
    }
}
