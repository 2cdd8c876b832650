/*
 * Runs a sign-in screen. It finds the device's position, loads nearby work sites and sign nodes
 * for the logged-in worker, lists the chosen site's sign history, and posts a new sign with a
 * photo. onCreate builds the views, sets up the map and location client, and then asks for
 * location permission. A successful fix moves the map and starts the site and node requests.
 * Choosing a site refreshes the history. The sign button runs the camera, then onActivityResult,
 * then compression, then the image upload, then the sign upload. Each failure offers a retry
 * dialog. addrList, nodeList and the two selected indexes are shared by the popups, the list and
 * the upload requests.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import logging.Logger;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.EmptyStateHelper;
import app.util.ImageUtils;
import app.util.LoginStatusHandler;
import app.util.PermissionHelper;
import app.util.RecyclerViewSetup;
import app.util.ToastUtils;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.NewOrderComeActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.SignNodeList;
import cn.lorrivo.android.pandaworker.bean.TeamLeaderHistorySignList;
import cn.lorrivo.android.pandaworker.bean.TeamLeaderSignAddrList;
import cn.lorrivo.android.pandaworker.bean.UploadPost;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.custom.XSwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import com.android.volley.Request;

public class TeamLeaderSignActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "TeamLeaderSignActivity";

	private static final int LOCATION_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 2;
	/**
	 * Holds the last successful fix. uploadSignature and showAddressPopup read its coordinates,
	 * and it stays null until a location callback succeeds.
	 */
	private AMapLocation lastLocation;
	private LatLng latLng;
	private AMapLocationClient locationClient;
	private AMapLocationListener locationListener;
	private AMap aMap;
	private MapView mapView;
	private View contentView;
	private ViewStub viewStub;
	private Dialog loadingDialog;
	private TextView locationView;
	/**
	 * onRequestPermissionsResult forwards results to whatever helper this field holds.
	 * takeSignPhoto replaces it, so later results reach the newest helper.
	 */
	private PermissionHelper permissionHelper = new PermissionHelper();
	private View locationLayout;
	private View addrLoading;
	private View nodeLoading;
	private TextView stepView;
	private XRecyclerView recyclerView;
	private XSwipeRefreshLayout refreshLayout;
	/**
	 * The item count is read live from historyList, so changing that list and notifying the
	 * adapter is enough to redraw.
	 */
	private LoadMoreAdapter<SignViewHolder> adapter;
	private List<TeamLeaderHistorySignList.DataBean> historyList = new ArrayList<>();
	private List<TeamLeaderSignAddrList.DataBean> addrList = new ArrayList<>();
	private List<SignNodeList.DataBean> nodeList = new ArrayList<>();
	/**
	 * Index into addrList. selectAddress sets it, and fetchSignHistory and uploadSignature read it
	 * to get the orderId and address.
	 */
	private int selectedAddrIndex;
	/**
	 * Index into nodeList. selectNode sets it, uploadSignature reads it, and the node popup uses
	 * it to highlight the current cell.
	 */
	private int selectedNodeIndex;
	private TextView signView;
	/**
	 * Stored before the camera starts. onActivityResult and the compression retry both rebuild the
	 * photo path from it.
	 */
	private Uri imageUri;
	/**
	 * Loading dialog that is shown from the camera result until the sign finishes. Each failure
	 * path dismisses it before offering a retry, and each retry recreates or reshows it.
	 */
	private Dialog signDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_leader_sign);
		initViews();
		initLocation(savedInstanceState);
		requestLocation();
	}

	/**
	 * Also serves as the retry action of the error state. It shows a loading dialog that cannot be
	 * cancelled and brings the content back over the stub. The location client starts only after
	 * permission is granted; a denial goes to showLocationError.
	 */
	private void requestLocation() {
		loadingDialog = showLoadingDialog(TAG, false, false);
		contentView.setVisibility(View.VISIBLE);
		viewStub.setVisibility(View.GONE);
		permissionHelper.checkAndRequest(
				this,
				LOCATION_REQUEST_CODE,
				new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						locationClient.startLocation();
					}

					@Override
					public void onDenied() {
						showLocationError("定位失败，请允许应用的定位权限");
					}
				},
				NewOrderComeActivity.PERMISSIONS);
	}

	/**
	 * Dismisses the loading dialog and swaps the content for a retry state in viewStub. Its button
	 * calls requestLocation again.
	 */
	private void showLocationError(String message) {
		loadingDialog.dismiss();
		contentView.setVisibility(View.GONE);
		EmptyStateHelper.showRetry(
				message,
				viewStub,
				getWindow().getDecorView().getRootView(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestLocation();
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this forwarding, the callbacks passed to checkAndRequest would never fire.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView needs each activity lifecycle step forwarded: onCreate in initLocation, plus
		// onResume, onPause and onDestroy here.
		mapView.onDestroy();
		locationClient.onDestroy();
		// Nulled after onDestroy so the destroyed client is not kept.
		locationClient = null;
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
	 * First sets zoom 18, tilt 30 and bearing 30. showMarker then moves the camera again with zoom
	 * 14, so the map ends at zoom 14 on the same point.
	 */
	private void moveToLocation(LatLng latLng, String address) {
		CameraUpdate update =
				CameraUpdateFactory.newCameraPosition(
						new CameraPosition(
								latLng,
								18,
								30,
								30));
		aMap.moveCamera(update);/**移动地图*/
		showMarker(latLng, address, 14);
	}

	/**
	 * 定位地图中心点
	 */
	private void showMarker(final LatLng latLng, String addr, float level) {
		// Clearing removes the previous marker, so each call leaves one marker on the map.
		aMap.clear();/**清除覆盖物*/
		// Both methods inflate and fill the same layout. The window shows the snippet text
		// whichever one the map calls.
		aMap.setInfoWindowAdapter(
				new AMap.InfoWindowAdapter() {
					@Override
					public View getInfoWindow(Marker marker) {
						View view = getLayoutInflater().inflate(R.layout.gd_info_window, null);
						fillInfoWindow(marker, view);
						return view;
					}

					@Override
					public View getInfoContents(Marker marker) {
						View view = getLayoutInflater().inflate(R.layout.gd_info_window, null);
						fillInfoWindow(marker, view);
						return view;
					}
				});
		// The address rides in the snippet, and fillInfoWindow reads it back for the info window.
		MarkerOptions markerOptions =
				new MarkerOptions()
						.position(latLng)
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_location)))
						.snippet(addr)
						.draggable(true);
		Marker marker = aMap.addMarker(markerOptions);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, level));// 设置地图中心点，和默认缩放等级
		marker.showInfoWindow();/**显示Marker的infoWindow*/
	}

	// 将需要自定义信息窗口内容填入
	public void fillInfoWindow(Marker marker, View view) {
		// A null snippet, for example when the fix has no address, shows empty text instead of the
		// previous content.
		String msg = marker.getSnippet();
		TextView text = view.findViewById(R.id.gd_info_window_text);
		if (msg != null) {
			text.setText(msg);
		} else {
			text.setText("");
		}
	}

	private void initViews() {
		mapView = findViewById(R.id.team_leader_sign_mapView);
		findViewById(R.id.builder_locate_img_back).setOnClickListener(this);
		signView = findViewById(R.id.team_leader_sign_signView);
		signView.setOnClickListener(this);
		locationView = findViewById(R.id.team_leader_sign_location);
		locationLayout = findViewById(R.id.team_leader_sign_locationLayout);
		locationView.setOnClickListener(this);
		recyclerView = findViewById(R.id.team_leader_sign_recyclerView);
		refreshLayout = findViewById(R.id.team_leader_sign_refreshLayout);
		// Load-more is off, so one request returns the whole history and pull-to-refresh is the
		// only paging action.
		recyclerView.setRefreshLayout(refreshLayout);
		recyclerView.disableLoadMore();
		stepView = findViewById(R.id.team_leader_sign_step);
		stepView.setOnClickListener(this);
		addrLoading = findViewById(R.id.team_leader_sign_addrLoading);
		nodeLoading = findViewById(R.id.team_leader_sign_nodeLoading);
		contentView = findViewById(R.id.team_leader_sign_contentView);
		viewStub = findViewById(R.id.team_leader_sign_viewStub);
		adapter =
				new LoadMoreAdapter<SignViewHolder>(this) {
					// Captured once when the adapter is built and reused for every row.
					LayoutInflater inflater = getLayoutInflater();

					@Override
					public void onBindItemViewHolder(SignViewHolder holder, final int position) {
						holder.addrView.setText(historyList.get(position).getAddress());
						holder.timeView.setText(historyList.get(position).getCreateTime());
						holder.nodeView.setText(historyList.get(position).getNodeName());
						// The listener is set again on every bind so that it captures the row's
						// current position.
						holder.wxViewRoot.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Each tap builds its own listener. shareDialog belongs to
										// that share only and is null until onStart runs.
										UMShareListener shareListener = new UMShareListener() {
											Dialog shareDialog;

											@Override
											public void onStart(SHARE_MEDIA platform) {
												shareDialog = showLoadingDialog(TAG, true, true);
												Logger.info(TAG, "WeChat share start");
											}

											@Override
											public void onResult(SHARE_MEDIA platform) {
												Logger.error(TAG, "platform" + platform);
												ToastUtils.show(TeamLeaderSignActivity.this, "分享成功啦");
												if (shareDialog != null) shareDialog.dismiss();
											}

											@Override
											public void onError(
													SHARE_MEDIA platform, Throwable t) {
												if (shareDialog != null) shareDialog.dismiss();
												ToastUtils.show(TeamLeaderSignActivity.this, "分享失败啦");
												if (t != null) Logger.error(TAG, "throw:" + t.getMessage());
											}

											@Override
											public void onCancel(SHARE_MEDIA platform) {
												if (shareDialog != null) shareDialog.dismiss();
												ToastUtils.show(TeamLeaderSignActivity.this, "分享取消了");
											}
										};
										// Shares the row's node name as text and its photos value
										// as the image, on the SHARE_MEDIA.WEIXIN platform.
										new ShareAction(TeamLeaderSignActivity.this)
												.setPlatform(SHARE_MEDIA.WEIXIN)
												.withText(historyList.get(position).getNodeName())
												.withMedia(new UMImage(TeamLeaderSignActivity.this, historyList.get(position).getPhotos()))
												.setCallback(shareListener)
												.share();
									}
								});
					}

					@Override
					public SignViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
						return new SignViewHolder(inflater.inflate(R.layout.item_team_leader_sign, parent, false));
					}

					@Override
					public int getDataCount() {
						return historyList.size();
					}
				};
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter.getAdapter());
		// Both pull-to-refresh and triggerRefresh end in fetchSignHistory.
		recyclerView.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						fetchSignHistory();
					}
				});
	}

	private void fetchNearbyAddresses(double longitude, double latitude) {
		requestNearbyAddresses(longitude, latitude);
	}

	private void requestNearbyAddresses(double longitude, double latitude) {
		// A GET request with the worker id and the coordinates. The spinner in addrLoading is
		// visible between onStart and onFinish.
		VolleyHandler.request(
				TeamLeaderSignActivity.this,
				TAG,
				"https://api.app.example/nearestAddress",
				new String[]{
						"foremanId",
						"longitude",
						"latitude"
				}, new Object[]{
						LoginStatusHandler.getWorkerId(getApplicationContext()),
						longitude,
						latitude
				},
				TeamLeaderSignAddrList.class,
				Request.Method.GET,
				new VolleyHandler.ResponseCallback<TeamLeaderSignAddrList>() {
					@Override
					public void onStart() {
						addrLoading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						addrLoading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(TeamLeaderSignAddrList result) {
						// A non-empty list is appended to addrList, and entry 0 is selected. That
						// selection also triggers the history refresh.
						if (result.isOK()) {
							List<TeamLeaderSignAddrList.DataBean> list = result.getData();
							if (list != null && list.size() > 0) {
								addrList.addAll(list);
								selectAddress(0);
							} else {
								showToast("附近没有施工工地");
							}
						} else {
							showToast(result.getMsg());
						}
					}

					@Override
					public void onError(String message) {
						showToast("获取附近施工工地失败，请检查网络后重试");
					}
				});
	}

	/**
	 * 获取签到节点
	 */
	private void fetchSignNodes() {
		VolleyHandler.request(
				TeamLeaderSignActivity.this,
				TAG,
				"https://api.app.example/signatureNodeList",
				new String[]{
						"foremanId"
				},
				new Object[]{
						LoginStatusHandler.getWorkerId(TeamLeaderSignActivity.this)
				},
				SignNodeList.class,
				Request.Method.GET,
				new VolleyHandler.ResponseCallback<SignNodeList>() {
					@Override
					public void onStart() {
						nodeLoading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						nodeLoading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(SignNodeList result) {
						if (result.isOK()) {
							// A null data field becomes an empty list, so the size check below
							// handles both cases alike.
							nodeList = result.getData() != null ? result.getData() : new ArrayList<SignNodeList.DataBean>();
							if (nodeList == null || nodeList.size() == 0) {
								showToast("施工节点获取为空，不能进行施工签到操作");
								return;
							}
							// The first node is the default choice until the user picks another in
							// the popup.
							selectNode(0);
						} else {
							showToast(result.getMsg());
						}
					}

					@Override
					public void onError(String message) {
						showToast("获取施工节点失败，请检查网络后重试");
					}
				});
	}

	/**
	 * No bounds check is made. Callers pass 0 after a non-empty check, or a position from the
	 * popup grid.
	 */
	private void selectNode(int index) {
		selectedNodeIndex = index;
		stepView.setText(nodeList.get(selectedNodeIndex).getNodeName());
	}

	private void selectAddress(int index) {
		selectedAddrIndex = index;
		locationView.setText(addrList.get(selectedAddrIndex).getAddress());
		// Refreshing makes fetchSignHistory load the history of the newly chosen site's orderId.
		recyclerView.triggerRefresh();
	}

	private void fetchSignHistory() {
		// Without a chosen site there is no orderId to query, so the refresh spinner is stopped
		// and nothing is sent.
		if (addrList == null || addrList.size() == 0) {
			recyclerView.stopRefresh();
			return;
		}
		VolleyHandler.request(
				TeamLeaderSignActivity.this,
				TAG,
				"https://api.app.example/signatureInfoList",
				new String[]{
						"foremanId",
						"orderId"
				},
				new Object[]{
						LoginStatusHandler.getWorkerId(getApplicationContext()),
						addrList.get(selectedAddrIndex).getOrderId()
				},
				TeamLeaderHistorySignList.class,
				Request.Method.GET,
				new VolleyHandler.ResponseCallback<TeamLeaderHistorySignList>() {
					@Override
					public void onStart() {
						// Removes the empty or error header left by the previous load before new
						// data arrives.
						recyclerView.clearHeaderViews();
					}

					@Override
					public void onFinish() {
						recyclerView.stopRefresh();
					}

					@Override
					public void onSuccess(TeamLeaderHistorySignList result) {
						if (result.isOK()) {
							// The history is replaced, not appended, so each refresh shows exactly
							// the server's list.
							historyList.clear();
							historyList.addAll(result.getData());
							adapter.getAdapter().notifyDataSetChanged();
							// An empty result gets the default header, while failures below get
							// the refreshable header instead.
							if (historyList.size() == 0) {
								RecyclerViewSetup.setDefaultHeader(recyclerView, TeamLeaderSignActivity.this);
							}
						} else {
							showToast(result.getMsg());
							RecyclerViewSetup.setRefreshableHeader(recyclerView, TeamLeaderSignActivity.this);
						}
					}

					@Override
					public void onError(String message) {
						showToast("获取签到记录失败，请检查网络后重试");
						RecyclerViewSetup.setRefreshableHeader(recyclerView, TeamLeaderSignActivity.this);
					}
				});
	}

	private void initLocation(Bundle savedInstanceState) {
		// MapView.onCreate must receive the saved state before getMap is called, and aMap must
		// exist before any location callback uses it.
		locationClient = new AMapLocationClient(this);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		locationListener =
				new AMapLocationListener() {
					@Override
					public void onLocationChanged(AMapLocation location) {
						// Stopped on the first callback, so each startLocation yields a single
						// fix.
						locationClient.stopLocation();
						if (location != null) {
							// Only error code 0 is treated as a usable fix. Any other code goes to
							// the retry state.
							if (location.getErrorCode() == 0) {
								lastLocation = location;
								latLng = new LatLng(location.getLatitude(), location.getLongitude());
								String address = location.getAddress();
								moveToLocation(latLng, address);
								loadingDialog.dismiss();
								// Longitude is passed first to match the parameter order of
								// fetchNearbyAddresses and the request fields.
								fetchNearbyAddresses(location.getLongitude(), location.getLatitude());
								fetchSignNodes();
							} else {
								showLocationError("定位失败");
								/**
								 *定位失败
								 */
								Logger.info(TAG, "定位失败：" + location.getErrorCode());
							}
						} else {
							showLocationError("定位失败");
							Logger.info(TAG, "定位失败");
						}
						// Runs on every path, so the loading dialog closes whether the fix
						// succeeded or not.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				};
		locationClient.setLocationListener(locationListener);
		aMap.getUiSettings().setScaleControlsEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.builder_locate_img_back:
				finish();
				break;
			case R.id.team_leader_sign_step:
				// With no nodes loaded, tapping the step label fetches them again instead of
				// opening an empty popup.
				if (nodeList.size() == 0) {
					fetchSignNodes();
				} else {
					showNodePopup();
				}
				break;
			case R.id.team_leader_sign_signView:
				startSign();
				break;
			case R.id.team_leader_sign_location:
				showAddressPopup();
				break;
			default:
				break;
		}
	}

	/**
	 * Grid popup of sign nodes under stepView, with full width and wrapped height. The
	 * transparent background drawable, together with outside-touchable, lets a tap outside close
	 * it.
	 */
	private void showNodePopup() {
		View view = View.inflate(this, R.layout.worker_type_select, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Shown before the grid is filled. The adapter set afterwards still populates the visible
		// popup.
		popupWindow.showAsDropDown(stepView);
		GridView gridView = view.findViewById(R.id.worker_type_select_grdiView);
		gridView.setAdapter(
				new BaseAdapter() {
					@Override
					public int getCount() {
						return nodeList.size();
					}

					@Override
					public Object getItem(int position) {
						return nodeList.get(position);
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Recycled cells are reused. Text and background are reset every time so
						// that a reused cell does not keep the old highlight.
						View view = convertView;
						if (view == null) {
							view = getLayoutInflater().inflate(R.layout.item_work_type, parent, false);
						}
						final SignNodeList.DataBean data = nodeList.get(position);
						TextView typeView = view.findViewById(R.id.item_work_type_type);
						typeView.setText(data.getNodeName());
						// The selected node gets the red-border background, and every other cell
						// gets the normal one.
						if (position == selectedNodeIndex) {
							typeView.setBackgroundResource(R.drawable.shape_white_bg_red_border);
						} else {
							typeView.setBackgroundResource(R.drawable.shape_work_type);
						}
						return view;
					}
				});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// Tapping the node that is already selected only closes the popup.
				if (position != selectedNodeIndex) {
					selectNode(position);
				}
			}
		});
	}

	private void startSign() {
		// Both a site and a node are needed because uploadSignature reads both selected entries.
		if (addrList.size() == 0 || nodeList.size() == 0) {
			showToast("请先选择施工地址和施工节点，再点击签到");
			return;
		}
		takeSignPhoto();
	}

	private void takeSignPhoto() {
		// Replaced so that onRequestPermissionsResult routes the camera and storage results to
		// this request's callback.
		permissionHelper = new PermissionHelper();
		boolean denied = permissionHelper.checkAndRequest(
				TeamLeaderSignActivity.this,
				CAMERA_REQUEST_CODE,
				new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						// The photo is written to external storage, so it must be available.
						if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
							// imageUri is stored before the camera starts, because
							// onActivityResult falls back to it when the result carries no URI.
							// A file:// Uri may not leave the app from Android 7: the camera writes
							// through the app's FileProvider.
							imageUri = FileProvider.getUriForFile(TeamLeaderSignActivity.this,
									getPackageName() + ".fileprovider", new File(getPhotoDir(), createPhotoFileName()));
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							// The photo comes back through onActivityResult with
							// CAMERA_REQUEST_CODE. The same number is used for the permission
							// request, but the two arrive through different callbacks.
							startActivityForResult(intent, CAMERA_REQUEST_CODE);
						} else {
							showToast("SDCard不可用");
						}
					}

					@Override
					public void onDenied() {

					}
				},
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		if (denied) {
			// The toast appears when checkAndRequest returns true. The granted path runs only
			// through the callback.
			showToast("您没有授权");
		}
	}

	private String createPhotoFileName() {
		// Uses the month, day and time down to the second, so two photos taken in the same second
		// get the same name.
		return "pic_sign_" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()) + ".jpg";
	}

	private File getPhotoDir() {
		// Photos go to a fixed folder on external storage, created on first use.
		File file =
				new File(
						Environment.getExternalStorageDirectory()
								+ "/dc/worker/");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	private void showAddressPopup() {
		// When no sites are loaded and a fix exists, this fetches them again and returns without
		// opening the popup. The user taps again once the list arrives.
		if (addrList == null
				|| (addrList.size() == 0
				&& lastLocation != null)) {
			fetchNearbyAddresses(
					lastLocation.getLongitude(),
					lastLocation.getLatitude());
			return;
		}
		View popup = View.inflate(this, R.layout.popup_locations, null);
		ListView listView = popup.findViewById(R.id.popup_locations_list);
		final PopupWindow popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setAdapter(
				new BaseAdapter() {
					@Override
					public int getCount() {
						return addrList.size();
					}

					@Override
					public Object getItem(int position) {
						return addrList.get(position);
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						// Reuses convertView when given. The click listener is set again each time
						// so it captures this row's position.
						View view = null;
						if (convertView != null) {
							view = convertView;
						} else {
							view = View.inflate(TeamLeaderSignActivity.this, R.layout.item_locations, null);
						}
						TextView addrView = view.findViewById(R.id.item_locations_tv);
						addrView.setText("施工地址：" + addrList.get(position).getAddress());
						addrView.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										// Selecting a row closes the popup and refreshes the
										// history for that site.
										selectAddress(position);
									}
								});
						return view;
					}
				});
		popupWindow.setFocusable(true);
		// An opaque white background. The drawable also lets outside touches close the
		// popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(locationLayout);
	}

	/**
	 * Sends the bitmap as Base64 with its extension in a POST request. On success the returned
	 * data, the photo reference, goes to uploadSignature. A server or network failure runs
	 * retryUpload. The bitmap and ext are final so a retry can resend them unchanged.
	 */
	private void uploadImage(final Bitmap bitmap, final String ext) {
		try {
			VolleyHandler.request(
					TeamLeaderSignActivity.this,
					TAG,
					"https://api.app.example/upload",
					new String[]{
							"img",
							"ext",
							"workerId"
					},
					new Object[]{
							ImageUtils.toBase64(bitmap),
							ext,
							LoginStatusHandler.getWorkerId(TeamLeaderSignActivity.this)
					},
					UploadPost.class,
					Request.Method.POST,
					new VolleyHandler.ResponseCallback<UploadPost>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onSuccess(UploadPost result) {
							if (result.isOK()) {
								uploadSignature(result.getData());
							} else {
								showToast(result.getMsg());
								retryUpload();
							}
						}

						@Override
						public void onError(String message) {
							retryUpload();
						}

						// Closes the loading dialog before asking. Confirming shows a new loading
						// dialog and calls uploadImage again with the same bitmap and extension.
						private void retryUpload() {
							signDialog.dismiss();
							showRetryDialog(
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											signDialog = showLoadingDialog(TAG, false, false);
											uploadImage(bitmap, ext);
										}
									});
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the sign with the coordinates of lastLocation, the selected site's address and
	 * orderId, and the selected node's name and id. photos is the value returned by the image
	 * upload.
	 */
	private void uploadSignature(final String photos) {
		VolleyHandler.request(
				TeamLeaderSignActivity.this,
				TAG,
				"https://api.app.example/uploadSignature",
				new String[]{
						"foremanId",
						"longitude",
						"latitude",
						"address",
						"nodeName",
						"signatureNodeId",
						"orderId",
						"photos"
				},
				new Object[]{
						LoginStatusHandler.getWorkerId(TeamLeaderSignActivity.this),
						lastLocation.getLongitude(),
						lastLocation.getLatitude(),
						addrList.get(selectedAddrIndex).getAddress(),
						nodeList.get(selectedNodeIndex).getNodeName(),
						nodeList.get(selectedNodeIndex).getId(),
						addrList.get(selectedAddrIndex).getOrderId(),
						photos
				},
				BaseBean.class,
				Request.Method.POST,
				new VolleyHandler.ResponseCallback<BaseBean>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {
						// Runs on every outcome, so the retry below reshows the same signDialog
						// with show() instead of creating a new one.
						signDialog.dismiss();
					}

					@Override
					public void onSuccess(BaseBean result) {
						if (result.isOK()) {
							showToast("签到成功");
							// Refreshing the history makes the new sign appear in the list.
							recyclerView.triggerRefresh();
						} else {
							showToast(result.getMsg());
							// A rejected sign reuses the photo reference, so a retry does not
							// upload the image again.
							retrySignature();
						}
					}

					@Override
					public void onError(String message) {
						retrySignature();
					}

					private void retrySignature() {
						showRetryDialog(
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										signDialog.show();
										uploadSignature(photos);
									}
								});
					}
				});
	}

	/**
	 * Compresses the camera photo with Luban's THIRD_GEAR setting. On success it decodes the
	 * output file and hands the bitmap to uploadImage.
	 */
	private void compressAndUpload(File photoFile) {
		/**图片压缩上传*/
		Luban.get(TeamLeaderSignActivity.this)
				.load(photoFile)
				.putGear(Luban.THIRD_GEAR)
				.setCompressListener(
						new OnCompressListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(File file) {
								String fileName = file.getName();
								Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
								// Takes everything after the first dot. For example "abc.jpg"
								// gives "jpg", while "a.b.jpg" gives "b.jpg".
								final String ext = fileName.substring(fileName.indexOf(".") + 1);
								/*上传图片，添加签名*/
								uploadImage(bitmap, ext);
							}

							@Override
							public void onError(Throwable e) {
								signDialog.dismiss();
								showRetryDialog(
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												// A retry rebuilds the file from imageUri rather
												// than reusing the failed file object.
												String path = AppUtils.getImagePath(TeamLeaderSignActivity.this, imageUri);
												Logger.info(TAG, "图片路径：" + path);
												File photoFile = new File(path);
												signDialog = showLoadingDialog(TAG, false, false);
												compressAndUpload(photoFile);
											}
										});
							}
						})
				.launch();
	}

	/**
	 * The positive button runs the caller's retry. The negative button only cancels, and the
	 * caller has already closed or will close the loading dialog.
	 */
	private void showRetryDialog(DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(
				TeamLeaderSignActivity.this,
				R.style.MyAlertDialogStyle)
				.setMessage("签到操作失败，重试?")
				.setPositiveButton("确定", listener)
				.setNegativeButton(
						"取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the share SDK can deliver its share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// A cancelled capture does nothing.
		if (resultCode == RESULT_OK) {
			if (CAMERA_REQUEST_CODE == requestCode) {
				// A URI returned by the camera takes precedence. Otherwise imageUri keeps the
				// FileProvider URI stored in takeSignPhoto.
				if (data != null) {
					if (data.getData() != null) {
						imageUri = data.getData();
					}
				}
				if (imageUri == null) {
					showToast("图片获取失败，请重试");
				} else {
					// Resolves the content URI to a file path so that Luban can load the file
					// directly.
					String path = AppUtils.getImagePath(this, imageUri);
					Logger.info(TAG, "图片路径：" + path);
					File photoFile = new File(path);
					signDialog = showLoadingDialog(TAG, false, false);
					compressAndUpload(photoFile);
				}
			}
		}
	}

	/**
	 * Row holder for the history list. The four fields are filled by ButterKnife.bind in the
	 * constructor, through the matching ViewBinder.
	 */
	class SignViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_team_leader_sign_wx_root)
		View wxViewRoot;
		@BindView(R.id.item_team_leader_sign_timeView)
		TextView timeView;
		@BindView(R.id.item_team_leader_sign_addrView)
		TextView addrView;
		@BindView(R.id.item_team_leader_sign_nodeView)
		TextView nodeView;

		public SignViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
