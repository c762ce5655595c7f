/*
 * Covers collecting a job, applying from the home list and the detail page, the consult dialog
 * shown after an application, and the paged lists of collections and applications. Tests build
 * screens through JobBrowseTest's helpers and act on them. They then compare toasts, clipboard
 * contents, labels and started Intents with what BackendServer recorded for the user. Delayed
 * steps run on Robolectric's main looper, which settle() and afterDelay() move forward by hand.
 */
package com.renvarix.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.renvarix.job.activity.JobDetailActivity;
import com.renvarix.job.activity.LoginActivity;
import com.renvarix.job.activity.MainActivity;
import com.renvarix.job.activity.MyCollectionActivity;
import com.renvarix.job.activity.MySendResumeActivity;
import com.renvarix.job.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.renvarix.job.JobBrowseTest.detail;
import static com.renvarix.job.JobBrowseTest.text;
import static com.renvarix.job.JobBrowseTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class JobApplyTest extends AppTestBase {

    private static String name(String prefix) {
        return prefix + System.nanoTime() % 100000;
    }

    /**
     * Presses the positive button of the latest AlertDialog and returns that dialog, so callers
     * can still read its message.
     */
    private static AlertDialog consult() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        return dialog;
    }

    /**
     * Returns null when nothing has been copied; tests use this to prove that a step copied
     * nothing.
     */
    private static String clip(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /**
     * Moves the looper clock forward 2.1 s so tasks posted with a delay up to that long run. It
     * then returns the next started Intent, or null if there is none.
     */
    private static Intent afterDelay(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(activity).getNextStartedActivity();
    }

    // J10: logged out opens login; logged in collects and cancels on the server
    @Test
    public void collectNeedsLoginAndToggles() throws Exception {
        // Logged out, the collect tap must start LoginActivity instead of calling the server.
        JobDetailActivity detail = detail(3);
        detail.findViewById(R.id.collection_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        String user = name("col");
        login(user);
        // Logged in, a tap on job 999 starts no activity, which shows the tap no longer routes to
        // login.
        detail = detail(999);
        detail.findViewById(R.id.collection_layout).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The detail page is rebuilt for job 3 so that its label shows the collected state loaded
        // from the server.
        detail = detail(3);
        detail.findViewById(R.id.collection_layout).performClick();
        settle(1500);
        assertEquals("收藏成功", toast());
        // collections() lists the job ids the backend holds for this user, so [3] proves the tap
        // reached it.
        assertEquals(Arrays.asList(3), server.collections(user));
        detail = detail(3);
        assertEquals("取消收藏", text(detail, R.id.tv_collection));
        detail.findViewById(R.id.collection_layout).performClick();
        settle(1500);
        assertEquals("取消收藏成功", toast());
        assertEquals("收藏", text(detail, R.id.tv_collection));
        assertEquals(0, server.collections(user).size());
    }

    // J11: the row's 投递 logged out; 立即咨询 needs WeChat, then copies and opens it
    @Test
    public void applyFromRowConsultsOnWeChat() {
        MainActivity main = JobBrowseTest.main();
        RecyclerView list = JobBrowseTest.tab(main, HomeFragment.class).findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.tv_send_resume).performClick();
        settle(1500);
        // deliveries(null) reads applications made while logged out; job 1 is the first home row.
        assertEquals(1, (int) server.deliveries(null).get(0));
        assertEquals("添加招聘微信 hr001 即可报名，备注岗位名称", shadowOf(consult()).getMessage().toString());
        assertEquals("未安装微信", toast());
        // With no WeChat package installed, the consult step only toasts and copies nothing.
        assertNull(clip(main));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering com.tencent.mm with the shadow PackageManager makes the second tap see
        // WeChat as installed.
        shadowOf(main.getPackageManager()).installPackage(weChat);
        list.getChildAt(0).findViewById(R.id.tv_send_resume).performClick();
        settle(1500);
        consult();
        assertEquals("hr001 复制成功", toast());
        assertEquals("hr001", clip(main));
        assertEquals("com.tencent.mm", afterDelay(main).getComponent().getPackageName());
    }

    // J11: the detail page's 投递 logged in; 立即咨询 copies and opens the browser
    @Test
    public void applyFromDetailConsultsInBrowser() throws Exception {
        String user = name("app");
        login(user);
        JobDetailActivity detail = detail(2);
        detail.findViewById(R.id.send_resume_layout).performClick();
        settle(1500);
        assertEquals(Arrays.asList(2), server.deliveries(user));
        assertEquals("报名成功，点击立即咨询在线联系招聘方", shadowOf(consult()).getMessage().toString());
        assertEquals("岗位编号2", clip(detail));
        Intent browser = afterDelay(detail);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The consult link is the base URL with its api/ segment replaced by consult/ plus the job
        // id, here 2.
        assertEquals(server.baseUrl().replace("api/", "consult/2"), browser.getDataString());
    }

    // J11 rule: with nothing to copy, 立即咨询 opens the link at once
    @Test
    public void consultWithoutCopyOpensAtOnce() {
        JobDetailActivity detail = detail(26);
        detail.findViewById(R.id.send_resume_layout).performClick();
        settle(1500);
        consult();
        assertNull(clip(detail));
        // No afterDelay here: the Intent is already started right after consult(), because there
        // was nothing to copy.
        assertEquals(server.baseUrl().replace("api/", "consult/26"), shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /**
     * Adds jobs 1 to 11 to the user's list straight through the API, with the raw token as the
     * Authorization header, so the list spans two pages of 10.
     */
    private void pagedFromMine(int entry, Class<? extends Activity> screen, String path) throws Exception {
        String user = name("pg");
        String token = login(user).getToken();
        for (int id = 1; id <= 11; id++) {
            // Each response is closed right away so its connection is released.
            new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).header("Authorization", token)
                    .post(new FormBody.Builder().add("action", "add").add("id", "" + id).build()).build()).execute().close();
        }
        MainActivity main = JobBrowseTest.main();
        // tab_layout4 is clicked first so the entry is tapped on that tab.
        main.findViewById(R.id.tab_layout4).performClick();
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, started).setup().get();
        settle(1500);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        List<String> titles = titles(list);
        assertEquals(10, titles.size());
        assertEquals("商场地推", titles.get(0));
        // A failed load-more followed by a real one shows that a failure still leaves page two
        // loadable.
        JobBrowseTest.failLoadMore(list);
        JobBrowseTest.loadMore(list);
        assertEquals(11, titles(list).size());
        // Job 1, added first, appears as 线上问卷调研员 on the home list, so finding it at index 10
        // confirms newest-first order.
        assertEquals("线上问卷调研员", titles(list).get(10));
    }

    // J12: my collections from 我的, 10 a page, newest first
    @Test
    public void myCollectionsPaged() throws Exception {
        pagedFromMine(R.id.collection_layout, MyCollectionActivity.class, "job/doCollection");
    }

    // J13: my applications from 我的, 10 a page, newest first
    @Test
    public void myApplicationsPaged() throws Exception {
        pagedFromMine(R.id.delivery_layout, MySendResumeActivity.class, "job/doDelivery");
    }
}
