/*
 * Inflates one hint view from the hint_view layout and reuses it for every state. Each show method
 * rewrites the tip text and the retry button on that same view and returns it for the caller to
 * place. The view is inflated against the given parent for layout parameters but not attached to
 * it. A new listener replaces the button's previous one, so only the latest retry callback fires.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.lorrivo.android.pandaworker.R;

/**
 * <b>可重复显示的狀態提示view</b>
 */

public class StateHintView {
    private Activity activity;
    private View rootView;
    private TextView tipsText;
    private Button retryButton;
    /**
     * Used only as the inflation parent, so the inflated root gets layout parameters that fit this
     * container.
     */
    private ViewGroup parent;

    public interface RetryListener {
        void onRetry();
    }

    public StateHintView(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.parent = root;
        this.initViews();
    }

    private void initViews() {
        // Runs once from the constructor; later calls to the show methods reuse this view instead
        // of inflating again.
        rootView = activity.getLayoutInflater().inflate(R.layout.hint_view, parent, false);
        tipsText = rootView.findViewById(R.id.hint_view_tips);
        retryButton = rootView.findViewById(R.id.hint_view_refreshBtn);
    }

    public View showHint(String text, String btn, @DrawableRes int icon, @NonNull final RetryListener listener) {
        tipsText.setText(text);
        retryButton.setText(btn);
        retryButton.setVisibility(View.VISIBLE);
        // The listener is wrapped in a click handler on each call, so showing the hint again with
        // another listener replaces the earlier one.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRetry();
            }
        });
        return rootView;
    }

    public View showTipsOnly(String text, String btn, @DrawableRes int icon) {
        tipsText.setText(text);
        // Hiding the button leaves any earlier click listener attached, but it cannot be clicked
        // while gone.
        retryButton.setVisibility(View.GONE);
        return rootView;
    }

    public View showEmpty(@NonNull final RetryListener listener) {
        tipsText.setText("没有数据");
        retryButton.setText("点击刷新");
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRetry();
            }
        });
        return rootView;
    }

    public View showLoadFailed(@NonNull final RetryListener listener) {
        tipsText.setText("获取数据失败");
        retryButton.setText("点击重试");
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRetry();
            }
        });
        return rootView;
    }

    public View showEmptyWithoutRetry() {
        tipsText.setText("没有数据");
        retryButton.setText("点击刷新");
        // The button text is still set, so a later show that only makes the button visible would
        // read as a refresh button.
        retryButton.setVisibility(View.GONE);
        return rootView;
    }
}
