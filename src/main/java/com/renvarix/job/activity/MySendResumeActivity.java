/*
 * Shows a paged list of jobs the user has sent a resume to, fetched with getDelivery, and opens
 * JobDetailActivity for a tapped job. It reuses the activity_collection_list layout. The refresh
 * and load-more flow matches the collection screen: page is the last page shown, and bean holds
 * the newest response so the completion callbacks can stop paging. A page with fewer than
 * PAGE_SIZE items marks the list as having no more pages.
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
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.recycleview.OnitemClickListener;

public class MySendResumeActivity extends BaseActivity {

   XRecyclerView recyclerView;

    /**
     * With 10 here, a page of 10 items keeps load-more on and a page of 6 ends it.
     */
    private static final int PAGE_SIZE=10;
    JobAdapter adapter;
    /**
     * Newest refresh or load-more response. The completion callbacks read it, and null means the
     * current request brought no page.
     */
    private JobListBean bean;
    TextView tvTitle;
    ImageView ivBack;
    @Override
    public void initView() {
        tvTitle=findViewById(R.id.tv_title);
        ivBack=findViewById(R.id.iv_back);
        recyclerView=findViewById(R.id.recycler_view);
    }

@Override
    public void initDatas() {
        tvTitle.setText("我的投递");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Unlike the collection screen, this adapter is built with false as its third argument.
        adapter=new JobAdapter(mActivity,R.layout.item_home_job,false);
        adapter.setOnItemClickListener(new OnitemClickListener<JobListBean.Job>() {
            @Override
            public void onItemClick(View view, JobListBean.Job t, int position) {
                Intent intent=new Intent(mActivity,JobDetailActivity.class);
                // JobDetailActivity reads the id under the "job_id" key.
                intent.putExtra("job_id",t.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Cleared first so a failed refresh cannot reuse an older page to decide
                // setNoMore.
                bean=null;
                // The page is set back to 1 before the request, so the next load-more asks for
                // page 2.
                page=1;
                MyHttpRequestManager.getInstance().getDelivery(mActivity, page, new MyObserver<JobListBean>(loadingDialog,mActivity) {
                    @Override
                    public void onSuccess(JobListBean bean) {
                        MySendResumeActivity.this.bean=bean;
                        // Replaces all rows, dropping any pages that were appended earlier.
                        adapter.setData(bean.getLists());
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        recyclerView.refreshComplete();
                        // bean here is the activity field that onSuccess filled. It stays null if
                        // no page arrived.
                        if(bean!=null && bean.getLists().size()<PAGE_SIZE){
                            recyclerView.setNoMore(true);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        recyclerView.refreshComplete();
                        if(bean!=null && bean.getLists().size()<PAGE_SIZE){
                            recyclerView.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Reset so that a failed load-more leaves load-more enabled.
                bean=null;
                // Asks for the page after the last one shown and advances only when it arrives, so
                // a failed page is asked for again.
                MyHttpRequestManager.getInstance().getDelivery(mActivity, page + 1, new MyObserver<JobListBean>(loadingDialog,mActivity) {
                    @Override
                    public void onSuccess(JobListBean bean) {
                        page++;
                        MySendResumeActivity.this.bean=bean;
                        // Appends the new page below the existing rows.
                        adapter.addData(bean.getLists());
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        recyclerView.loadMoreComplete();
                        if(bean!=null && bean.getLists().size()<PAGE_SIZE){
                            recyclerView.setNoMore(true);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        recyclerView.loadMoreComplete();
                        if(bean!=null && bean.getLists().size()<PAGE_SIZE){
                            recyclerView.setNoMore(true);
                        }
                    }
                });
            }
        });

    }

@Override
    public int bindLayout() {
        return R.layout.activity_collection_list;
    }

    /**
     * Last page number shown. It starts at 1 for doBusiness, is reset by onRefresh and is advanced
     * by a successful load-more.
     */
    private int page=1;

    @Override
    public void doBusiness() {
        MyHttpRequestManager.getInstance().getDelivery(mActivity, page, new MyObserver<JobListBean>(loadingDialog,mActivity) {
            @Override
            public void onSuccess(JobListBean bean) {
                // Appends the first page without setting the bean field, checking the response's
                // own length instead.
                adapter.addData(bean.getLists());
                if(bean.getLists().size()<PAGE_SIZE){
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

}
