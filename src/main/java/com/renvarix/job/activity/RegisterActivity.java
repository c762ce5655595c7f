/*
 * Registration screen: it shows a captcha image fetched from the server, checks the username and
 * passwords locally, and submits them with the typed code and the image's key. doBusiness fetches
 * the first image, and tapping the image fetches a new one, which replaces mVerifiycodeImgBean.
 * register() reads whichever key is stored at the moment of submitting. A single onClick
 * dispatches all four clickable views by identity, and a successful registration closes the
 * screen.
 */
package com.renvarix.job.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.VerifiycodeImgBean;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.utils.BitmapUtils;
import com.renvarix.job.utils.TextUtils;
import com.renvarix.job.utils.ToastUtils;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvLogin;
    private View register;
    private ImageView ivClear, ivVerifiyCode;
    private EditText etName, etVerifiyCode, etPwd, etMakeSurePwd;
    /**
     * Latest captcha response. It is replaced on each successful refresh, together with the image
     * shown.
     */
    private VerifiycodeImgBean mVerifiycodeImgBean;

    @Override
    public void initView() {
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout around the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setImmersionBarBackGroundColor(Color.parseColor("#3387FF"));
        etName = findViewById(R.id.et_name);
        ivClear = findViewById(R.id.iv_clear);
        ivVerifiyCode = findViewById(R.id.iv_verifiy_code);
        etVerifiyCode = findViewById(R.id.et_verifiy_code);
        etPwd = findViewById(R.id.et_pwd);
        etMakeSurePwd = findViewById(R.id.et_make_sure_pwd);

        tvLogin = findViewById(R.id.tv_go_to_login);
        register = findViewById(R.id.register);

        ivClear.setOnClickListener(this);
        ivVerifiyCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the name has non-blank text. INVISIBLE keeps
                // its layout space, so the field does not shift when it appears.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void doBusiness() {
        getVerifiyCodeImg();
    }

    private void getVerifiyCodeImg() {
        MyHttpRequestManager.getInstance().getVerifiycodeImg(mActivity, new MyObserver<VerifiycodeImgBean>(loadingDialog, mActivity) {
            @Override
            public void onSuccess(VerifiycodeImgBean verifiycodeImgBean) {
                mVerifiycodeImgBean = verifiycodeImgBean;
                // The image string carries a header before the comma, in data-URI style. Only the
                // Base64 part after the comma is decoded into the bitmap.
                String[] split = verifiycodeImgBean.getImg().split(",");
                ivVerifiyCode.setImageBitmap(BitmapUtils.getBitmapFromBase64(split[1]));
            }
        });
    }

    /**
     * Compares by identity against the fields bound in initView, which are the only views this
     * listener is attached to.
     */
    @Override
    public void onClick(View view) {
        //返回登录
        if (view == tvLogin) {
            finish();
        } else if (view == register) {
            //注册
            register();
        } else if (view == ivClear) {
            etName.setText("");
        } else if (view == ivVerifiyCode) {
            getVerifiyCodeImg();
        }
    }

    private void register() {
        String name = etName.getText().toString().trim();
        // Every space is removed, not just those at the edges, so "ab c1" is checked and sent as
        // "abc1".
        name = name.replaceAll(" ", "");
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入用户名");
            return;
        }

        if (!isNameOk(name)) {
            ToastUtils.show("用户名输入不合法");
            return;
        }

        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入密码");
            return;
        }

        String makeSurePwd = etMakeSurePwd.getText().toString();
        if (TextUtils.isEmpty(makeSurePwd)) {
            ToastUtils.show("请输入确认密码");
            return;
        }

        if (!pwd.equals(makeSurePwd)) {
            ToastUtils.show("两次密码输入不一致");
            return;
        }

        // The match check runs before the length check. Length counts the untrimmed characters and
        // must be 6 to 15 inclusive: 5 characters fail and 15 pass.
        if (!(pwd.length() >= 6 && pwd.length() <= 15)) {
            ToastUtils.show("密码输入不合法");
            return;
        }

        String securityCode = etVerifiyCode.getText().toString();
        if (TextUtils.isEmpty(securityCode)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        // Keeps its initial value when no captcha response has arrived, and the request is still
        // sent.
        String key = "";
        if (mVerifiycodeImgBean != null) {
            key = mVerifiycodeImgBean.getKey();
        }

        // A raw MyObserver is used, so the response body is ignored; success only shows a toast
        // and closes the screen.
        MyHttpRequestManager.getInstance().register(mActivity, name, pwd, securityCode, key, new MyObserver(loadingDialog, mActivity) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.show("注册成功");
                finish();
            }
        });
    }

    /**
     * 用户名合法性校验
     */
    private boolean isNameOk(String name) {
        // One lowercase letter followed by 2 to 31 lowercase letters or digits, so 3 to 32
        // characters in all. "ab1" passes, while "1ab", "ab" and any name with capitals fail.
        return Pattern.compile("^[a-z]{1}+[a-z0-9]{2,31}$").matcher(name).matches();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register;
    }
}
