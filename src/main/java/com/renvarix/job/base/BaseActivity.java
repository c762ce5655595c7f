/*
 * Provides the shared base for app screens. onCreate wraps the subclass layout in a common frame
 * with a status-bar spacer and registers the activity with ActivityManager. It then sets up the
 * immersion bar and a loading dialog, and calls the subclass hooks initView, initDatas and
 * doBusiness in that order. Runtime permission helpers route results to an overridable
 * handlePermissionResult. sendResume posts a delivery request and may show a dialog that copies
 * text and opens a consult link in a browser or an installed app. onDestroy closes the dialog and
 * unregisters the activity.
 */
package com.renvarix.job.base;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.BarProperties;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnBarListener;
import com.renvarix.job.R;
import com.renvarix.job.activity.LoginActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.DeliveryResultBean;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.ActivityManager;
import com.renvarix.job.utils.ToastUtils;
import com.renvarix.job.view.LoadingDialog;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView {
    protected ViewGroup mContentView;
    protected BaseActivity mActivity;
    /**
     * Holds the last shouldShowRequestPermissionRationale result; it is overwritten by each
     * permission check and by each denied result.
     */
    protected boolean userSelectState;//用户操作状态
    /**
     * Public so observers and subclasses can show or close it; it is null after onDestroy, and the
     * show and close helpers guard against that.
     */
    public LoadingDialog loadingDialog;
    long lastClickTime=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the content frame and action bar spacer exist before the bar listener and
        // the subclass hooks look them up.
        setRootLayout(bindLayout());
        ActivityManager.getInstance().pushActivity(this);
        mActivity=this;
        setImmersionBar();
        //初始化加载窗口
        loadingDialog = new LoadingDialog(this);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        initDatas();
        doBusiness();
    }

    protected void setImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .setOnBarListener(new OnBarListener() {
                    @Override
                    public void onBarChange(BarProperties barProperties) {
                        // Resizes the spacer view to the status bar height, so a status bar of
                        // height 72 gives a spacer of height 72; a subclass returning false keeps
                        // the layout's own height.
                        if (isNeedMargin()) {
                            int statusBarHeight = barProperties.getStatusBarHeight();
                            ViewGroup.LayoutParams layoutParams = getActionBarRootView().getLayoutParams();
                            layoutParams.height = statusBarHeight;
                            getActionBarRootView().setLayoutParams(layoutParams);
                        }
                    }
                })
                .navigationBarDarkIcon(true)
                // 解决软键盘与底部输入框冲突问题
                .keyboardEnable(true)
                .init();
    }

    protected void setImmersionBarBackGroundColor(int statusBarColor) {
        getActionBarRootView().setBackgroundColor(statusBarColor);
    }

    protected View getActionBarRootView() {
        return findViewById(R.id.activity_base_actionBar);
    }

    /**
     * Hook for subclasses; true means the spacer tracks the status bar height.
     */
    protected boolean isNeedMargin() {
        return true;
    }

    @Override
    public void setRootLayout(int bindLayout) {
        // Every screen shares activity_base; the subclass layout goes into its content frame.
        setContentView(R.layout.activity_base);
        mContentView = findViewById(R.id.activity_base_content);
        // A zero or negative id leaves the content frame empty.
        if (bindLayout <= 0)
            return;
        // Inflated without a parent, so the root's layout_ attributes are dropped and the content
        // frame applies its default layout params when adding it.
        View view = LayoutInflater.from(this).inflate(bindLayout, null);
        mContentView.addView(view);
    }

    /**
     * 申请危险权限 适配Android 6.0权限管理机制
     *
     * @param permissions 权限数组
     * @param requestCode 请求标识码
     */
    public void requestDangerousPermissions(String[] permissions, int requestCode) {
        //如果权限已经拥有则直接消费
        if (checkDangerousPermissions(permissions)) {
            // If all permissions are already held, the handler gets a grant right away with no
            // system prompt, and onRequestPermissionsResult is not called.
            handlePermissionResult(requestCode, true);
        } else {
            //运行时请求权限
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * 检查权限信息并向用户提示相关权限的作用
     *
     * @param permissions 权限数组
     * @return 权限检查结果
     */

    public boolean checkDangerousPermissions(String[] permissions) {
        //6.0以前权限默认开启
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 permissions are granted at install time, so the check passes.
            return true;
        }
        // Returns false on the first permission that is ungranted or has the rationale flag set;
        // an empty array returns true.
        for (String permission : permissions) {
            //检查权限状态
            boolean permissionState = ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
            //检查权限使用状态
            userSelectState = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            Log.d("权限状态= ", permissionState + "");
            Log.d("用户选择状态= ", userSelectState + "");
            //如果拒绝提示则不再询问 权限未允许 需要向用户说明权限作用直接返回false, false表示需要手动申请权限
            if (permissionState || userSelectState) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true, so empty result arrays count as granted.
        boolean permissionFlag = true;
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            //如果授权失败
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
                permissionFlag = false;
                //点击不再提示的时候走逻辑更新用户选择状态
                userSelectState = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        //做好权限拒绝提示
        if (!permissionFlag) {
            // Denied permissions are reported before the handler runs; the default
            // showPermissionTipsDialog does nothing.
            showPermissionTipsDialog(deniedPermissions);
        }
        //权限回调处理
        if (!handlePermissionResult(requestCode, permissionFlag)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 如果需要在解析回调结果需要重写此方法,如果super.onRequestPermissionsResult(int)
     * 此方法无效先调用(也就是此方法会失效)
     *
     * @param requestCode 请求标识码
     * @param grantResult 授权结果
     */
    public boolean handlePermissionResult(int requestCode, boolean grantResult) {
        // The default is "not handled", so onRequestPermissionsResult falls through to the
        // superclass.
        return false;
    }

    /**
     * 向用户提示相关权限的作用
     *
     * @param deniedPermissions 被拒绝的权限
     */
    public void showPermissionTipsDialog(List<String> deniedPermissions) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭加载窗口
        closeLoadingDialog();
        //loadingDialog置空
        loadingDialog = null;
        //移除Activity管理
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 显示加载窗口
     */
    public void showLoadingDialog() {
        // The isShowing guard keeps repeated calls from showing the dialog twice; a null dialog
        // after onDestroy makes this a no-op.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载窗口
     */
    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Shorthand for findViewById, with the target type inferred from the assignment.
     */
    protected <T extends View> T $(int viewId) {
        return findViewById(viewId);
    }

    public void copy(String content) {
        // 得到剪贴板管理器
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
            //创建一个新的文本clip对象
            ClipData clipData = ClipData.newPlainText(null, content);
            //把clip对象放在剪贴板中
            cmb.setPrimaryClip(clipData);
        }
    }

    //跳转微信
    public void openWeiXin() {
        Intent intent = new Intent();
        // Launches the hard-coded package's launcher activity in a new task; startActivity throws
        // if that package is absent, so sendResume checks isWeixinAvailable first for the matching
        // URL scheme.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    //跳转到浏览器
    public void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    //判断是否安装了微信
    public boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans the installed packages for an exact package name match; a null list counts as not
        // installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void sendResume(int id){
        // The observer receives loadingDialog and this activity; onSuccess builds a dialog only
        // when show_content is non-empty, and otherwise does nothing.
        MyHttpRequestManager.getInstance().doDelivery(mActivity, id, new MyObserver<DeliveryResultBean>(loadingDialog, mActivity) {
            @Override
            public void onSuccess(final DeliveryResultBean response) {
                if(!TextUtils.isEmpty(response.getShow_content())){
                    // Not cancelable, so only the two buttons close it; the negative button just
                    // dismisses.
                    AlertDialog mDialog=new AlertDialog.Builder(mActivity)
                            .setTitle("温馨提示")
                            .setMessage(response.getShow_content())
                            .setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("立即咨询", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For a link with the app scheme, a missing app stops here
                                    // with a toast, before anything is copied.
                                    if(response.getConsult_url().startsWith("weixin://")) {
                                        if(!isWeixinAvailable(mActivity)){
                                            ToastUtils.show("未安装微信");
                                            return;
                                        }
                                    }
                                    // With copy text, the text is copied and toasted, then the
                                    // link opens 2000 ms later via a post on the content view;
                                    // without copy text, the link opens at once.
                                    if(!TextUtils.isEmpty(response.getCopy_content())){
                                        copy(response.getCopy_content());
                                        ToastUtils.show(response.getCopy_content()+" 复制成功");
                                        mContentView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (response.getConsult_url().startsWith("weixin://")) {
                                                    openWeiXin();
                                                } else {
                                                    openBrowser(response.getConsult_url());
                                                }
                                            }
                                        },2000);

                                    }else if (response.getConsult_url().startsWith("weixin://")) {
                                        openWeiXin();
                                    } else {
                                        openBrowser(response.getConsult_url());
                                    }
                                }
                            })
                            .create();
                    mDialog.show();
                    // Dialog buttons exist only after show(), so the colors are applied
                    // afterwards.
                    Button btPositive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button btNegative = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btPositive.setTextColor(Color.RED);
                    btNegative.setTextColor(Color.BLUE);
                }
            }
        });
    }

    //隐藏输入法
    public void hideSoftInput() {
        // Both calls use the content view, and the hide call uses its window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 显示或者隐藏输入法
        imm.showSoftInput(mContentView, InputMethodManager.SHOW_FORCED);
        //隐藏输入法
        imm.hideSoftInputFromWindow(mContentView.getWindowToken(), 0);
    }

    //去登录界面登录
    public void goToLogin() {
        // Skips the launch when the login screen is already ActivityManager's current activity, so
        // repeated calls do not stack login screens.
        if (!(ActivityManager.getInstance().currentActivity() instanceof LoginActivity)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
            // A slide-in from the bottom replaces the default transition.
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.bottom_silent);
        }
    }

    //判断是否登录，才能跳到下一个页面
    public void startActivityCheckLoginInfo(final Class<?> cls) {
        // Logged-in users go straight to cls; others are sent to login, and this method does not
        // open the target afterwards.
        if (UserService.getInstance().isLogin()) {
            Intent intent = new Intent(mActivity, cls);
            startActivity(intent);
        } else {
            goToLogin();
        }
    }
}
