/*
 * Wraps each MyApiRequest call in one shared RxJava pipeline. Each method builds the service from
 * RetrofitClient and binds the Observable to the calling BaseActivity's lifecycle. It then runs
 * the network call on the io scheduler and delivers results to the caller's MyObserver on the
 * Android main thread. Every method fires one request and returns nothing, so outcomes arrive only
 * through the observer. For job list, job detail and delivery, the method reads UserService login
 * state at call time and picks the job/ or auth-job/ endpoint. Most calls use bindToLifecycle,
 * while the job list, job detail and resume fetches end only at DESTROY.
 */
package com.renvarix.job.http;

import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.base.BaseConfig;
import com.renvarix.job.base.BaseResponse;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.basehttp.RetrofitClient;
import com.renvarix.job.bean.AppVersionBean;
import com.renvarix.job.bean.ContactUsBean;
import com.renvarix.job.bean.DefaultBean;
import com.renvarix.job.bean.DeliveryResultBean;
import com.renvarix.job.bean.JobDetailBean;
import com.renvarix.job.bean.JobListBean;
import com.renvarix.job.bean.NoticeBean;
import com.renvarix.job.bean.ResumeBean;
import com.renvarix.job.bean.UserBean;
import com.renvarix.job.bean.VerifiycodeImgBean;
import com.renvarix.job.service.UserService;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/***
 *
 *封装的网络请求
 */
public class MyHttpRequestManager {
    private static MyHttpRequestManager instance;
    /**
     * Lazily creates the shared instance on first call; the class has no other fields, so every
     * caller gets the same stateless object.
     */
    public static MyHttpRequestManager getInstance() {
        if (instance == null) {
            instance = new MyHttpRequestManager();
        }
        return instance;
    }

    /**
     * 登陆
     *
     * @param activity
     * @param username    账号
     * @param password     密码
     * @param captcha_code    验证码
     * @param captcha_key    验证码唯一性
     * @param observer
     */
    public void login(BaseActivity activity, String username,String password,String captcha_code,String captcha_key,
                      MyObserver observer) {
        // Login sends BaseConfig.APP_TYPE as a form field, separate from any header.
        // bindToLifecycle ends the subscription at the event matching where it was subscribed. For
        // example, subscribing in onCreate ends it at onDestroy, and subscribing in onResume ends
        // it at onPause.
        RetrofitClient.getInstance().create(MyApiRequest.class).login(username,password,captcha_code,captcha_key,BaseConfig.APP_TYPE)
                .compose(activity.<BaseResponse<UserBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 退出登陆
     * @param activity
     * @param observer
     */
    public void logOut(BaseActivity activity,MyObserver observer){
        // subscribeOn moves the request onto the io pool wherever it sits in the chain, while
        // observeOn must precede subscribe so MyObserver runs on the main thread and may touch
        // views.
        RetrofitClient.getInstance().create(MyApiRequest.class).logOut()
                .compose(activity.<BaseResponse<DefaultBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取验证码
     *
     * @param activity
     * @param observer
     */
    public void getVerifiycodeImg(BaseActivity activity, MyObserver observer) {
        RetrofitClient.getInstance().create(MyApiRequest.class).getVerifiycodeImg()
                .compose(activity.<BaseResponse<VerifiycodeImgBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /***
     * 获取手机验证码
     * @param activity
     * @param mobilePhone
     * @param mobilePhoneType
     * @param observer
     */
    public void getVerifiyCode(BaseActivity activity,String mobilePhone,int mobilePhoneType,MyObserver observer) {
        // mobilePhoneType passes through unchanged as the int type form field and is not checked
        // here; the reply is typed BaseResponse<Object>, so the observer receives no typed body.
        RetrofitClient.getInstance().create(MyApiRequest.class).getVerifyCode(mobilePhone,mobilePhoneType)
                .compose(activity.<BaseResponse<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 注册
     * @param activity
     * @param username    账号
     * @param password     密码
     * @param captcha_code    验证码
     * @param captcha_key    验证码key
     * @param observer
     */
    public void register(BaseActivity activity, String username,String password,String captcha_code,String captcha_key,
                         MyObserver observer) {
        // Same fields as login, but the result is typed BaseResponse<Object>, so the observer gets
        // no UserBean, and nothing here stores a token on success.
        RetrofitClient.getInstance().create(MyApiRequest.class).register(username,password,captcha_code,captcha_key,
                BaseConfig.APP_TYPE)
                .compose(activity.<BaseResponse<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 找回密码
     * @param activity
     * @param username    账号
     * @param mobilePhone    手机号
     * @param newPwd     密码
     * @param verifiyCode    验证码
     * @param observer
     */
    public void findPwd(BaseActivity activity, String username,String mobilePhone,String newPwd,String verifiyCode,
                        MyObserver observer) {
        // Nothing is validated locally, so empty strings reach the server as empty form fields and
        // any rejection comes back through the observer.
        RetrofitClient.getInstance().create(MyApiRequest.class).findPassword(username,mobilePhone,newPwd,verifiyCode)
                .compose(activity.<BaseResponse<DefaultBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取岗位列表
     * @param baseActivity
     * @param page    分页页数
     * @param sort     排序字段
     * @param search    其他查询条件
     * @param myHttpObserver
     */
    public void getJobList(BaseActivity baseActivity,int page,String sort,Map<String, String> search,
                           MyObserver myHttpObserver) {
        // Login state is read once, at call time; if the user logs in or out while the request is
        // in flight, the reply still comes from the endpoint chosen here.
        if (UserService.getInstance().isLogin()) {//已登录接口
            // Both branches end when baseActivity is destroyed, so no result reaches a finished
            // screen.
            RetrofitClient.getInstance().create(MyApiRequest.class).getJobList(page,sort,search)
                    .compose(baseActivity.<BaseResponse<JobListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myHttpObserver);
        } else {//未登陆接口
            // search adds extra filters as query parameters; passing a null map makes Retrofit
            // throw while building the request instead of sending it.
            RetrofitClient.getInstance().create(MyApiRequest.class).getJobListNotLogin(page,sort,search)
                    .compose(baseActivity.<BaseResponse<JobListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myHttpObserver);
        }
    }

    /**
     * 获取收藏的工作列表
     * @param baseActivity
     * @param page
     * @param myHttpObserver
     */
    public void getCollection(BaseActivity baseActivity,int page,
                            MyObserver myHttpObserver) {
      // Collections have no auth-job variant, so this call is always sent to job/getCollection
      // whatever the login state.
      RetrofitClient.getInstance().create(MyApiRequest.class).getCollection(page)
                    .compose(baseActivity.<BaseResponse<JobListBean>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myHttpObserver);
    }

    /**
     * 获取投递的工作列表
     * @param baseActivity
     * @param page
     * @param myHttpObserver
     */
    public void getDelivery(BaseActivity baseActivity,int page,
                              MyObserver myHttpObserver) {
        // The page number passes straight through, so page 2 gives job/getDelivery?page=2; no
        // range is checked here.
        RetrofitClient.getInstance().create(MyApiRequest.class).getDelivery(page)
                .compose(baseActivity.<BaseResponse<JobListBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /**
     * 获取工作详情
     * @param baseActivity
     * @param id    工作ID
     * @param myHttpObserver
     */
    public void getJobDetail(BaseActivity baseActivity,int id,
                           MyObserver myHttpObserver) {
        // Same login switch as getJobList, and likewise ended when baseActivity is destroyed.
        if (UserService.getInstance().isLogin()) {//已登录接口
            RetrofitClient.getInstance().create(MyApiRequest.class).getJobDetail(id)
                    .compose(baseActivity.<BaseResponse<JobDetailBean>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myHttpObserver);
        } else {//未登陆接口
            // Without login, id 7 goes to auth-job/detail?id=7; both branches hand the same
            // observer a BaseResponse<JobDetailBean>.
            RetrofitClient.getInstance().create(MyApiRequest.class).getJobDetailNotLogin(id)
                    .compose(baseActivity.<BaseResponse<JobDetailBean>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myHttpObserver);
        }
    }

    /***
     * 收藏或者取消收藏
     * @param baseActivity
     * @param action   收藏或取消收藏
     * @param id   岗位ID
     * @param myHttpObserver
     */
    public void doCollection(BaseActivity baseActivity,String action,int id,
                             MyObserver myHttpObserver) {
        // One method serves both collecting and uncollecting, and action is sent exactly as given,
        // so the caller must pass the string the server expects.
        RetrofitClient.getInstance().create(MyApiRequest.class).doCollection(action,id)
                .compose(baseActivity.<BaseResponse<DefaultBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /**
     * 意见反馈
     * @param baseActivity
     * @param title    标题
     * @param content   内容
     * @param myHttpObserver
     */
    public void feedBack(BaseActivity baseActivity,String title,String content,
                             MyObserver myHttpObserver) {
        // Retrofit url-encodes title and content as form fields, so line breaks and non-ASCII text
        // arrive intact.
        RetrofitClient.getInstance().create(MyApiRequest.class).feedBack(title,content)
                .compose(baseActivity.<BaseResponse<DefaultBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /**
     * 联系我们
     * @param baseActivity
     * @param myHttpObserver
     */
    public void contactUs(BaseActivity baseActivity,
                         MyObserver myHttpObserver) {
        // The type argument given to bindToLifecycle must match the Observable's BaseResponse
        // type, or the compose step does not compile; this holds for every method here.
        RetrofitClient.getInstance().create(MyApiRequest.class).contactUs()
                .compose(baseActivity.<BaseResponse<ContactUsBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /***
     * 修改密码
     * @param baseActivity
     * @param oldPwd
     * @param newPwd
     * @param myHttpObserver
     */
    public void modifyPwd(BaseActivity baseActivity,String oldPwd,String newPwd,
                          MyObserver myHttpObserver) {
        // Old and new passwords both travel in the form body, with no local check that they differ
        // or are non-empty.
        RetrofitClient.getInstance().create(MyApiRequest.class).modifyPassword(oldPwd,newPwd)
                .compose(baseActivity.<BaseResponse<DefaultBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /***
     * 岗位投递
     * @param baseActivity
     * @param id   岗位ID
     * @param myHttpObserver
     */
    public void doDelivery(BaseActivity baseActivity,int id,
                          MyObserver myHttpObserver) {
        // Unlike getJobList and getJobDetail, delivery uses bindToLifecycle, so a delivery
        // subscribed in onResume is dropped at onPause.
        if (UserService.getInstance().isLogin()) {//已登录接口
            RetrofitClient.getInstance().create(MyApiRequest.class).doDelivery(id)
                    .compose(baseActivity.<BaseResponse<DeliveryResultBean>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myHttpObserver);
        } else {//未登陆接口
            // Without login the same id goes to auth-job/doDelivery, and the observer receives a
            // DeliveryResultBean either way.
            RetrofitClient.getInstance().create(MyApiRequest.class).doDeliveryNotLogin(id)
                    .compose(baseActivity.<BaseResponse<DeliveryResultBean>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myHttpObserver);
        }
    }

    /***
     * 获取消息中心通知列表
     * @param baseActivity
     * @param myHttpObserver
     */
    public void getNoticeList(BaseActivity baseActivity,
                           MyObserver myHttpObserver) {
        // The body is a list, so the type argument is BaseResponse<List<NoticeBean>>; the whole
        // list arrives in one reply, with no paging parameter.
        RetrofitClient.getInstance().create(MyApiRequest.class).getNoticeList()
                .compose(baseActivity.<BaseResponse<List<NoticeBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /**
     * 获取简历详情
     * @param baseActivity
     * @param myHttpObserver
     */
    public void getResume(BaseActivity baseActivity,
                              MyObserver myHttpObserver) {
        // Ended when baseActivity is destroyed, so no result reaches a finished screen.
        RetrofitClient.getInstance().create(MyApiRequest.class).getMyResume()
                .compose(baseActivity.<BaseResponse<ResumeBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /**
     * 保存简历
     * @param baseActivity
     * @param myHttpObserver
     */
    public void modifyMyResume(BaseActivity baseActivity,int id,String name,String birthday,
                               int sex ,int occupation ,String educational_experience
            ,String work_experience ,String self_evaluation ,int status,
                              MyObserver myHttpObserver) {
        // Argument order must match modifyMyResume in MyApiRequest exactly; sex, occupation and
        // status are all ints, so swapping two of them still compiles but fills the wrong fields.
        RetrofitClient.getInstance().create(MyApiRequest.class).modifyMyResume(id,name,birthday,sex
                ,occupation,educational_experience,work_experience,self_evaluation,status)
                .compose(baseActivity.<BaseResponse<DefaultBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }

    /**
     * app更新
     * @param baseActivity
     * @param myHttpObserver
     */
    public void getAppVersion(BaseActivity baseActivity,
                              MyObserver myHttpObserver) {
        // Sends BaseConfig.APP_TYPE as the app_type query parameter, so the server can answer with
        // the version record for this app type.
        RetrofitClient.getInstance().create(MyApiRequest.class).getAppVersion(BaseConfig.APP_TYPE)
                .compose(baseActivity.<BaseResponse<AppVersionBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myHttpObserver);
    }


}
