/*
 * Robolectric tests of launch and navigation: the splash privacy dialog and the consent value kept
 * in SPUtils, the agreement links, tab switching and the swipe-proof pager, the update dialog,
 * version comparison and the notice marquee. next pops the next started Intent from an activity's
 * shadow, checks its target class and returns it, so a test can build the target activity from
 * that same Intent. main builds a fully set-up MainActivity. updateDialog relies on that build to
 * show the update dialog and finds it by the library's cancel button.
 */
package com.renvarix.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.app.updater.service.DownloadService;
import com.renvarix.job.activity.MainActivity;
import com.renvarix.job.activity.NoticeDetailActivity;
import com.renvarix.job.activity.ServiceAgreementActivity;
import com.renvarix.job.activity.SplashActivity;
import com.renvarix.job.utils.SPUtils;
import com.renvarix.job.view.NoSlidingViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndNavigationTest extends AppTestBase {
    /**
     * Cancel button id from the update-dialog library's resources; a showing dialog that holds it
     * is taken as the update dialog.
     */
    private static final int CANCEL = com.king.app.dialog.R.id.btnDialogCancel;

    /**
     * getNextStartedActivity removes the Intent it returns, so consecutive calls check started
     * activities in order. With nothing started the Intent is null, and the check throws a
     * NullPointerException rather than an assertion error.
     */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // J1: 暂不使用 ends the process and saves nothing; 同意 saves the consent; later launches skip the dialog
    @Test
    public void privacyConsentOnFirstLaunch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("服务协议和隐私政策", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        // On the first launch, the button with id dialog_confirm is the one that kills the
        // process, and the consent key keeps its default 0.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, SPUtils.getInt("agreen_privacy_policy", 0));

        // Nothing was stored, so a second launch shows the dialog again; here dialog_cancel stores
        // 1 and moves on to MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(1, SPUtils.getInt("agreen_privacy_policy", 0));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A third launch with consent 1 creates no new dialog, so the latest dialog is still the
        // one from the second launch.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        next(later, MainActivity.class);
        assertTrue(later.isFinishing());
    }

    // J2: both links in the splash dialog and both entries in 我的 open the agreement page
    @Test
    public void agreementPagesFromSplashAndMine() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        Spanned spanned = (Spanned) content.getText();
        // Exactly two ClickableSpans are expected, and LinkMovementMethod must be set or taps
        // would never reach them.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        String linked = "";
        for (ClickableSpan link : links) {
            linked += spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link));
            // onClick is called directly rather than through a touch. Each link must start
            // ServiceAgreementActivity, and next consumes that Intent before the following link.
            link.onClick(content);
            next(splash, ServiceAgreementActivity.class);
        }
        assertTrue(linked.contains("《服务协议》") && linked.contains("《隐私政策》"));

        MainActivity main = main();
        main.findViewById(R.id.service_agreement_layout).performClick();
        Activity page = Robolectric.buildActivity(ServiceAgreementActivity.class, next(main, ServiceAgreementActivity.class)).setup().get();
        assertTrue(text(page.getWindow().getDecorView(), R.id.tv_content).contains("《用户隐私权保护政策》"));
        main.findViewById(R.id.privacy_policy_layout).performClick();
        next(main, ServiceAgreementActivity.class);
    }

    // J3: icons and colours follow the chosen tab, the pager ignores swipes, back moves the task back
    @Test
    public void tabsFollowSelection() {
        MainActivity main = main();
        NoSlidingViewPager pager = main.findViewById(R.id.view_pager);
        main.findViewById(R.id.tab_layout4).performClick();
        assertEquals(3, pager.getCurrentItem());
        // getCreatedFromResId tells which mipmap the icon was loaded from; the selected tab's text
        // is 0xFF0085FF and the others are 0xFF999999.
        assertEquals(R.mipmap.mine_select, shadowOf(((ImageView) main.findViewById(R.id.iv_mine)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.home_unselect, shadowOf(((ImageView) main.findViewById(R.id.iv_home)).getDrawable()).getCreatedFromResId());
        assertEquals(0xFF0085FF, ((TextView) main.findViewById(R.id.tv_mine)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());
        main.findViewById(R.id.tab_layout2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.job_select, shadowOf(((ImageView) main.findViewById(R.id.iv_job)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.mine_unselect, shadowOf(((ImageView) main.findViewById(R.id.iv_mine)).getDrawable()).getCreatedFromResId());

        // Feeds a leftward drag at y 100: x 300 as ACTION_DOWN, then 200, 100 and 0 as
        // ACTION_MOVE, each with event time equal to x. No event may be intercepted or consumed,
        // and the page stays at 1.
        for (int x = 300; x >= 0; x -= 100) {
            MotionEvent swipe = MotionEvent.obtain(0, x, x == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 100, 0);
            assertFalse(pager.onInterceptTouchEvent(swipe) || pager.onTouchEvent(swipe));
        }
        assertEquals(1, pager.getCurrentItem());
        // Back is reported as handled by moving the task to the back instead of finishing
        // MainActivity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /**
     * The MainActivity that main() returns is ignored; only the dialogs shown while it starts
     * matter. The first showing dialog in Robolectric's shown list that contains CANCEL is
     * returned, or else an AssertionError is thrown.
     */
    static Dialog updateDialog() {
        main();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(CANCEL) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no update dialog");
    }

    // J4: a newer version on the server shows the update dialog; update_type 1 hides 取消; 确定 starts the download
    @Test
    public void updateDialogAtStart() {
        Dialog dialog = updateDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), com.king.app.dialog.R.id.tvDialogContent).contains("修复已知问题"));
        assertEquals(View.VISIBLE, dialog.findViewById(CANCEL).getVisibility());
        // update_type 1 is expected to hide 取消. The finally puts 0 back even if the lookup throws.
        server.setAppVersion("1.0.3", 1);
        try {
            dialog = updateDialog();
        } finally {
            server.setAppVersion("1.0.3", 0);
        }
        assertEquals(View.GONE, dialog.findViewById(CANCEL).getVisibility());
        // Confirm must close the dialog and start DownloadService, and that service Intent is read
        // from the application's shadow.
        dialog.findViewById(com.king.app.dialog.R.id.btnDialogConfirm).performClick();
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
    }

    // isNeedUpdateApp: newer, equal, older, numeric parts, and versions of different lengths
    @Test
    public void versionComparison() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        assertTrue(main.isNeedUpdateApp("1.0.2", "1.0.3"));
        assertTrue(main.isNeedUpdateApp("1.0.2", "1.1.0"));
        // 1.0.10 counts as newer than 1.0.2, so the parts compare as numbers, not as text.
        assertTrue(main.isNeedUpdateApp("1.0.2", "1.0.10"));
        assertFalse(main.isNeedUpdateApp("1.0.2", "1.0.2"));
        assertFalse(main.isNeedUpdateApp("1.0.2", "1.0.1"));
        assertFalse(main.isNeedUpdateApp("1.0.2", "0.9.9"));
        assertTrue(main.isNeedUpdateApp("1.0.2", "1.0.2.1"));
        assertFalse(main.isNeedUpdateApp("1.0.2", "1.0.2.0"));
        assertTrue(main.isNeedUpdateApp("1.0.2", "1.1"));
        assertFalse(main.isNeedUpdateApp("1.0.2", "1.0"));
    }

    // J5: the marquee shows the server's notices; a tap opens the notice with its HTML rendered
    @Test
    public void noticeMarqueeOpensDetail() {
        MainActivity main = main();
        ViewGroup marquee = main.findViewById(R.id.marquee_view);
        assertEquals(3, marquee.getChildCount());
        assertEquals("新上线一批附近兼职岗位", text(marquee.getChildAt(1), R.id.marquee_tv_one));
        marquee.getChildAt(1).performClick();
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next(main, NoticeDetailActivity.class)).setup().get();
        // The detail text must begin with plain words, with no markup left at its start.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_content).startsWith("本周新增附近兼职 7 个"));
    }
}
