/*
 * Drives the feedback screen end to end against BackendServer. Each test logs in a freshly named
 * user, fills the title and content fields, submits, and then reads server.feedback() to see what
 * the backend kept. The first test reaches the screen from MainActivity at index 3. The second
 * builds FeedBackActivity directly and checks the empty-title bound and the 200-character content
 * bound.
 */
package com.renvarix.job;

import android.app.Activity;

import com.renvarix.job.activity.FeedBackActivity;
import com.renvarix.job.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static com.renvarix.job.AccountTest.check;
import static com.renvarix.job.AccountTest.click;
import static com.renvarix.job.AccountTest.fill;
import static com.renvarix.job.AccountTest.name;
import static com.renvarix.job.AccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends AppTestBase {
    /**
     * Title comes first and content second: the strings passed to fill follow this order, as the
     * kept title and content read back from feedback() confirm.
     */
    private static final int[] IDS = {R.id.et_title, R.id.et_content};

    // J20: feedback from 我的 is kept by the stand-in.
    @Test
    public void feedback() throws Exception {
        String name = name("fb");
        login(name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects index 3 before the click, so the feedback entry is tapped on that tab.
        main.setIndex(3);
        main.findViewById(R.id.feed_back_layout).performClick();
        Activity feedback = open(main, FeedBackActivity.class);
        fill(feedback, IDS, "闪退", "打开就退出");
        assertEquals("您的反馈信息已提交", click(feedback, R.id.submit));
        // The newest submission is read from the end of the list, so entries other tests added to
        // the shared server do not matter.
        List<Map<String, String>> kept = server.feedback();
        assertEquals(name + "|闪退|打开就退出", kept.get(kept.size() - 1).get("username") + "|"
                + kept.get(kept.size() - 1).get("title") + "|" + kept.get(kept.size() - 1).get("content"));
        assertTrue(feedback.isFinishing());
    }

    // J20 rule: title needed, content of 201 refused, 200 accepted.
    @Test
    public void contentLimit() throws Exception {
        login(name("fbl"));
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        fill(feedback, IDS, "", "x");
        assertEquals("请输入反馈标题", check(feedback, R.id.submit));
        // Counts the kept entries before the rejected submit, so the next check can show that the
        // 201-character content never reached the backend.
        int before = server.feedback().size();
        fill(feedback, IDS, "t", "x".repeat(201));
        assertEquals("反馈内容字数限制在200字以内", click(feedback, R.id.submit));
        assertEquals(before, server.feedback().size());
        fill(feedback, IDS, "t", "x".repeat(200));
        assertEquals("您的反馈信息已提交", click(feedback, R.id.submit));
        // The accepted entry lands at index before, because the rejected submit added nothing; its
        // content is kept at its full 200 characters.
        assertEquals(200, server.feedback().get(before).get("content").length());
    }
}
