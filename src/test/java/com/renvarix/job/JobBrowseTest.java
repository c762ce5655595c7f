/*
 * Tests browsing jobs: the home tab, the jobs tab with paging and its filter dialog, the category
 * list opened from home, the row adapter, and the detail page. Its static helpers are also
 * imported by JobApplyTest. They build screens and wait for their first load, read row titles and
 * texts, scroll to fetch the next page, and simulate pull-to-refresh. They can also make every
 * request fail for a while by setting RxJava's assembly hook.
 */
package com.renvarix.job;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvarix.job.activity.JobDetailActivity;
import com.renvarix.job.activity.JobListActivity;
import com.renvarix.job.activity.MainActivity;
import com.renvarix.job.adapter.JobAdapter;
import com.renvarix.job.bean.JobListBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.fragment.HomeFragment;
import com.renvarix.job.fragment.JobFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class JobBrowseTest extends AppTestBase {

    /**
     * Waits 1.5 s after setup so the first page from BackendServer is in the adapters before the
     * caller looks.
     */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        return main;
    }

    /**
     * Returns the view of the first attached fragment of the given type, or null when none is
     * attached yet; callers would then fail on findViewById.
     */
    static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    static JobDetailActivity detail(int id) {
        // Passes the id as the "job_id" extra, then waits 2 s, longer than the other helpers,
        // before the caller reads the filled views.
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, new Intent().putExtra("job_id", id)).setup().get();
        settle(2000);
        return detail;
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data, not the laid-out rows, so titles below the visible area count
        // too; the adapter must be a JobAdapter.
        for (JobListBean.Job job : ((JobAdapter) list.getAdapter()).getData()) {
            titles.add(job.getTitle());
        }
        return titles;
    }

    static String text(Object root, int id) {
        // Accepts either a View, such as a list row, or an Activity, since both have findViewById
        // but share no type.
        View view = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static void loadMore(RecyclerView list) {
        // Scrolling 100000 px reaches the end of any list these tests load; the tests then expect
        // the next page to be appended.
        list.scrollBy(0, 100000);
        settle(1500);
    }

    /** Runs the action with each request that it starts failing as with no network. */
    static void offline(Runnable action) {
        // One error Observable is reused for every hook call. It emits ConnectException, the type
        // that NetworkTest shows MyObserver reports as a network failure.
        final Observable<Object> failed = Observable.error(new ConnectException("offline"));
        // The assembly hook replaces every Observable built while it is set, so any request the
        // action starts yields the error.
        RxJavaPlugins.setOnObservableAssembly(new Function<Observable, Observable>() {
            @Override
            public Observable apply(Observable observable) {
                return failed;
            }
        });
        try {
            action.run();
            // Lets the errors reach their subscribers while the hook is still set, so requests
            // built during this wait fail as well.
            settle(300);
        } finally {
            // Clearing the hook in finally keeps a failing action from leaving later code offline.
            RxJavaPlugins.setOnObservableAssembly(null);
        }
    }

    /** A load-more that fails, then the list scrolled back to its top. */
    static void failLoadMore(final RecyclerView list) {
        offline(new Runnable() {
            @Override
            public void run() {
                list.scrollBy(0, 100000);
            }
        });
        // Scrolls back to the top so the next scroll to the end moves the list again and can
        // trigger the next load.
        list.scrollBy(0, -100000);
    }

    static void pull(View view) {
        // A drag at x=10: down at y=5, then two moves and the up event at y=600, each 50 ms later
        // than the one before. This gives the downward travel a pull-to-refresh needs.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 10, i == 0 ? 5 : 600, 0));
        }
        settle(1500);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly, or
     * null if none. Only ViewGroups are descended into, because the loop condition checks the
     * type.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the dialog through the given entry, taps each option label in order inside
     * root_container, then presses ok and waits for the reload. Options are matched by text, so a
     * label the dialog lacks causes a NullPointerException. Returns root_container so tests can
     * inspect its groups.
     */
    static View filter(View jobs, int entry, String... options) {
        jobs.findViewById(entry).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.root_container);
        for (String option : options) {
            find(dialog, option).performClick();
        }
        // ok is looked up from the dialog's root view rather than from root_container.
        dialog.getRootView().findViewById(R.id.ok).performClick();
        settle(1500);
        return dialog;
    }

    // J6: page 1 on the home tab, pull to refresh, the three category entries and 更多
    @Test
    public void homeShowsPageOneRefreshesAndOpensLists() {
        MainActivity main = main();
        View home = tab(main, HomeFragment.class);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("线上问卷调研员", text(list.getChildAt(0), R.id.tv_title));
        list.getChildAt(0).performClick();
        // Tapping the first row must start the detail page with job_id 1.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("job_id", 0));
        ((JobAdapter) list.getAdapter()).setData(null);
        pull(home.findViewById(R.id.refresh_layout));
        assertEquals(10, list.getAdapter().getItemCount());
        int[] entries = {R.id.iv_online, R.id.iv_offline, R.id.iv_near};
        String[] ranges = {"online", "offline", "nearby"};
        // Each of the three entries must start JobListActivity with the matching "range" extra.
        for (int i = 0; i < 3; i++) {
            home.findViewById(entries[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(JobListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(ranges[i], started.getStringExtra("range"));
        }
        home.findViewById(R.id.more_layout).performClick();
        // 更多 switches the ViewPager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    // J7: 10 a page with load-more, a filter dialog from the server's filters, 确定 reloads
    @Test
    public void jobsTabPagesAndFilters() {
        MainActivity main = main();
        main.findViewById(R.id.tab_layout2).performClick();
        View jobs = tab(main, JobFragment.class);
        RecyclerView list = jobs.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // The failed load-more must leave the 10 items untouched; the next real one appends page
        // two, whose first title is 商场地推.
        failLoadMore(list);
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("商场地推", titles(list).get(10));
        // With 客服专员 chosen the list narrows to six titles; the dialog's first group is titled 岗位类别
        // and its second 结算方式.
        View dialog = filter(jobs, R.id.filter_job, "客服专员");
        assertEquals("岗位类别", text(((ViewGroup) dialog).getChildAt(0), R.id.tv_title));
        assertEquals("结算方式", text(((ViewGroup) dialog).getChildAt(1), R.id.tv_title));
        assertNotNull(find(dialog, "完工结"));
        assertEquals(Arrays.asList("在线客服", "电商售后客服", "餐厅服务员", "门店收银员", "奶茶店店员", "小区快递驿站"), titles(list));
        // Tapping 客服专员 again turns it off, so the reload is unfiltered and paging again reaches
        // 20.
        filter(jobs, R.id.filter_job, "客服专员");
        loadMore(list);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    // J7 rule: a re-chosen option replaces its group's, a tapped-off option is not sent
    @Test
    public void filterSendsOnlyChosenOptions() {
        MainActivity main = main();
        main.findViewById(R.id.tab_layout2).performClick();
        View jobs = tab(main, JobFragment.class);
        // Both 配送跑腿 and 月结 are tapped after 客服专员, and 月结 is tapped twice. The expected five titles
        // are checked against what the backend returns for the options actually sent.
        filter(jobs, R.id.filter_type, "客服专员", "配送跑腿", "月结", "月结");
        assertEquals(Arrays.asList("仓库分拣员", "同城跑腿", "外卖骑手", "附近宠物代遛", "快递分拣夜班"),
                titles((RecyclerView) jobs.findViewById(R.id.recycler_view)));
    }

    // J7 rule: before the first page has come the filter entry does nothing; a pull loads it and the filter works
    @Test
    public void filterWaitsForFirstPage() {
        // A one-element array lets the anonymous Runnable assign the activity, since captured
        // locals must be effectively final.
        final MainActivity[] main = new MainActivity[1];
        offline(new Runnable() {
            @Override
            public void run() {
                // Built while the hook is set, so the first page request fails and the list starts
                // empty.
                main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
                main[0].findViewById(R.id.tab_layout2).performClick();
            }
        });
        View jobs = tab(main[0], JobFragment.class);
        // Tapped before any page has loaded. The pull then loads the first page, after which
        // filter() must work and narrow the list to six.
        jobs.findViewById(R.id.filter_job).performClick();
        pull(jobs.findViewById(R.id.refresh_layout));
        filter(jobs, R.id.filter_job, "客服专员");
        assertEquals(6, titles((RecyclerView) jobs.findViewById(R.id.recycler_view)).size());
    }

    // J8: the list opened by 线下兼职 shows its range, loads more and refreshes
    @Test
    public void categoryListLoadsMoreAndRefreshes() {
        MainActivity main = main();
        tab(main, HomeFragment.class).findViewById(R.id.iv_offline).performClick();
        // Built from the Intent the home entry started, so its "range" extra reaches the list.
        JobListActivity page = Robolectric.buildActivity(JobListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(1500);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals("线下兼职", text(page, R.id.tv_title));
        assertEquals(10, titles(list).size());
        assertEquals("商场地推", titles(list).get(0));
        failLoadMore(list);
        loadMore(list);
        assertEquals(11, titles(list).size());
        assertEquals("快递分拣夜班", titles(list).get(10));
        // Posting LoginEvent must reload the list from page one, dropping the 11th item.
        EventBus.getDefault().post(new LoginEvent());
        settle(1500);
        assertEquals(10, titles(list).size());
        // Scrolls back to the top before each load-more or pull, so the scroll to the end moves
        // the list and the drag starts at the top.
        list.scrollBy(0, -100000);
        loadMore(list);
        assertEquals(11, titles(list).size());
        list.scrollBy(0, -100000);
        pull(list);
        assertEquals(10, titles(list).size());
        assertEquals("商场地推", titles(list).get(0));
    }

    // Rows: an adapter made without a layout uses the home row; a null list shows none
    @Test
    public void adapterDefaultsLayoutAndTakesNullList() {
        MainActivity main = main();
        RecyclerView list = tab(main, HomeFragment.class).findViewById(R.id.recycler_view);
        // Made with only a context, the adapter must use the row layout that has tv_send_resume.
        JobAdapter adapter = new JobAdapter(main);
        View row = adapter.onCreateViewHolder(list, 0).itemView;
        assertNotNull(row.findViewById(R.id.tv_send_resume));
        // setData2(null) must leave an empty adapter rather than throw.
        adapter.setData2(null);
        assertEquals(0, adapter.getItemCount());
    }

    // J9: the detail page fills from job/detail; the logo comes from the backend, company_head when it fails
    @Test
    public void detailShowsJobAndCompany() {
        JobDetailActivity detail = detail(1);
        assertEquals("线上问卷调研员", text(detail, R.id.tv_title));
        assertEquals("星河网络科技有限公司", text(detail, R.id.tv_company_name));
        assertEquals("互联网/A轮/100-499人", text(detail, R.id.tv_company_introduce));
        assertEquals("周一至周五 9:00-18:00", text(detail, R.id.tv_work_time));
        assertEquals("线上完成", text(detail, R.id.tv_work_address));
        assertEquals("岗位职责：在家完成问卷，手机即可操作。\n任职要求：年满18周岁，认真负责。\n薪资待遇：50元/天。", text(detail, R.id.tv_job_describe));
        android.widget.ImageView logo = detail.findViewById(R.id.iv_company_logo);
        // Job 1's logo is loaded from the backend, so it is not the company_head resource; for job
        // 26 the page falls back to company_head.
        assertNotEquals(R.mipmap.company_head, shadowOf(logo.getDrawable()).getCreatedFromResId());
        logo = detail(26).findViewById(R.id.iv_company_logo);
        assertEquals(R.mipmap.company_head, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
