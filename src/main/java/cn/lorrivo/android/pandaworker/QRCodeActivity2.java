/*
 * Shows a code string and lets the worker confirm that an order has been picked up. Tapping the
 * complete view POSTs the worker id and order id to finishPick while a loading dialog is shown. On
 * an OK response it posts a GoodTakeEvent for the order, shows a toast and closes. Otherwise it
 * shows the server message or a network-error toast and stays open. The close view finishes
 * without any request.
 */
package cn.lorrivo.android.pandaworker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;

import com.android.volley.Request;

import org.greenrobot.eventbus.EventBus;

public class QRCodeActivity2 extends BaseActivity {

	private static final String TAG = "QRCodeActivity2";
	public static final String EXTRA_QR_CODE = "QR_CODE";
	public static final String EXTRA_QR_ORDERID = "QR_ORDERID";

	private TextView codeText;
	private View closeView, completeView;
	private String qrCode, orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code2);

		qrCode = getIntent().getStringExtra(EXTRA_QR_CODE);
		// The order id arrives as a string and is sent to the server unchanged.
		orderId = getIntent().getStringExtra(EXTRA_QR_ORDERID);
		initViews();
		setListeners();
	}

	private void initViews() {
		codeText = findViewById(R.id.qr_code_code);
		closeView = findViewById(R.id.qr_code_close);
		completeView = findViewById(R.id.qr_code_complete);

		codeText.setText(qrCode);
	}

	private void setListeners() {
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		completeView.setOnClickListener(new View.OnClickListener() {

			// Held by the click listener so that onFinish can dismiss the dialog that onStart
			// created. Each tap overwrites it.
			Dialog dialog;
			@Override
			public void onClick(View v) {
				VolleyHandler.request(getBaseContext(), TAG,
						"https://api.service.example/finishPick", new String[]{"workerId", "orderId"},
						new Object[]{LoginStatusHandler.getWorkerId(getBaseContext()), orderId},
						BaseBean.class, Request.Method.POST,
						new VolleyHandler.ResponseCallback<BaseBean>() {

							@Override
							public void onStart() {
								dialog = showLoadingDialog(TAG, true, true);
							}

							@Override
							public void onFinish() {
								dialog.dismiss();
							}

							@Override
							public void onSuccess(BaseBean response) {
								if (response.isOK()) {
									// The event carries the order id and true, so any subscriber
									// to GoodTakeEvent is told this order's pickup is done.
									EventBus.getDefault().post(new InstallerOrderDetailsActivity.GoodTakeEvent(orderId, true));
									showToast("您已完成取货");
									finish();
								} else {
									showToast(response.getMsg());
								}
							}

							@Override
							public void onError(String errorMsg) {
								showToast("取货操作失败，请检查网络后重试");
							}
						});
			}
		});
	}

}
