/*
 * Home screen that shows a notice marquee and a job list, and reloads both at start, on pull-down
 * and on login or logout events. init finds the views, wires the click handlers, registers with
 * EventBus and then calls load. load issues the notice request and then the job-list request
 * through MyHttpRequestManager, and their MyObserver callbacks fill MarqueeViewAdapter and
 * JobAdapter. Three category buttons open JobListActivity with a range key and a title, and the
 * more link calls MainActivity.setIndex. Registering in init is paired with unregistering in
 * onDestroy.
 */
package com.renvarix.job.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarix.job.R;
import com.renvarix.job.activity.JobDetailActivity;
import com.renvarix.job.activity.JobListActivity;
import com.renvarix.job.activity.MainActivity;
import com.renvarix.job.adapter.JobAdapter;
import com.renvarix.job.adapter.MarqueeViewAdapter;
import com.renvarix.job.base.LazyloadFragment;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.JobListBean;
import com.renvarix.job.bean.NoticeBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.recycleview.OnitemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xmarqueeview.XMarqueeView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends LazyloadFragment {

    SmartRefreshLayout refreshLayout;
    XMarqueeView marqueeView;
    View moreLayout;
    RecyclerView recyclerView;
    JobAdapter adapter;
    private MarqueeViewAdapter marqueeViewAdapter;

    /**
     * Never reassigned, so getJobList always sends an empty range; the category buttons pass their
     * own range values to JobListActivity instead.
     */
    private String range = "";

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isNeedMargin() {
        return true;
    }

    /**
     * Does nothing; the first request is made at the end of init.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void init() {
        // Must come before any event is posted, or the @Subscribe handlers below receive nothing;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        // There is no load-more handler here, so only pull-to-refresh is turned on.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(mActivity);
        classicsHeader.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(classicsHeader);

        // A pull-down reruns both requests; the header stops only when getJobList's onComplete or
        // onError calls finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load();
            }
        });
        marqueeView = mContentView.findViewById(R.id.marquee_view);
        moreLayout = mContentView.findViewById(R.id.more_layout);

        recyclerView = mContentView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new JobAdapter(mActivity, R.layout.item_home_job, true);
        // The detail screen receives only the job's id, under the key job_id, not the Job object.
        adapter.setOnItemClickListener(new OnitemClickListener<JobListBean.Job>() {
            @Override
            public void onItemClick(View view, JobListBean.Job job, int position) {
                Intent intent = new Intent(getContext(), JobDetailActivity.class);
                intent.putExtra("job_id", job.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // All three category buttons open the same JobListActivity and differ only in range
        // (online, offline or nearby) and title.
        mContentView.findViewById(R.id.iv_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, JobListActivity.class);
                intent.putExtra("range", "online");
                intent.putExtra("title", "线上兼职");
                startActivity(intent);

            }
        });
        mContentView.findViewById(R.id.iv_offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, JobListActivity.class);
                intent.putExtra("range", "offline");
                intent.putExtra("title", "线下兼职");
                startActivity(intent);
            }
        });
        mContentView.findViewById(R.id.iv_near).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, JobListActivity.class);
                intent.putExtra("range", "nearby");
                intent.putExtra("title", "附近兼职");
                startActivity(intent);
            }
        });
        // Calls setIndex(1) on the host rather than starting an activity; the host must be a
        // MainActivity for the cast to succeed.
        mContentView.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setIndex(1);
            }
        });

        // First fetch, made once the views and adapters exist.
        load();
    }

    /**
     * Issues the notice request and then the job request; only the job request's callbacks end the
     * refresh animation.
     */
    private void load() {
        getNotice();
        getJobList();
    }

    private void getNotice() {
        MyHttpRequestManager.getInstance().getNoticeList(mActivity, new MyObserver<List<NoticeBean>>(mActivity.loadingDialog, mActivity) {
            @Override
            public void onSuccess(List<NoticeBean> bean) {
                // The marquee adapter is built on the first success and reused after that; later
                // refreshes only pass new data through setData.
                if (marqueeViewAdapter == null) {
                    marqueeViewAdapter = new MarqueeViewAdapter(bean, mActivity);
                    marqueeView.setAdapter(marqueeViewAdapter);
                }
                marqueeViewAdapter.setData(bean);
            }
        });
    }

    private void getJobList() {
        // Left empty: the home list sends no search filters, and range is empty too.
        HashMap<String, String> searchParam = new HashMap<>();
        MyHttpRequestManager.getInstance().getJobList(mActivity, 1, range, searchParam, new MyObserver<JobListBean>(mActivity.loadingDialog, mActivity) {
            @Override
            public void onSuccess(JobListBean bean) {
                adapter.setData(bean.getLists());
            }

            // finishRefresh runs on both completion and error so the pull-down header does not
            // stay spinning; super runs first so MyObserver's own handling is kept.
            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Login and logout both call load on the main thread, so the home content is fetched again
     * each time the session changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLoginEvent(LoginEvent event) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLogoutEvent(LogoutEvent event) {
        load();
    }

    /**
     * Unregisters before super.onDestroy so no event reaches this fragment once it is torn down.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
