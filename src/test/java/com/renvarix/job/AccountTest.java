/*
 * Drives the account screens under Robolectric against the server from AppTestBase: registering,
 * logging in and out, finding a password and changing it. Each test builds activities, types into
 * fields and clicks. It then checks the toast text, the views, and what the server reports for the
 * user or token. Helpers follow a started activity, fill fields by id, read a screen's captcha
 * answer, and wait for replies before reading toasts.
 */
package com.renvarix.job;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvarix.job.activity.FindPwdActivity;
import com.renvarix.job.activity.LoginActivity;
import com.renvarix.job.activity.MainActivity;
import com.renvarix.job.activity.ModifyPwdActivity;
import com.renvarix.job.activity.RegisterActivity;
import com.renvarix.job.activity.SettingActivity;
import com.renvarix.job.bean.UserBean;
import com.renvarix.job.bean.VerifiycodeImgBean;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Takes the next activity started from `from`, fails unless it is cls, and builds cls with
     * that same intent so its extras carry over. Robolectric removes the intent it returns, so
     * each start can be followed once.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Appends up to five digits of nanoTime so names differ between tests; a time ending in 42917
     * turns reg into reg42917.
     */
    static String name(String prefix) {
        return prefix + System.nanoTime() % 100000;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the screen's private mVerifiycodeImgBean by reflection and asks the server for the
     * answer to its key. The captcha must have loaded before this runs.
     */
    private String captcha(Activity activity) throws Exception {
        Field field = activity.getClass().getDeclaredField("mVerifiycodeImgBean");
        field.setAccessible(true);
        return server.captchaCode(((VerifiycodeImgBean) field.get(activity)).getKey());
    }

    /**
     * Reads the toast at once, for messages raised by input checks before any request. click
     * instead waits 1500 so a server reply can arrive first.
     */
    static String check(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return toast();
    }

    static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(1500);
        return toast();
    }

    /**
     * Pairs ids and texts by index and ignores extra texts. This lets registerChecks pass whole
     * rows whose last entry is the expected message.
     */
    static void fill(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], texts[i]);
        }
    }

    // J14: register from login, with the captcha shown, makes the user on the stand-in.
    @Test
    public void register() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Activity register = open(login, RegisterActivity.class);
        settle(1500);
        ImageView image = register.findViewById(R.id.iv_verifiy_code);
        // A bitmap 120 pixels wide shows the captcha image was decoded and set, not merely
        // requested.
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        String name = name("reg");
        fill(register, new int[]{R.id.et_name, R.id.et_pwd, R.id.et_make_sure_pwd, R.id.et_verifiy_code},
                name, "secret12", "secret12", captcha(register));
        assertEquals("注册成功", click(register, R.id.register));
        // The server holds exactly the typed password, and the screen finishes after success.
        assertEquals("secret12", server.password(name));
        assertTrue(register.isFinishing());
    }

    // J14 rules: name rule, mismatch reported before length, 6 and 15 accepted, 5 and 16 refused.
    @Test
    public void registerChecks() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int[] ids = {R.id.et_name, R.id.et_pwd, R.id.et_make_sure_pwd};
        // Rows are name, password, repeat and expected toast. The captcha field stays empty, so
        // rows that pass every input rule stop at 请输入验证码.
        String[][] cases = {
                {"1ab", "secret1", "secret1", "用户名输入不合法"}, {"Ab1", "secret1", "secret1", "用户名输入不合法"},
                {"ab", "secret1", "secret1", "用户名输入不合法"}, {"ab1", "abc", "abd", "两次密码输入不一致"},
                {"ab1", "12345", "12345", "密码输入不合法"}, {"ab1", "1234567890123456", "1234567890123456", "密码输入不合法"},
                {"ab1", "123456", "123456", "请输入验证码"}, {"ab1", "123456789012345", "123456789012345", "请输入验证码"}};
        for (String[] c : cases) {
            fill(register, ids, c);
            // One screen serves every row, since fill overwrites all three fields. The
            // name/password prefix tells which row failed.
            assertEquals(c[0] + "/" + c[1], c[3], check(register, R.id.register));
        }
    }

    // J15: login from 我的 keeps the user; the 我的 and 简历 tabs follow the events.
    @Test
    public void signIn() throws Exception {
        String name = name("log");
        // A resume is stored for the user first. The local login is then cleared, so MainActivity
        // starts logged out and has to update after the login.
        ResumeTest.saveResume(server, login(name).getToken());
        UserService.getInstance().cleanUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the tab holding the login button and the logout row.
        main.setIndex(3);
        main.findViewById(R.id.tv_login).performClick();
        Activity login = open(main, LoginActivity.class);
        settle(1500);
        fill(login, new int[]{R.id.et_name, R.id.et_pwd}, name, "secret1");
        // Without the captcha the login is refused before any request is sent.
        assertEquals("请输入验证码", check(login, R.id.btn_login));
        type(login, R.id.et_verifiy_code, captcha(login));
        click(login, R.id.btn_login);
        assertEquals(name, server.tokenUser(UserService.getInstance().getToken()));
        assertEquals(name, UserService.getInstance().getUser().getUsername());
        assertTrue(login.isFinishing());
        // These views change on the main screen that was already open, so it reacts to the login
        // without being rebuilt. The school name comes from the resume saved above.
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(name + "|北大", text(main, R.id.tv_name) + "|" + text(main, R.id.et_school_name));
    }

    // J16: logout from 我的 ends the token on the stand-in.
    @Test
    public void logout() throws Exception {
        // login from the base class leaves this user logged in locally before MainActivity is
        // built.
        String token = login(name("out")).getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setIndex(3);
        assertEquals("退出登录成功", click(main, R.id.logout));
        // The old token no longer maps to a user on the server, and the local user is gone too.
        assertNull(server.tokenUser(token));
        assertFalse(UserService.getInstance().isLogin());
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
    }

    // J17: find password from login: spaced phone, SMS code and countdown, new password on the stand-in.
    @Test
    public void findPassword() throws Exception {
        String name = name("fnd");
        login(name);
        UserService.getInstance().cleanUser();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_find_pwd).performClick();
        Activity find = open(login, FindPwdActivity.class);
        // Typing raw digits shows the 3-4-4 spacing. The SMS code is later looked up by the
        // unspaced number, so the screen sends digits only.
        type(find, R.id.et_phone, "13800138000");
        assertEquals("138 0013 8000", text(find, R.id.et_phone));
        assertEquals("获取验证码成功", click(find, R.id.tv_get_verifiy_code));
        // After the request the button shows a seconds countdown such as 59s.
        assertTrue(text(find, R.id.tv_get_verifiy_code).matches("\\d+s"));
        // et_phone is not refilled here and keeps its number.
        fill(find, new int[]{R.id.et_name, R.id.et_verifiy_code, R.id.et_pwd1, R.id.et_pwd2},
                name, server.smsCode("13800138000"), "found123", "found123");
        assertEquals("密码找回成功", click(find, R.id.submit));
        assertEquals("found123", server.password(name));
    }

    // J17 rules: phone and password checks, a wrong SMS code changes nothing.
    @Test
    public void findPasswordChecks() throws Exception {
        String name = name("fpc");
        login(name);
        Activity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_verifiy_code, R.id.et_pwd1, R.id.et_pwd2};
        // 12800138000 fails the phone rule. Both the code button and submit report the phone
        // before the other invalid fields.
        fill(find, ids, name, "12800138000", "1", "a", "a");
        assertEquals("请输入正确的手机号", check(find, R.id.tv_get_verifiy_code));
        assertEquals("请输入正确的手机号", check(find, R.id.submit));
        fill(find, ids, name, "13700137000", "000000", "newpwd1", "newpwd2");
        assertEquals("两次密码输入不一致", check(find, R.id.submit));
        type(find, R.id.et_pwd2, "newpwd1");
        // 000000 is not the code that was sent, so the server refuses it. The password stays
        // secret1, the one login(name) set up.
        assertEquals("短信验证码错误", click(find, R.id.submit));
        assertEquals("secret1", server.password(name));
    }

    // J17 rule: the countdown goes on in a reopened screen, and ends after 60 s.
    @Test
    public void countdownKeptAcrossReopen() {
        Activity first = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(first, R.id.et_phone, "13900139000");
        // The request time is stored under SP_KEY_VERIFIY_CODE_TIME_STAMP, which lets the reopened
        // screen resume the countdown instead of starting fresh.
        click(first, R.id.tv_get_verifiy_code);
        first.finish();
        Activity again = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        settle(100);
        TextView code = again.findViewById(R.id.tv_get_verifiy_code);
        assertFalse(code.isEnabled());
        // Shortly after the request, 50 to 60 seconds remain.
        assertTrue(code.getText().toString(), code.getText().toString().matches("(5\\d|60)s"));
        // Idling 61 s runs the countdown past its 60 s limit, which re-enables the button and
        // restores its label.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
        // Moving the stored time back 61000 ms, more than the 60 s window, makes a newly built
        // screen treat the countdown as over and enable the button at once.
        SPUtils.saveLong(FindPwdActivity.SP_KEY_VERIFIY_CODE_TIME_STAMP, SPUtils.getLong(FindPwdActivity.SP_KEY_VERIFIY_CODE_TIME_STAMP, 0) - 61000);
        assertTrue(Robolectric.buildActivity(FindPwdActivity.class).setup().get()
                .findViewById(R.id.tv_get_verifiy_code).isEnabled());
    }

    // J18: change password from settings sets it on the stand-in.
    @Test
    public void changePassword() throws Exception {
        String name = name("mod");
        login(name);
        // With a user logged in, the settings row opens the change-password screen directly.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.modify_pwd_layout).performClick();
        Activity modify = open(setting, ModifyPwdActivity.class);
        fill(modify, new int[]{R.id.et_old_pwd, R.id.et_new_pwd1, R.id.et_new_pwd2}, "secret1", "secret22", "secret22");
        assertEquals("密码修改成功", click(modify, R.id.submit));
        assertEquals("secret22", server.password(name));
    }

    // J18/J16 rules: needs login, mismatch, a failure keeps the user, status 1111 clears it and opens login.
    @Test
    public void changePasswordFailures() throws Exception {
        // No user is logged in yet, so the row opens the login screen instead.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.modify_pwd_layout).performClick();
        open(setting, LoginActivity.class);
        String name = name("mpf");
        login(name);
        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        int[] ids = {R.id.et_old_pwd, R.id.et_new_pwd1, R.id.et_new_pwd2};
        fill(modify, ids, "secret1", "secret22", "secret23");
        assertEquals("两次密码输入不一致", check(modify, R.id.submit));
        fill(modify, ids, "wrong12", "secret22", "secret22");
        assertEquals("原密码错误", click(modify, R.id.submit));
        assertTrue(UserService.getInstance().isLogin());
        // A wrong old password leaves the user logged in and starts no screen.
        assertNull(shadowOf(modify).getNextStartedActivity());
        // The user is built through Gson because UserBean has no setters. The server does not know
        // the token gone, so it answers with the expired-login status.
        UserService.getInstance().saveUser(new Gson().fromJson("{\"username\":\"" + name + "\",\"token\":\"gone\"}", UserBean.class));
        assertEquals("登录已失效，请重新登录", click(modify, R.id.submit));
        assertFalse(UserService.getInstance().isLogin());
        // The expired login clears the user and starts the login screen, and the password never
        // changed.
        open(modify, LoginActivity.class);
        assertEquals("secret1", server.password(name));
    }
}
