/*
 * Shows a QR code as text from one extra and as an image downloaded from a URL given in another.
 * While loadQrCode fetches the bitmap, a spinning green drawable is visible. On failure, a retry
 * tip is inflated through the ViewStub, and tapping it calls loadQrCode again, which hides the tip
 * and shows the spinner. The close view simply finishes the activity.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;

import drawable.ArcProgressDrawable;
import drawable.LoadingDrawable;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.VolleyHandler;

public class QRCodeActivity extends BaseActivity {

	private static final String TAG = "QRCodeActivity";
	public static final int REQUEST_CODE_QR = 1;

	public static final String EXTRA_QR_CODE_IMG = "QR_CODE_IMG";

	public static final String EXTRA_QR_CODE = "QR_CODE";

	private ImageView loadingView;
	private ImageView qrImage;
	private ViewStub tipsStub;
	private TextView codeText;
	private View closeView;
	private String imageUrl, qrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code);

		imageUrl = getIntent().getStringExtra(EXTRA_QR_CODE_IMG);
		qrCode = getIntent().getStringExtra(EXTRA_QR_CODE);
		initViews();
		loadQrCode();

		setCloseListener();
	}

	private void initViews() {
		loadingView = findViewById(R.id.qr_code_loading);
		// The animated drawable is started once here. Later loads only toggle the view's
		// visibility.
		LoadingDrawable loadingDrawable = new LoadingDrawable(
			new ArcProgressDrawable(this, getResources().getColor(R.color.green)));
		loadingView.setImageDrawable(loadingDrawable);
		loadingDrawable.start();

		qrImage = findViewById(R.id.qr_code_img);
		tipsStub = findViewById(R.id.qr_code_tips);
		codeText = findViewById(R.id.qr_code_code);
		closeView = findViewById(R.id.qr_code_close);

		codeText.setText(qrCode);
	}

	private void setCloseListener() {
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void loadQrCode() {
		Logger.log(TAG, "load取货二维码...");
		// Hides the retry tip from an earlier failure. After a ViewStub has been inflated,
		// setVisibility applies to the inflated layout.
		tipsStub.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// Both extra parameter arguments are null, so the image URL is fetched as given.
		VolleyHandler.loadBitmapWithParams(this, imageUrl,
				null, null, new VolleyHandler.BitmapCallback() {
					@Override
					public void onBitmapLoaded(Bitmap response) {
						loadingView.setVisibility(View.GONE);
						Logger.info(TAG, "二维码加载成功");
						qrImage.setImageBitmap(response);
					}

					@Override
					public void onBitmapError(Exception error) {
						loadingView.setVisibility(View.GONE);
						// The stub and the window's root view are handed over so the helper can
						// show the message, with a listener that runs the whole load again.
						EmptyStateHelper.showRetry("点击刷新重新获取取货二维码",
							tipsStub,
							getWindow().getDecorView().getRootView(),
							new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								loadQrCode();
							}
						});
						Logger.info(TAG, "二维码加载失败，图片地址：" + imageUrl);
					}
				});
	}
}
