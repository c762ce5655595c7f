/*
 * Shows a static about screen: the back arrow closes the activity and the version label gets fixed
 * text, with no network work in doBusiness.
 */
package com.renvarix.job.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvVersion;

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvVersion = findViewById(R.id.tv_version);
    }

    @Override
    public void initDatas() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The label is a hard-coded literal, so it has to be edited by hand to stay in step with
        // the build.
        tvVersion.setText("AYYSC 1.0.2");
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }
}
