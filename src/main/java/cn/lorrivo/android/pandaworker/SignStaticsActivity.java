/*
 * Shows a worker's attendance summary for one month: total days, total hours and a list of records
 * with time and address. onCreate looks up the views, wires the month picker, then calls
 * loadSignInfo(null) to fetch the month the server picks by default. That first successful load
 * also fills dateOptions from the start and end months in the reply. Picking a month in the popup
 * calls loadSignInfo again with that month, which refreshes the totals and the list but leaves the
 * month list alone. A failure shows the retry page only on the initial load.
 */
package cn.lorrivo.android.pandaworker;

import logging.Logger;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.EmptyStateHelper;
import app.util.LoginStatusHandler;
import app.util.TimeUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.SignInfo;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月度签到统计页
 */

public class SignStaticsActivity extends BaseActivity {

    /**
     * Used as the log tag, as the Volley request tag and as the tag of the loading dialog.
     */
    private static final String TAG = "SignStaticsActivity";

    /**
     * Backing list for the records adapter; it is refilled in place with clear and addAll, so the
     * adapter keeps reading the same list instance.
     */
    private List<SignInfo.DataBean.RecordsBean> records = new ArrayList<>();

    /**
     * 可以选择的月份列表
     */
    private List<String> dateOptions = new ArrayList<>();

    private TextView dateView;
    private TextView changeDateView;

    private TextView dayNumView;            // 当月签到总天数
    private TextView hourNumView;           // 当月签到总时长

    /**
     * contentLayout and emptyViewStub swap visibility. onStart shows the content, and a failed
     * initial load hides it and fills the stub with a retry view.
     */
    private View contentLayout;
    private ViewStub emptyViewStub;         // 错误重显占位布局
    private XRecyclerView recyclerView;
    /**
     * The RecyclerView is given adapter.getAdapter(), so changes must be notified through that
     * wrapped adapter.
     */
    private LoadMoreAdapter<SignViewHolder> adapter;        // 具体的签到记录列表

    /**
     * initViews must run before setupChangeDateClick and loadSignInfo, because both use the view
     * and adapter fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_statics);

        setTitleLeftIcon(R.drawable.icon_back_black);

        setTitleBarColor(R.color.white);
        initTitleBar();
        setTitleText("签到记录");
        initBackButton();

        initViews();
        setupChangeDateClick();

        loadSignInfo(null);
    }

    /**
     * A null yearMonth marks the initial load and is sent as an empty string. A non-null value is
     * a "year-month" string built from a picked option, and it changes how failures and the month
     * list are handled below.
     */
    private void loadSignInfo(final String yearMonth) {

        VolleyHandler.request(SignStaticsActivity.this, TAG,
                "https://api.sample-app.example/attendances",
                new String[]{"workerId", "yearMonth"},
                new Object[]{LoginStatusHandler.getWorkerId(getApplicationContext()),
                        yearMonth == null ? "" : yearMonth},
                SignInfo.class, Request.Method.GET,
                new VolleyHandler.ResponseCallback<SignInfo>() {

                    // One dialog per request: created in onStart and dismissed in onFinish.
                    private Dialog loadingDialog;

                    @Override
                    public void onStart() {
                        // Hiding the stub and showing the content here clears an earlier error
                        // page when a retry starts.
                        loadingDialog = showLoadingDialog(TAG, true, true);
                        emptyViewStub.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(SignInfo signInfo) {
                        // A reply whose isOK() is false is handled the same way as a network
                        // error.
                        if (signInfo.isOK()) {
                            showSignInfo(signInfo);
                        } else {
                            showEmptyOrRetry();
                        }
                    }

                    @Override
                    public void onError(String err) {
                        showEmptyOrRetry();
                    }

                    /**
                     * 显示重试的情况有两种:
                     *      1. 进入当前页面的时候
                     *      2. 点击选择月份选项之后
                     * 而前者才是需要显示错误重试的，后者仅仅是刷新月份数据而已，不需要进入错误页面
                     */
                    private void showEmptyOrRetry() {
                        if (yearMonth != null) return;

                        // The retry listener calls loadSignInfo(null), so a successful retry goes
                        // through the initial-load path again.
                        contentLayout.setVisibility(View.GONE);
                        EmptyStateHelper.showRetry(emptyViewStub,
                                getWindow().getDecorView().getRootView(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadSignInfo(null);
                                    }
                                });
                    }

                    private void showSignInfo(SignInfo signInfo) {
                        int totalDay = signInfo.getData().getDays();
                        int totalHours = signInfo.getData().getHours();
                        String date = signInfo.getData().getYearMonthShow();
                        // The list is cleared and refilled before the notify call, so the adapter
                        // sees the new count and the new items together.
                        records.clear();
                        records.addAll(signInfo.getData().getRecords());
                        adapter.getAdapter().notifyDataSetChanged();

                        // The ints are concatenated with "" so the text overload of setText is
                        // used; setText(int) would treat the number as a resource id.
                        dayNumView.setText(totalDay + "");
                        hourNumView.setText(totalHours + "");
                        dateView.setText(date);

                        /** 如果是初始化进入该页面，需要获取可选的月份，如果是选择其它月份数据时，就不需要再次获取可选月份了 */
                        if (yearMonth == null) {
                            fillDateOptions(signInfo);
                        }
                    }

                });
    }


    /**
     * Reads the start and end months ("yyyy-MM") and appends one label per month, both ends
     * included. For example, start month 11 of year Y and end month 2 of year Y+1 give four
     * labels: Y-11, Y-12, Y+1-1 and Y+1-2, each in the "%d年%d月" form. The labels are appended
     * without clearing the list first.
     */
    private void fillDateOptions(SignInfo signInfo) {

        String startMonth = signInfo.getData().getStartMonth();     // 开始时间(yyyy-MM)
        String endMonth = signInfo.getData().getEndMonth();

        // Each part must be a number after trimming, or parseInt throws NumberFormatException; a
        // value with no "-" makes index 1 throw ArrayIndexOutOfBoundsException.
        int startYear = Integer.parseInt(startMonth.split("-")[0].trim());
        int startMonthNum = Integer.parseInt(startMonth.split("-")[1].trim());

        int endYear = Integer.parseInt(endMonth.split("-")[0].trim());
        int endMonthNum = Integer.parseInt(endMonth.split("-")[1].trim());

        for (int year = startYear; year <= endYear; year++) {

            // The start year begins at startMonthNum, the end year stops at endMonthNum, and years
            // in between run from 1 to 12. When both are the same year, both limits apply; an end
            // before the start adds nothing.
            int firstMonth = year == startYear ? startMonthNum : 1;
            int lastMonth = endYear == year ? endMonthNum : 12;

            for (int month = firstMonth; month <= lastMonth; month++) {
                // The numbers are not zero-padded, and parseYear and parseMonth rely on exactly
                // this layout.
                dateOptions.add(String.format("%d年%d月", year, month));
            }
        }

        Logger.log(TAG, "生成的可选的接单日期：" + dateOptions);

    }

    /**
     * The background drawable, together with outside-touchable and focusable, lets a touch outside
     * the popup or the back key close it. The dismiss listener resets the window alpha to 1, which
     * undoes the dimming set when the popup opens.
     */
    private PopupWindow createDatePopup(View popupView) {

        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 也是为了让popup能一键隐藏
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });

        return popupWindow;
    }

    /**
     * Changes the alpha of the whole activity window; 0.4 dims the page behind the popup.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }


    /**
     * Each click builds a new popup and a new adapter, and both read dateOptions directly.
     */
    private void setupChangeDateClick() {
        changeDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /** 为了防止点击此项前没有获取到可选的月份集合 */
                if (dateOptions.size() == 0) {
                    return;
                }

                // Inflated with no parent because the view becomes the root of the popup.
                final View popupView = getLayoutInflater().inflate(R.layout.sign_cal_select, null);
                final PopupWindow popup = createDatePopup(popupView);
                // The window is dimmed before the popup is shown; the popup's dismiss listener
                // always restores it.
                setWindowAlpha(0.4f);

                XRecyclerView selectRecyclerView = popupView.findViewById(R.id.sign_cal_select_recyclerView);
                selectRecyclerView.setLayoutManager(new LinearLayoutManager(SignStaticsActivity.this));

                RecyclerView.Adapter dateAdapter = new LoadMoreAdapter<DateViewHolder>(SignStaticsActivity.this) {

                    LayoutInflater inflater = SignStaticsActivity.this.getLayoutInflater();

                    @Override
                    public DateViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

                        return new DateViewHolder(inflater.inflate(R.layout.item_date, parent, false));
                    }

                    @Override
                    public void onBindItemViewHolder(DateViewHolder holder, final int position) {

                        holder.timeTextView.setText(dateOptions.get(position));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Turns the label back into "year-month" with an unpadded month,
                                // so a label for month 3 gives a string ending in "-3". Because
                                // the argument is non-null, this load neither shows the retry page
                                // on failure nor rebuilds dateOptions.
                                loadSignInfo(parseYear(dateOptions.get(position)) + "-" + parseMonth(dateOptions.get(position)));
                                popup.dismiss();
                            }
                        });

                    }

                    @Override
                    public int getDataCount() {
                        return dateOptions.size();
                    }

                }.getAdapter();

                selectRecyclerView.setAdapter(dateAdapter);

                // Anchored just below the change-date view.
                popup.showAsDropDown(changeDateView);

            }
        });
    }

    /**
     * Takes the text before "年", which is the year in the labels made by fillDateOptions.
     */
    private int parseYear(String time) {
        return Integer.parseInt(time.split("年")[0]);
    }

    /**
     * Takes the text between "年" and "月", which is the month in the same labels.
     */
    private int parseMonth(String time) {
        return Integer.parseInt(time.split("年")[1].split("月")[0]);
    }


    /**
     * Holds the single text view of one month row in the picker.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        TextView timeTextView;

        public DateViewHolder(View itemView) {
            super(itemView);
            this.timeTextView = itemView.findViewById(R.id.item_date_timeView);
        }

    }



    /**
     * The records adapter binds by position from records and reports records.size() as its item
     * count.
     */
    private void initViews() {

        dateView = findViewById(R.id.sign_statics_date);
        changeDateView = findViewById(R.id.sign_statics_changeDateView);

        dayNumView = findViewById(R.id.sign_statics_dayNum);
        hourNumView = findViewById(R.id.sign_statics_hourNum);

        contentLayout = findViewById(R.id.sign_statics_contentLayout);
        emptyViewStub = findViewById(R.id.sign_statics_viewstub);
        recyclerView = findViewById(R.id.sign_statics_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LoadMoreAdapter<SignViewHolder>(this) {

            LayoutInflater inflater = SignStaticsActivity.this.getLayoutInflater();

            @Override
            public SignViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

                return new SignViewHolder(inflater.inflate(R.layout.item_sign, parent, false));
            }

            @Override
            public void onBindItemViewHolder(SignViewHolder holder, int position) {
                holder.dateTextView.setText(records.get(position).getCreateTime());
                holder.addressTextView.setText(records.get(position).getAddress());
            }

            @Override
            public int getDataCount() {
                return records.size();
            }

        };

        recyclerView.setAdapter(adapter.getAdapter());

    }

    /**
     * Shows the create time and the address of one sign-in record.
     */
    class SignViewHolder extends RecyclerView.ViewHolder {

        TextView dateTextView;
        TextView addressTextView;

        public SignViewHolder(View itemView) {
            super(itemView);

            dateTextView = itemView.findViewById(R.id.item_sign_dateView);
            addressTextView = itemView.findViewById(R.id.item_sign_addrView);

        }
    }


    /**
     * Gets the year of the current moment from a fresh Calendar through TimeUtils.
     */
    private int currentYear() {
        return TimeUtils.getYear(Calendar.getInstance());
    }

    /**
     * Gets the month of the current moment from a fresh Calendar through TimeUtils.
     */
    private int currentMonth() {

        Calendar calendar = Calendar.getInstance();
        return TimeUtils.getMonth(Calendar.getInstance());
    }

}
