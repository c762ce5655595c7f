/*
 * Collects a feedback title and body and posts them with feedBack. The submit button runs local
 * checks first, and each failing check shows a toast and returns before any request is sent. On
 * success the screen shows a confirmation toast and closes.
 */
package com.renvarix.job.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.DefaultBean;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity {

    private EditText etTitle;
    private EditText etContent;
    private View submit;

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void initDatas() {

    }

    /**
     * Checks run in the order title, content, length, so the user sees only the first problem.
     * Text is not trimmed, so input made only of spaces passes the empty checks.
     */
    private void submit() {
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            ToastUtils.show("请输入反馈标题");
            return;
        }

        if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.show("请输入反馈内容");
            return;
        }

        // The limit counts String chars: 200 is accepted and 201 is rejected with a toast.
        if (etContent.getText().toString().length() > 200) {
            ToastUtils.show("反馈内容字数限制在200字以内");
            return;
        }
        // The fields are read again here rather than cached, so the request carries exactly what
        // passed the checks above.
        MyHttpRequestManager.getInstance().feedBack(mActivity, etTitle.getText().toString(),etContent.getText().toString(),new MyObserver<DefaultBean>(loadingDialog,mActivity) {
            @Override
            public void onSuccess(DefaultBean response) {
                ToastUtils.show("您的反馈信息已提交");
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_feed_bak;
    }
}
