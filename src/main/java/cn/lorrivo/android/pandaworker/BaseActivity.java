package cn.lorrivo.android.pandaworker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.StatusBarHelper;
import drawable.ArcProgressDrawable;
import drawable.LoadingDrawable;

/**
 * The base of every screen: toasts, loading dialogs, the common header (layout common_header,
 * which screens include) and the status bar. Every screen is in DCApplication's list of open
 * screens from onCreate to onDestroy.
 *
 * The header methods look their views up when called, so they may run before or after one another,
 * and do nothing on a layout without the header.
 */
public class BaseActivity extends FragmentActivity {

    /** The loading dialog most recently shown, for dismissLoadingDialog. */
    private Dialog loadingDialog;

    /** Receives the taps on the two options of the header switch. */
    public interface OnHeaderSwitchListener {
        /** @param index 0 for the left option, 1 for the right one */
        void onSwitch(int index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DCApplication.removeActivity(this);
    }

    /** Adds this screen to the open ones; calling it again changes nothing. */
    public void registerActivity() {
        DCApplication.addActivity(this);
    }

    // ---------------------------------------------------------------- messages and dialogs

    /** Shows a short toast; a null or empty message shows nothing. */
    public void showToast(String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a new loading dialog (a spinner) and returns it; each call makes its own dialog, which
     * the caller dismisses. The last one shown is also closed by dismissLoadingDialog.
     *
     * @param tag the caller's request tag; not used by the dialog
     */
    public Dialog showLoadingDialog(String tag, boolean cancelable, boolean canceledOnTouchOutside) {
        Dialog dialog = new Dialog(this, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_loading);
        ImageView spinner = dialog.findViewById(R.id.dialog_loading_img);
        final LoadingDrawable drawable = new LoadingDrawable(
                new ArcProgressDrawable(this, ContextCompat.getColor(this, R.color.colorPrimary)));
        spinner.setImageDrawable(drawable);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                drawable.stop();
            }
        });
        dialog.show();
        drawable.start();
        loadingDialog = dialog;
        return dialog;
    }

    /** Dismisses the loading dialog most recently shown, if it is still showing. */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** Tells whether a network is connected; when none is, says so in a toast. */
    public boolean checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            showToast(getString(R.string.network_unavailable));
        }
        return connected;
    }

    // ---------------------------------------------------------------- status bar

    /**
     * Gives the status bar the header colour, unless the screen has already given it a colour of
     * its own (StatusBarHelper.setColor before this call). May be called before setContentView.
     */
    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window reads the theme's status bar colour when its decor is made.
            getWindow().getDecorView();
            TypedArray a = obtainStyledAttributes(new int[] {android.R.attr.statusBarColor});
            int themeColor = a.getColor(0, 0);
            a.recycle();
            if (getWindow().getStatusBarColor() == themeColor) {
                StatusBarHelper.setColor(this, R.color.colorPrimary);
            }
        }
    }

    // ---------------------------------------------------------------- header

    /** Shows the header (after hideHeader). */
    public void initTitleBar() {
        View root = findViewById(R.id.header_root);
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    public void hideHeader() {
        View root = findViewById(R.id.header_root);
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    /** The header of the main screens: no back icon, the message button shown. */
    public void initMainHeader() {
        initTitleBar();
        hideTitleLeftIcon();
        View right = findViewById(R.id.header_right);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the header's right side, the message button and its dot, which only the main screens
     * (initMainHeader) use.
     */
    public void initHeaderRight() {
        View right = findViewById(R.id.header_right);
        if (right != null) {
            right.setVisibility(View.GONE);
        }
        View dot = findViewById(R.id.img_red_spot);
        if (dot != null) {
            dot.setVisibility(View.GONE);
        }
    }

    /** Shows the title, in place of the header switch if that was shown. */
    public void setTitleText(String text) {
        TextView title = findViewById(R.id.header_title);
        if (title == null) {
            return;
        }
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        View headerSwitch = findViewById(R.id.header_switch);
        if (headerSwitch != null) {
            headerSwitch.setVisibility(View.GONE);
        }
    }

    public void setTitleText(@StringRes int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleTextColor(@ColorRes int colorRes) {
        TextView title = findViewById(R.id.header_title);
        if (title != null) {
            title.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setTitleBarColor(@ColorRes int colorRes) {
        View root = findViewById(R.id.header_root);
        if (root != null) {
            root.setBackgroundResource(colorRes);
        }
    }

    /** Shows the header's back icon; a tap on it finishes the screen. */
    public void initBackButton() {
        View left = findViewById(R.id.header_left);
        if (left == null) {
            return;
        }
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void hideTitleLeftIcon() {
        View left = findViewById(R.id.header_left);
        if (left != null) {
            left.setVisibility(View.GONE);
        }
    }

    /** Changes the picture of the header's back icon (initBackButton shows it). */
    public void setTitleLeftIcon(@DrawableRes int drawableRes) {
        ImageView left = findViewById(R.id.header_left);
        if (left != null) {
            left.setImageResource(drawableRes);
        }
    }

    /**
     * Shows a switch of two options in place of the title; setTitleText shows the title again.
     * A tap on an option selects it and calls the listener with its index.
     *
     * @param selected 0 or 1 selects that option; -1 keeps the current selection
     */
    public void setHeaderSwitch(String left, String right, final OnHeaderSwitchListener listener, int selected) {
        View headerSwitch = findViewById(R.id.header_switch);
        if (headerSwitch == null) {
            return;
        }
        TextView leftView = findViewById(R.id.header_switch_left);
        TextView rightView = findViewById(R.id.header_switch_right);
        leftView.setText(left);
        rightView.setText(right);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHeaderSwitch(0);
                listener.onSwitch(0);
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHeaderSwitch(1);
                listener.onSwitch(1);
            }
        });
        if (selected >= 0) {
            selectHeaderSwitch(selected);
        }
        headerSwitch.setVisibility(View.VISIBLE);
        View title = findViewById(R.id.header_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    private void selectHeaderSwitch(int index) {
        findViewById(R.id.header_switch_left).setSelected(index == 0);
        findViewById(R.id.header_switch_right).setSelected(index == 1);
    }
}
