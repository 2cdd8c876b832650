/*
 * Shows the logged-in worker's credit on one screen. The total score drives a chart, a number and
 * a label, and five part scores are drawn against their maxima in CreditScoreView. The data comes
 * from the worker info held in WorkerSession. It is read when the activity object is built and
 * drawn once in onCreate after the views are bound. A parse error or missing value is logged, and
 * the views stay as far as they were filled.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import app.ui.StatusBarHelper;
import logging.Logger;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.session.WorkerSession;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.WorkerInfo;
import cn.lorrivo.android.pandaworker.custom.ChartView;
import cn.lorrivo.android.pandaworker.custom.CreditScoreView;

public class WorkerCreditInfoActivity extends BaseActivity {

    private static final String TAG = "WorkerCreditInfoActivity";

    @BindView(R.id.worker_credit_chartView)
    ChartView chartView;
    @BindView(R.id.worker_credit_creditView)
    CreditScoreView creditScoreView;
    @BindView(R.id.worker_credit_scoreView)
    TextView scoreView;
    @BindView(R.id.worker_credit_creditTextView)
    TextView creditTextView;

    /**
     * This is evaluated when the activity instance is constructed, before onCreate runs and
     * outside the try block in updateCreditView.
     */
    WorkerInfo.DataBean info = WorkerSession.workerInfo.getData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_credit);
        // Binding must follow setContentView so the ids resolve, and it must come before
        // updateCreditView, which uses the bound fields.
        ButterKnife.bind(this);
        updateCreditView();
    }

    private void updateCreditView(){
        // The caps of the five part scores, in the order setMaxData and setData take them.
        float maxCapability = 50;
        float maxEvaluation = 60;
        float maxServiceTime = 24;
        float maxBonusPenalty = 10;
        float maxPersonal = 10;
        
        StatusBarHelper.setColor(this, R.color.credit_blue);
        initStatusBar();
        initBackButton();
        initTitleBar();
        initTitleBar();
        setTitleBarColor(R.color.credit_blue);
        setTitleText("我的信用");
        setTitleTextColor(R.color.white);

        try {
            // The total arrives as a string and is truncated toward zero, so "72.9" becomes 72. A
            // null or non-numeric value throws and jumps to the catch block.
            int total = (int) Float.parseFloat(info.getTotalScore());
            chartView.setProgress(total);
            scoreView.setText(total + "");
            // 60 is the cut-off: a total of 60 gets the good-credit label and 59 gets the ordinary
            // one.
            creditTextView.setText(total >= 60 ? "信用良好" : "信用一般");
            creditScoreView.setScore(total);
            // The data array below is matched to these maxima by position. For example, a
            // capability of "57.5" is drawn as 50, while 42 passes through unchanged. Each value
            // is parsed twice, once for the comparison and once for the result.
            creditScoreView.setMaxData(new float[]{maxCapability, maxEvaluation, maxServiceTime, maxBonusPenalty, maxPersonal});
            // each part is capped at its maximum
            creditScoreView.setData(new float[]{
                    Float.parseFloat(info.getCapability()) >= maxCapability ? maxCapability : Float.parseFloat(info.getCapability()),
                    Float.parseFloat(info.getEvaluation()) >= maxEvaluation ? maxEvaluation : Float.parseFloat(info.getEvaluation()),
                    Float.parseFloat(info.getServiceTime()) >= maxServiceTime ? maxServiceTime : Float.parseFloat(info.getServiceTime()),
                    Float.parseFloat(info.getBonusPenalty()) >= maxBonusPenalty ? maxBonusPenalty : Float.parseFloat(info.getBonusPenalty()),
                    Float.parseFloat(info.getPersonal()) >= maxPersonal ? maxPersonal : Float.parseFloat(info.getPersonal())
            });
        } catch (Exception e) {
            // Any failure is logged, and the rest of the update is skipped. Views set before the
            // failing step keep what they were given, so the chart may show a total while the part
            // scores are empty.
            Logger.error(TAG, "信用信息显示失败：" + e);
        }
    }

}
