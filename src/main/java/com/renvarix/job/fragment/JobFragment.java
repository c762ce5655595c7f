/*
 * Shows a paged list of jobs with pull-to-refresh, load-more and a filter dialog. load() fetches
 * page 1 with the options chosen in the dialog and replaces the adapter's rows, while the
 * XRecyclerView load-more callback asks for page + 1 with the same saved options and appends. The
 * first successful response is kept in mJobListBean, and its filter definitions build the dialog
 * once; the dialog's selections live in filterBeans, which load() reads. Reloads also come from
 * the dialog's ok button and from login and logout events on EventBus, so init() registers for
 * them and onDestroy() unregisters.
 */
package com.renvarix.job.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renvarix.job.R;
import com.renvarix.job.activity.JobDetailActivity;
import com.renvarix.job.adapter.JobAdapter;
import com.renvarix.job.base.LazyloadFragment;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.JobFilterBean;
import com.renvarix.job.bean.JobListBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.recycleview.OnitemClickListener;
import com.renvarix.job.utils.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobFragment extends LazyloadFragment implements View.OnClickListener {

    SmartRefreshLayout refreshLayout;

    View filterJob;
    View filterType;
    XRecyclerView recyclerView;
    JobAdapter adapter;
    /**
     * A page shorter than this is taken as the last one: a response with 7 jobs sets no-more,
     * while one with exactly 10 leaves load-more on, and the next request may then return 0 jobs
     * and set it.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One-based index of the last page shown. load() resets it to 1, and load-more advances it
     * when the next page arrives.
     */
    private int page = 1;

    /**
     * The first successful list response from either load path; later responses never replace it.
     * Its filter definitions build the filter dialog, which does not open while this is null.
     */
    private JobListBean mJobListBean;

    /**
     * The filter options of the last full reload, sent again with each load-more.
     */
    private Map<String, String> mOptions;

    @Override
    protected int setContentView() {
        return R.layout.fragment_job;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy(); the login and logout handlers below
        // reload the list.
        EventBus.getDefault().register(this);
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);

        // Paging is handled by the XRecyclerView's own load-more, and pull-to-refresh by this
        // layout, whose refresh calls load().
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(mActivity);
        classicsHeader.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load();
            }
        });
        filterJob = mContentView.findViewById(R.id.filter_job);
        filterJob.setOnClickListener(this);
        filterType = mContentView.findViewById(R.id.filter_type);
        filterType.setOnClickListener(this);
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new JobAdapter(mActivity, R.layout.item_job_fragment_job, true);
        adapter.setOnItemClickListener(new OnitemClickListener<JobListBean.Job>() {
            @Override
            public void onItemClick(View view, JobListBean.Job entity, int position) {
                Intent intent = new Intent(getContext(), JobDetailActivity.class);
                intent.putExtra("job_id", entity.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Refreshing is left to the enclosing SmartRefreshLayout; this view only pages.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Empty because pull-refresh is disabled on this view.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number is advanced only when the next page arrives.
                MyHttpRequestManager.getInstance().getJobList(mActivity, page + 1, "", mOptions, new MyObserver<JobListBean>(mActivity.loadingDialog, mActivity) {
                    @Override
                    public void onSuccess(JobListBean jobListBean) {
                        // Advanced only here, so a failed request leaves page unchanged and the
                        // next load-more asks for the same page again. After page 1, a success
                        // moves page to 2; a failure keeps it at 1 and retries page 2.
                        page++;
                        if (mJobListBean == null) {
                            mJobListBean = jobListBean;
                        }
                        // Appends to the rows already shown, unlike load(), which replaces them.
                        adapter.addData(jobListBean.getLists());
                        if (jobListBean.getLists().size() < PAGE_SIZE) {
                            recyclerView.setNoMore(true);
                        }
                    }

                    // The loading footer is stopped on both completion and error, so the list can
                    // ask for more again.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recyclerView.loadMoreComplete();
                    }
                });
            }
        });
        // First fetch; filterBeans is still null here, so no filters are sent.
        load();
    }

    private void load() {
        // Starting over from page 1 also resets the load-more position, so later load-more
        // requests continue from this fresh first page.
        page = 1;
        Map<String, String> options = new HashMap<>();
        // mOptions is the same map filled below, so load-more sends exactly these entries.
        mOptions = options;
        // filterBeans stays null until the dialog is first opened, so loads before that send an
        // empty map.
        if (filterBeans != null) {
            for (JobFilterBean filterBean : filterBeans) {
                // -99 marks a group with nothing selected, and such groups are left out of the
                // request. A group with option id 5 chosen adds its field mapped to "5".
                if (filterBean.getSelectedId() != -99) {
                    options.put(filterBean.getField(), filterBean.getSelectedId() + "");
                }
            }
        }


        MyHttpRequestManager.getInstance().getJobList(mActivity, page, "", options, new MyObserver<JobListBean>(mActivity.loadingDialog, mActivity) {
            @Override
            public void onSuccess(JobListBean jobListBean) {
                if (mJobListBean == null) {
                    mJobListBean = jobListBean;
                }
                // Cleared first so a no-more state left from the previous list does not block
                // paging the new one.
                recyclerView.setNoMore(false);
                if (jobListBean.getLists().size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                }
                // Replaces the current rows.
                adapter.setData(jobListBean.getLists());
            }

            // The refresh header is finished on both completion and error.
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


    @Override
    public void onClick(View v) {
        // Both filter entries open the same dialog.
        if (v == filterJob) {
            showFilterJobDialog();
        } else if (v == filterType) {
            showFilterJobDialog();
        }
    }


    /**
     * Created once by showFilterJobDialog() and reused for the fragment's life.
     */
    private Dialog filterJobDialog;
    /**
     * One entry per filter group of mJobListBean, in the same order, holding that group's field
     * and selected option id; load() reads it.
     */
    private List<JobFilterBean> filterBeans;
    /**
     * The dialog body, inflated once and set on the dialog at every showing.
     */
    private View contentView = null;

    /**
     * The dialog is built once, on first open, and reused after that, so selections persist
     * between openings. It is built from mJobListBean, so it opens only after a successful load.
     */
    private void showFilterJobDialog() {
        mActivity.hideSoftInput();
        // The filter groups come from a list response, so until one succeeds the click does
        // nothing.
        if (mJobListBean == null) {
            return;
        }
        if (filterJobDialog == null) {
            // Not cancelable, so the dialog closes only through the ok button, which also reloads.
            filterJobDialog = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle).setCancelable(false).create();
            filterJobDialog.getWindow().setGravity(Gravity.BOTTOM);
            filterBeans = new ArrayList<>();
            contentView = View.inflate(getContext(), R.layout.job_filter_dialog, null);
            // Selections are already stored in filterBeans as they are tapped; confirming applies
            // them with a fresh load().
            contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterJobDialog.dismiss();
                    load();
                }
            });
            LinearLayout root_container = contentView.findViewById(R.id.root_container);
            List<JobListBean.FilterBean> filters = mJobListBean.getFilters();
            for (int i = 0; i < filters.size(); i++) {
                JobListBean.FilterBean filterBean = filters.get(i);
                // All label views of this group, so selecting one can clear the others.
                List<TextView> textViews = new ArrayList<>();
                // Each group starts at -99, meaning nothing selected.
                JobFilterBean jobFilterBean = new JobFilterBean(filterBean.getField(), -99);
                filterBeans.add(jobFilterBean);

                View labLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_lab_layout, root_container, false);
                ((TextView) labLayout.findViewById(R.id.tv_title)).setText(filterBean.getTitle());
                LinearLayout content_container = labLayout.findViewById(R.id.content_container);
                List<JobListBean.FilterBean.FilterOption> options = filterBean.getOptions();
                LinearLayout labItemContainer = null;
                // Options are laid out two per row. With three options, row one holds option 0, a
                // 30dp gap and option 1; row two holds option 2, the gap and a blank filler.
                for (int j = 0; j < options.size(); j++) {
                    // Each even index starts a new horizontal row with a 10dp top margin.
                    if (j % 2 == 0) {
                        labItemContainer = new LinearLayout(getContext());
                        labItemContainer.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = UiUtils.dip2px(getContext(), 10);
                        content_container.addView(labItemContainer, layoutParams);
                    }
                    View item = View.inflate(getContext(), R.layout.item_job_lab, null);
                    // The tag holds the label's selected state as a Boolean, read and flipped by
                    // the click handler.
                    item.setTag(false);

                    TextView labTextView = (TextView) item;
                    textViews.add(labTextView);
                    // A copy of j that the anonymous listener can capture, since it needs an
                    // effectively final variable.
                    int finalJ = j;
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Boolean selected = (Boolean) v.getTag();
                            // Tapping a selected label resets the group to -99; tapping an
                            // unselected one selects it and resets every other label of the same
                            // group, so at most one option per group is selected.
                            if (selected) {
                                jobFilterBean.setSelectedId(-99);
                                v.setTag(false);
                                TextView textView = (TextView) v;
                                textView.setTextColor(getResources().getColor(R.color.black));
                                textView.setBackgroundResource(R.drawable.label_bg);
                            } else {
                                jobFilterBean.setSelectedId(options.get(finalJ).getId());
                                v.setTag(true);
                                TextView textView = (TextView) v;
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setBackgroundResource(R.drawable.label_bg_selected);
                                for (TextView textView1 : textViews) {
                                    if (textView1 != v) {
                                        textView1.setTag(false);
                                        textView1.setTextColor(getResources().getColor(R.color.black));
                                        textView1.setBackgroundResource(R.drawable.label_bg);
                                    }
                                }
                            }
                        }
                    });
                    labTextView.setText(options.get(j).getName());
                    // Width 0 with weight 1 makes the two labels of a row share its width equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, UiUtils.dip2px(getContext(), 50));
                    layoutParams.weight = 1;
                    labItemContainer.addView(item, layoutParams);
                    // The 30dp spacer follows only the first label of each row, separating the
                    // pair.
                    if (j % 2 == 0) {
                        labItemContainer.addView(new View(getContext()), new LinearLayout.LayoutParams(UiUtils.dip2px(getContext(), 30), 1));
                    }
                    // When the last option falls at an even index it is alone in its row; a
                    // weight-1 empty view takes the second slot, so the label stays half width
                    // instead of filling the row.
                    if (j == options.size() - 1 && (j % 2 == 0)) {
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, 1);
                        layoutParams1.weight = 1;
                        labItemContainer.addView(new View(getContext()), layoutParams1);
                    }
                }
                root_container.addView(labLayout);
            }
        }
        // The content view and full-screen size are applied after show() on every opening,
        // including reopenings of the same dialog.
        filterJobDialog.show();
        filterJobDialog.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = filterJobDialog.getWindow().getAttributes();
        // The dialog window fills the screen in both directions.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        filterJobDialog.getWindow().setAttributes(layoutParams);
    }

    //监听登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLoginEvent(LoginEvent loginEvent) {
        // Either event reloads the list from page 1 with the current filters.
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLogoutEvent(LogoutEvent logoutEvent) {
        load();
    }

    /**
     * Removes the EventBus subscription made in init().
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
