package com.renvarix.job;

import com.google.gson.Gson;
import com.renvarix.job.bean.UserBean;
import com.renvarix.job.bean.VerifiycodeImgBean;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.renvarix.job.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What the tests share: the backend stand-in, a clean logged-out start, and a login through the stand-in.
 * Robolectric makes a new BaseApp for each test, so the HTTP log's adapters are set back to the one BaseApp adds
 * and EventBus starts empty, as each process does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startClean() throws Exception {
        server = AppStart.backend();
        UserService.getInstance().cleanUser();
        ShadowToast.reset();
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected static void settle(long millis) {
        AppStart.settle(millis);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a new user on the stand-in, signs in and keeps the user as LoginActivity does. */
    protected UserBean login(String name) throws Exception {
        post("auth/signup", name);
        UserBean user = new Gson().fromJson(new Gson().toJson(post("auth/signin", name)), UserBean.class);
        UserService.getInstance().saveUser(user);
        return user;
    }

    private Object post(String path, String name) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String captcha = client.newCall(new Request.Builder().url(server.baseUrl() + "auth/getCaptcha").build()).execute().body().string();
        VerifiycodeImgBean img = new Gson().fromJson(new Gson().toJson(new Gson().fromJson(captcha, Map.class).get("data")), VerifiycodeImgBean.class);
        FormBody body = new FormBody.Builder().add("username", name).add("password", "secret1")
                .add("captcha_code", server.captchaCode(img.getKey())).add("captcha_key", img.getKey()).add("app_type", "AYYSC").build();
        String reply = client.newCall(new Request.Builder().url(server.baseUrl() + path).post(body).build()).execute().body().string();
        return new Gson().fromJson(reply, Map.class).get("data");
    }
}
