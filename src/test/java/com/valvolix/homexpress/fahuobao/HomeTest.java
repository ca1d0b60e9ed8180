/*
 * Drives the logged-in IndexActivity under Robolectric and checks each visible part against the
 * shared test server: the dashboard's counts and two bar charts, the bottom tabs and home tiles
 * that swap the content fragment, the "fragment" intent extra, the unread dot and the side drawer.
 * Expected numbers come from reply(), which asks the server with the logged-in user's session, so
 * the assertions follow whatever the fixture data holds rather than constants. shown() flushes
 * pending fragment transactions before reading the container, and dashboard() blocks until the
 * counts and both charts have arrived. Tests call dashboard() after every return to home, before
 * they tap its tiles. Some tests change the server's data before acting, so the app's next request
 * sees the change.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ViewSwitcher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.dialog.WalletCodeDialog;
import com.valvolix.homexpress.fahuobao.fragment.BarChartFragment;
import com.valvolix.homexpress.fahuobao.fragment.IndexFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_receive.WaitConfirmFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_signok.DeliverInstallWaitOkFragment;
import com.valvolix.homexpress.fahuobao.model.UserInfo;
import com.valvolix.homexpress.fahuobao.view.AdvanceEditText;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen a user lands on after logging in: the dashboard's counts and charts, the tabs,
 * the unread-message dot, the drawer and log out.
 */
public class HomeTest extends AppTest {

    /** The data of the server's reply to path, asked as the logged-in user. */
    private JsonElement reply(String path) throws Exception {
        // Needs a logged-in user: its session id and user code go into the SESSIONID and USERCODE
        // headers, so the server answers for the same account the screen shows.
        UserInfo user = SpeedApplication.instance.getUserInfo();
        HttpURLConnection c = (HttpURLConnection) new URL(server.site() + path).openConnection();
        c.setRequestProperty("SESSIONID", user.getSessionId());
        c.setRequestProperty("USERCODE", user.getUserid());
        // Only the reply's "data" member is returned; the caller picks getAsJsonObject or
        // getAsJsonArray to match the path it asked.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("data");
    }

    /** Class of the fragment the content area shows, and the header title. */
    private static String shown(IndexActivity index) {
        // Fragment commits run later, not at the click, so without this findFragmentById could
        // still return the fragment the previous tab put in.
        index.getSupportFragmentManager().executePendingTransactions();
        Fragment f = index.getSupportFragmentManager().findFragmentById(R.id.container);
        // Joining class name and title, as in "IndexFragment 首页", lets one assertEquals check both
        // the fragment and the header.
        return f.getClass().getSimpleName() + " " + text(index, R.id.tv_title_bar_title);
    }

    /** Taps the search icon at the right end of the field. */
    private static void tapSearchIcon(AdvanceEditText field) {
        // Only an ACTION_UP is sent, with x at getRight() and y at 1, so the touch falls at the
        // field's right end where the icon sits.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight(), 1, 0));
    }

    private static int drawableOf(View bottomMenu, int id) {
        // A tab's checked state shows only in which drawable its image holds, so the Robolectric
        // shadow's source resource id is compared with R.drawable ids.
        return shadowOf(((ImageView) bottomMenu.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The dashboard, once its counts and both charts have come. */
    private IndexFragment dashboard(IndexActivity index) throws Exception {
        index.getSupportFragmentManager().executePendingTransactions();
        // The cast fails with ClassCastException if the container holds any fragment other than
        // the dashboard.
        final IndexFragment home = (IndexFragment) index.getSupportFragmentManager().findFragmentById(R.id.container);
        final View v = home.getView();
        // A "0" in the signed count is treated as not yet loaded, so this wait relies on the
        // server's QianshouCount being nonzero.
        waitFor(() -> !"0".equals(text(v, R.id.tv_qianshouCount))
                && drawn(home, R.id.salesBarChart) && drawn(home, R.id.serviceBarChart));
        return home;
    }

    @Test
    public void dashboardShowsTheServersCountsAndMonthlyCharts() throws Exception {
        IndexFragment home = dashboard(login("华东物流", "123456"));
        View v = home.getView();
        BarChartFragment sales = (BarChartFragment) home.getChildFragmentManager().findFragmentById(R.id.salesBarChart);
        BarChartFragment service = (BarChartFragment) home.getChildFragmentManager().findFragmentById(R.id.serviceBarChart);

        // The same endpoint is read here so each tile can be compared with the server's current
        // figures.
        JsonObject census = reply("/postback/homepagecensus").getAsJsonObject();
        // The pay tile shows two server fields added, e.g. ZhifuCount 2 and dailanshou 3 must read
        // "5"; the pay > 0 check keeps the test from passing on two zero fields.
        int pay = census.get("ZhifuCount").getAsInt() + census.get("dailanshou").getAsInt();
        assertTrue(pay > 0);
        assertEquals(String.valueOf(pay), text(v, R.id.tv_zhifuCount));
        assertEquals(census.get("ZaituCount").getAsString(), text(v, R.id.tv_zaituCount));
        assertEquals(census.get("QianshouCount").getAsString(), text(v, R.id.tv_qianshouCount));
        assertTrue(texts(v).contains("111111111111"));

        // Each chart holds the server's months once, and the total is their sum.
        ViewSwitcher switcher = v.findViewById(R.id.switcher);
        // The sales chart is the switcher's first view, and the total shows its sum before any
        // radio is touched.
        assertSame(sales.getView(), switcher.getCurrentView());
        assertEquals(chart(sales, "/busiClearing/countBranchMoney"), text(v, R.id.total));
        ((RadioButton) v.findViewById(R.id.services)).setChecked(true);
        assertSame(service.getView(), switcher.getCurrentView());
        assertEquals(chart(service, "/busiClearing/countTotalMoney"), text(v, R.id.total));
    }

    /** Checks the chart's bars against the server's months; returns their sum as tv_total shows it. */
    private String chart(BarChartFragment fragment, String path) throws Exception {
        JsonArray months = reply(path).getAsJsonArray();
        // The chart view is taken as the fragment's root's first child, and only series 0 of its
        // dataset is checked.
        GraphicalView view = (GraphicalView) ((LinearLayout) fragment.getView()).getChildAt(0);
        XYSeries bars = view.getChart().getDataset().getSeriesAt(0);
        assertEquals(months.size(), bars.getItemCount());
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < months.size(); i++) {
            double value = months.get(i).getAsJsonObject().get("value").getAsDouble();
            assertEquals(value, bars.getY(i), 0.001);
            // new BigDecimal(double) keeps each value's exact binary form, so rounding happens
            // once at the end: 100.1 plus 50.2 sums to about 150.29999999999999716 and prints
            // "150.30".
            sum = sum.add(new BigDecimal(value));
        }
        assertTrue(sum.signum() > 0);
        // HALF_DOWN differs from HALF_UP only on an exact tie, e.g. a sum of exactly 10.125 prints
        // "10.12".
        return sum.setScale(2, RoundingMode.HALF_DOWN).toString();
    }

    @Test
    public void tabsTilesAndTheFragmentExtraSwitchTheContent() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        View menu = index.findViewById(R.id.bottom_menu);
        assertEquals("IndexFragment 首页", shown(index));
        dashboard(index);
        // The home tab starts checked; below, each tab click also turns the previous icon back to
        // unchecked.
        assertEquals(R.drawable.homepage_checked3x, drawableOf(menu, R.id.homepageImg_bottomMenuFragment));

        index.findViewById(R.id.cargoCanvassing_bottomMenuFragment).performClick();
        assertEquals("WaitReceiveFragment 服务支付", shown(index));
        assertEquals(R.drawable.cargo_canvassing_checked3x, drawableOf(menu, R.id.cargoCanvassingImg_bottomMenuFragment));
        assertEquals(R.drawable.homepage_unchecked3x, drawableOf(menu, R.id.homepageImg_bottomMenuFragment));
        // The confirm switch inside the payment tab swaps that tab's fragment while the title
        // stays the same.
        index.findViewById(R.id.confirm).performClick();
        assertEquals("WaitConfirmFragment 服务支付", shown(index));

        index.findViewById(R.id.orderTracking_bottomMenuFragment).performClick();
        assertEquals("TrunkLineOnRoadFragment 订单追踪", shown(index));
        // Each tab shows its own top bar; these visibility checks catch a tab that opened without
        // it.
        assertEquals(View.VISIBLE, index.findViewById(R.id.top_ordertracking).getVisibility());
        index.findViewById(R.id.signOk_bottomMenuFragment).performClick();
        assertEquals("TrunkLineWaitOkFragment 签收确认", shown(index));
        assertEquals(View.VISIBLE, index.findViewById(R.id.top_signOkLL).getVisibility());

        // Home again, then its tiles.
        index.findViewById(R.id.homepage_bottomMenuFragment).performClick();
        assertEquals("IndexFragment 首页", shown(index));
        // Each tile is tapped only after dashboard() has seen the data loaded, so the tap lands on
        // a finished screen.
        dashboard(index);
        index.findViewById(R.id.zaituLL).performClick();
        assertEquals("TrunkLineOnRoadFragment 订单追踪", shown(index));
        index.findViewById(R.id.homepage_bottomMenuFragment).performClick();
        dashboard(index);
        index.findViewById(R.id.zhifuLL).performClick();
        assertEquals("WaitReceiveFragment 服务支付", shown(index));
        index.findViewById(R.id.homepage_bottomMenuFragment).performClick();
        dashboard(index);
        index.findViewById(R.id.qianshouLL).performClick();
        assertEquals("TrunkLineWaitOkFragment 签收确认", shown(index));
        // shipments() is called on the activity directly, not through a view, and puts the online
        // shipping fragment in.
        index.shipments();
        assertEquals("OnLineDeliverGoodsFragment 线上发货", shown(index));

        // A message's "fragment" extra opens its tab, on create and on a new intent.
        Intent open = new Intent(index, IndexActivity.class).putExtra("fragment", WaitConfirmFragment.class.getName());
        // A fresh activity built with the extra reads it during setup, so the named fragment shows
        // from the first frame.
        ActivityController<IndexActivity> pushed = Robolectric.buildActivity(IndexActivity.class, open).setup();
        assertEquals("WaitConfirmFragment 服务支付", shown(pushed.get()));
        // newIntent reuses the same activity, so the extra is read again and the shown fragment
        // changes.
        pushed.newIntent(new Intent(open).putExtra("fragment", DeliverInstallWaitOkFragment.class.getName()));
        assertEquals("DeliverInstallWaitOkFragment 签收确认", shown(pushed.get()));
        // A value that names no known fragment class changes nothing: the last fragment stays.
        pushed.newIntent(new Intent(open).putExtra("fragment", "other"));
        assertEquals("DeliverInstallWaitOkFragment 签收确认", shown(pushed.get()));
        // Gives the work started by the pushed activity time to finish before the test ends.
        settle(500);
    }

    /** Issue 14: the charts' replies reach the dashboard after the user has left it. */
    @Test
    public void leavingTheDashboardBeforeItsChartsComeKeepsTheNewTab() throws Exception {
        LoginActivity login = signIn("华东物流", "123456");
        IndexActivity index;
        // The index opens and the tab changes while the socket is held open, so the dashboard's
        // chart replies are still outstanding when it is left.
        try (Socket held = stall()) {
            index = follow(login);
            index.findViewById(R.id.cargoCanvassing_bottomMenuFragment).performClick();
            assertEquals("WaitReceiveFragment 服务支付", shown(index));
        }
        // Once the socket is closed the late replies land; the payment tab must still be on show
        // afterwards.
        settle(1000);
        assertEquals("WaitReceiveFragment 服务支付", shown(index));
    }

    @Test
    public void unreadDotFollowsTheServersCountAndTheBroadcast() throws Exception {
        final IndexActivity index = login("华东物流", "123456");
        final View news = index.findViewById(R.id.news);
        // The dot turns on from the server's unread count for this user.
        waitFor(() -> news.getVisibility() == View.VISIBLE);

        // Marking every fixture message read in the server's own data makes the next unread count
        // zero.
        for (JsonElement m : server.array("messages")) {
            m.getAsJsonObject().addProperty("state", 1);
        }
        index.findViewById(R.id.right_image).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        settle(500);
        // After the message centre opens, the dot follows the now-zero count and hides.
        assertEquals(View.GONE, news.getVisibility());

        index.sendBroadcast(new Intent(MessageTitleBaseActivity.ACTION_INTENT_RECEIVER));
        // The server still counts zero unread, so the dot turning on here comes from the broadcast
        // alone.
        waitFor(() -> news.getVisibility() == View.VISIBLE);
    }

    /** Draws frames while the clock runs, so that the drawer's slide ends. */
    private static void slide(IndexActivity index) {
        View root = index.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out:
        // Bitmap.createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms give one second of main-looper time, each step followed by a draw.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    @Test
    public void drawerShowsTheUserOpensItsScreensSearchesAndLogsOut() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        DrawerLayout drawer = index.findViewById(R.id.drawer_index);
        index.findViewById(R.id.ly_title_bar_left).performClick();
        slide(index);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("华东物流", text(index, R.id.tv_name));
        assertEquals("上海市浦东新区张江路88号", text(index, R.id.tv_address));

        // The two arrays pair by index: each drawer row must start the activity at the same
        // position.
        int[] entries = {R.id.ll_evaluate, R.id.ll_rewards, R.id.ll_settings};
        Class<?>[] screens = {EvaluateActivity.class, CouponActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            index.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        }
        index.findViewById(R.id.ll_wallet).performClick();
        // The wallet row opens a dialog instead of an activity, so the test waits for it to be
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WalletCodeDialog && ShadowDialog.getLatestDialog().isShowing());

        // Both search boxes: the drawer's and the dashboard's.
        for (View root : new View[]{drawer.getChildAt(1), index.findViewById(R.id.container)}) {
            AdvanceEditText search = root.findViewById(R.id.search);
            // Resetting toasts first makes toast() report this round's prompt, not one from the
            // previous round.
            ShadowToast.reset();
            tapSearchIcon(search);
            // An empty field shows the order-number prompt and starts nothing.
            assertEquals("请输入订单号", toast());
            search.setText("FH1003");
            tapSearchIcon(search);
            Intent next = shadowOf(index).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("FH1003", next.getStringExtra("serviceno"));
            // A search passes the typed text as "serviceno" and empties the field, so the next
            // round also starts empty.
            assertEquals("", search.getText().toString());
        }

        index.findViewById(R.id.tv_exit).performClick();
        assertTrue(index.isFinishing());
        // Log out finishes the index, and the screen it starts is the login screen.
        assertEquals(LoginActivity.class, follow(index).getClass());
    }
}
