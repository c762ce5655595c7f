/*
 * Changes the password: submit checks that the old password and both new entries are filled in and
 * that the new entries match, showing a toast and stopping at the first failed check. It then
 * sends the old and new password to the server and, on success, shows a toast and closes the
 * screen.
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

public class ModifyPwdActivity extends BaseActivity {

    private EditText etOldPwd;
    private EditText etNewPwd1;
    private EditText etNewPwd2;
    private View submit;


    @Override
    public int bindLayout() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView() {
        // The back arrow closes the screen without submitting.
        findViewById(R.id.iv_back).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd1 = findViewById(R.id.et_new_pwd1);
        etNewPwd2 = findViewById(R.id.et_new_pwd2);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();

            }
        });

    }

    private void submit(){
        String oldPwd = etOldPwd.getText().toString();
        // android.text.TextUtils.isEmpty is true for null or a zero-length string, and nothing is
        // trimmed, so a value of only spaces passes.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.show("请输入原来密码");
            return;
        }
        String newPwd1 = etNewPwd1.getText().toString();
        if (TextUtils.isEmpty(newPwd1)) {
            ToastUtils.show("请输入新密码");
            return;
        }
        String newPwd2 = etNewPwd2.getText().toString();
        if (TextUtils.isEmpty(newPwd2)) {
            ToastUtils.show("请输入确认新密码");
            return;
        }
        // The entries are compared exactly, so "abc" and "abc " differ; once they match, only
        // newPwd1 is sent.
        if (!newPwd1.equals(newPwd2)) {
            ToastUtils.show("两次密码输入不一致");
            return;
        }
        MyHttpRequestManager.getInstance().modifyPwd(mActivity, oldPwd, newPwd1, new MyObserver<DefaultBean>(loadingDialog, mActivity) {
                    @Override
                    public void onSuccess(DefaultBean data) {
                        ToastUtils.show("密码修改成功");
                        finish();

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
