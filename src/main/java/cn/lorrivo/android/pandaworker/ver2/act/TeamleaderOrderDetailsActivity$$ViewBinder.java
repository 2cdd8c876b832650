/*
 * Connects the activity's view fields to the views in its layout, and later releases them. bind is
 * the entry point: it passes the finder, target and source to a new Binding. The Binding
 * constructor looks up each view by resource id and assigns it to the matching package-visible
 * field on the activity. The returned Unbinder keeps the target until unbind, which nulls the same
 * fields and then drops its own reference, so each binding can be unbound only once.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.lorrivo.android.pandaworker.R;

/**
 * The type bound T lets one binder fill these fields on TeamleaderOrderDetailsActivity or on any
 * subclass of it.
 */
public class TeamleaderOrderDetailsActivity$$ViewBinder<T extends TeamleaderOrderDetailsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups run inside the Binding constructor, so every field is set before this
        // returns; source is handed unchanged to each finder call.
        return new Binding(target, finder, source);
    }

    /**
     * Keeps the activity between bind and unbind; being static, it holds no reference to the
     * enclosing binder.
     */
    protected static class Binding<T extends TeamleaderOrderDetailsActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind; null then serves as the "already cleared"
         * marker that unbind checks.
         */
        protected T target;

        /**
         * Stops at the first view that is missing: the required lookups raise an exception whose
         * message uses the quoted field description, and fields assigned before that point stay
         * set.
         */
        protected Binding(T target, Finder finder, Object source) {
            this.target = target;

            // The AsType lookup also casts the found view to the given class, so each TextView
            // field gets a typed reference; a view of another type fails with the same field
            // description.
            target.timeView = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_time, "field 'timeView'", TextView.class);
            target.addrView = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_addr, "field 'addrView'", TextView.class);
            target.projectView = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_project, "field 'projectView'", TextView.class);
            // Fields declared as plain View use findRequiredView, which does no cast; the activity
            // only shows, hides or clicks these views.
            target.moneyViewRoot = finder.findRequiredView(source, R.id.team_leader_order_details_moneyRoot, "field 'moneyViewRoot'");
            target.moneyView = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_money, "field 'moneyView'", TextView.class);
            target.detailsView = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_details, "field 'detailsView'", TextView.class);
            target.arrangeRecordView = finder.findRequiredView(source, R.id.team_leader_order_details_arrangeRecord, "field 'arrangeRecordView'");
            target.arrangeView = finder.findRequiredView(source, R.id.team_leader_order_details_arrange, "field 'arrangeView'");
            target.arrangeBottomRoot = finder.findRequiredView(source, R.id.team_leader_order_details_arrangeRoot, "field 'arrangeBottomRoot'");
            target.startView = finder.findRequiredView(source, R.id.team_leader_order_details_start, "field 'startView'");
            target.endView = finder.findRequiredView(source, R.id.team_leader_order_details_end, "field 'endView'");
            target.judgeView = finder.findRequiredView(source, R.id.team_leader_order_details_judge, "field 'judgeView'");
            target.contentView = finder.findRequiredView(source, R.id.team_leader_order_details_view, "field 'contentView'");
            // Typed as ViewStub because the activity hides it directly and passes it to
            // EmptyStateHelper to show the retry state.
            target.viewStub = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_viewstub, "field 'viewStub'", ViewStub.class);
            target.orderNumberView = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_number, "field 'orderNumberView'", TextView.class);
            // Most fee-breakdown rows below come as a root View, which the activity hides as a
            // whole, plus the TextView inside it that holds the amount.
            target.mMiddleRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_root, "field 'mMiddleRoot'");
            target.mProjectMoney = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_projectMoney, "field 'mProjectMoney'", TextView.class);
            target.mMaterialRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_materialCostRoot, "field 'mMaterialRoot'");
            target.mMaterialCost = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_materialCost, "field 'mMaterialCost'", TextView.class);
            target.mLaborRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_laborCostRoot, "field 'mLaborRoot'");
            target.mLaborCost = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_laborCost, "field 'mLaborCost'", TextView.class);
            target.mLogisticsRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_logisticsCostRoot, "field 'mLogisticsRoot'");
            target.mLogisticsCost = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_logisticsCost, "field 'mLogisticsCost'", TextView.class);
            target.mPunishRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_punishRoot, "field 'mPunishRoot'");
            target.mPunish = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_punish, "field 'mPunish'", TextView.class);
            target.mRewardRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_rewardRoot, "field 'mRewardRoot'");
            target.mReward = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_reward, "field 'mReward'", TextView.class);
            target.mProfitRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_profitRoot, "field 'mProfitRoot'");
            target.mProfit = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_profit, "field 'mProfit'", TextView.class);
            target.mGradePunishmentRoot = finder.findRequiredView(source, R.id.team_leader_order_details_middle_gradePunishmentRoot, "field 'mGradePunishmentRoot'");
            target.mGradePunishment = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_gradePunishment, "field 'mGradePunishment'", TextView.class);
            target.mCustomEvaluation = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_customEvaluation, "field 'mCustomEvaluation'", TextView.class);
            target.mPayoutText = finder.findRequiredView(source, R.id.team_leader_order_details_middle_payoutText, "field 'mPayoutText'");
            target.mPayoutSpace = finder.findRequiredView(source, R.id.team_leader_order_details_middle_bottom_space, "field 'mPayoutSpace'");
            target.mPayoutLineTop = finder.findRequiredView(source, R.id.team_leader_order_details_middle_pay_line_top, "field 'mPayoutLineTop'");
            target.mPayoutMoney = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_payoutMoney, "field 'mPayoutMoney'", TextView.class);
            // Each lookup writes only its own field, so the order of the roots and their TextViews
            // here has no effect on the result.
            target.mPsrFinishRoot = finder.findRequiredView(source, R.id.team_leader_order_details_psrFinishTimeRoot, "field 'mPsrFinishRoot'");
            target.mLeaderFinishRoot = finder.findRequiredView(source, R.id.team_leader_order_details_leaderFinishTimeRoot, "field 'mLeaderFinishRoot'");
            target.mPsrFinishTime = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_psrFinishTime, "field 'mPsrFinishTime'", TextView.class);
            target.mLeaderFinishTime = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_leaderFinishTime, "field 'mLeaderFinishTime'", TextView.class);
            target.mPayoutComponent = finder.findRequiredViewAsType(source, R.id.team_leader_order_details_middle_payoutComponent, "field 'mPayoutComponent'", TextView.class);
        }

        /**
         * Must run at most once per Binding; every field it clears is one the constructor set.
         */
        @Override
        public void unbind() {
            // Read into a local so that the null check and all the clearing act on one reference.
            T target = this.target;
            // A second call finds target already null and throws instead of succeeding silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls each field set in the constructor, in the same order, so the activity no
            // longer holds views from its layout after unbind.
            target.timeView = null;
            target.addrView = null;
            target.projectView = null;
            target.moneyViewRoot = null;
            target.moneyView = null;
            target.detailsView = null;
            target.arrangeRecordView = null;
            target.arrangeView = null;
            target.arrangeBottomRoot = null;
            target.startView = null;
            target.endView = null;
            target.judgeView = null;
            target.contentView = null;
            target.viewStub = null;
            target.orderNumberView = null;
            target.mMiddleRoot = null;
            target.mProjectMoney = null;
            target.mMaterialRoot = null;
            target.mMaterialCost = null;
            target.mLaborRoot = null;
            target.mLaborCost = null;
            target.mLogisticsRoot = null;
            target.mLogisticsCost = null;
            target.mPunishRoot = null;
            target.mPunish = null;
            target.mRewardRoot = null;
            target.mReward = null;
            target.mProfitRoot = null;
            target.mProfit = null;
            target.mGradePunishmentRoot = null;
            target.mGradePunishment = null;
            target.mCustomEvaluation = null;
            target.mPayoutText = null;
            target.mPayoutSpace = null;
            target.mPayoutLineTop = null;
            target.mPayoutMoney = null;
            target.mPsrFinishRoot = null;
            target.mLeaderFinishRoot = null;
            target.mPsrFinishTime = null;
            target.mLeaderFinishTime = null;
            target.mPayoutComponent = null;

            // Cleared last; this is what makes the check above fail on any later call.
            this.target = null;
        }
    }
}
