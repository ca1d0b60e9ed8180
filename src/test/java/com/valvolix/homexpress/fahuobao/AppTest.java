package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in API server (stubs/server), as a user
 * reaches each screen: the manifest's Application, real activities, real requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    /** Every URL the app asks for in this test, as the connection's response cache is asked for it. */
    private final List<String> urls = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        HttpUrls.init(server.site());
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                urls.add(uri.toString());
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
    }

    /** Issue 20: a login or wallet password travels in a posted body, never in a URL. */
    @After
    public void stopServer() {
        ResponseCache.setDefault(null);
        server.stop();
        for (String url : urls) {
            assertFalse(url, url.contains("pwd=") || url.contains("password="));
        }
    }

    /** Lets the main thread, its clock and the app's request threads run until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Runs the main thread for the given time, letting requests in flight finish. */
    protected void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds the activity that `from` started last, with its intent, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), next);
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Logs in through LoginActivity as a user does; returns it once it finishes. */
    protected LoginActivity signIn(String name, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_account, name);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        return login;
    }

    /**
     * Logs in and opens the screen it starts, the home dashboard, once both of its charts have
     * come from the server (as a user waits for them).
     */
    protected IndexActivity login(String name, String password) throws Exception {
        IndexActivity index = follow(signIn(name, password));
        final Fragment home = index.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> drawn(home, R.id.salesBarChart) && drawn(home, R.id.serviceBarChart));
        return index;
    }

    /**
     * Holds the stand-in server's one request thread, as a slow network holds replies: a request
     * whose headers never end. The requests after it are answered once the socket is closed.
     */
    protected Socket stall() throws Exception {
        Socket socket = new Socket("127.0.0.1", new URL(server.site()).getPort());
        socket.getOutputStream().write("GET /speed HTTP/1.1\r\n".getBytes(StandardCharsets.US_ASCII));
        Thread.sleep(200);
        return socket;
    }

    /** The stand-in server's order with the service number: {order, clearing, ...}. */
    protected JsonObject order(String serviceno) {
        for (JsonElement e : server.array("orders")) {
            if (serviceno.equals(e.getAsJsonObject().getAsJsonObject("order").get("serviceno").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + serviceno);
    }

    protected static boolean drawn(Fragment home, int chart) {
        return ((ViewGroup) home.getChildFragmentManager().findFragmentById(chart).getView()).getChildCount() > 0;
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the TextView with the id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The header title. */
    protected static String title(Activity activity) {
        return text(activity, R.id.tv_title_bar_title);
    }

    /** The texts of the list's rows, one line each, without its header and footer. */
    protected static String rowTexts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /** The texts of the visible TextViews under view, in order, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
