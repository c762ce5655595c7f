/*
 * Launch screen that gates the app behind one-time consent. doBusiness reads an int flag through
 * SPUtils. While the flag is 0, it shows a CustomDialog whose message has two clickable ranges
 * that open ServiceAgreementActivity; declining kills the process, and agreeing stores 1 and moves
 * to MainActivity. Once the flag is nonzero, every launch goes straight to MainActivity and
 * finishes this activity.
 */
package com.renvarix.job.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.utils.SPUtils;
import com.renvarix.job.view.CustomDialog;

//启动页
public class SplashActivity extends BaseActivity {

    /**
     * Kept in a field because both listeners are built inside the constructor call and must
     * dismiss this same dialog; they only run after the assignment.
     */
    CustomDialog dialog = null;

    @Override
    public void doBusiness() {
        // Only 0 means undecided, so any stored nonzero value skips the dialog. The key must match
        // the one written when the user agrees.
        int privacy = SPUtils.getInt("agreen_privacy_policy",0);

        if(privacy == 0){
            dialog = new CustomDialog(this, "服务协议和隐私政策", "",
                    "暂不使用", "同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The process ends without the flag being written, so the dialog appears again
                    // on the next launch.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SPUtils.saveInt("agreen_privacy_policy",1);
                    startActivity(new Intent(mActivity, MainActivity.class));
                    finish();

                }
            });
            dialog.show();

            TextView tv = dialog.findViewById(R.id.dialog_content);
            tv.setGravity(Gravity.START);
            tv.setVisibility(View.VISIBLE);

            SpannableString spannableString = new SpannableString("请你务必慎重阅读，充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。\n" +
                    " 你可阅读《服务协议》和《隐私政策》了解相信信息。如果你同意，请点击\"同意\"开始接受我们的服务。");


            //部分字体变色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4d8ade")), 120, 126, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both ranges are hard-coded end-exclusive char offsets into the literal above.
            // Changing the message text shifts the coloured and clickable parts unless these
            // numbers are updated to match.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4d8ade")), 113, 119, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //部分字体可点击

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(SplashActivity.this,ServiceAgreementActivity.class));
                }
            }, 120,126, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(SplashActivity.this, ServiceAgreementActivity.class));

                }
            }, 113,119, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
            // taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spannableString);

            dialog.setShowOne(false);


        }else{
            startActivity(new Intent(mActivity, MainActivity.class));
            finish();


        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initView() {


    }

}
