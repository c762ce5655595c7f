/*
 * Hosts four fragment pages in a pager switched by a bottom tab bar, and checks for app updates on
 * a timer. The fragment, tab container, icon and label lists are parallel: index i in each is the
 * same tab, and setSelect and setIndex rely on that order. doBusiness starts a Timer whose task
 * hops to the UI thread to call checkUpdateInfo, which compares the server version with a fixed
 * current version through isNeedUpdateApp and shows an update dialog when it is newer.
 */
package com.renvarix.job.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.renvarix.job.R;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.base.LazyloadFragment;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.bean.AppVersionBean;
import com.renvarix.job.fragment.HomeFragment;
import com.renvarix.job.fragment.JobFragment;
import com.renvarix.job.fragment.MineFragment;
import com.renvarix.job.fragment.ResumeFragment;
import com.renvarix.job.http.MyHttpRequestManager;
import com.renvarix.job.view.NoSlidingViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private NoSlidingViewPager viewPager;
    /**
     * Insertion order fixes each page's tab index: 0 HomeFragment, 1 JobFragment, 2
     * ResumeFragment, 3 MineFragment.
     */
    private List<LazyloadFragment> fragments;
    private List<LinearLayout> tabLayouts;
    private List<ImageView> tabImgs;
    private List<TextView> tabTvs;
    private Timer timer;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {


        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new JobFragment());
        fragments.add(new ResumeFragment());
        fragments.add(new MineFragment());

        tabLayouts = new ArrayList<>();
        tabLayouts.add(findViewById(R.id.tab_layout1));
        tabLayouts.add(findViewById(R.id.tab_layout2));
        tabLayouts.add(findViewById(R.id.tab_layout3));
        tabLayouts.add(findViewById(R.id.tab_layout4));


        tabImgs = new ArrayList<>();
        tabImgs.add(findViewById(R.id.iv_home));
        tabImgs.add(findViewById(R.id.iv_job));
        tabImgs.add(findViewById(R.id.iv_resume));
        tabImgs.add(findViewById(R.id.iv_mine));

        tabTvs = new ArrayList<>();
        tabTvs.add(findViewById(R.id.tv_home));
        tabTvs.add(findViewById(R.id.tv_job));
        tabTvs.add(findViewById(R.id.tv_resume));
        tabTvs.add(findViewById(R.id.tv_mine));

        viewPager = this.findViewById(R.id.view_pager);
        viewPager.setEnabled(false);
        // Keeping as many off-screen pages as there are fragments means all four stay alive when
        // switching tabs instead of being rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        for (int i = 0; i < tabLayouts.size(); i++) {
            int index = i;
            tabLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index);
                    viewPager.setCurrentItem(index, false);
                }
            });
        }

    }

    @Override
    public void initDatas() {
    }


    /**
     * Sets the selected icon at selectIndex and unselected icons elsewhere, then colours the label
     * at selectIndex blue and the rest gray; an index outside 0 to 3 leaves every icon unselected
     * and every label gray.
     */
    private void setSelect(int selectIndex) {
        for (int i = 0; i < tabImgs.size(); i++) {
            ImageView imageView = tabImgs.get(i);
            if (i == selectIndex) {
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.home_select);
                } else if (i == 1) {
                    imageView.setImageResource(R.mipmap.job_select);
                } else if (i == 2) {
                    imageView.setImageResource(R.mipmap.resume_select);
                } else if (i == 3) {
                    imageView.setImageResource(R.mipmap.mine_select);
                }
            } else {
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.home_unselect);
                } else if (i == 1) {
                    imageView.setImageResource(R.mipmap.job_unselect);
                } else if (i == 2) {
                    imageView.setImageResource(R.mipmap.resune_unselect);
                } else if (i == 3) {
                    imageView.setImageResource(R.mipmap.mine_unselect);
                }
            }
            for (int j = 0; j < tabTvs.size(); j++) {
                TextView textView = tabTvs.get(j);
                if (j == selectIndex) {
                    textView.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.gray99));
                }
            }
        }
    }

    @Override
    public void doBusiness() {



        timer=new Timer();
        // check for a new app version right away and then every two hours
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread must not touch views, so the check is posted to the UI thread,
                // where the dialog can be shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdateInfo();
                    }
                });
            }
        }, 0, 7200000L);


    }

    /**
     * Moves the pager and then updates the tab bar, so callers switching tabs keep both in step.
     */
    public void setIndex(int select) {
        viewPager.setCurrentItem(select, false);
        setSelect(select);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the activity moves to the background
            // instead of being destroyed.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void checkUpdateInfo() {

        MyHttpRequestManager.getInstance().getAppVersion(mActivity, new MyObserver<AppVersionBean>(loadingDialog, mActivity) {
            @Override
            public void onSuccess(AppVersionBean data) {
              // The installed version is fixed here as "1.0.2"; the dialog appears only when the
              // server's version is strictly higher.
              if (isNeedUpdateApp("1.0.2",data.getVersion())){
                  AppDialogConfig config = new AppDialogConfig(mActivity);
                  config.setTitle("版本更新")
                          .setOk("确定")
                          .setContent(data.getRemark())
                          .setHideCancel(data.getUpdate_type()==1)
                          .setOnClickOk(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  AppUpdater appUpdater = new AppUpdater.Builder()
                                          .setUrl(data.getDownload_address())
                                          .build(mActivity);

                                  appUpdater.start();
                                  AppDialog.INSTANCE.dismissDialog();
                              }
                          });
                  AppDialog.INSTANCE.showDialog(mActivity, config, false);
              }


            }
        });

    }
    /**
     * Compares dot-separated versions part by part from the left, returning true at the first part
     * where the target is larger, false at the first where it is smaller, and false when all are
     * equal. For "1.0.2" against "1.1": 1 equals 1, then 1 beats 0, so true. Against "1.0" the
     * loop ends after two equal parts and returns false.
     */
    public boolean isNeedUpdateApp(String currentVersion, String targetVersion) {
        String[] curArr = currentVersion.split("\\.");
        String[] tarArr = targetVersion.split("\\.");

        if (curArr.length < tarArr.length) {
            int missingParts = tarArr.length - curArr.length;
            for (int i = 0; i < missingParts; i++) {
                currentVersion += ".0";
            }
            curArr = currentVersion.split("\\.");
        }
        try {
            for (int i = 0; i < tarArr.length; i++) {
                if (Integer.parseInt(tarArr[i]) > Integer.parseInt(curArr[i])) {
                    return true;
                }
                if (Integer.parseInt(tarArr[i]) < Integer.parseInt(curArr[i])) {
                    return false;
                }
            }
        } catch (Exception e) {
            // A part that is not a number makes parseInt throw; the trace is printed and the
            // method falls through to false, so no update is offered.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean isNeedMargin(){
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating check; otherwise the timer thread keeps running after the activity
        // is gone.
        timer.cancel();
        super.onDestroy();
    }
}
