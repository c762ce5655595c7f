/*
 * Displays one notice passed in by the starting intent, rendering its content as HTML, with a back
 * button that closes the screen. Nothing is fetched, so doBusiness is empty.
 */
package com.renvarix.job.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.bean.NoticeBean;

public class NoticeDetailActivity extends BaseActivity{

    private TextView tvContent;
    private NoticeBean noticeBean;

    @Override
    public void initView() {
        tvContent=findViewById(R.id.tv_content);
    }

    @Override
    public void initDatas() {
        // The starting intent must carry a NoticeBean under "notice_bean". Otherwise noticeBean is
        // null and the next line throws.
        noticeBean= (NoticeBean) getIntent().getSerializableExtra("notice_bean");
        // Html.fromHtml turns the content's markup into styled text for the TextView.
        tvContent.setText(Html.fromHtml(noticeBean.getContent()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void doBusiness() {
    }
}
