/*
 * Checks the contact, about and settings screens as they are reached from MainActivity's entries.
 * open() clicks an entry on a freshly built MainActivity and takes the Intent it started via
 * StartAndNavigationTest.next. It then builds the target screen from that Intent and lets it run
 * for 1.5 s. Each screen is therefore tested as launched from the app rather than built bare.
 */
package com.renvarix.job;

import android.app.Activity;
import android.widget.TextView;

import com.renvarix.job.activity.AboutUsActivity;
import com.renvarix.job.activity.ContactUsActivity;
import com.renvarix.job.activity.LoginActivity;
import com.renvarix.job.activity.MainActivity;
import com.renvarix.job.activity.ModifyPwdActivity;
import com.renvarix.job.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.renvarix.job.StartAndNavigationTest.main;
import static com.renvarix.job.StartAndNavigationTest.next;
import static org.junit.Assert.assertEquals;

public class InfoScreensTest extends AppTestBase {

    private static Activity open(int entry, Class<? extends Activity> screen) {
        MainActivity main = main();
        main.findViewById(entry).performClick();
        Activity activity = Robolectric.buildActivity(screen, next(main, screen)).setup().get();
        // The 1.5 s settle lets the screen's request to BackendServer come back and fill its views
        // before the caller reads them.
        settle(1500);
        return activity;
    }

    /**
     * Casts to TextView, so an id that is missing or names a non-text view fails the test with an
     * exception.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // J21: 联系我们 from 我的 shows the QQ and WeChat the server gives
    @Test
    public void contactUsShowsQqAndWechat() throws Exception {
        // The nanoTime suffix, 0 to 99999, gives a new username for login(), which signs up before
        // signing in on the shared backend.
        login("contact" + System.nanoTime() % 100000);
        Activity contact = open(R.id.contact_us_layout, ContactUsActivity.class);
        assertEquals("QQ号:800012345", text(contact, R.id.QQ));
        assertEquals("微信号:renvarix_kefu", text(contact, R.id.wei_xin));
    }

    // J22: 关于我们 from 我的 shows the app type and version
    @Test
    public void aboutUsShowsVersion() {
        // No login first: the about screen is expected to show the version while logged out.
        assertEquals("AYYSC 1.0.2", text(open(R.id.about_us_layout, AboutUsActivity.class), R.id.tv_version));
    }

    // J23: 设置 from 我的; its 修改密码 entry opens login when logged out and ModifyPwdActivity when logged in
    @Test
    public void settingsOpensModifyPasswordOnlyWhenLoggedIn() throws Exception {
        // Starts logged out because startClean() cleared the user, so the first tap must lead to
        // LoginActivity.
        Activity setting = open(R.id.setting_layout, SettingActivity.class);
        setting.findViewById(R.id.modify_pwd_layout).performClick();
        next(setting, LoginActivity.class);
        // Login saves the user in UserService. The same SettingActivity instance then sends the
        // tap to ModifyPwdActivity, so the login state is read at click time, not when the screen
        // opened.
        login("setting" + System.nanoTime() % 100000);
        setting.findViewById(R.id.modify_pwd_layout).performClick();
        next(setting, ModifyPwdActivity.class);
    }
}
