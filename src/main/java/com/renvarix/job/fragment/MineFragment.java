/*
 * Builds the account tab: menu rows that open other screens, plus a login link and a logout button
 * whose visibility follows UserService's login state. init() wires the rows once and sets the
 * initial visibility; afterwards the LoginEvent and LogoutEvent subscriptions re-apply it through
 * setLoginInfo(). Logging out calls the server first and, on success, clears the stored user and
 * posts LogoutEvent, which this fragment and JobFragment both receive.
 */
package com.renvarix.job.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.renvarix.job.R;
import com.renvarix.job.activity.AboutUsActivity;
import com.renvarix.job.activity.ContactUsActivity;
import com.renvarix.job.activity.FeedBackActivity;
import com.renvarix.job.activity.MyCollectionActivity;
import com.renvarix.job.activity.MySendResumeActivity;
import com.renvarix.job.activity.PerfectResume1Activity;
import com.renvarix.job.activity.ServiceAgreementActivity;
import com.renvarix.job.activity.SettingActivity;
import com.renvarix.job.base.LazyloadFragment;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.DefaultBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends LazyloadFragment {

    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void init() {
        // Registered here so the visibility can follow later login and logout events; removed in
        // onDestroy().
        EventBus.getDefault().register(this);
        setImmersionBarBackGroundColor(Color.parseColor("#0085FF"));
        // Same rules as setLoginInfo(): logged in shows the logout button and hides the login
        // link, logged out the reverse.
        if (UserService.getInstance().isLogin()) {
            mContentView.findViewById(R.id.logout).setVisibility(View.VISIBLE);
        } else {
            mContentView.findViewById(R.id.logout).setVisibility(View.GONE);
        }
        if (UserService.getInstance().isLogin()) {
            // INVISIBLE keeps the login link's space in the layout, while the logout button uses
            // GONE and frees its space.
            mContentView.findViewById(R.id.tv_login).setVisibility(View.INVISIBLE);
        } else {
            mContentView.findViewById(R.id.tv_login).setVisibility(View.VISIBLE);
        }
        mContentView.findViewById(R.id.tv_perfect_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three entries go through mActivity.startActivityCheckLoginInfo. The
                // entries further down start their activity directly.
                mActivity.startActivityCheckLoginInfo(PerfectResume1Activity.class);
            }
        });
        mContentView.findViewById(R.id.delivery_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivityCheckLoginInfo(MySendResumeActivity.class);
            }
        });
        mContentView.findViewById(R.id.collection_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivityCheckLoginInfo(MyCollectionActivity.class);
            }
        });

        mContentView.findViewById(R.id.setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });

        mContentView.findViewById(R.id.contact_us_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ContactUsActivity.class));
            }
        });

        mContentView.findViewById(R.id.about_us_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AboutUsActivity.class));
            }
        });

        mContentView.findViewById(R.id.feed_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, FeedBackActivity.class));
            }
        });

        mContentView.findViewById(R.id.service_agreement_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ServiceAgreementActivity.class));
            }
        });

        // Opens the same activity as the service agreement row, with no extra to tell the two
        // apart.
        mContentView.findViewById(R.id.privacy_policy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ServiceAgreementActivity.class));
            }
        });
        // Shown only while logged in.
        mContentView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        mContentView.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.goToLogin();
            }
        });
    }

    /**
     * Local state changes only after the server accepts the logout; if the request fails, the user
     * stays logged in here and no event is posted.
     */
    private void logout() {
        MyHttpRequestManager.getInstance().logOut(mActivity, new MyObserver<DefaultBean>(mActivity.loadingDialog, mActivity) {
            @Override
            public void onSuccess(DefaultBean defaultBean) {
                ToastUtils.show("退出登录成功");
                // The user is cleared before posting, so subscribers calling isLogin() already see
                // the logged-out state.
                UserService.getInstance().cleanUser();
                EventBus.getDefault().post(new LogoutEvent());
            }
        });
    }

    //监听登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLoginEvent(LoginEvent loginEvent) {
        // Both handlers run on the main thread because they change view visibility.
        Log.e("1111111", "mine---login");
        setLoginInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLogoutEvent(LogoutEvent logoutEvent) {
        Log.e("1111111", "mine---logout");
        setLoginInfo();
    }


    /**
     * Re-reads the login state and sets both controls; called after each login or logout event.
     */
    private void setLoginInfo() {
        if (UserService.getInstance().isLogin()) {
            mContentView.findViewById(R.id.logout).setVisibility(View.VISIBLE);
        } else {
            mContentView.findViewById(R.id.logout).setVisibility(View.GONE);
        }
        if (UserService.getInstance().isLogin()) {
            mContentView.findViewById(R.id.tv_login).setVisibility(View.INVISIBLE);
        } else {
            mContentView.findViewById(R.id.tv_login).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the subscription from init(); unlike JobFragment, this happens after
     * super.onDestroy().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
