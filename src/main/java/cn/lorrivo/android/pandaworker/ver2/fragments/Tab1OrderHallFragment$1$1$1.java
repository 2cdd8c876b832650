package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.app.Dialog;

import app.util.ToastUtils;
import app.util.VolleyHandler;

import cn.lorrivo.android.pandaworker.bean.BaseBean;

/**
 * Callback for the grab-order request. It shows a loading dialog while the call runs and, on
 * success, removes the grabbed order from the hall list.
 */
class Tab1OrderHallFragment$1$1$1 implements VolleyHandler.ResponseCallback<BaseBean> {
    Dialog dialog;
    final Tab1OrderHallFragment$1$1 listener;
    
    Tab1OrderHallFragment$1$1$1(final Tab1OrderHallFragment$1$1 listener) {
        this.listener = listener;
    }
    
    @Override
    public void onStart() {
        this.dialog = this.listener.adapter.fragment.getBaseActivity().showLoadingDialog("Tab1OrderHallFragment", true, true);
    }
    
    @Override
    public void onFinish() {
        // dialog is set only in onStart, so this relies on onStart having run first.
        this.dialog.dismiss();
    }
    
    @Override
    public void onSuccess(final BaseBean baseBean) {
        if (baseBean.isOK()) {
            ToastUtils.show(this.listener.adapter.fragment.getContext(), "\u62a2\u5355\u6210\u529f");
            // The index is taken before the removal, because indexOf cannot find the bean once it
            // is gone.
            this.listener.adapter.fragment.adapter.getAdapter().notifyItemRemoved(this.listener.adapter.fragment.orders.indexOf(this.listener.bean));
            this.listener.adapter.fragment.orders.remove(this.listener.bean);
        }
        else {
            // A server rejection shows the server's message and leaves the list unchanged.
            ToastUtils.show(this.listener.adapter.fragment.getContext(), baseBean.getMsg());
        }
    }
    
    @Override
    public void onError(final String s) {
        ToastUtils.show(this.listener.adapter.fragment.getContext(), "\u62a2\u5355\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
    }
}
