/*
 * Builds one shared OkHttp and Retrofit setup with body logging, a network interceptor, the SSL
 * settings from HttpsUtils, timeouts and a connection pool. The Retrofit instance creates API
 * service implementations, and execute subscribes their observables on the IO thread and delivers
 * results on the main thread. Cookies sent with requests come only from a list filled through
 * create(service, cookies); cookies in responses are not kept. mMD5 returns a lowercase hex MD5
 * digest.
 */
package com.renvarix.job.basehttp;

import android.content.Context;
import android.text.TextUtils;

import com.renvarix.job.base.BaseApp;
import com.renvarix.job.base.BaseConfig;
import com.renvarix.job.basehttp.logger.HttpLogger;
import com.renvarix.job.http.BaseInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final int DEFAULT_TIMEOUT = 20;

    private static volatile RetrofitClient retrofitClient = null;
    public OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static Context mContext = BaseApp.getInstance();

    private List<Cookie> cookieStore;

    /**
     * Double-checked locking on the volatile field builds the client at most once, even when
     * several threads call at the same time.
     */
    public static RetrofitClient getInstance() {
        // The context comes from BaseApp when the class loads; without it no client is built.
        if (null == mContext) throw new RuntimeException("RetrofitClient请配置Context");
        if (null == retrofitClient) {
            synchronized (RetrofitClient.class) {
                if (null == retrofitClient) {
                    retrofitClient = new RetrofitClient();
                }
            }
        }
        return retrofitClient;
    }

    private RetrofitClient() {
        this(BaseConfig.baseUrl, null);
    }

    /**
     * 构造方法私有
     *
     * @param baseUrl
     */
    private RetrofitClient(String baseUrl, Map<String, String> header) {
        // A null or empty base URL falls back to BaseConfig.baseUrl.
        baseUrl = TextUtils.isEmpty(baseUrl) ? BaseConfig.baseUrl : baseUrl;
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        //设置日志打印等级
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        cookieStore = new ArrayList<>();
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new BaseInterceptor())
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Returns only the stored cookies whose domain and path match the request
                        // URL.
                        List<Cookie> matching = new ArrayList<>();
                        for (Cookie cookie : cookieStore) {
                            if (cookie.matches(url)) {
                                matching.add(cookie);
                            }
                        }
                        return matching;
                    }
                })
                .build();
        okHttpClient.newBuilder().networkInterceptors().add(0, new BaseInterceptor());
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * create you ApiService
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public <T> T create(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * create you ApiService
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public <T> T create(final Class<T> service, List<Cookie> cookies) {

        // Because the client is a singleton, these cookies apply to every later request from any
        // service. The whole list is added when at least one cookie in it is not yet stored, so
        // cookies already present can be added again.
        if (cookies != null && !cookieStore.containsAll(cookies)) {
            cookieStore.addAll(cookies);
        }

        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * 执行请求
     */
    public static <T> T execute(Observable<T> observable, Observer<T> observer) {
        // The request runs and is disposed on the IO scheduler, and the observer's callbacks run
        // on the Android main thread. The method returns null in every case.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return null;
    }


    /**
     * 字符串加密MD5
     */

    public static String mMD5(String str) {
        // Empty or null input gives "".
        if (TextUtils.isEmpty(str)) return "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking turns a signed byte into 0–255: byte -6 becomes 250, which gives "fa".
                int temp = b & 0xff;
                String st = Integer.toHexString(temp);
                // Single-digit values are padded: byte 5 gives "5", which becomes "05", so the 16
                // bytes always give 32 hex characters.
                if (st.length() == 1) {
                    st = "0" + st;
                }
                result += st;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
