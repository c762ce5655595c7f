/*
 * Resets a password through phone verification. The code button checks the phone number, requests
 * a code, stores the request time under SP_KEY_VERIFIY_CODE_TIME_STAMP and starts a one-minute
 * countdown that disables the button. doBusiness reads that stored time back, so a screen reopened
 * within the minute resumes the remaining wait instead of allowing a new request. submit checks
 * every field locally before calling findPwd, and onDestroy stops any running timer.
 */
package com.renvarix.job.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.DefaultBean;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.utils.SPUtils;
import com.renvarix.job.utils.ToastUtils;
import com.renvarix.job.view.PhoneEditText;

public class FindPwdActivity extends BaseActivity {

    private ImageView ivPhoneClear;
    private PhoneEditText etPhone;
    private EditText etName;
    private EditText etVerifiyCode;
    private EditText etPwd1;
    private EditText etPwd2;
    private TextView tvGetVerifiyCode;
    private View submit;
    /**
     * Holds only the latest timer so onDestroy can cancel it; it is null until a countdown first
     * starts.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Public key under which the time of the last successful code request, in epoch milliseconds,
     * is saved and later compared with the current time.
     */
    public static final String SP_KEY_VERIFIY_CODE_TIME_STAMP = "verifiyCodeTimeStamp";

    @Override
    public void initView() {
        ivPhoneClear = findViewById(R.id.iv_phone_clear);
        etPhone = findViewById(R.id.et_phone);
        etName = findViewById(R.id.et_name);
        etVerifiyCode = findViewById(R.id.et_verifiy_code);
        etPwd1 = findViewById(R.id.et_pwd1);
        etPwd2 = findViewById(R.id.et_pwd2);
        tvGetVerifiyCode = findViewById(R.id.tv_get_verifiy_code);
        submit = findViewById(R.id.submit);
    }

    @Override
    public void initDatas() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhone.setText("");
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon uses INVISIBLE rather than GONE, so its space in the layout is
                // kept while it is hidden.
                if (TextUtils.isEmpty(editable.toString())) {
                    ivPhoneClear.setVisibility(View.INVISIBLE);
                } else {
                    ivPhoneClear.setVisibility(View.VISIBLE);
                }
            }
        });

        tvGetVerifiyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty and format checks come first, so no request is sent for an invalid
                // number; isMobileExact is the app's own helper, not android.text.TextUtils.
                String phone = etPhone.getPhoneText().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (!com.renvarix.job.utils.TextUtils.isMobileExact(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }

                MyHttpRequestManager.getInstance().getVerifiyCode(mActivity, phone,3, new MyObserver<Object>(loadingDialog,mActivity) {
                    @Override
                    public void onSuccess(Object response) {
                        ToastUtils.show("获取验证码成功");
                        // The time is saved only after the server reports success, so a failed
                        // request leaves the button usable at once.
                        SPUtils.saveLong(SP_KEY_VERIFIY_CODE_TIME_STAMP, System.currentTimeMillis());
                        startCountDown(DateUtils.MINUTE_IN_MILLIS);
                    }
                });
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Disables the button and counts down in one-second steps, showing the whole seconds left.
     * onTick uses integer division, so 42900 ms left shows as 42s. onFinish re-enables the button
     * and restores its label.
     */
    private void startCountDown(Long millisInFuture){
        tvGetVerifiyCode.setEnabled(false);

        mCountDownTimer = new CountDownTimer(millisInFuture, DateUtils.SECOND_IN_MILLIS){

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerifiyCode.setText(millisUntilFinished / DateUtils.SECOND_IN_MILLIS + "s");
            }

            @Override
            public void onFinish() {
                tvGetVerifiyCode.setEnabled(true);
                tvGetVerifiyCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // a text view of a finished activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void doBusiness() {
        // With no saved time the default 0 makes diff the full epoch time, far beyond a minute, so
        // no countdown starts. For example, a code requested 20000 ms ago gives a diff of 20000,
        // and the countdown resumes with 40000 ms.
        Long diff = System.currentTimeMillis() - SPUtils.getLong(SP_KEY_VERIFIY_CODE_TIME_STAMP,0L);
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            startCountDown(DateUtils.MINUTE_IN_MILLIS - diff);
        }
    }

    /**
     * Checks run in the order name, phone, phone format, code, new password, confirmation, then
     * equality, and the first failure shows a toast and returns. Name and phone are trimmed, while
     * the code and both passwords are taken exactly as typed.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入用户名");
            return;
        }

        String phone = etPhone.getPhoneText().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (!com.renvarix.job.utils.TextUtils.isMobileExact(phone)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }

        String verifiyCode = etVerifiyCode.getText().toString();
        if (TextUtils.isEmpty(verifiyCode)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        String pwd1 = etPwd1.getText().toString();
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.show("请输入新密码");
            return;
        }
        String pwd2 = etPwd2.getText().toString();
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.show("请输入确认新密码");
            return;
        }

        // Only pwd1 is sent, and this check guarantees that pwd2 matches it.
        if (!pwd1.equals(pwd2)) {
            ToastUtils.show("两次密码输入不一致");
            return;
        }
        MyHttpRequestManager.getInstance().findPwd(mActivity, name, phone, pwd1, verifiyCode, new MyObserver<DefaultBean>(loadingDialog,mActivity) {
            @Override
            public void onSuccess(DefaultBean response) {
                ToastUtils.show("密码找回成功");
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_find_pwd;
    }
}
