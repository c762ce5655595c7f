/*
 * Shows a paged list of jobs for the "range" and "title" passed in the launching Intent, and opens
 * JobDetailActivity with the tapped job's id. doBusiness loads page 1 into the adapter,
 * pull-to-refresh reloads page 1, and load-more appends the next page, with page tracking the last
 * page that loaded. A page shorter than PAGE_SIZE marks the list as having no more items. The
 * activity is registered on EventBus from initView to onDestroy and reloads page 1 whenever a
 * login or logout event arrives.
 */
package com.renvarix.job.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renvarix.job.R;
import com.renvarix.job.adapter.JobAdapter;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.JobListBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.recycleview.OnitemClickListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobListActivity extends BaseActivity {


    /**
     * Expected page length; a response with fewer rows is treated as the last page, e.g. 7 rows
     * sets no-more.
     */
    private static final int PAGE_SIZE = 10;
    XRecyclerView recyclerView;
    JobAdapter adapter;
    /**
     * Holds the response of the request in flight; each refresh or load-more clears it first so
     * the completion checks see only that request's result.
     */
    private JobListBean bean;
    /**
     * Number of the last page that loaded; it starts at 1 and grows only when a load-more
     * succeeds.
     */
    private int page = 1;
    ImageView ivBack;
    TextView tvTitle;
    private String range = "";
    private String title = "";
    /**
     * Never filled in this class, so every request sends an empty map.
     */
    Map<String, String> param = new HashMap<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_collection_list;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; without it the login and logout subscribers
        // below would never run.
        EventBus.getDefault().register(this);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initDatas() {
        range = getIntent().getStringExtra("range");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new JobAdapter(mActivity, R.layout.item_home_job, true);
        adapter.setOnItemClickListener(new OnitemClickListener<JobListBean.Job>() {
            @Override
            public void onItemClick(View view, JobListBean.Job data, int position) {
                Intent intent = new Intent(mActivity, JobDetailActivity.class);
                intent.putExtra("job_id", data.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Because bean is cleared first, a failed refresh leaves it null and the checks in
                // onComplete and onError leave the no-more state unchanged.
                bean = null;
                page = 1;
                MyHttpRequestManager.getInstance().getJobList(mActivity, page, range, param, new MyObserver<JobListBean>(mActivity.loadingDialog, mActivity) {
                    @Override
                    public void onSuccess(JobListBean data) {
                        bean = data;
                        adapter.setData(bean.getLists());

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        recyclerView.refreshComplete();
                        // A first page shorter than PAGE_SIZE stops the load-more footer from
                        // asking for page 2.
                        if (bean != null && bean.getLists().size() < PAGE_SIZE) {
                            recyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recyclerView.refreshComplete();
                        if (bean != null && bean.getLists().size() < PAGE_SIZE) {
                            recyclerView.setNoMore(true);
                        }
                    }
                });

            }

            @Override
            public void onLoadMore() {
                // Asks for page + 1 without changing page, so after a failed load-more the next
                // pull retries the same page number.
                bean = null;
                MyHttpRequestManager.getInstance().getJobList(mActivity, page + 1, range, param, new MyObserver<JobListBean>(mActivity.loadingDialog, mActivity) {
                    @Override
                    public void onSuccess(JobListBean data) {
                        // Only a successful response advances page, e.g. from 2 to 3, keeping it
                        // in step with the rows that addData appends.
                        page++;
                        bean = data;
                        adapter.addData(bean.getLists());

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Ends the load-more indicator on both the completion and error paths so
                        // the list does not stay in its loading state.
                        recyclerView.loadMoreComplete();
                        if (bean != null && bean.getLists().size() < PAGE_SIZE) {
                            recyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recyclerView.loadMoreComplete();
                        if (bean != null && bean.getLists().size() < PAGE_SIZE) {
                            recyclerView.setNoMore(true);
                        }
                    }
                });

            }
        });

    }

    @Override
    public void doBusiness() {
        page = 1;
        MyHttpRequestManager.getInstance().getJobList(mActivity, page, range, param, new MyObserver<JobListBean>(mActivity.loadingDialog, mActivity) {
            @Override
            public void onSuccess(JobListBean data) {
                adapter.setData(data.getLists());
                // Clears any earlier no-more flag so a reload after a short page can load further
                // pages again when this one is full.
                recyclerView.setNoMore(false);
                if (data.getLists().size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * Runs on the main thread because doBusiness updates the adapter; LoginActivity posts this
     * event after a successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLoginEvent(LoginEvent event) {
        doBusiness();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLogoutEvent(LogoutEvent event) {
        doBusiness();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
