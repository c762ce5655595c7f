/*
 * Tests the app's networking layer directly rather than through screens. One test points
 * RetrofitClient's OkHttpClient at a local JDK HttpServer that records each request's headers. It
 * makes one call before login and one after both login and a cookie hand-in. The other test drives
 * a MyObserver by hand with three exception types and reads the toast and the loading dialog after
 * each.
 */
package com.renvarix.job;

import android.app.Activity;
import android.os.Build;

import com.renvarix.job.activity.AboutUsActivity;
import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.basehttp.MyObserver;
import com.renvarix.job.basehttp.RetrofitClient;
import com.renvarix.job.http.MyApiRequest;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends AppTestBase {

    // The app's HTTP client sends app_type and its User-Agent always, the raw token only when logged in, cookies once handed in
    @Test
    public void headersWithAndWithoutToken() throws Exception {
        final List<Headers> seen = new ArrayList<>();
        // Binds to loopback on port 0 so the system picks a free port; a backlog of 0 means the
        // default.
        HttpServer local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seen.add(exchange.getRequestHeaders());
                // Status 204 with length -1 sends no body, so the client's close() returns at
                // once.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            }
        });
        local.start();
        String token;
        try {
            // Uses the app's own client, so any headers it adds show up in seen.
            OkHttpClient client = RetrofitClient.getInstance().okHttpClient;
            Request request = new Request.Builder().url("http://127.0.0.1:" + local.getAddress().getPort() + "/").build();
            client.newCall(request).execute().close();
            // login() talks to BackendServer through a separate OkHttpClient, so it adds nothing
            // to seen. It only saves the user whose token the second call should carry.
            token = login("header" + System.nanoTime() % 100000).getToken();
            // Creating the API with a cookie for the local URL hands session=s1 to the client, so
            // the second request carries it.
            RetrofitClient.getInstance().create(MyApiRequest.class, List.of(Cookie.parse(request.url(), "session=s1")));
            client.newCall(request).execute().close();
        } finally {
            // Stopping in finally frees the port even if a call throws.
            local.stop(0);
        }
        // Both requests must carry app_type and a User-Agent holding the app type, the version and
        // the device brand.
        for (Headers headers : seen) {
            assertEquals("AYYSC", headers.getFirst("app_type"));
            assertTrue(headers.get("User-Agent").contains("AYYSC|V1.0.2|" + Build.BRAND));
        }
        assertNull(seen.get(0).get("Authorization"));
        // The token is the whole Authorization value, with no scheme in front.
        assertEquals(List.of(token), seen.get(1).get("Authorization"));
        assertEquals(List.of("session=s1"), seen.get(1).get("Cookie"));
    }

    // MyObserver: connection failures toast 网络连接异常, anything else 服务器忙; the loading dialog closes either way
    @Test
    public void observerTellsNetworkFromServerFailure() {
        BaseActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // loadingDialog is the activity's own field, so the assertions see the dialog the observer
        // shows and hides.
        MyObserver<Object> observer = new MyObserver<Object>(activity.loadingDialog, activity) {
            @Override
            public void onSuccess(Object o) {
            }
        };
        // onSubscribe is called with null and must show the dialog.
        observer.onSubscribe(null);
        assertTrue(activity.loadingDialog.isShowing());
        observer.onError(new ConnectException("Failed to connect to /127.0.0.1:1"));
        assertEquals("网络连接异常，请检查网络", toast());
        assertFalse(activity.loadingDialog.isShowing());
        // An UnknownHostException counts as a connection failure too.
        observer.onError(new UnknownHostException("api.service.example"));
        assertEquals("网络连接异常，请检查网络", toast());
        // A Retrofit HTTP 500 is not a connection failure, so it gets the server-busy toast.
        observer.onError(new HttpException(Response.error(500, ResponseBody.create(null, ""))));
        assertEquals("服务器忙，请稍后重试", toast());
    }
}
