package app.util;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import cn.lorrivo.android.pandaworker.R;

/**
 * Fills a ViewStub with the hint layout (R.layout.hint_view): a tip and, for the retry state, a
 * retry button. Callers hide the hint again with stub.setVisibility(View.GONE). The root that
 * callers pass (the window's decor view) is not needed: the hint is found through its stub.
 */
public final class EmptyStateHelper {

    private static final String DEFAULT_RETRY_TEXT = "获取数据失败";
    private static final String DEFAULT_NO_DATA_TEXT = "没有数据";

    private EmptyStateHelper() {
    }

    public static void showRetry(ViewStub stub, View root, View.OnClickListener onRetry) {
        showRetry(null, stub, root, onRetry);
    }

    /**
     * Shows text (the default failure text when null) and a retry button; tapping the button or
     * the hint runs onRetry. The stub stays visible until the caller hides it.
     */
    public static void showRetry(String text, ViewStub stub, View root, View.OnClickListener onRetry) {
        View hint = show(stub);
        ((TextView) hint.findViewById(R.id.hint_view_tips)).setText(text != null ? text : DEFAULT_RETRY_TEXT);
        Button retryButton = (Button) hint.findViewById(R.id.hint_view_refreshBtn);
        retryButton.setText("点击重试");
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(onRetry);
        hint.setOnClickListener(onRetry);
    }

    public static void showNoData(ViewStub stub, View root) {
        showNoData(null, stub, root);
    }

    /**
     * Shows text (the default no-data text when null) without a retry button.
     */
    public static void showNoData(String text, ViewStub stub, View root) {
        View hint = show(stub);
        ((TextView) hint.findViewById(R.id.hint_view_tips)).setText(text != null ? text : DEFAULT_NO_DATA_TEXT);
        hint.findViewById(R.id.hint_view_refreshBtn).setVisibility(View.GONE);
        hint.setOnClickListener(null);
        hint.setClickable(false);
    }

    /**
     * Inflates the stub on its first use (with hint_view when the XML names no layout) and keeps
     * the inflated view as the stub's tag; later calls show that same view again. The hint views
     * are looked up in it, so two stubs of one layout never share a hint.
     */
    private static View show(ViewStub stub) {
        if (stub.getTag() instanceof View) {
            stub.setVisibility(View.VISIBLE);
            return (View) stub.getTag();
        }
        if (stub.getLayoutResource() == 0) {
            stub.setLayoutResource(R.layout.hint_view);
        }
        View hint = stub.inflate();
        stub.setTag(hint);
        return hint;
    }
}
