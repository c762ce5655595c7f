/*
 * Declares the Retrofit service the app calls. Each method maps to one relative server path and
 * sends its arguments either as form fields on a POST or as query parameters on a GET. Each
 * returns an RxJava Observable of a BaseResponse wrapping the parsed bean. Retrofit builds the
 * implementation at runtime from these annotations, so the string keys must match the server's
 * field names exactly. Job list, job detail and delivery each come in two forms, one under job/
 * and one under auth-job/, and the caller picks between them by login state.
 */
package com.renvarix.job.http;

import com.renvarix.job.base.BaseResponse;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MyApiRequest {
    //登陆
    @FormUrlEncoded
    @POST("auth/signin")
    Observable<BaseResponse<UserBean>> login(@Field("username") String username, @Field("password") String password,
                                             @Field("captcha_code") String captcha_code, @Field("captcha_key") String captcha_key,@Field("app_type") String appType);

    //退出登录
    @GET("auth/logout")
    Observable<BaseResponse<DefaultBean>> logOut();

    //获取验证码图片
    @GET("auth/getCaptcha")
    Observable<BaseResponse<VerifiycodeImgBean>> getVerifiycodeImg();

    //获取手机验证码
    @FormUrlEncoded
    @POST("auth/getMoblieCode")
    Observable<BaseResponse<Object>> getVerifyCode(@Field("mobile") String mobile,
                                                 @Field("type") int type);

    //注册
    @FormUrlEncoded
    @POST("auth/signup")
    Observable<BaseResponse<Object>> register(@Field("username") String username, @Field("password") String password,
                                                 @Field("captcha_code") String captcha_code, @Field("captcha_key") String captcha_key,@Field("app_type") String appType);

    //找回密码
    @FormUrlEncoded
    @POST("auth/findPassword")
    Observable<BaseResponse<DefaultBean>> findPassword(@Field("username") String username, @Field("mobile") String mobile,
                                                 @Field("new_password") String new_password, @Field("verifiycode") String verifiycode);

    //获取岗位列表(登录和未登录两个接口)
    @GET("job/index")
    Observable<BaseResponse<JobListBean>> getJobList(@Query("page") int page,@Query("range") String range, @QueryMap() Map<String, String> map);
    @GET("auth-job/index")
    Observable<BaseResponse<JobListBean>> getJobListNotLogin(@Query("page") int page,@Query("range") String range, @QueryMap() Map<String, String> map);


    //获取个人收藏岗位列表
    @GET("job/getCollection")
    Observable<BaseResponse<JobListBean>> getCollection(@Query("page") int page);

    //获取个人投递岗位列表
    @GET("job/getDelivery")
    Observable<BaseResponse<JobListBean>> getDelivery(@Query("page") int page);

    //获取岗位详情(登录和未登录两个接口)
    @GET("job/detail")
    Observable<BaseResponse<JobDetailBean>> getJobDetail(@Query("id") int id);
    /**
     * Unauthenticated twin of getJobDetail; the id travels as a query parameter, so id 42 gives
     * auth-job/detail?id=42.
     */
    @GET("auth-job/detail")
    Observable<BaseResponse<JobDetailBean>> getJobDetailNotLogin(@Query("id") int id);

    //岗位收藏/取消收藏
    @FormUrlEncoded
    @POST("job/doCollection")
    Observable<BaseResponse<DefaultBean>> doCollection(@Field("action") String action, @Field("id") int id);

    //意见反馈
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<BaseResponse<DefaultBean>> feedBack(@Field("title") String title, @Field("content") String content);

    //联系我们
    @GET("user/contactUs")
    Observable<BaseResponse<ContactUsBean>> contactUs();

    //修改密码
    @FormUrlEncoded
    @POST("user/modifyPassword")
    Observable<BaseResponse<DefaultBean>> modifyPassword(@Field("old_password") String old_password,
                                                         @Field("new_password") String new_password);
    /***
     *
     * 岗位投递(登录和未登录两个接口)
     */
    @FormUrlEncoded
    @POST("job/doDelivery")
    Observable<BaseResponse<DeliveryResultBean>> doDelivery(@Field("id") int id);
    /**
     * Unauthenticated twin of doDelivery, posting the same id form field to auth-job/doDelivery;
     * both decode into DeliveryResultBean, so callers handle either reply alike.
     */
    @FormUrlEncoded
    @POST("auth-job/doDelivery")
    Observable<BaseResponse<DeliveryResultBean>> doDeliveryNotLogin(@Field("id") int id);

    //获取消息中心通知列表
    @GET("sys-notice/index")
    Observable<BaseResponse<List<NoticeBean>>> getNoticeList();

    //获取我的简历详情
    @GET("resume/index")
    Observable<BaseResponse<ResumeBean>> getMyResume();

    //保存我的简历
    @FormUrlEncoded
    @POST("resume/modify")
    Observable<BaseResponse<DefaultBean>> modifyMyResume(@Field("id") int id ,@Field("name") String name ,@Field("birthday") String birthday
            ,@Field("sex") int sex ,@Field("occupation") int occupation ,@Field("educational_experience") String educational_experience
            ,@Field("work_experience") String work_experience ,@Field("self_evaluation") String self_evaluation
            ,@Field("status") int status);

    //app更新
    @GET("app-version/index")
    Observable<BaseResponse<AppVersionBean>> getAppVersion(@Query("app_type") String appType);

}
