/*
 * Loads contact details from the server and shows them in two labels. doBusiness sends the
 * contactUs request and, on success, writes the QQ and WeChat values with fixed prefixes. The
 * activity subscribes to EventBus in initView and unsubscribes in onDestroy. It reruns the same
 * request whenever a LoginEvent or LogoutEvent arrives.
 */
package com.renvarix.job.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.ContactUsBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.http.MyHttpRequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactUsActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvQQ,tvWeiXin;

    @Override
    public void initView() {
        // This registration is paired with the unregister in onDestroy; without it the bus keeps a
        // reference to the destroyed activity and still delivers events to it.
        EventBus.getDefault().register(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvQQ = findViewById(R.id.QQ);
        tvWeiXin = findViewById(R.id.wei_xin);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void doBusiness() {
        MyHttpRequestManager.getInstance().contactUs(mActivity, new MyObserver<ContactUsBean>(loadingDialog,mActivity) {
            @Override
            public void onSuccess(ContactUsBean response) {
                tvQQ.setText("QQ号:" + response.getQQ());
                tvWeiXin.setText("微信号:" + response.getWechat());
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN mode delivers on the UI thread, so doBusiness can touch views directly; the logout
     * handler below does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLoginEvent(LoginEvent event) {
        doBusiness();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLogoutEvent(LogoutEvent event) {
        doBusiness();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_contact_us;
    }
}
