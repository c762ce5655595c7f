/*
 * Binds job list entries into RecyclerView rows. The adapter inflates a configurable row layout,
 * and the nested holder looks up its views once. Each bind fills in the title, subtitle and
 * salary, and adds one label chip per job label to a flow layout. The send-resume button is shown
 * or kept invisible per adapter. Its click hands the job id to the hosting activity's sendResume,
 * so the adapter's context must be a BaseActivity.
 */
package com.renvarix.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.bean.JobListBean;
import com.renvarix.job.recycleview.BaseRecyclerViewAdapter;
import com.renvarix.job.recycleview.BaseRecyclerViewHolder;
import com.renvarix.job.view.FlowLayout;

public class JobAdapter extends BaseRecyclerViewAdapter<JobListBean.Job, JobAdapter.ViewHolder> {
    /**
     * Row layout inflated for every holder; the single-argument constructor uses the home job row.
     */
    private int itemViewLayoutRes;
    /**
     * Defaults to true, so only the three-argument constructor can hide the send-resume button.
     */
    private boolean isShowSendResume=true;

    public JobAdapter(Context mContext) {
        super(mContext);
        this.itemViewLayoutRes = R.layout.item_home_job;
    }

    public JobAdapter(Context mContext, int itemViewLayoutRes,boolean isShowSendResume) {
        super(mContext);
        this.itemViewLayoutRes = itemViewLayoutRes;
        this.isShowSendResume=isShowSendResume;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(itemViewLayoutRes, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(JobAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Both branches set visibility because holders are recycled; INVISIBLE keeps the button's
        // space in the row, so the layout does not shift.
        if(isShowSendResume){
            holder.tvSendResume.setVisibility(View.VISIBLE);
        }else {
            holder.tvSendResume.setVisibility(View.INVISIBLE);
        }
        final JobListBean.Job job = mData.get(position);
        holder.tvTitle.setText(job.getTitle());
        holder.tvContent.setText(job.getSubtitle());
        holder.tvMoney.setText(job.getSalary());
        // Clearing first stops labels from a recycled row adding up; a job with two labels ends
        // with exactly two chips, whatever the holder showed before.
        holder.flowLayout.removeAllViews();
        for (JobListBean.Job.JobLab jobLab : job.getLabel()) {
            // The root of item_job_lab must be a TextView, since the next line casts it; each chip
            // is inflated against the flow layout but added by hand.
            View labView = LayoutInflater.from(mContext).inflate(R.layout.item_job_lab, holder.flowLayout, false);
            ((TextView) labView).setText(jobLab.getName());
            holder.flowLayout.addView(labView);
        }
        // A new listener is set on every bind, so a recycled button always sends the id of the job
        // bound last.
        holder.tvSendResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)mContext).sendResume(job.getId());
            }
        });
    }

    public static class ViewHolder extends BaseRecyclerViewHolder<JobListBean.Job> {
        private ImageView icon;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvSendResume;
        private TextView tvMoney;
        private FlowLayout flowLayout;
        public ViewHolder(View view) {
            super(view);
            icon=view.findViewById(R.id.icon);
            tvTitle=view.findViewById(R.id.tv_title);
            tvContent=view.findViewById(R.id.tv_content);
            tvMoney=view.findViewById(R.id.tv_money);
            flowLayout=view.findViewById(R.id.flow_layout);
            tvSendResume=view.findViewById(R.id.tv_send_resume);
        }
    }
}
