/*
 * Shows one opportunity's name, phone, address, description and status, read from the Intent that
 * opened the screen. start puts the bean under EXTRA_OPPORTUNITY and launches the activity.
 * onCreate binds the views and sets up the title bar, then runs readOpportunityExtra before
 * showOpportunity, because showing the data needs the bean that was read first.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.Opportunities;

/**
 * <p>Description: 商机详情
 */
public class OpportunityDetailsActivity
        extends BaseActivity
{
    private static final String TAG = "OpportunityDetailsActivity";
    /**
     * start writes the bean under this key and readOpportunityExtra reads it back with the same
     * key.
     */
    public static final String EXTRA_OPPORTUNITY = "KEY_OPPORTUNITY";

    // 前一个Activity传递的商机数据
    private Opportunities.DataBean.ListBean opportunity;

    @BindView(R.id.opportunity_details_nameView)
    TextView nameView;
    @BindView(R.id.opportunity_details_phoneView)
    TextView phoneView;
    @BindView(R.id.opportunity_details_addrView)
    TextView addrView;
    @BindView(R.id.opportunity_details_detailsView)
    TextView detailsView;
    @BindView(R.id.opportunity_details_statusView)
    TextView statusView;

    /**
     * <p>Description: 打开OpportunityDetailsActivity.
     *
     * @param activity Activity.
     * @param bean     本Activity的详情数据.
     */
    public static void start(Activity activity, Opportunities.DataBean.ListBean bean)
    {
        Intent intent = new Intent(activity, OpportunityDetailsActivity.class);
        // The bean goes in as a Serializable extra, which matches the getSerializableExtra call
        // that later reads it.
        intent.putExtra(EXTRA_OPPORTUNITY, bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opportunity_details);
        ButterKnife.bind(this);

        initTitleBar();
        setTitleText("商机详情");
        initBackButton();

        readOpportunityExtra();
        showOpportunity();
    }

    // 读取Intent Extra中传递的商机对象 
    private void readOpportunityExtra()
    {
        // The extra must be present: the cast yields null without it, and showOpportunity calls
        // getters on the result without checking.
        opportunity = (Opportunities.DataBean.ListBean) getIntent().getSerializableExtra(EXTRA_OPPORTUNITY);
    }

    // 显示商机数据 
    private void showOpportunity()
    {
        // Only these five fields are shown. The creation time that the list row displays is not
        // used here.
        nameView.setText(opportunity.getUserCalled());
        phoneView.setText(opportunity.getMobilePhone());
        addrView.setText(opportunity.getAddress());
        detailsView.setText(opportunity.getDescription());
        statusView.setText(opportunity.getStatusName());
    }
}
