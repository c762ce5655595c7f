/*
 * Shows a paged list of the user's collected jobs fetched with getCollection, and opens
 * JobDetailActivity for a tapped job. initDatas uses the views that initView looks up, then sets
 * up the adapter and the pull-to-refresh and load-more listener. doBusiness appends the first
 * page. The page and bean fields are shared by the request callbacks: page is the last page shown,
 * and bean holds the newest response so the completion callbacks can decide whether to stop
 * loading. A response shorter than PAGE_SIZE marks the list as having no more pages.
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

public class MyCollectionActivity extends BaseActivity {

   XRecyclerView recyclerView;

    /**
     * Item count of a full page. A shorter page is taken as the last one, so with 10 here a page
     * of 7 items turns load-more off, while exactly 10 leaves it on.
     */
    private static final int PAGE_SIZE=10;
    JobAdapter adapter;
    /**
     * Newest refresh or load-more response. It is set in onSuccess and read in onComplete and
     * onError, and null means no page has arrived for the current request.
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
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("我的收藏");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter=new JobAdapter(mActivity,R.layout.item_home_job,true);
        adapter.setOnItemClickListener(new OnitemClickListener<JobListBean.Job>() {
            @Override
            public void onItemClick(View view, JobListBean.Job t, int position) {
                Intent intent=new Intent(mActivity,JobDetailActivity.class);
                // Sends the job id under "job_id" for JobDetailActivity to read.
                intent.putExtra("job_id",t.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Cleared before the request so that a failed refresh leaves it null and an older
                // page cannot trigger setNoMore.
                bean=null;
                page=1;
                MyHttpRequestManager.getInstance().getCollection(mActivity, page, new MyObserver<JobListBean>(loadingDialog,mActivity) {
                    @Override
                    public void onSuccess(JobListBean bean) {
                        MyCollectionActivity.this.bean=bean;
                        // setData replaces the list instead of appending, so a refresh drops pages
                        // loaded by earlier load-mores.
                        adapter.setData(bean.getLists());
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        recyclerView.refreshComplete();
                        // Here bean is the activity field set in onSuccess, not that method's
                        // parameter. A refresh returning 4 items turns off load-more.
                        if(bean!=null && bean.getLists().size()<PAGE_SIZE){
                            recyclerView.setNoMore(true);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The refresh indicator is ended on failure too. bean is still null from
                        // the reset, so load-more stays available.
                        recyclerView.refreshComplete();
                        if(bean!=null && bean.getLists().size()<PAGE_SIZE){
                            recyclerView.setNoMore(true);
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Reset for the same reason as in onRefresh, so only this request's result can end
                // load-more.
                bean=null;
                // Asks for the page after the last one shown, so the first load-more asks for
                // page 2; the page number advances only when that page arrives.
                MyHttpRequestManager.getInstance().getCollection(mActivity, page + 1, new MyObserver<JobListBean>(loadingDialog,mActivity) {
                    @Override
                    public void onSuccess(JobListBean bean) {
                        page++;
                        MyCollectionActivity.this.bean=bean;
                        // Appends after the rows already shown, so rows from earlier pages keep
                        // their positions.
                        adapter.addData(bean.getLists());
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        recyclerView.loadMoreComplete();
                        // For example, a second page of 3 items sets no-more, and any later
                        // load-more is not offered.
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
     * Starts at 1 so doBusiness fetches the first page. onRefresh resets it and a successful
     * load-more advances it.
     */
    private int page=1;

    @Override
    public void doBusiness() {
        MyHttpRequestManager.getInstance().getCollection(mActivity, page, new MyObserver<JobListBean>(loadingDialog,mActivity) {
            @Override
            public void onSuccess(JobListBean bean) {
                // The first page is appended, and the bean field is left unset. The short-page
                // check therefore reads the response directly.
                adapter.addData(bean.getLists());
                if(bean.getLists().size()<PAGE_SIZE){
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

}
