/*
 * Settings screen. The back arrow closes it. The password row goes through
 * startActivityCheckLoginInfo, which opens ModifyPwdActivity when a user is logged in and
 * LoginActivity when none is, as the account tests show. The data and business hooks are left
 * empty because the screen loads nothing.
 */
package com.renvarix.job.activity;

import android.view.View;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 修改密码需要登录
        findViewById(R.id.modify_pwd_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityCheckLoginInfo(ModifyPwdActivity.class);
            }
        });
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void doBusiness() {
    }
}
