/*
 * Shows and edits the first page of the user's resume: real name, sex, occupation, job-seeking
 * status, birthday, enrollment month, school and education. init finds the views, wires the click
 * handlers and then fetches the resume. load asks the server for the resume, and fillUI copies the
 * reply into the widgets and the int selection codes. On submit, checkInfo validates every field,
 * packs a ResumeBean and opens PerfectResume2Activity. The codes use -99 for "not chosen" and are
 * shared by the click handlers, fillUI, checkInfo and setDefaultValue. EventBus events reload the
 * form on login or resume update and clear it on logout.
 */
package com.renvarix.job.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.renvarix.job.R;
import com.renvarix.job.activity.PerfectResume2Activity;
import com.renvarix.job.base.LazyloadFragment;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.ResumeBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.event.ResumeUpdateEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResumeFragment extends LazyloadFragment {
    private TextView tvName;
    private EditText etRealName;//真实姓名
    private ImageView ivSexWomen, ivSexMan;//女  男 性别
    private ImageView ivStudent, ivWorker;//职业  学生  打工
    private ImageView ivFindJob, ivNotFindJob;//求职状态
    private TextView tvBirthday;//出生日期
    private TextView tvGoSchoolTime;//入学时间
    private EditText etSchoolName;//学校名称
    private TextView tvEducation;//学历
    private View submit;//下一步提交

    /**
     * -99 means nothing chosen yet; checkInfo refuses to go on while sexCode, occupationCode or
     * statusCode still hold it.
     */
    private int sexCode = -99;//性别:女1  男2
    private int occupationCode = -99;//职业:在校学生1 职场打工2
    private int statusCode = -99;//状态:不想找工作0  想找工作1
    /**
     * Set only when load returns a resume; checkInfo copies it into the outgoing bean only when it
     * is not -99, so a new resume goes out without an id.
     */
    private int resumeId = -99;//简历id，更新简历才有值
    /**
     * Index into the list that showEducationSelectDialog rebuilds; the wheel listener updates it
     * and the confirm button reads it.
     */
    private int educationSelectedIndex = 0;//当前选中的学历

    private ResumeBean mResumeBean;//用来接收简历简历的bean

    private SmartRefreshLayout refreshLayout;

    @Override
    protected int setContentView() {
        return R.layout.activity_perfect_resume1;
    }

    @Override
    protected void init() {
        // Order matters: initDatas attaches listeners to views that initView has just looked up,
        // and load may fill those same views.
        initView();
        initDatas();
        load();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used; the page has nothing to load more of.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(mActivity);
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each path in load ends with finishRefresh, so the header always collapses,
                // whether the user is logged in or not.
                load();
            }
        });
        // The back arrow in the shared layout is hidden on this screen.
        mContentView.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        tvName = mContentView.findViewById(R.id.tv_name);
        etRealName = mContentView.findViewById(R.id.et__real_name);

        ivSexWomen = mContentView.findViewById(R.id.iv_sex_woman);
        ivSexMan = mContentView.findViewById(R.id.iv_sex_man);
        ivStudent = mContentView.findViewById(R.id.iv_student);
        ivWorker = mContentView.findViewById(R.id.iv_worker);
        ivFindJob = mContentView.findViewById(R.id.iv_want_find_work);
        ivNotFindJob = mContentView.findViewById(R.id.iv_not_find_work);

        tvBirthday = mContentView.findViewById(R.id.tv_brithday);
        tvGoSchoolTime = mContentView.findViewById(R.id.tv_go_shool_time);
        etSchoolName = mContentView.findViewById(R.id.et_school_name);
        tvEducation = mContentView.findViewById(R.id.tv_education);

        submit = mContentView.findViewById(R.id.submit);
    }

    public void initDatas() {
        // Subscribes for ResumeUpdateEvent, LoginEvent and LogoutEvent; onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
        //生日布局点击
        View birthdayLayout = mContentView.findViewById(R.id.brithday_layout);
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the keyboard so it doesn't stay over the picker.
                mActivity.hideSoftInput();
                // The picker shows only year and month wheels, so only those two parts of the date
                // are used.
                new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Calendar.MONTH is zero-based, hence the +1. A one-digit month gets a
                        // leading zero: March gives MONTH 2, then "3", so the text is "1998-03".
                        // November gives "11", so the text is "1998-11".
                        if (((calendar.get(Calendar.MONTH) + 1) + "").length() == 1) {
                            tvBirthday.setText(calendar.get(Calendar.YEAR) + "-0" + (calendar.get(Calendar.MONTH) + 1));
                        } else {
                            tvBirthday.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                        }
                    }
                })
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")
                        .setType(new boolean[]{true, true, false, false, false, false}) // 格式化时间的方式[年，月，日，时，分，秒]
                        .setLabel("年", "月", "日", "时", "分", "秒") //设置显示的单位
                        .build().show();//时间选择器
            }
        });

        //入学时间
        View goSchoolTimeLayout = mContentView.findViewById(R.id.go_school_time_layout);
        goSchoolTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.hideSoftInput();
                new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Same year-month formatting as the birthday, e.g. September 2015 becomes
                        // "2015-09".
                        if (((calendar.get(Calendar.MONTH) + 1) + "").length() == 1) {
                            tvGoSchoolTime.setText(calendar.get(Calendar.YEAR) + "-0" + (calendar.get(Calendar.MONTH) + 1));
                        } else {
                            tvGoSchoolTime.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
                        }
                    }
                })
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")
                        .setType(new boolean[]{true, true, false, false, false, false}) // 格式化时间的方式[年，月，日，时，分，秒]
                        .setLabel("年", "月", "日", "时", "分", "秒") //设置显示的单位
                        .build().show();//时间选择器
            }
        });

        //学历选择布局
        View educationLayout = mContentView.findViewById(R.id.education_layout);
        educationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEducationSelectDialog();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user goes to login; validation runs only with a login.
                if (!UserService.getInstance().isLogin()) {
                    mActivity.goToLogin();
                    return;
                }
                checkInfo();
            }
        });
        ivSexWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each pair of icons acts as a radio pair: checking one unchecks the other and
                // sets the matching code (women 1, men 2).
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
        // Occupation pair: student sets 1, worker sets 2.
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
        // Status pair: not looking sets 0, looking sets 1.
        ivNotFindJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivNotFindJob.setImageResource(R.mipmap.icon_checked);
                ivFindJob.setImageResource(R.mipmap.icon_unchecked);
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

    private void load() {
        if (UserService.getInstance().isLogin()) {
            // The observer gets the activity's loading dialog. A null entity leaves the form,
            // mResumeBean and resumeId as they were.
            MyHttpRequestManager.getInstance().getResume(mActivity, new MyObserver<ResumeBean>(mActivity.loadingDialog, mActivity) {
                @Override
                public void onSuccess(ResumeBean entity) {
                    if (entity != null) {
                        mResumeBean = entity;
                        resumeId = entity.getId();
                        fillUI(entity);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Stops the pull-to-refresh animation once the request finishes.
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Also stops the animation when the request fails, so a failed refresh doesn't
                    // spin forever.
                    refreshLayout.finishRefresh();
                }
            });
        } else {
            // With no login there is no request; the loading dialog shows for 500 ms and then the
            // refresh is ended, so a pull still gets visible feedback.
            mActivity.loadingDialog.show();
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.loadingDialog.dismiss();
                    refreshLayout.finishRefresh();
                }
            }, 500);
        }
    }

    /**
     * Runs each time the fragment becomes visible; see setUserVisibleHint.
     */
    public void checkLoginInfo() {
        if (!UserService.getInstance().isLogin()) {
            mActivity.goToLogin();
        }
    }

    //选择学历
    private void showEducationSelectDialog() {
        mActivity.hideSoftInput();
        // The wheel is built fresh each time. Resetting to 0 means confirming without scrolling
        // picks the first entry, 小学, and no index is left over from a previous dialog.
        educationSelectedIndex = 0;//重新覆值选中的index
        final List<String> optionsItems = new ArrayList<>();//选项1
        optionsItems.add("小学");
        optionsItems.add("初中");
        optionsItems.add("专科");
        optionsItems.add("本科");
        optionsItems.add("研究生");
        optionsItems.add("硕士");
        optionsItems.add("博士");
        // Not cancelable, so only the cancel and confirm buttons close the sheet.
        Dialog bottomDialog = new AlertDialog.Builder(mActivity, R.style.ActionSheetDialogStyle).setCancelable(false).create();
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        View contentView = View.inflate(mActivity, R.layout.dialog_education_select, null);

        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The label is taken from the list at the last index the wheel reported.
                tvEducation.setText(optionsItems.get(educationSelectedIndex));
            }
        });
        WheelView pWheelView = contentView.findViewById(R.id.wheelview);
        pWheelView.setCyclic(false);
        pWheelView.setAdapter(new ArrayWheelAdapter(optionsItems));
        pWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                educationSelectedIndex = index;
            }
        });

        // setContentView comes after show() because AlertDialog installs its own content when
        // first shown and would replace a view set earlier. The width is then stretched to the
        // full screen.
        bottomDialog.show();
        bottomDialog.setContentView(contentView);
        WindowManager.LayoutParams params = bottomDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomDialog.getWindow().setAttributes(params);
    }

    //填充数据
    private void fillUI(ResumeBean resumeBean) {
        // Called only from load's success path, which runs only with a login, so a user is
        // expected to exist here.
        tvName.setText(UserService.getInstance().getUser().getUsername());
        etRealName.setText(resumeBean.getName());
        // Values other than 1 or 2 leave the icons and sexCode unchanged; the occupation and
        // status blocks below work the same way.
        if (resumeBean.getSex() == 1) {//性别:女1  男2
            ivSexWomen.setImageResource(R.mipmap.icon_checked);
            ivSexMan.setImageResource(R.mipmap.icon_unchecked);
            sexCode = 1;
        } else if (resumeBean.getSex() == 2) {
            ivSexWomen.setImageResource(R.mipmap.icon_unchecked);
            ivSexMan.setImageResource(R.mipmap.icon_checked);
            sexCode = 2;
        }
        // The server's birthday string is shown as is; checkInfo only checks that it is not empty.
        tvBirthday.setText(resumeBean.getBirthday());
        if (resumeBean.getOccupation() == 1) {//职业:在校学生1 职场打工2
            ivStudent.setImageResource(R.mipmap.icon_checked);
            ivWorker.setImageResource(R.mipmap.icon_unchecked);
            occupationCode = 1;
        } else if (resumeBean.getOccupation() == 2) {
            ivStudent.setImageResource(R.mipmap.icon_unchecked);
            ivWorker.setImageResource(R.mipmap.icon_checked);
            occupationCode = 2;
        }
        if (resumeBean.getStatus() == 0) {//求职状态:不想找工作0  想找工作1
            ivNotFindJob.setImageResource(R.mipmap.icon_checked);
            ivFindJob.setImageResource(R.mipmap.icon_unchecked);
            statusCode = 0;
        } else if (resumeBean.getStatus() == 1) {
            ivNotFindJob.setImageResource(R.mipmap.icon_unchecked);
            ivFindJob.setImageResource(R.mipmap.icon_checked);
            statusCode = 1;
        }
        // Stored as school|enrollment|education, e.g. "XX大学|2015-09|本科", which checkInfo builds
        // the same way.
        String educational_experience = resumeBean.getEducational_experience();
        //格式: 学校名称|入学年份|学历
        if (!TextUtils.isEmpty(educational_experience)) {
            try {
                // The pipe is escaped because split takes a regex, where a bare | means
                // alternation. With fewer than three parts, the index error is caught after the
                // earlier fields are set. For example, "XX大学|2015-09" fills school and enrollment
                // and leaves education as it was.
                String split[] = educational_experience.split("\\|");
                etSchoolName.setText(split[0]);
                tvGoSchoolTime.setText(split[1]);
                tvEducation.setText(split[2]);
            } catch (Exception e) {
            }
        }
    }

    //校验数据  //性别:女1  男2 //职业:在校学生1 职场打工2  //状态:不想找工作0  想找工作1
    private void checkInfo() {
        // The checks run in the order the form shows them; the first failure shows a toast and
        // stops, so only one message appears per tap.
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

        // A fresh bean is built. Only work_experience and self_evaluation carry over from the
        // loaded resume; every other field comes from the form.
        ResumeBean resumeBean = new ResumeBean();
        if (mResumeBean != null) {//新增简历时没有已有数据
            resumeBean.setWork_experience(mResumeBean.getWork_experience());
            resumeBean.setSelf_evaluation(mResumeBean.getSelf_evaluation());
        }
        // With the id set, the next page gets an existing resume; without it (-99), it gets a new
        // one.
        if (resumeId != -99) {//更新简历
            resumeBean.setId(resumeId);
        }
        resumeBean.setName(etRealName.getText().toString().trim());
        resumeBean.setSex(sexCode);
        resumeBean.setBirthday(tvBirthday.getText().toString().trim());
        resumeBean.setOccupation(occupationCode);
        resumeBean.setStatus(statusCode);
        // Joins the three education fields with "|" in the order fillUI expects when it splits
        // them.
        resumeBean.setEducational_experience(etSchoolName.getText().toString().trim() + "|" + tvGoSchoolTime.getText().toString().trim() + "|" + tvEducation.getText().toString().trim());

        Intent intent = new Intent(mActivity, PerfectResume2Activity.class);
        // putExtra with an object needs ResumeBean to be Serializable or Parcelable.
        intent.putExtra("resume", resumeBean);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initDatas.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeUpdateEvent(ResumeUpdateEvent resumeUpdateEvent) {
        // A resume saved elsewhere is re-fetched so the form shows the saved values.
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLoginEvent(LoginEvent loginEvent) {
        Log.e("1111111", "resume---login");
        // After login, the new user's resume is fetched.
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLogoutEvent(LogoutEvent logoutEvent) {
        Log.e("1111111", "resume---logout");
        // On logout the form is cleared, so the next user sees none of the previous data.
        setDefaultValue();
    }

    /**
     * Puts every field back to the unset state, so checkInfo will again demand each choice.
     * educationSelectedIndex is not touched here, since the dialog resets it every time it opens.
     */
    private void setDefaultValue() {
        mResumeBean = null;
        resumeId = -99;
        tvName.setText("");
        etRealName.setText("");
        ivSexWomen.setImageResource(R.mipmap.icon_unchecked);
        ivSexMan.setImageResource(R.mipmap.icon_unchecked);
        ivFindJob.setImageResource(R.mipmap.icon_unchecked);
        ivNotFindJob.setImageResource(R.mipmap.icon_unchecked);
        ivStudent.setImageResource(R.mipmap.icon_unchecked);
        ivWorker.setImageResource(R.mipmap.icon_unchecked);
        tvBirthday.setText("");
        tvGoSchoolTime.setText("");
        etSchoolName.setText("");
        tvEducation.setText("");
        sexCode = -99;
        occupationCode = -99;
        statusCode = -99;
    }

    /**
     * Left empty; the first fetch happens in init through load.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // While no one is logged in, each time the page becomes visible it opens the login screen.
        if (isVisibleToUser) {
            checkLoginInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
