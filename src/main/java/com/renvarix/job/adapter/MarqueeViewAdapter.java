/*
 * Feeds notice titles to a scrolling marquee view: each item view shows one notice title, and
 * tapping it opens the notice detail screen with that notice passed as the "notice_bean" extra.
 */
package com.renvarix.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.activity.NoticeDetailActivity;
import com.renvarix.job.bean.NoticeBean;
import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<NoticeBean> {
    /**
     * Kept to start the detail activity from the click listener; the inflater uses the marquee's
     * own context instead.
     */
    private Context mContext;
    public MarqueeViewAdapter(List<NoticeBean> mDatas, Context context) {
        super(mDatas);
        this.mContext=context;
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.marqueeview_item, null);
    }

    @Override
    public void onBindView(View parent,View itemView, int position) {
        TextView marqueeTv = itemView.findViewById(R.id.marquee_tv_one);
        marqueeTv.setText(mDatas.get(position).getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, NoticeDetailActivity.class);
                // The notice is read from the list when tapped, using the position captured at
                // bind time.
                intent.putExtra("notice_bean",mDatas.get(position));
                mContext.startActivity(intent);
            }
        });
    }
}
