/*
 * Shows the worker's current position on a map, lets them pick one of the nearby work sites the
 * server returns, posts an attendance sign-in for that site, and lists past sign-in records in a
 * paged, pull-to-refresh list. On create, the views and map are built, a permission check starts a
 * single location fix, and the first page of records is requested separately. A good fix places a
 * marker and then queries nearby sites, and the first site is selected. The sign-in button posts
 * the selected site together with the fix's coordinates and address. A failure in the location
 * chain hides the content and shows a retry panel that restarts the location request.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.PermissionHelper;
import app.util.TimeUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;
import cn.lorrivo.android.pandaworker.bean.SignInfo;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.StateHintView;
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
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

public class BuilderSignActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "BuilderSignActivity";
    private static final int PERMISSION_REQUEST_LOCATION = 0x101;
    /**
     * Identifies the delayed message that hides the sign-success banner, so onDestroy can drop it
     * if it is still queued.
     */
    private static final int MSG_DISMISS_POPUP = 1;
    /**
     * Set only by a fix whose error code is 0; signIn reads longitude, latitude and address from
     * it. locations is filled only after such a fix, so a non-empty locations list means this is
     * set.
     */
    private AMapLocation lastLocation;
    private Handler handler;
    private PopupWindow signSuccessPopup;
    private MapView mapView;
    private AMap aMap;
    private TextView timeLastView;
    private TextView filterView;
    private TextView locationView;
    private TextView signView;
    private View contentView;
    private ViewStub viewStub;
    private AMapLocationClient locationClient;
    private LatLng currentLatLng;
    private Dialog loadingDialog;
    private AMapLocationListener locationListener;
    private XSwipeRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private LoadMoreAdapter<SignItemHolder> adapter;
    /**
     * Index into locations of the site that signIn and addSignRecord use; selectLocation and the
     * popup rows change it, and it starts at 0.
     */
    private int selectedIndex;
    /**
     * Zoom level the marker step applies last, so it is the zoom the map settles on after
     * moveToLocation.
     */
    private final float DEFAULT_ZOOM = 14;
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Next page to request on load-more. A refresh always asks for page 1 and then sets this to 2.
     */
    private int pageIndex = 1;
    /**
     * Sent as the pageNumber parameter of the records request.
     */
    private int pageSize = 30;
    
    /**
     * Backing data for the records adapter, newest sign-in first when added locally; the adapter
     * reads it directly for count and binding.
     */
    private List<SignInfo.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Nearby work sites from the last successful nearby request; replaced as a whole, never
     * merged.
     */
    private List<SignInfo.DataBean.ListBean> locations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builder_locate);
        // initViews must run before requestLocation, which touches contentView and viewStub.
        // initMap must also run before it, because the permission callback calls
        // locationClient.startLocation.
        initHandler();
        initViews();
        initMap(savedInstanceState);
        requestLocation();

        // The records list does not depend on the location fix, so it loads in parallel with it.
        loadSignRecords(true);
    }

    private void initHandler()
    {
        // Every message hides the banner, whatever its what value; only MSG_DISMISS_POPUP is ever
        // sent.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // The banner exists only after a successful sign-in, so it may still be null here.
                if (signSuccessPopup != null)
                {
                    signSuccessPopup.dismiss();
                }
            }
        };
    }

    private void requestLocation()
    {
        // This dialog is dismissed by showError, at the end of the location callback, or when the
        // nearby-sites request finishes.
        loadingDialog = showLoadingDialog("BuilderSignActivity", false, false);
        // Restores the content area in case an earlier showError hid it and swapped in the retry
        // panel.
        contentView.setVisibility(View.VISIBLE);
        viewStub.setVisibility(View.GONE);
        permissionHelper.checkAndRequest(this, PERMISSION_REQUEST_LOCATION,
                new PermissionHelper.PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        // The listener set in initMap receives the result and stops the client
                        // after the first fix.
                        locationClient.startLocation();
                    }

                    @Override
                    public void onDenied()
                    {
                        showError("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u5141\u8bb8\u5e94\u7528\u7684\u5b9a\u4f4d\u6743\u9650");
                    }
                }, NewOrderComeActivity.PERMISSIONS);
    }

    private void showError(String error)
    {
        // Each call to requestLocation creates a new dialog, so this dismisses the one from the
        // latest attempt.
        loadingDialog.dismiss();
        contentView.setVisibility(View.GONE);
        // The retry button starts the whole chain again: loading dialog, permission check,
        // location fix, then nearby sites.
        EmptyStateHelper.showRetry(error, viewStub,
                getWindow().getDecorView().getRootView(),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        requestLocation();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the helper call back onGranted or onDenied for the check
        // started in requestLocation.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //---------------------------------------------  ↓↓↓  地图相关代码  ↓↓↓  ---------------------------------------------

    /**
     * 生命周期
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // MapView needs its host's lifecycle calls forwarded, here and in onResume and onPause.
        mapView.onDestroy();

        locationClient.onDestroy();
        locationClient = null;

        // Drops a pending banner-dismiss message so the handler does not touch the popup after the
        // activity is gone.
        handler.removeMessages(MSG_DISMISS_POPUP);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    private void moveToLocation(LatLng position, String msg)
    {
        // CameraPosition takes target, zoom 18, tilt 30 and bearing 30. showLocationMarker then
        // moves the camera again to DEFAULT_ZOOM, so the view ends at zoom 14.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(position, 18, 30, 30));
        aMap.moveCamera(cameraUpdate);

        showLocationMarker(position, msg, DEFAULT_ZOOM);
    }

    private void showLocationMarker(LatLng position, String msg, float zoom)
    {
        // Clearing first keeps the map at one marker, even when it is called after a retry.
        aMap.clear();// 清除所有marker
        // 设置自定义 InfoWindow 样式
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter()
        {
            @Override
            public View getInfoWindow(Marker marker)
            {
                View infoWindow = getLayoutInflater().inflate(
                        R.layout.gd_info_window, null);
                fillInfoWindow(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker)
            {
                View infoContent = getLayoutInflater().inflate(
                        R.layout.gd_info_window, null);
                fillInfoWindow(marker, infoContent);
                return infoContent;
            }
        });
        // 在指定位置添加一个点标记并设置自定义图标
        Marker marker = aMap.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_location)))
                .snippet(msg).draggable(true));
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(position, zoom));
        // Opens the bubble right away, so the address shows without a tap.
        marker.showInfoWindow();
    }

    /**
     * 自定义 InfoWindow
     */
    public void fillInfoWindow(Marker marker, View view)
    {
        String title = marker.getSnippet();
        TextView titleUi = view.findViewById(R.id.gd_info_window_text);
        // For example, a fix that comes without an address leaves the snippet null, and the bubble
        // then shows empty text.
        if (title != null)
        {
            titleUi.setText(title);

        }
        else
        {
            titleUi.setText("");
        }

    }

    //---------------------------------------------  ↑↑↑  地图相关代码  ↑↑↑  ---------------------------------------------


    private void initViews()
    {

        findViewById(R.id.builder_locate_img_back).setOnClickListener(this);
        signView = findViewById(R.id.builder_locate_tv_signView);
        signView.setOnClickListener(this);
        locationView = findViewById(R.id.builder_locate_location);
        filterView = findViewById(R.id.builder_locate_filter);
        locationView.setOnClickListener(this);
        filterView.setOnClickListener(this);

        recyclerView = findViewById(R.id.activity_builder_locate_recyclerView);

        refreshLayout = findViewById(R.id.activity_builder_locate_refreshLayout);

        recyclerView.setRefreshLayout(refreshLayout);
        // Load-more stays off until a successful, non-empty page turns it on in loadSignRecords.
        recyclerView.disableLoadMore();

        timeLastView = findViewById(R.id.builder_locate_tv_timeLast);

        contentView = findViewById(R.id.activity_builder_locate_contentView);
        viewStub = findViewById(R.id.activity_builder_locate_viewstub);

        // The anonymous adapter keeps no data of its own; binding and the count come straight from
        // records, so every change to that list must be followed by notifyDataSetChanged.
        adapter = new LoadMoreAdapter<SignItemHolder>(this)
        {
            LayoutInflater inflater = getLayoutInflater();

            @Override
            public void onBindItemViewHolder(SignItemHolder holder, int position)
            {
                bindHolder(holder, position);
            }

            @Override
            public SignItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
            {
                return createHolder(parent, viewType);
            }

            public SignItemHolder createHolder(ViewGroup parent, int viewType)
            {
                return new SignItemHolder(inflater.inflate(R.layout.item_sign, parent, false));
            }

            public void bindHolder(SignItemHolder holder, int position)
            {
                holder.addrView.setText(records.get(position).getAddress());
                holder.dateView.setText(records.get(position).getCreateTime());
            }

            @Override
            public int getDataCount()
            {
                return records.size();
            }

        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter.getAdapter());

        // Scrolling to the end asks for pageIndex; pull-to-refresh restarts at page 1 and replaces
        // the list.
        recyclerView.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadSignRecords(false);
            }
        });
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadSignRecords(true);
            }
        });

    }

    private void loadNearbySites(double longitude, double latitude)
    {
        requestNearbySites(longitude, latitude);
    }

    private void requestNearbySites(double longitude, double latitude)
    {
        // Sends the worker id and the fix's coordinates with fixed yearMonth "0", page "1" and
        // pageNumber "1", and reads sites from data.list.
        VolleyHandler.request(this, "BuilderSignActivity", "https://api.sample-service.example/attendances",
                new String[]{"workerId", "longitude", "latitude", "yearMonth", "page", "pageNumber"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), longitude, latitude, "0", "1", "1"},
                SignInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<SignInfo>()
                {

                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onFinish()
                    {
                        // Ends the loading dialog from requestLocation, whatever the outcome.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(SignInfo response)
                    {
                        if (response.isOK())
                        {
                            List<SignInfo.DataBean.ListBean> list = response.getData().getList();
                            // A null or empty list goes to the error panel, so an empty locations
                            // list never comes with a visible content area from this path.
                            if (list != null && list.size() > 0)
                            {
                                locations.clear();
                                locations.addAll(list);
                                // Defaults the selection to the first site.
                                selectLocation(0);
                            }
                            else
                            {
                                showError("\u9644\u8fd1\u6ca1\u6709\u65bd\u5de5\u5de5\u5730\uff0c\u8bf7\u786e\u8ba4\u60a8\u7684\u5730\u7406\u4f4d\u7f6e\u540e\u91cd\u8bd5");
                            }
                        }
                        else
                        {
                            showError(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error)
                    {
                        showError("\u83b7\u53d6\u65bd\u5de5\u5730\u5740\u5931\u8d25");
                    }
                });
    }

    private void selectLocation(int index)
    {
        selectedIndex = index;
        // The label shows a fixed prefix followed by the chosen site's address.
        locationView.setText("\u65bd\u5de5\u5730\u5740\uff1a" + locations.get(index).getAddress());
    }

    private void loadSignRecords(final boolean isRefresh)
    {
        // The page is 1 on refresh, otherwise pageIndex. For example, refresh asks for page 1 and
        // sets pageIndex to 2; the next load-more asks for page 2 and leaves it at 3.
        VolleyHandler.request(this, "BuilderSignActivity", "https://api.sample-service.example/attendances",
                new String[]{"workerId", "page", "pageNumber", "yearMonth"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()), String.valueOf(isRefresh ? 1 : pageIndex), String.valueOf(pageSize), "0"},
                SignInfo.class, Request.Method.GET, new VolleyHandler.ResponseCallback<SignInfo>()
                {
                    @Override
                    public void onStart()
                    {
                        // Removes any empty or failure hint from an earlier load before new
                        // results arrive.
                        recyclerView.clearHeaderViews();
                    }

                    @Override
                    public void onFinish()
                    {
                        // Ends both the load-more and the refresh indicators, because this
                        // callback serves both kinds of request.
                        recyclerView.onLoadComplete();
                        recyclerView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(SignInfo response)
                    {
                        if (response.isOK())
                        {
                            if (isRefresh)
                            {
                                // A refresh replaces the list; load-more appends to it.
                                records.clear();
                            }
                            records.addAll(response.getData().getRecords());
                            adapter.getAdapter().notifyDataSetChanged();

                            if (isRefresh)
                            {
                                pageIndex = 2;
                            }
                            else
                            {
                                pageIndex++;
                            }
                            // After a refresh that returns nothing, the list shows an empty hint
                            // and load-more is turned off.
                            if (records.size() == 0)
                            {
                                recyclerView.addHeaderView(new StateHintView(BuilderSignActivity.this, recyclerView).showEmptyWithoutRetry());
                                recyclerView.disableLoadMore();
                                recyclerView.setAllDataLoaded(true);
                            }
                            else
                            {
                                // Load-more is turned on again whenever any records exist.
                                recyclerView.enableLoadMore();
                            }
                        }
                        else
                        {
                            showFailureHint();
                        }
                    }

                    @Override
                    public void onError(String error)
                    {
                        showFailureHint();
                    }

                    private void showFailureHint()
                    {
                        // The failure hint with retry appears only when nothing is listed; with
                        // records already shown, a failed page leaves them as they are.
                        if (records.size() == 0)
                        {
                            recyclerView.addHeaderView(new StateHintView(BuilderSignActivity.this, recyclerView).showLoadFailed(
                                    new StateHintView.RetryListener()
                                    {
                                        @Override
                                        public void onRetry()
                                        {
                                            loadSignRecords(true);
                                        }
                                    }));
                        }
                    }
                });
    }

    /**
     * 初始化地图和定位客户端，并设置定位回调：
     * 定位成功后显示当前位置到地图中，并发起附近位置请求
     */
    private void initMap(Bundle savedInstanceState)
    {
        mapView = findViewById(R.id.builder_locate_mapView);
        assert mapView != null;
        mapView.onCreate(savedInstanceState);
        // 初始化定位
        locationClient = new AMapLocationClient(this);
        // The map comes from the MapView once and is reused by all marker and camera calls.
        if (aMap == null)
        {
            aMap = mapView.getMap();
        }
        locationListener = new AMapLocationListener()
        {
            @Override
            public void onLocationChanged(AMapLocation location)
            {
                // Stopping on the first callback gives one fix per requestLocation call.
                locationClient.stopLocation();
                if (location != null)
                {
                    // An error code of 0 marks a usable fix; any other code, or a null location,
                    // goes to the retry panel.
                    if (location.getErrorCode() == 0)
                    {
                        lastLocation = location;

                        // A good fix moves the camera and marker to the current position, then
                        // starts the nearby-sites request, which finishes the chain.
                        currentLatLng = new LatLng(location.getLatitude(),
                                location.getLongitude());
                        String address = location.getAddress();

                        // 移动到当前位置
                        moveToLocation(currentLatLng, address);

                        // 加载附近位置信息
                        loadNearbySites(location.getLongitude(), location.getLatitude());

                    }
                    else
                    {
                        showError("\u5b9a\u4f4d\u5931\u8d25");
                        Logger.log(TAG, "\u5b9a\u4f4d\u5931\u8d25\uff1a" + location.getErrorCode());
                    }
                }
                else
                {
                    showError("\u5b9a\u4f4d\u5931\u8d25");
                    Logger.log(TAG, "\u5b9a\u4f4d\u5931\u8d25");
                }

                // This dismisses on both paths; on the error paths showError has already dismissed
                // the same dialog.
                if (loadingDialog != null)
                {
                    loadingDialog.dismiss();
                }
            }
        };
        // aMap is assigned above, so the scale control can be set here.
        locationClient.setLocationListener(locationListener);
        aMap.getUiSettings().setScaleControlsEnabled(true);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        // Dispatches by view id for the back button, the sign button, the site label (which opens
        // the chooser) and the filter (which opens SignStaticsActivity).
        switch (v.getId())
        {
            case R.id.builder_locate_img_back:
                finish();
                break;
            case R.id.builder_locate_tv_signView:
                signIn();

                break;
            case R.id.builder_locate_location:
                showLocationPopup();
                break;
            case R.id.builder_locate_filter:
                intent = new Intent(this, SignStaticsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void signIn()
    {
        // Without nearby sites there is nothing to sign in to, so the tap does nothing.
        if (locations.size() == 0)
        {
            return;
        }
        // Posts the selected site's order id and address along with the fix's coordinates and
        // address as signAddress.
        VolleyHandler.request(this, "BuilderSignActivity", "https://api.sample-service.example/attendance",
                new String[]{"workerId", "longitude", "latitude", "orderId", "address", "signAddress"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()),
                        lastLocation.getLongitude(), lastLocation.getLatitude(),
                        locations.get(selectedIndex).getOrderId(),
                        locations.get(selectedIndex).getAddress(),
                        lastLocation.getAddress()
                },
                BaseBean.class, Request.Method.POST, new VolleyHandler.ResponseCallback<BaseBean>()
                {
                    // Holds the dialog shown in onStart so that onFinish can dismiss the same one.
                    Dialog dialog;

                    @Override
                    public void onStart()
                    {
                        dialog = showLoadingDialog("BuilderSignActivity", true, true);
                    }

                    @Override
                    public void onFinish()
                    {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean response)
                    {
                        if (response.isOK())
                        {
                            onSignSuccess();
                        }
                        else
                        {
                            showFailure(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error)
                    {
                        showFailure("\u7b7e\u5230\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    }

                    private void showFailure(String msg)
                    {
                        showToast(msg);
                    }

                    private void onSignSuccess()
                    {
                        // Lets the activity that launched this one know a sign-in happened.
                        setResult(RESULT_OK);
                        signView.setSelected(true);
                        signView.setText("\u5df2\u7b7e\u5230");//不可触发点击事件
                        // Removing the listener stops further sign-ins from this screen.
                        signView.setOnClickListener(null);

                        showSignSuccessToast();

                        // Adds the new record locally instead of reloading the list from the
                        // server.
                        addSignRecord();
                    }
                });
    }

    private void addSignRecord()
    {
        SignInfo.DataBean.RecordsBean record = new SignInfo.DataBean.RecordsBean();
        record.setAddress(locations.get(selectedIndex).getAddress());
        record.setCreateTime(TimeUtils.formatMillis(System.currentTimeMillis()));
        // The new record goes in at position 0, so it appears at the top with the current time
        // formatted by TimeUtils.
        records.add(0, record);
        // Clears an empty hint that may have been shown before this first record.
        recyclerView.clearHeaderViews();
        adapter.getAdapter().notifyDataSetChanged();
    }

    private void showLocationPopup()
    {
        final View view = View.inflate(this, R.layout.popup_locations, null);
        ListView listView = view.findViewById(R.id.popup_locations_list);
        // Full-width chooser listing every nearby site, anchored below the site label.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        BaseAdapter adapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return locations.size();
            }

            @Override
            public Object getItem(int position)
            {
                return locations.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                // Reuses a recycled row when the list hands one over, and inflates only when none
                // is given.
                if (convertView == null)
                {
                    convertView = View.inflate(BuilderSignActivity.this, R.layout.item_locations, null);
                }
                TextView tv = convertView.findViewById(R.id.item_locations_tv);
                tv.setText("\u65bd\u5de5\u5730\u5740\uff1a" + locations.get(position).getAddress());
                // A tap closes the chooser and makes that row's position the selected site for
                // later sign-ins.
                tv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        popupWindow.dismiss();
                        selectLocation(position);
                    }
                });
                return convertView;
            }
        };
        listView.setAdapter(adapter);


        // Focusable and outside-touchable with a background, so a tap outside closes the chooser.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(locationView);

    }

    //---------------------------------------------  下面是签到成功提示通知  ---------------------------------------------

    private void showSignSuccessToast()
    {

        View view = View.inflate(this, R.layout.toast_sign_success, null);
        // A non-focusable banner under the header that does not take touches outside itself.
        signSuccessPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        signSuccessPopup.setFocusable(false);
        signSuccessPopup.setOutsideTouchable(false);
        signSuccessPopup.setAnimationStyle(R.style.PopupAnimation_Up2Down);
        signSuccessPopup.showAsDropDown(findViewById(R.id.builder_locate_header_root));

        // Queues the dismiss message, so the banner closes after 3000 ms unless onDestroy removes
        // the message first.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_POPUP, 3000);
    }

    /**
     * Row holder for a sign record, binding its date and address views once per row.
     */
    class SignItemHolder extends RecyclerView.ViewHolder
    {
        TextView dateView;
        TextView addrView;

        public SignItemHolder(View itemView)
        {
            super(itemView);
            dateView = itemView.findViewById(R.id.item_sign_dateView);
            addrView = itemView.findViewById(R.id.item_sign_addrView);
        }
    }
}
