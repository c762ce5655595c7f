/*
 * Collects a user name, password and image captcha, and logs in with the key of the captcha image
 * fetched last. doBusiness fetches a captcha when the screen opens and tapping the image fetches a
 * new one, each replacing the stored key. On success the user is saved through UserService,
 * ResumeUpdateEvent and LoginEvent are posted on EventBus, and the screen closes with a slide-down
 * animation.
 */
package com.renvarix.job.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.UserBean;
import com.renvarix.job.bean.VerifiycodeImgBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.ResumeUpdateEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.BitmapUtils;
import com.renvarix.job.utils.TextUtils;
import com.renvarix.job.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {


    private EditText etName;
    private EditText etPwd;
    private EditText etVerifiyCode;
    private RelativeLayout btnLogin;
    private TextView tvRegister;
    private TextView tvFindPwd;
    private ImageView ivVerifiyCode;
    /**
     * Last captcha response; its key is sent with the typed code, and it stays null until the
     * first fetch succeeds.
     */
    private VerifiycodeImgBean mVerifiycodeImgBean;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Pan mode shifts the window up instead of resizing it, keeping the focused field visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setImmersionBarBackGroundColor(Color.parseColor("#3387FF"));

        etName = findViewById(R.id.et_name);
        etPwd = findViewById(R.id.et_pwd);
        etVerifiyCode = findViewById(R.id.et_verifiy_code);
        btnLogin = findViewById(R.id.btn_login);
        tvRegister = findViewById(R.id.tv_register);
        tvFindPwd = findViewById(R.id.tv_find_pwd);
        ivVerifiyCode = findViewById(R.id.iv_verifiy_code);
    }

    @Override
    public void initDatas() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every space is removed from the name, e.g. " ab c " becomes "abc", while the
                // password is sent exactly as typed.
                String name = etName.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入用户名");
                    return;
                }
                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show("请输入密码");
                    return;
                }

                String verifiyCode=etVerifiyCode.getText().toString();
                if (TextUtils.isEmpty(verifiyCode)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                // If no captcha image has loaded yet, an empty key is sent instead of null.
                String verifiyCodeKey=mVerifiycodeImgBean==null?"":mVerifiycodeImgBean.getKey();
                MyHttpRequestManager.getInstance().login(mActivity, name, pwd,verifiyCode,verifiyCodeKey, new MyObserver<UserBean>(loadingDialog, mActivity) {
                    @Override
                    public void onSuccess(UserBean data) {
                        // The user is saved before the events are posted, so subscribers reacting
                        // to them already find the user stored.
                        UserService.getInstance().saveUser(data);
                        EventBus.getDefault().post(new ResumeUpdateEvent());
                        EventBus.getDefault().post(new LoginEvent());
                        finish();
                    }


                });
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                startActivity(intent);
            }
        });
        tvFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, FindPwdActivity.class);
                startActivity(intent);
            }
        });
        ivVerifiyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifiyCodeImg();
            }
        });
    }

    @Override
    public void doBusiness() {
       getVerifiyCodeImg();
    }


    private void getVerifiyCodeImg(){
        MyHttpRequestManager.getInstance().getVerifiycodeImg(mActivity, new MyObserver<VerifiycodeImgBean>(loadingDialog, mActivity) {
            @Override
            public void onSuccess(VerifiycodeImgBean data) {
                mVerifiycodeImgBean=data;
                // The image text is split on commas and the second piece is decoded as Base64 into
                // the bitmap, so anything before the first comma is ignored.
                String[] imgs = data.getImg().split(",");
                ivVerifiyCode.setImageBitmap(BitmapUtils.getBitmapFromBase64(imgs[1]));
            }
        });
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-bottom animation replaces the default transition
        // for every close, including the one after a successful login.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }
}
