/*
 * Robolectric tests of the resume screens: they fill the resume tab of MainActivity and the resume
 * activities through clicks, typed text and dialogs, then check what the backend in the inherited
 * server stored, or what Intent submit sent. pick and the reflective wheel call act on
 * ShadowDialog.getLatestDialog, so each must follow the click that opens its dialog. saveResume
 * writes a resume over HTTP without the UI, so educationReadBack starts from server data rather
 * than typed input.
 */
package com.renvarix.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renvarix.job.activity.LoginActivity;
import com.renvarix.job.activity.MainActivity;
import com.renvarix.job.activity.PerfectResume1Activity;
import com.renvarix.job.activity.PerfectResume2Activity;
import com.renvarix.job.bean.ResumeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.renvarix.job.AccountTest.click;
import static com.renvarix.job.AccountTest.name;
import static com.renvarix.job.AccountTest.open;
import static com.renvarix.job.AccountTest.text;
import static com.renvarix.job.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeTest extends AppTestBase {

    /**
     * Walks the latest dialog by child position: the content view's first child is the root, its
     * child 1 holds the wheels, and child 1 of its child 0 is the confirm view. Year goes to wheel
     * 0 and month to wheel 2, and wheel 1 is left alone. A reordered layout breaks the casts or
     * clicks the wrong view. In resume, pick(2000, 3) ends up as the saved birthday 2000-03.
     */
    private static void pick(int year, int month) {
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(2)).setValue(month);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
    }

    static void saveResume(BackendServer server, String token) throws Exception {
        FormBody body = new FormBody.Builder().add("name", "李四").add("sex", "1").add("birthday", "1999-01")
                .add("occupation", "2").add("status", "1").add("educational_experience", "北大|2016-09|硕士").build();
        // Posts to resume/modify with the token as Authorization and closes the reply unread, so a
        // rejected save only shows up in later assertions.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "resume/modify")
                .header("Authorization", token).post(body).build()).execute().close();
    }

    // J19: the resume tab asks for login, then fills, pickers and wheel, 下一步, saves and reloads.
    @Test
    public void resume() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the resume tab; submitting there before login must start LoginActivity.
        main.setIndex(2);
        main.findViewById(R.id.submit).performClick();
        open(main, LoginActivity.class);
        String name = name("cv");
        login(name);
        type(main, R.id.et__real_name, "张三");
        // By the final assertion this click gives sex 2, iv_student gives occupation 1 and
        // iv_want_find_work gives status 1.
        main.findViewById(R.id.iv_sex_man).performClick();
        main.findViewById(R.id.brithday_layout).performClick();
        pick(2000, 3);
        main.findViewById(R.id.iv_student).performClick();
        main.findViewById(R.id.iv_want_find_work).performClick();
        main.findViewById(R.id.go_school_time_layout).performClick();
        pick(2018, 10);
        type(main, R.id.et_school_name, "北大");
        main.findViewById(R.id.education_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // NumberPicker.setValue does not notify its value listener, so the private
        // setValueInternal is called with notify true, as a user scroll would be. Wheel value 3 is
        // saved as 本科. invoke throws if wheelview is not a NumberPicker.
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        scroll.invoke(dialog.findViewById(R.id.wheelview), 3, true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        main.findViewById(R.id.submit).performClick();
        Activity second = open(main, PerfectResume2Activity.class);
        type(second, R.id.et_work_experience, "收银");
        type(second, R.id.et_self_evaluation, "认真");
        assertEquals("简历更新成功", click(second, R.id.submit));
        // server.resume turns each stored JSON value into a string, so the numeric sex, occupation
        // and status compare as text.
        Map<String, String> saved = server.resume(name);
        assertEquals("张三|2000-03|2|1|1|北大|2018-10|本科|收银|认真", saved.get("name") + "|" + saved.get("birthday") + "|"
                + saved.get("sex") + "|" + saved.get("occupation") + "|" + saved.get("status") + "|"
                + saved.get("educational_experience") + "|" + saved.get("work_experience") + "|" + saved.get("self_evaluation"));
        assertTrue(second.isFinishing());
        // tv_name is expected to show the account name, not the 张三 typed into the resume.
        assertEquals(name, text(main, R.id.tv_name));
    }

    // J19 rule: the checks stop at the first gap, in screen order, then join school|time|education.
    @Test
    public void resumeChecksInOrder() throws Exception {
        login(name("chk"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setIndex(2);
        settle(1500);
        int[] ids = {R.id.et__real_name, R.id.iv_sex_woman, R.id.tv_brithday, R.id.iv_worker, R.id.iv_not_find_work,
                R.id.tv_go_shool_time, R.id.et_school_name, R.id.tv_education};
        String[] toasts = {"请输入你的真实姓名", "请选择性别", "请选择你的生日", "请选择你的职业", "请选择你的状态",
                "请选择你的入学年份", "请输入你的学校名称", "请选择你的学历"};
        // Each round expects the toast of the first empty field, then fills only that field:
        // TextViews get v plus the index, and icons are clicked. Round 0 expects 请输入你的真实姓名 and
        // sets et__real_name to v0, so round 1 expects 请选择性别. Date labels are set directly,
        // bypassing the pickers.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(toasts[i], AccountTest.check(main, R.id.submit));
            View view = main.findViewById(ids[i]);
            if (view instanceof TextView) {
                ((TextView) view).setText("v" + i);
            } else {
                view.performClick();
            }
        }
        main.findViewById(R.id.submit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ResumeBean resume = (ResumeBean) intent.getSerializableExtra("resume");
        // The join is school (v6), time (v5), education (v7), not screen order; clicking
        // iv_not_find_work is expected to give status 0.
        assertEquals("v6|v5|v7", resume.getEducational_experience());
        assertEquals(0, resume.getStatus());
    }

    // J19 rule: a saved school|time|education string is read back into its three fields and sent on unchanged.
    @Test
    public void educationReadBack() throws Exception {
        // The resume exists before the activity is built, so the three fields can only come from
        // the activity's own load.
        saveResume(server, login(name("rb")).getToken());
        Activity first = Robolectric.buildActivity(PerfectResume1Activity.class).setup().get();
        settle(1500);
        assertEquals("北大", text(first, R.id.et_school_name));
        assertEquals("2016-09", text(first, R.id.tv_go_shool_time));
        assertEquals("硕士", text(first, R.id.tv_education));
        first.findViewById(R.id.submit).performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals("北大|2016-09|硕士", ((ResumeBean) intent.getSerializableExtra("resume")).getEducational_experience());
    }
}
