/*
 * Shows one job posting, fetched by the job_id intent extra, and lets the user toggle it as a
 * favourite or send a resume. doBusiness requests the detail and fillUI writes it into the views.
 * The same request runs on pull-to-refresh and on any LoginEvent or LogoutEvent received through
 * EventBus. The collection layout's view tag carries the current collected flag between fillUI,
 * the toggle handler and its success callbacks. Sending a resume may open a dialog that copies
 * text to the clipboard and then opens WeChat or a browser.
 */
package com.renvarix.job.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.base.BaseConfig;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.DefaultBean;
import com.renvarix.job.bean.DeliveryResultBean;
import com.renvarix.job.bean.JobDetailBean;
import com.renvarix.job.event.LoginEvent;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Taken from the intent in initDatas; it is 0 when the extra is absent and is sent as is with
     * every request.
     */
    private int jobId;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private ImageView ivCompanyLogo;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvSalary;
    private TextView tvCompanyName;
    private TextView tvCompanyIntroduce;
    private TextView tvCompanyIntroduce2;
    private TextView tvWorkTime;
    private TextView tvWorkAddress;
    private TextView tvJobDescribe;
    /**
     * Its tag holds a Boolean collected flag, which is null until the first successful load.
     */
    private View collectionLayout;
    private View sendResumeLayout;
    private TextView tvCollection;
    private ImageView ivCollection;

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        // Only pull-down refresh is used: load-more is disabled and the header hides its
        // last-refresh time.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(mActivity);
        classicsHeader.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reruns the full detail request, which replaces every field on success.
                doBusiness();
            }
        });
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivCompanyLogo = findViewById(R.id.iv_company_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvSalary = findViewById(R.id.tv_salary);
        tvSubTitle = findViewById(R.id.tv_subtitle);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvCompanyIntroduce = findViewById(R.id.tv_company_introduce);
        tvCompanyIntroduce2 = findViewById(R.id.tv_company_introduce2);
        tvWorkTime = findViewById(R.id.tv_work_time);
        tvWorkAddress = findViewById(R.id.tv_work_address);
        tvJobDescribe = findViewById(R.id.tv_job_describe);
        collectionLayout = findViewById(R.id.collection_layout);
        collectionLayout.setOnClickListener(this);
        sendResumeLayout = findViewById(R.id.send_resume_layout);
        sendResumeLayout.setOnClickListener(this);
        tvCollection = findViewById(R.id.tv_collection);
        ivCollection = findViewById(R.id.iv_collection);
    }

    @Override
    public void initDatas() {
        jobId = getIntent().getIntExtra("job_id",0);
    }

    @Override
    public void doBusiness() {
        // The loading dialog and the activity are handed to MyObserver; the callbacks below call
        // super and then also stop the pull-down spinner.
        MyHttpRequestManager.getInstance().getJobDetail(mActivity, jobId, new MyObserver<JobDetailBean>(loadingDialog,mActivity) {
            @Override
            public void onSuccess(JobDetailBean response) {
                fillUI(response);
            }

            // Stopping the refresh in both onComplete and onError ends the spinner whether the
            // request succeeds or fails.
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

    private void fillUI(JobDetailBean response) {
        // The image host is the part of baseUrl before the first "api/", with the logo path added
        // after it. For a baseUrl of X/api/ and a logo of img/a.png, the request goes to
        // X/img/a.png. If baseUrl has no "api/", split returns it whole. If loading fails, the
        // default company_head image is shown.
        Glide.with(mActivity).load(Uri.parse(BaseConfig.baseUrl.split("api/")[0] + response.getCompany().getLogo()))
                .error(R.mipmap.company_head)
                .into(ivCompanyLogo);
        tvTitle.setText(response.getTitle());
        tvSubTitle.setText(response.getSubtitle());
        tvSalary.setText(response.getSalary());
        tvCompanyName.setText(response.getCompany().getName());
        tvCompanyIntroduce.setText(response.getCompany().getIndustry() + "/" + response.getCompany().getFinancing() + "/" + response.getCompany().getScale());
        tvCompanyIntroduce2.setText(response.getCompany().getIntroduce());
        tvWorkTime.setText(response.getWork_time());
        tvWorkAddress.setText(response.getWork_adress());
        Log.e("hahaha",response.getDescribe());
        // The Java literal "\\n" is a backslash followed by n, so escaped line breaks in the text
        // become real newlines.
        tvJobDescribe.setText(response.getDescribe().replace("\\n","\n"));
        // Only a status of exactly 1 counts as collected; any other value shows the add state.
        boolean isCollected = response.getCollection_status() == 1;
        if (isCollected) {
            ivCollection.setImageResource(R.mipmap.shou_chang);
            tvCollection.setText("取消收藏");
        }else {
            ivCollection.setImageResource(R.mipmap.mine_collection);
            tvCollection.setText("收藏");
        }
        // The tag has to be set here, because onClick ignores collection clicks while it is null.
        collectionLayout.setTag(isCollected);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_job_detail;
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack) {
            finish();
        }else if (view == collectionLayout) {
            // A guest is sent to login and nothing else happens; the tag check below also drops
            // clicks made before the first load.
            if (!UserService.getInstance().isLogin()) {
                goToLogin();
                return;
            }
            if (collectionLayout.getTag() == null) {
                return;
            }
            boolean isCollected = (boolean) collectionLayout.getTag();
            // The request action follows the stored flag: "cancel" when collected, "add"
            // otherwise. The icon, label and tag change only in the success callback, so a failed
            // request leaves the screen as it was.
            if (isCollected) {
                MyHttpRequestManager.getInstance().doCollection(mActivity,"cancel",jobId,new MyObserver<DefaultBean>(loadingDialog,mActivity) {
                    @Override
                    public void onSuccess(DefaultBean response) {
                        ToastUtils.show("取消收藏成功");
                        ivCollection.setImageResource(R.mipmap.mine_collection);
                        tvCollection.setText("收藏");
                        collectionLayout.setTag(false);
                    }
                });
            }else{
                MyHttpRequestManager.getInstance().doCollection(mActivity,"add",jobId,new MyObserver<DefaultBean>(loadingDialog,mActivity) {
                    @Override
                    public void onSuccess(DefaultBean response) {
                        ToastUtils.show("收藏成功");
                        ivCollection.setImageResource(R.mipmap.shou_chang);
                        tvCollection.setText("取消收藏");
                        collectionLayout.setTag(true);
                    }
                });
            }
        }else if (view == sendResumeLayout) {
            // The delivery request carries only jobId, and what happens next comes entirely from
            // the response.
            MyHttpRequestManager.getInstance().doDelivery(mActivity, jobId, new MyObserver<DeliveryResultBean>(loadingDialog,mActivity) {
                @Override
                public void onSuccess(DeliveryResultBean response) {
                    // An empty or null show_content means no dialog is shown at all.
                    if (TextUtils.isEmpty(response.getShow_content())) {
                        return;
                    }
                    // The dialog cannot be closed by back or outside taps, so the user has to
                    // choose one of the two buttons. The negative handler is empty because the
                    // button click alone closes the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setTitle("温馨提示")
                            .setMessage(response.getShow_content())
                            .setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setPositiveButton("立即咨询", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if ( response.getConsult_url().startsWith("weixin://") && !isWeixinAvailable(mActivity)) {
                                        ToastUtils.show("未安装微信");
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(response.getCopy_content())) {
                                        copy(response.getCopy_content());
                                        ToastUtils.show(response.getCopy_content() + " 复制成功");
                                        // postDelayed on the content view runs the Runnable on the
                                        // UI thread after the delay.
                                        mContentView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (response.getConsult_url().startsWith("weixin://")) {
                                                    openWeiXin();
                                                }else{
                                                    openBrowser(response.getConsult_url());
                                                }
                                            }
                                        },2000);
                                    }else{
                                        if (response.getConsult_url().startsWith("weixin://")) {
                                            openWeiXin();
                                        }else{
                                            openBrowser(response.getConsult_url());
                                        }
                                    }

                                }
                            })
                            .create();
                    dialog.show();
                    // The buttons are looked up after show(), once the dialog has built its views,
                    // and are then recoloured.
                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);//获取确定按钮
                    Button negativeButton   = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);//获取取消按钮
                    positiveButton.setTextColor(Color.RED); // 设置按钮颜色
                    negativeButton.setTextColor(Color.BLUE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Login and logout both refetch the detail, so the page is reloaded under the new login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLoginEvent(LoginEvent event) {
        doBusiness();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resumeLogoutEvent(LogoutEvent event) {
        doBusiness();
    }

}
