/*
 * Shows a form for entering a new business opportunity and posts it to the server. start launches
 * the screen for a result with an optional order; onCreate binds the views, reads that order,
 * prefills name, phone and address from it, and wires the submit button. On submit, all four
 * fields must be non-blank after trimming. The trimmed values then go out with the worker id and
 * the order id, or "0" when no order was passed. A successful response sets RESULT_OK and closes
 * the screen, while a server-side failure or a network error only shows a toast.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import cn.lorrivo.android.pandaworker.bean.OrderList;

import com.android.volley.Request;

/**
 * 录入商机
 * 传入订单信息时自动填充联系人信息，否则表单为空
 */
public class AddNewOpportunityActivity extends BaseActivity {

    private static final String TAG = "AddNewOpportunityActivity";

    /**
     * Intent key for the serialized order; start writes it and loadOrderFromIntent reads it, so
     * both must use this constant.
     */
    public static final String EXTRA_ORDER_INFO = "KEY_ORDER_INFO";

    @BindView(R.id.add_new_opportunity_nameView)
    EditText nameEditText;
    @BindView(R.id.add_new_opportunity_phoneView)
    EditText phoneEditText;
    @BindView(R.id.add_new_opportunity_addrView)
    EditText addrEditText;
    @BindView(R.id.add_new_opportunity_detailsView)
    EditText detailsEditText;
    @BindView(R.id.add_new_opportunity_addBtn)
    Button okBtn;

    /**
     * Null when the screen was opened without an order; fillForm and submitOpportunity both check
     * for that.
     */
    private OrderList.DataBean.OrdersBean order;

    /**
     * order may be null; the caller receives the outcome under reqCode, with RESULT_OK only after
     * a successful submission.
     */
    public static void start(Activity fromAct, int reqCode, OrderList.DataBean.OrdersBean order){
        Intent intent = new Intent(fromAct, AddNewOpportunityActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO, order);
        fromAct.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_new_opportunity);
        // Must run after setContentView because the bound fields are looked up in the inflated
        // layout, and before anything below touches those fields.
        ButterKnife.bind(this);
        initTitleBar();
        setTitleText("添加商机");
        initBackButton();

        // The order must be read before fillForm and before any submit, since both use the field.
        loadOrderFromIntent();
        fillForm();
        setupSubmitClick();

    }

    private void loadOrderFromIntent(){
        // Yields null when the extra is absent, which leaves the form empty.
        order = (OrderList.DataBean.OrdersBean) getIntent().getSerializableExtra(EXTRA_ORDER_INFO);
    }

    private void fillForm() {
        // Only name, phone and address come from the order; the details field is always left for
        // the user to fill in.
        if(order != null) {
            nameEditText.setText(order.getUserCalled());
            phoneEditText.setText(order.getMobilePhone());
            addrEditText.setText(order.getAddress());
        }
    }

    private void setupSubmitClick(){
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                if(validateInputs()){
                    String nameStr = nameEditText.getText().toString().trim();
                    String phoneStr = phoneEditText.getText().toString().trim();
                    String addrStr = addrEditText.getText().toString().trim();
                    String detailsStr = detailsEditText.getText().toString().trim();
                    submitOpportunity(nameStr, phoneStr, addrStr, detailsStr);
                }
            }
        });
    }

    /**
     * Parameter names and values are paired by position in the two arrays, so adding or reordering
     * a parameter means changing both arrays.
     */
    private void submitOpportunity(final String name, String phone, String addr, String details){
        VolleyHandler.request(this, TAG, "https://api.service.example/opportunity",
                new String[]{"workerId", "orderId", "userCalled", "mobilePhone", "address", "description"},
                new Object[]{LoginStatusHandler.getWorkerId(this),
                        order == null ? "0" : order.getOrderId(),
                        name, phone, addr, details},
                BaseBean.class, Request.Method.POST,
                new VolleyHandler.ResponseCallback<BaseBean>() {

                    Dialog dialog;

                    @Override
                    public void onStart() {
                        // The dialog is kept in the callback field so that onFinish can dismiss
                        // it.
                        dialog = showLoadingDialog(TAG, false, false);
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // isOK reports the server's own status; a false result shows the server's
                        // message and leaves the form filled for another try.
                        if(response.isOK()){
                            setResult(RESULT_OK);
                            finish();
                            showToast("商机录入成功");
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errTip) {
                        showToast("商机录入失败，请检查网络后重试");
                    }
                });
    }

    /**
     * Trims before testing, so input made only of spaces counts as empty.
     */
    private boolean hasText(EditText et){
        return !"".equals(et.getText().toString().trim());
    }

    private boolean validateInputs(){
        return hasText(nameEditText) && hasText(phoneEditText)
                && hasText(addrEditText) && hasText(detailsEditText);
    }

}
