/*
 * Base RxJava observer for BaseResponse results: it shows the loading dialog on subscribe, then in
 * onNext asks the response whether it is OK and passes the data to onSuccess or calls onFailure.
 * onError shows a network or a server-busy toast and dismisses the dialog; onComplete cancels it.
 * Subclasses supply onSuccess and may override onFailure.
 */
package com.renvarix.job.basehttp;

import android.content.Context;
import android.util.Log;

import com.renvarix.job.base.BaseResponse;
import com.renvarix.job.utils.ToastUtils;
import com.renvarix.job.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MyObserver<T> implements Observer<BaseResponse<T>> {
    private Context mContext;
    public boolean isShowToast = true;
    public boolean isShowDialog = false;
    protected LoadingDialog loadingDialog;

    /**
     * The only constructor sets isShowDialog to true, so the dialog is used unless a caller clears
     * the flag before subscribing.
     */
    public MyObserver(LoadingDialog dialog, Context context) {
        loadingDialog = dialog;
        isShowDialog = true;
        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (isShowDialog && loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        try {
            // isOk receives the context and the toast flag; its false result routes to onFailure
            // instead of onSuccess.
            if (t.isOk(mContext, isShowToast)) {
                onSuccess(t.getData());
            } else {
                onFailure();
            }
        } catch (Exception e) {
            // Exceptions from isOk or onSuccess are wrapped and sent through onError, so the user
            // still gets a toast and the dialog closes.
            onError(new Throwable(e));
        }
    }

    /**
     * 自定义请求错误逻辑
     */
    public void onFailure() {
    }

    public abstract void onSuccess(T t);


    @Override
    public void onError(Throwable e) {
        // The match is on the text of the Throwable, so wrapped exceptions whose message names
        // ConnectException or UnknownHostException also get the network toast.
        if (e.toString().contains("没有网络连接") || e.toString().contains("ConnectException") || e.toString().contains("UnknownHostException")) {
            ToastUtils.show("网络连接异常，请检查网络");
        } else {
            ToastUtils.show("服务器忙，请稍后重试");
        }
        Log.d("捕获的信息1", e.toString());
        if (isShowDialog && loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onComplete() {
        if (isShowDialog && loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }


    public void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
