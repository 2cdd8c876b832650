/*
 * Lets a worker fill in a name, an ID number, a face picture, front and back ID-card pictures and
 * a work location on a map, then posts them to the worker-info endpoint. On a fresh start it
 * either loads the saved worker info, when the back button is hidden, or starts device locating.
 * After recreation it restores from the saved state and the static picture slots. A tap on an
 * empty picture slot opens a camera/album dialog; the chosen image goes through a permission
 * check, compression, a face check for the avatar and an upload whose returned path is stored in
 * the slot. The map location follows location fixes, map taps and the camera's resting center, and
 * submitInfo sends only after its checks on the fields, pictures and location pass.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.AppUtils;
import app.util.FaceDetectUtils;
import app.util.ImageUtils;
import app.util.LoginStatusHandler;
import app.util.PermissionHelper;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.PicBean;
import cn.lorrivo.android.pandaworker.bean.ResponseBean;
import cn.lorrivo.android.pandaworker.bean.UploadPost;
import cn.lorrivo.android.pandaworker.bean.WorkerInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Request;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener for the form and the picture dialog, and as the map's camera,
 * click and animation callback.
 */
public class UserInfoComplete extends BaseActivity implements
		View.OnClickListener, AMap.CancelableCallback,
		AMap.OnCameraChangeListener, AMap.OnMapClickListener {

	/**
	 * Slot indexes passed to PicShowActivity and read back from its result under EXTRA_WHICH_PIC;
	 * onActivityResult clears the slot whose index comes back.
	 */
	public static final int INDEX_AVATAR = 0;
	public static final int INDEX_ID_FRONT = 1;
	public static final int INDEX_ID_BACK = 2;

	public static final String EXTRA_WHICH_PIC = "ARGS_WHICH_PIC";

	/**
	 * Uri the camera writes to, kept static; onActivityResult falls back to it whenever the result
	 * carries no Uri of its own, as after takePhoto.
	 */
	static Uri captureUri;

	private static final String TAG = "UserInfoComplete";

	/**
	 * Tag for picture uploads, kept apart from TAG so both groups can be cancelled in onDestroy.
	 */
	private static final String TAG_UP = "TAG_UPLOAD";

	private static final String EXTRA_HIDE_BACK = "ARGS_HIDE_BACK";

	// requestCodes
	private static final int REQUEST_PIC_VIEW = 0x111;
	/**
	 * These codes serve both the permission requests and the activity results; camera and album
	 * results take the same path.
	 */
	private static final int REQUEST_CAMERA = 0x102;
	private static final int REQUEST_ALBUM = 0x103;
	private static final int REQUEST_LOCATION_PERMISSION = 0x104;

	/**
	 * Public static, so every instance shares these and a recreated screen shows the same pictures.
	 */
	public static PicBean avatarPic = new PicBean();
	public static PicBean idFrontPic = new PicBean();
	public static PicBean idBackPic = new PicBean();

	private ImageView avatarCameraButton;
	private ImageView idCameraButton;

	private ImageView avatarView;
	private ImageView idFrontView;
	private ImageView idBackView;

	private EditText nameEdit;
	private EditText idNumberEdit;

	private MapView mapView;
	private AMap aMap;

	/**
	 * Pick which slot the next compressed picture fills: the avatar when pickingAvatar is set,
	 * otherwise the back if pickingIdFront is false and the front already has a bitmap, else the
	 * front. Both reset after each picture that compresses successfully.
	 */
	private boolean pickingAvatar;
	private boolean pickingIdFront;

	/**
	 * When true, the back button is hidden and a fresh start loads the saved worker info instead
	 * of locating.
	 */
	private boolean hideBack;

	/**
	 * Chosen work location; null until a fix, the saved info, a map tap or a camera stop sets it,
	 * and submitInfo refuses to send while it is null.
	 */
	private LatLng location;
	Dialog pickDialog;

	private final String keyLocation = "STATE_LATLNG";
	private final String keyHideBack = "STATE_HIDE_BACK";
	/**
	 * Zoom used by showLocation; starts at 11 and then follows the zoom the user leaves the map
	 * at.
	 */
	private float zoom = 11;

	public AMapLocationClient locationClient = null;

	/**
	 * hideBack travels as an intent extra and is read in onCreate only on a fresh start.
	 */
	public static void start(Activity activity, boolean hideBack) {
		Intent intent = new Intent(activity, UserInfoComplete.class);
		intent.putExtra(EXTRA_HIDE_BACK, hideBack);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// hideBack must be known before bindViews, which uses it to hide the back button or wire
		// its click.
		if (savedInstanceState != null) {
			hideBack = savedInstanceState.getBoolean(keyHideBack);
		} else {
			Intent intent = getIntent();
			hideBack = intent.getBooleanExtra(EXTRA_HIDE_BACK, false);
		}
		// Views and the map are bound before restoreState or loadWorkerInfo touch them.
		bindViews(savedInstanceState);
		//科大讯飞
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			// Both permission callbacks are empty, so the branch below runs right away without
			// waiting for the answer.
			permissionHelper.checkAndRequest(this, REQUEST_LOCATION_PERMISSION,
					new PermissionHelper.PermissionCallback() {
						@Override
						public void onGranted() {
						}

						@Override
						public void onDenied() {
						}
					}, NewOrderComeActivity.PERMISSIONS);
			if (hideBack) {
				loadWorkerInfo();
			} else {
				startLocating();
			}
		}
	}

	private void restoreState(@NonNull Bundle savedInstanceState) {
		// May come back null when the earlier screen had no location yet.
		location = savedInstanceState.getParcelable(keyLocation);
		if (avatarPic != null) {
			avatarView.setImageBitmap(avatarPic.getBitmap());
		}
		if (idFrontPic != null) {
			idFrontView.setImageBitmap(idFrontPic.getBitmap());
		}
		if (idBackPic != null) {
			idBackView.setImageBitmap(idBackPic.getBitmap());
		}
		// Without a location yet, locating starts again, as the earlier screen's stopped with it.
		if (location != null) {
			moveMapTo(location);
		} else {
			startLocating();
		}
	}

	// 获取需要认证的信息
	private void loadWorkerInfo() {
		// GET for the current worker; the callback fills the form, the map and the three picture
		// slots.
		VolleyHandler.request(this, TAG, "https://api.app.example/workerInfo",
				new String[] { "workerId" },
				new Object[] { LoginStatusHandler.getWorkerId(this) },
				WorkerInfo.class, Request.Method.GET,
				new VolleyHandler.ResponseCallback<WorkerInfo>() {
					public Dialog progressDialog;

					@Override
					public void onStart() {
						progressDialog = showLoadingDialog(
								TAG, true, false);
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(WorkerInfo response) {
						if (response.isOK()) {
							final WorkerInfo.DataBean data = response.getData();
							String name = data.getFullName();
							String idNumber = data.getIDNumber();
							final String avatar = data.getFaceIdentification(); // 头像
							final String idPics = data.getIdCardPictures(); // 身份证照片地址
							// The field holds the front and back picture addresses joined by a
							// comma, front first; a worker who has sent none may have none.
							String[] pics = idPics == null ? new String[0] : idPics.split(",");
							String lati = data.getLatitude();
							String longi = data.getLongitude();
							nameEdit.setText(name);
							nameEdit.setSelection(nameEdit.length());
							idNumberEdit.setText(idNumber);
							idNumberEdit.setSelection(idNumberEdit.length());
							// Missing coordinates, or ones of zero or less, count as no saved
							// location and start device locating instead; e.g. a latitude of "0"
							// goes to startLocating.
							if (!TextUtils.isEmpty(lati)
									&& !TextUtils.isEmpty(longi)
									&& Double.parseDouble(lati) > 0
									&& Double.parseDouble(longi) > 0) {
								location = new LatLng(Double.parseDouble(lati),
										Double.parseDouble(longi));
								moveMapTo(location);
							} else {
								startLocating();
							}
							final String idFront;
							final String idBack;
							if (!TextUtils.isEmpty(avatar)) {
								// 如果头像不为空
								VolleyHandler.loadBitmap(
										UserInfoComplete.this,
										avatar,
										new VolleyHandler.BitmapCallback() {
											@Override
											public void onBitmapLoaded(
													Bitmap bitmap) {
												// The slot gets both the bitmap and the server path,
												// so a loaded picture needs no new upload before
												// submitting.
												avatarPic.setBitmap(bitmap);
												avatarPic.setPath(avatar);
												avatarView.setImageBitmap(bitmap);
											}

											@Override
											public void onBitmapError(
													Exception ex) {
												avatarView
														.setImageResource(R.drawable.place_holder_square);
											}
										});
							} else {
								avatarView
										.setImageResource(R.drawable.place_holder_square);
							}
							// With "front,back" both pictures load; with one address only the
							// front loads and the back shows its placeholder; with none the front
							// shows its placeholder and the back is left as it is.
							if (pics.length >= 1) {
								idFront = pics[0];
								VolleyHandler.loadBitmap(
										UserInfoComplete.this,
										idFront,
										new VolleyHandler.BitmapCallback() {
											@Override
											public void onBitmapLoaded(
													Bitmap bitmap) {
												idFrontPic.setBitmap(bitmap);
												idFrontPic.setPath(idFront);
												idFrontView
														.setImageBitmap(bitmap);
											}

											@Override
											public void onBitmapError(
													Exception ex) {
												idFrontView
														.setImageResource(R.drawable.place_holder_rectangle);
											}
										});
								if (pics.length >= 2) {
									idBack = pics[1];
									VolleyHandler
											.loadBitmap(
													UserInfoComplete.this,
													idBack,
													new VolleyHandler.BitmapCallback() {
														@Override
														public void onBitmapLoaded(
																Bitmap bitmap) {
															idBackPic
																	.setBitmap(bitmap);
															idBackPic
																	.setPath(idBack);
															idBackView
																	.setImageBitmap(bitmap);
														}

														@Override
														public void onBitmapError(
																Exception ex) {
															idBackView
																	.setImageResource(R.drawable.place_holder_rectangle);
														}
													});
								} else {
									idBackView
											.setImageResource(R.drawable.place_holder_rectangle);
								}
							} else {
								idFrontView
										.setImageResource(R.drawable.place_holder_rectangle);
							}
						} else {
							showToast(response.getMsg());
						}
					}

					@Override
					public void onError(String error) {
						showToast("个人信息获取失败，请检查网络");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_info_complete_back:
			finish();
			break;
		case R.id.person_info_complete_right_pass:
			startActivity(new Intent(this, UnregisterActivity.class));
			finish();
			break;
		// A filled slot opens the viewer, which may report the slot to clear; an empty one opens
		// the picker.
		case R.id.person_info_complete_avatar:
		case R.id.person_info_complete_cameraAvatar:
			if (avatarPic.getBitmap() != null) {
				PicShowActivity.start(this, INDEX_AVATAR, REQUEST_PIC_VIEW);
			} else {
				pickingAvatar = true;
				showPickDialog();
			}
			break;
		case R.id.person_info_complete_imgID_1:
			if (idFrontPic.getBitmap() != null) {
				PicShowActivity
						.start(this, INDEX_ID_FRONT, REQUEST_PIC_VIEW);
			} else {
				// With pickingIdFront set, the picture goes to the front slot even when a front
				// already exists.
				pickingIdFront = true;
				pickingAvatar = false;
				showPickDialog();
			}
			break;
		case R.id.person_info_complete_imgID_2:
			if (idBackPic.getBitmap() != null) {
				PicShowActivity.start(this, INDEX_ID_BACK, REQUEST_PIC_VIEW);
			} else {
				// Tapping the back slot aims at the back, but while the front is still empty
				// compressAndUpload puts the picture in the front slot.
				pickingIdFront = false;
				pickingAvatar = false;
				showPickDialog();
			}
			break;
		// pickingIdFront keeps its last value here; after a finished pick it is false, so the
		// picture fills the back once the front has a bitmap, otherwise the front.
		case R.id.person_info_complete_cameraID:
			pickingAvatar = false;
			showPickDialog();
			break;
		case R.id.person_info_complete_next:
			submitInfo();
			break;
		case R.id.dialog_pic_select_camera:
			// The helper in the field is replaced, so onRequestPermissionsResult forwards the
			// answer to the one that asked.
			permissionHelper = new PermissionHelper();
			if (permissionHelper.checkAndRequest(this, REQUEST_CAMERA,
					new PermissionHelper.PermissionCallback() {
						@Override
						public void onGranted() {
							takePhoto();
						}

						@Override
						public void onDenied() {
						}
					}, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA)) {
				showToast("您没有授权");
			}

			// The dialog exists here because showPickDialog is the only place these two buttons
			// get this listener.
			pickDialog.dismiss();

			break;
		case R.id.dialog_pic_select_album:
			if (permissionHelper.checkAndRequest(this, REQUEST_ALBUM,
					new PermissionHelper.PermissionCallback() {
						@Override
						public void onGranted() {
							pickFromAlbum();
						}

						@Override
						public void onDenied() {
						}
					}, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showToast("您没有授权");
			}

			pickDialog.dismiss();

			break;
		default:
			break;
		}
	}

	/**
	 * Receives every permission answer through onRequestPermissionsResult; onCreate uses this
	 * first instance for the location permissions.
	 */
	PermissionHelper permissionHelper = new PermissionHelper();

	// 提交身份验证表单
	private void submitInfo() {

		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("还没填写姓名呢~");
			return;
		}
		// 身份证
		String idNumber = idNumberEdit.getText().toString().trim();
		// Only the length is checked: 18 or more characters pass, while 17 are refused.
		if (TextUtils.isEmpty(idNumber) || idNumber.length() < 18) {
			showToast("身份证号填写错误，请检查重填");
			return;
		}
		// Checks run in this order, and the first that fails shows its toast and stops the submit.
		if (avatarPic.getBitmap() == null) {
			showToast("还没上传人像认证图片呢~");
			return;
		}
		// 身份证照片都实名认证否. The back picture shows before its upload ends: only its path tells
		// that the upload succeeded.
		if (idFrontPic.getBitmap() == null || idBackPic.getBitmap() == null
				|| TextUtils.isEmpty(idBackPic.getPath())) {
			showToast("身份认证图片还需上传呢~");
			return;
		}
		if (location == null) {
			showToast("接单位置获取失败，请重新选择");
			return;
		}
		// Pictures go as the server paths their uploads returned, the two ID paths joined as
		// "front,back", the form loadWorkerInfo splits again; coordinates go as decimal strings.
		VolleyHandler
				.request(this, TAG, "https://api.app.example/workerInfo", new String[] {
						"workerId", "fullName",
						"IDNumber",
						"faceIdentification",
						"IdCardPictures",
						"longitude", "latitude" },
						new String[] { LoginStatusHandler.getWorkerId(this),
								name, idNumber, avatarPic.getPath(),
								idFrontPic.getPath() + "," + idBackPic.getPath(),
								location.longitude + "", location.latitude + "" },
						ResponseBean.class, Request.Method.POST,
						new VolleyHandler.ResponseCallback<ResponseBean>() {
							public Dialog progressDialog;

							@Override
							public void onStart() {
								progressDialog = showLoadingDialog(
										TAG, true, true);
							}

							@Override
							public void onFinish() {
								progressDialog.dismiss();
							}

							@Override
							public void onSuccess(ResponseBean response) {
								if (response.isOK()) {
									CheckStatusActivity.start(UserInfoComplete.this); // 进入排查界面
									finish();
								} else {
									showToast(response.getMsg());
								}
							}

							@Override
							public void onError(String error) {
								showToast("个人信息上传失败，请检查网络并重试");
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PIC_VIEW:
			if (resultCode == Activity.RESULT_OK) {
				// Gives -1 when the viewer sends no index, which matches no slot and clears
				// nothing.
				int whichPic = data.getIntExtra(EXTRA_WHICH_PIC, -1);
				switch (whichPic) {
				case INDEX_AVATAR:
					// Clearing both bitmap and path marks the slot empty, so a later tap opens the
					// picker again.
					avatarView.setImageResource(R.drawable.place_holder_square);
					avatarPic.setBitmap(null);
					avatarPic.setPath("");
					break;
				case INDEX_ID_FRONT:
					idFrontView
							.setImageResource(R.drawable.place_holder_rectangle);
					idFrontPic.setBitmap(null);
					idFrontPic.setPath("");
					break;
				case INDEX_ID_BACK:
					idBackView
							.setImageResource(R.drawable.place_holder_rectangle);
					idBackPic.setBitmap(null);
					idBackPic.setPath("");
					break;
				default:
					break;
				}
			}

			break;
		case REQUEST_CAMERA:
		case REQUEST_ALBUM:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// The album returns a content Uri in data; when the result carries none, the
					// Uri set in takePhoto is used.
					captureUri = data.getData() == null ? captureUri : data
							.getData();
				}
				if (captureUri == null) {
					showToast("图片获取失败，请重试");
					return;
				}
				// The Uri is turned into a file path because the compressor loads a File.
				String path = AppUtils.getImagePath(this, captureUri);
				Logger.log(TAG, "图片路径：" + path);
				compressAndUpload(new File(path));
			}
			break;
		default:
			break;
		}
	}

	private void compressAndUpload(File file) {
		// Compresses with Luban's third gear, then either face-checks and uploads the avatar or
		// uploads one ID side, with a loading dialog shown meanwhile.
		Luban.get(this).load(file).putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {

			public Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = UserInfoComplete.this.showLoadingDialog(TAG,
						false, false);
			}

			@Override
			public void onSuccess(File file) {
				String name = file.getName();
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				// Takes the extension after the first dot: "img.jpg" gives "jpg", "a.b.png" gives
				// "b.png", and a name with no dot gives the whole name, as indexOf returns -1.
				String ext = name.substring(name.indexOf(".") + 1);
				if (pickingAvatar) {
					// An avatar with no detected face is dropped without an upload, and its slot
					// keeps what it had.
					if (!FaceDetectUtils.hasFace(UserInfoComplete.this, bitmap)) {
						showToast("照片没有检测到人像，请重新认证");
					} else {
						uploadPic(avatarView, avatarPic, "", bitmap, ext);
					}
				} else {
					// Example: with the front filled and the back tapped (both flags false), the
					// back is chosen; with the front empty, the front is chosen whatever was
					// tapped.
					if (!pickingIdFront && idFrontPic.getBitmap() != null) {
						// 不是正面而是反面的时候，直接设置反面的图像
						idBackView.setImageBitmap(bitmap);
						idBackPic.setBitmap(bitmap);
						idBackPic.setExt(ext);
						uploadPic(idBackView, idBackPic, "", bitmap, ext);
					} else {
						uploadPic(idFrontView, idFrontPic, "", bitmap, ext);
					}
					// 若 身份证正面反面同时有图片
					if (idFrontPic.getBitmap() != null
							&& idBackPic.getBitmap() != null) {
						idCameraButton.setVisibility(View.GONE);
					}
				}
				// Reset so the next pick through the ID camera button starts from false.
				pickingIdFront = false;
				pickingAvatar = false;
				progressDialog.dismiss();
			}

			@Override
			public void onError(Throwable e) {
				progressDialog.dismiss();
				showToast("图片获取失败，请重试");
			}
		}).launch();
	}

	/**
	 * Sends the bitmap as Base64 with its extension and the worker id; on success the view and
	 * slot get the bitmap, extension and returned server path. Each call here passes an empty
	 * hint, so failures show no toast and only network errors are logged.
	 */
	private void uploadPic(final ImageView view, final PicBean picBean,
			@NonNull final String hint, final Bitmap bitmap, final String ext) {
		try {
			VolleyHandler.request(this, TAG_UP, "https://api.app.example/upload",
					new String[] {
							"img", "ext",
							"workerId" }, new Object[] {
							ImageUtils.toBase64(bitmap), ext,
							LoginStatusHandler.getWorkerId(this) },
					UploadPost.class, Request.Method.POST,
					new VolleyHandler.ResponseCallback<UploadPost>() {

						@Override
						public void onStart() {
							// The path stays empty until a success sets it, which submitInfo
							// relies on for the back side.
							picBean.setPath("");
						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onSuccess(UploadPost response) {
							if (response.isOK()) {
								view.setImageBitmap(bitmap);
								picBean.setBitmap(bitmap);
								picBean.setExt(ext);
								picBean.setPath(response.getData());
							} else {
								if (!hint.isEmpty()) {
									showToast(hint + "上传失败，" + response.getMsg());
								}
							}
						}

						@Override
						public void onError(String error) {
							if (!hint.isEmpty()) {
								showToast(hint + "上传失败，请检查网络");
							}
							Logger.log(TAG, "错误信息：" + error);
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Answers go to whichever helper is in the field at this moment.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	// 头像上传 弹框选择
	private void showPickDialog() {
		// A new dialog is made each time; the field keeps the latest so onClick can dismiss it.
		pickDialog = new Dialog(this, R.style.Theme_Light_Dialog_Avatar);
		View dialogView = View.inflate(this, R.layout.dialog_pic_select, null);
		pickDialog.setContentView(dialogView);
		Window window = pickDialog.getWindow();
		// 设置弹出的布局显示到最底部
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_bottom_up_anim);
		// Zero padding and a MATCH_PARENT width make the sheet span the whole width at the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		pickDialog.show();

		// Both buttons route back to onClick, which starts the camera or album flow and dismisses
		// this dialog.
		pickDialog.findViewById(R.id.dialog_pic_select_camera)
				.setOnClickListener(this);
		pickDialog.findViewById(R.id.dialog_pic_select_album)
				.setOnClickListener(this);
	}

	private void showLocation(LatLng location, float zoom) {
		// Clears the earlier marker and circle so only the current location is drawn.
		aMap.clear();
		aMap.addMarker(new MarkerOptions().position(location)
				.icon(BitmapDescriptorFactory.defaultMarker(0f)));
		// Stops locating, so the first fix is the last one; restoreState and loadWorkerInfo start
		// it again only when no location is known.
		locationClient.stopLocation();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
		// Draws a circle of 10000 metres around the location, with the same translucent blue
		// (alpha 50 of 255) for stroke and fill.
		aMap.addCircle(new CircleOptions().center(location)
				.radius(10000.0).strokeColor(Color.argb(50, 25, 148, 247))
				.fillColor(Color.argb(50, 25, 148, 247)).strokeWidth(1.0F));
	}

	private void moveMapTo(LatLng location) {
		// Animates to zoom 18, tilt 30 and bearing 30 over 800 ms, with this activity as the empty
		// finish/cancel callback; showLocation then draws the marker and moves the camera at the
		// stored zoom.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
				new CameraPosition(location, 18f, 30f, 30f));
		// 动画结束后回调
		aMap.animateCamera(cameraUpdate, 800L, this);
		showLocation(location, zoom);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView gets each lifecycle call from the activity, as AMap's MapView needs.
		mapView.onDestroy();
		locationClient.onDestroy();
		// Pending requests of both tags are dropped once the screen is destroyed.
		VolleyHandler.cancelRequests(this, TAG);
		VolleyHandler.cancelRequests(this, TAG_UP);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * hideBack is saved so the back button state survives recreation. The pictures stay in the
	 * static slots: their bitmaps would exceed the size a saved state may have.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(keyLocation, location);
		outState.putBoolean(keyHideBack, hideBack);
		// Pairs with mapView.onCreate(savedInstanceState) in bindViews.
		mapView.onSaveInstanceState(outState);
	}

	// 定位监听
	public AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (aMapLocation != null) {
				// Error code 0 means a fix; it becomes the location, and moveMapTo, through
				// showLocation, stops further fixes.
				if (aMapLocation.getErrorCode() == 0) {
					//定位成功
					location = new LatLng(aMapLocation.getLatitude(),
							aMapLocation.getLongitude());
					moveMapTo(location);
				} else {
					Logger.error(TAG, "=====>" + aMapLocation.getErrorInfo());
					showToast("定位失败，请拖动地图来确定接单范围");
				}
			} else { // 定位失败  显示失败
				showToast("定位失败，请拖动地图来确定接单范围");
			}

		}
	};

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// 更新接单位置
		location = cameraPosition.target;
		zoom = cameraPosition.zoom;
		showLocation(location, zoom);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		moveMapTo(latLng);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onCancel() {

	}


	private void takePhoto() {
		// The photo file lives on external storage, so without mounted storage the camera is not
		// started.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) { // 判断SDCard 是否可用
			File outputImage = new File(getPhotoDirectory(),
					createPhotoFileName());
			Intent takePicIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// A file:// Uri may not leave the app from Android 7, and the media store takes no
				// file path from Android 10: the camera writes through the app's FileProvider.
				captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputImage);
			} else {
				captureUri = Uri.fromFile(outputImage);
			}
			// The camera writes the full picture to captureUri, which onActivityResult reads back.
			takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(takePicIntent, REQUEST_CAMERA);
		} else {
			showToast("SDCard不可用");
		}
	}

	private void pickFromAlbum() {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Any exception, such as no app able to take the intent, is only printed.
			startActivityForResult(intent, REQUEST_ALBUM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public File getPhotoDirectory() {
		// Uses the folder dc/worker under the external storage root, made with its parents when
		// absent.
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/dc/worker/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private String createPhotoFileName() {
		String format = "MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The name runs from month to second without a year, so two photos taken within one second
		// share a name.
		String time = sdf.format(new Date());
		return "pic_" + time + ".jpg";
	}

	private void bindViews(Bundle savedInstanceState) {
		avatarCameraButton = findViewById(R.id.person_info_complete_cameraAvatar);
		idCameraButton = findViewById(R.id.person_info_complete_cameraID);
		avatarView = findViewById(R.id.person_info_complete_avatar);
		idFrontView = findViewById(R.id.person_info_complete_imgID_1);
		idBackView = findViewById(R.id.person_info_complete_imgID_2);
		nameEdit = findViewById(R.id.person_info_complete_name);
		idNumberEdit = findViewById(R.id.person_info_complete_IDNumber);
		findViewById(R.id.person_info_complete_next).setOnClickListener(this);
		findViewById(R.id.person_info_complete_right_pass).setOnClickListener(
				this);
		if (hideBack) {
			findViewById(R.id.person_info_complete_back).setVisibility(
					View.GONE);
		} else {
			findViewById(R.id.person_info_complete_back).setOnClickListener(
					this);
		}
		idCameraButton.setOnClickListener(this);
		avatarCameraButton.setOnClickListener(this);
		idFrontView.setOnClickListener(this);
		idBackView.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		mapView = findViewById(R.id.person_info_complete_map);
		// MapView.onCreate must run before getMap and receives the saved map state.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// The client is made once per screen; startLocating only attaches the listener and starts
		// it.
		locationClient = new AMapLocationClient(getApplicationContext());
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapClickListener(this);
	}

	Intent launchIntent = null;

	private void startLocating() {

		// The listener is set on each start, so a second call reuses the same listener.
		locationClient.setLocationListener(locationListener);
		//启动定位
		locationClient.startLocation();
	}

}
