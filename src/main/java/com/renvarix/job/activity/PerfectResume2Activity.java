/*
 * Second step of the resume flow. It takes the bean assembled by PerfectResume1Activity from the
 * "resume" extra, lets the user edit work experience and self-evaluation, and sends the merged
 * fields to modifyMyResume. On success it shows a toast, posts a ResumeUpdateEvent on the default
 * EventBus and closes.
 */
package com.renvarix.job.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.DefaultBean;
import com.renvarix.job.bean.ResumeBean;
import com.renvarix.job.event.ResumeUpdateEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PerfectResume2Activity extends BaseActivity {
    private EditText etWorkExperience;
    private EditText etSelfEvaluation;
    private View submit;

    /**
     * Data from the first step. Every field except the two text areas is sent from this bean
     * unchanged.
     */
    private ResumeBean resumeBean;

    @Override
    public void initView() {
        etWorkExperience = findViewById(R.id.et_work_experience);
        etSelfEvaluation = findViewById(R.id.et_self_evaluation);

        submit = findViewById(R.id.submit);
    }

    @Override
    public void initDatas() {
        // Pre-fills both inputs with the values carried over from the loaded resume, so an
        // existing resume can be resubmitted without retyping them.
        resumeBean = (ResumeBean) getIntent().getSerializableExtra("resume");
        etWorkExperience.setText(resumeBean.getWork_experience());
        etSelfEvaluation.setText(resumeBean.getSelf_evaluation());

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both areas must be non-blank after trimming. The trimmed texts, not the bean's
                // copies, are what get sent.
                if (TextUtils.isEmpty(etWorkExperience.getText().toString().trim())) {
                    ToastUtils.show("请输入你的工作经历");
                    return;
                }

                if (TextUtils.isEmpty(etSelfEvaluation.getText().toString().trim())) {
                    ToastUtils.show("请输入你对自己的评价");
                    return;
                }

                MyHttpRequestManager.getInstance().modifyMyResume(mActivity,
                        resumeBean.getId(),
                        resumeBean.getName(),
                        resumeBean.getBirthday(),
                        resumeBean.getSex(),
                        resumeBean.getOccupation(),
                        resumeBean.getEducational_experience(),
                        etWorkExperience.getText().toString().trim(),
                        etSelfEvaluation.getText().toString().trim(),
                        resumeBean.getStatus(),
                        new MyObserver<DefaultBean>(loadingDialog, mActivity) {
                            @Override
                            public void onSuccess(DefaultBean defaultBean) {
                                ToastUtils.show("简历更新成功");
                                // The toast, the event and finish() all happen inside onSuccess
                                // only.
                                EventBus.getDefault().post(new ResumeUpdateEvent());
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * All data arrives through the intent in initDatas, so there is nothing to fetch here.
     */
    @Override
    public void doBusiness() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_perfect_resume2;
    }
}
