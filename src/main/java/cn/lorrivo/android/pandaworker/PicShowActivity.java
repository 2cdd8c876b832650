/*
 * Shows one of the three photos held in UserInfoComplete's static fields, chosen by an int extra,
 * and lets the user ask for it to be deleted. start launches the screen for a result. A confirmed
 * delete returns RESULT_OK with the same index, so the caller knows which photo to drop. The back
 * view closes without setting a result.
 */
package cn.lorrivo.android.pandaworker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

public class PicShowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * whichPic should be one of UserInfoComplete's INDEX constants. Any other value leaves the
	 * image empty.
	 */
	public static void start(Activity activity, int whichPic, int requestCode) {
		Intent intent = new Intent(activity, PicShowActivity.class);
		intent.putExtra("ARGS_WHICH_PIC", whichPic);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * -1 is the value when the extra is missing, and it matches no case below.
	 */
	private int whichPic = -1;
	private ImageView picImage;
	private ImageView picBackImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		bindViews();
		whichPic = getIntent().getIntExtra("ARGS_WHICH_PIC", -1);
		switch (whichPic) {
			case UserInfoComplete.INDEX_AVATAR:
				picImage.setImageBitmap(UserInfoComplete.avatarPic.getBitmap());
				break;
			case UserInfoComplete.INDEX_ID_FRONT:
				picImage.setImageBitmap(UserInfoComplete.idFrontPic.getBitmap());
				break;
			case UserInfoComplete.INDEX_ID_BACK:
				picImage.setImageBitmap(UserInfoComplete.idBackPic.getBitmap());
				break;
		}

	}

	private void bindViews() {
		findViewById(R.id.person_info_complete_back).setOnClickListener(this);
		findViewById(R.id.person_info_complete_delete).setOnClickListener(this);
		picImage = findViewById(R.id.person_info_complete_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.person_info_complete_back:
				finish();
				break;
			case R.id.person_info_complete_delete:
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setMessage("确定要删除吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The result echoes the index under the same key that start used.
						setResult(Activity.RESULT_OK, new Intent().putExtra("ARGS_WHICH_PIC", whichPic));
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only closes the dialog. The photo stays and no result is set.
						dialog.cancel();
					}
				}
				);
				builder.show();
				break;
		}
	}
}
