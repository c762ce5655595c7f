/*
 * Collects the first page of a two-step resume form: real name, sex, birthday, occupation,
 * job-seeking status and one education entry. doBusiness fetches the user's current resume, and
 * fillUI copies it into the views and the selection codes. The click handlers in initDatas then
 * change those codes and the picker texts. checkInfo validates everything and packs it into a new
 * ResumeBean, together with the fetched work experience and self-evaluation. It hands that bean to
 * PerfectResume2Activity, which does the actual save; views are looked up in initView, so that
 * must run before initDatas or fillUI touches them.
 */
package com.renvarix.job.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.ResumeBean;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PerfectResume1Activity extends BaseActivity {
    private TextView tvName;
    private EditText etRealName;
    private ImageView ivSexMan, ivSexWomen;
    private ImageView ivStudent, ivWorker;
    private ImageView ivNotFindJob, ivFindJob;
    private TextView tvBirthday;
    private TextView tvGoSchoolTime;
    private EditText etSchoolName;
    private TextView tvEducation;
    private View submit;

    private int sex = 0;
    /**
     * Each selection code uses -99 to mean nothing chosen yet, and checkInfo refuses to continue
     * while any of the three is still -99. The real values, set by the click handlers and by
     * fillUI, are the ones listed at the top of fillUI.
     */
    private int sexCode = -99;
    private int occupationCode = -99;
    private int statusCode = -99;

    /**
     * Server id of the loaded resume, or -99 while getResume has not returned one. Only a real id
     * is copied into the request that checkInfo builds.
     */
    private int resumeId = -99;
    /**
     * Index into the education list of the wheel's current item. The wheel listener writes it, and
     * the dialog's confirm button reads it.
     */
    private int educationSelectedIndex = 0;
    /**
     * Resume as last loaded from the server. It is kept so the fields edited only on the second
     * page carry over into the request.
     */
    private ResumeBean mResumeBean;

    @Override
    public void initView() {
        // Every listener registered in initDatas and every write in fillUI dereferences these
        // fields, so the lookups here must happen first.
        tvName = findViewById(R.id.tv_name);
        etRealName = findViewById(R.id.et__real_name);
        ivSexWomen = findViewById(R.id.iv_sex_woman);
        ivSexMan = findViewById(R.id.iv_sex_man);

        ivStudent = findViewById(R.id.iv_student);
        ivWorker = findViewById(R.id.iv_worker);

        ivFindJob = findViewById(R.id.iv_want_find_work);
        ivNotFindJob = findViewById(R.id.iv_not_find_work);

        tvBirthday = findViewById(R.id.tv_brithday);
        tvGoSchoolTime = findViewById(R.id.tv_go_shool_time);
        etSchoolName = findViewById(R.id.et_school_name);
        tvEducation = findViewById(R.id.tv_education);

        submit = findViewById(R.id.submit);
    }

    @Override
    public void initDatas() {
        // The picker's result is written straight into the TextView, and checkInfo later reads
        // that text back as the birthday value.
        findViewById(R.id.brithday_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                TimePickerView pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        // Calendar.MONTH is zero-based, hence the +1. A one-digit month gets a
                        // leading zero, so MONTH 2 (March) shows as year-03 while MONTH 10 shows
                        // as year-11, keeping every result in the same yyyy-MM shape.
                        if ((c.get(Calendar.MONTH) + 1 + "").length() == 1) {
                            tvBirthday.setText(c.get(Calendar.YEAR) + "-" + "0" + (c.get(Calendar.MONTH) + 1));
                        } else {
                            tvBirthday.setText(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1));
                        }
                    }
                })
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .build();
                pvTime.show();
            }
        });

        // Same year-month picker and zero-padding as the birthday row. It feeds the enrolment date
        // that becomes the middle segment of the education string.
        findViewById(R.id.go_school_time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                TimePickerView pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        if ((c.get(Calendar.MONTH) + 1 + "").length() == 1) {
                            tvGoSchoolTime.setText(c.get(Calendar.YEAR) + "-" + "0" + (c.get(Calendar.MONTH) + 1));
                        } else {
                            tvGoSchoolTime.setText(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1));
                        }
                    }
                })
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .build();
                pvTime.show();
            }
        });

        findViewById(R.id.education_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEducationSelectDialog();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Submitting only validates and moves on to the second page; nothing is sent to the server
        // from this screen.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInfo();
            }
        });

        //设置性别
        ivSexWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each pair of icons behaves as a radio group: tapping one checks it, unchecks its
                // partner and records the matching code.
                ivSexWomen.setImageResource(R.mipmap.icon_checked);
                ivSexMan.setImageResource(R.mipmap.icon_unchecked);
                sexCode = 1;
            }
        });
        ivSexMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSexMan.setImageResource(R.mipmap.icon_checked);
                ivSexWomen.setImageResource(R.mipmap.icon_unchecked);
                sexCode = 2;
            }
        });

        //职业
        ivStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivStudent.setImageResource(R.mipmap.icon_checked);
                ivWorker.setImageResource(R.mipmap.icon_unchecked);
                occupationCode = 1;
            }
        });
        ivWorker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivWorker.setImageResource(R.mipmap.icon_checked);
                ivStudent.setImageResource(R.mipmap.icon_unchecked);
                occupationCode = 2;
            }
        });

        //求职状态
        ivNotFindJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivNotFindJob.setImageResource(R.mipmap.icon_checked);
                ivFindJob.setImageResource(R.mipmap.icon_unchecked);
                // Status uses 0 as a real value, which is why the unset marker is -99 rather than
                // 0.
                statusCode = 0;
            }
        });
        ivFindJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivFindJob.setImageResource(R.mipmap.icon_checked);
                ivNotFindJob.setImageResource(R.mipmap.icon_unchecked);
                statusCode = 1;
            }
        });
    }

    @Override
    public void doBusiness() {
        // Loads the current resume while showing the shared loading dialog. A null result leaves
        // the form empty and resumeId at -99, so checkInfo then builds a request without an id.
        MyHttpRequestManager.getInstance().getResume(mActivity, new MyObserver<ResumeBean>(loadingDialog, mActivity) {
            @Override
            public void onSuccess(ResumeBean resumeBean) {
                if (resumeBean != null) {
                    mResumeBean = resumeBean;
                    resumeId = resumeBean.getId();
                    fillUI(resumeBean);
                }
            }
        });
    }

    private void showEducationSelectDialog() {
        // Reset on every opening so that an index left over from an earlier opening is not reused.
        // Until the wheel listener reports a new index, confirming takes the first entry.
        educationSelectedIndex = 0;
        // The order of this list defines the indexes the wheel reports. Only the chosen label is
        // ever stored, never the index.
        final List<String> optionsItems = new ArrayList<>();
        optionsItems.add("小学");
        optionsItems.add("初中");
        optionsItems.add("专科");
        optionsItems.add("本科");
        optionsItems.add("研究生");
        optionsItems.add("硕士");
        optionsItems.add("博士");

        hideSoftInput();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity, R.style.ActionSheetDialogStyle);
        // Not cancelable, so only the two buttons close the sheet; cancelling leaves the education
        // text as it was.
        final Dialog dialog = alertBuilder.setCancelable(false).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View contentView = View.inflate(mActivity, R.layout.dialog_education_select, null);

        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only the label text is written. Both checkInfo and the saved education string
                // use this text.
                tvEducation.setText(optionsItems.get(educationSelectedIndex));
            }
        });

        WheelView wv = contentView.findViewById(R.id.wheelview);
        wv.setCyclic(false);//是否循环滚动
        wv.setAdapter(new ArrayWheelAdapter(optionsItems));
        wv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                educationSelectedIndex = index;
            }
        });

        dialog.show();
        // The custom layout is set after show() and replaces the dialog's own content. The width
        // is then widened to MATCH_PARENT so the bottom-anchored sheet spans the screen.
        dialog.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Copies a fetched resume into the views and selection codes. A code outside the listed values
     * leaves both icons and the field's code untouched, so that choice stays unset and checkInfo
     * will ask for it.
     */
    private void fillUI(ResumeBean resumeBean) {
        // 性别: 1 女 2 男
        // 职业: 1 在校学生 2 在职员工
        // 求职状态: 0 不想立刻找工作 1 想立刻找工作
        tvName.setText(UserService.getInstance().getUser().getUsername());
        etRealName.setText(resumeBean.getName());

        if (resumeBean.getSex() == 1) {
            ivSexWomen.setImageResource(R.mipmap.icon_checked);
            ivSexMan.setImageResource(R.mipmap.icon_unchecked);
            sexCode = 1;
        } else if (resumeBean.getSex() == 2) {
            ivSexWomen.setImageResource(R.mipmap.icon_unchecked);
            ivSexMan.setImageResource(R.mipmap.icon_checked);
            sexCode = 2;
        }

        // The birthday text is shown exactly as stored; the picker's yyyy-MM shape is not applied
        // to loaded values.
        tvBirthday.setText(resumeBean.getBirthday());

        if (resumeBean.getOccupation() == 1) {
            ivStudent.setImageResource(R.mipmap.icon_checked);
            ivWorker.setImageResource(R.mipmap.icon_unchecked);
            occupationCode = 1;
        } else if (resumeBean.getOccupation() == 2) {
            ivStudent.setImageResource(R.mipmap.icon_unchecked);
            ivWorker.setImageResource(R.mipmap.icon_checked);
            occupationCode = 2;
        }

        if (resumeBean.getStatus() == 0) {
            ivNotFindJob.setImageResource(R.mipmap.icon_checked);
            ivFindJob.setImageResource(R.mipmap.icon_unchecked);
            statusCode = 0;
        } else if (resumeBean.getStatus() == 1) {
            ivNotFindJob.setImageResource(R.mipmap.icon_unchecked);
            ivFindJob.setImageResource(R.mipmap.icon_checked);
            statusCode = 1;
        }

        // 格式: 学校名称|入学时间|学历
        String educational_experience = resumeBean.getEducational_experience();
        // split takes a regex, so the pipe has to be escaped. For example, "School|yyyy-09|本科"
        // yields the school, the enrolment date and the education, in that order. A value with
        // fewer than three segments throws on the missing index, and the catch keeps whichever
        // fields were already set.
        if (!TextUtils.isEmpty(educational_experience)) {
            try {
                String[] split = educational_experience.split("\\|");
                etSchoolName.setText(split[0]);
                tvGoSchoolTime.setText(split[1]);
                tvEducation.setText(split[2]);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Checks the fields from top to bottom and stops at the first failure with a toast, so each
     * tap shows only one message. Name and school name are trimmed before the emptiness test; the
     * picker-filled texts are not, but every value is trimmed when copied into the request.
     */
    private void checkInfo() {
        if (TextUtils.isEmpty(etRealName.getText().toString().trim())) {
            ToastUtils.show("请输入你的真实姓名");
            return;
        }

        if (sexCode == -99) {
            ToastUtils.show("请选择性别");
            return;
        }

        if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
            ToastUtils.show("请选择你的生日");
            return;
        }

        if (occupationCode == -99) {
            ToastUtils.show("请选择你的职业");
            return;
        }

        if (statusCode == -99) {
            ToastUtils.show("请选择你的状态");
            return;
        }

        if (TextUtils.isEmpty(tvGoSchoolTime.getText().toString())) {
            ToastUtils.show("请选择你的入学年份");
            return;
        }

        if (TextUtils.isEmpty(etSchoolName.getText().toString().trim())) {
            ToastUtils.show("请输入你的学校名称");
            return;
        }

        if (TextUtils.isEmpty(tvEducation.getText().toString())) {
            ToastUtils.show("请选择你的学历");
            return;
        }

        // A new bean holds the edits, and mResumeBean itself is not modified.
        ResumeBean request = new ResumeBean();

        if(resumeId!=-99){
            request.setId(resumeId);
        }
        request.setName(etRealName.getText().toString().trim());
        request.setSex(sexCode);
        request.setBirthday(tvBirthday.getText().toString().trim());
        request.setOccupation(occupationCode);
        request.setStatus(statusCode);
        // Rebuilds the school|date|education string in the same order fillUI splits it, so the
        // next load restores each part to the same field.
        request.setEducational_experience(etSchoolName.getText().toString().trim() + "|" +
                tvGoSchoolTime.getText().toString().trim() + "|" + tvEducation.getText().toString().trim());
        // Work experience and self-evaluation are copied only when a resume was loaded. The second
        // page pre-fills its inputs from them.
        if (mResumeBean != null) {
            request.setWork_experience(mResumeBean.getWork_experience());
            request.setSelf_evaluation(mResumeBean.getSelf_evaluation());
        }

        // The bean travels as the "resume" extra, which PerfectResume2Activity reads back with
        // getSerializableExtra. Finishing here means pressing back on the second page does not
        // return to this form.
        Intent intent = new Intent(mActivity, PerfectResume2Activity.class);
        intent.putExtra("resume", request);
        startActivity(intent);
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_perfect_resume1;
    }
}
