/*
 * Drives the home screen's order-tracking tab through its four sub-tabs against the seed data that
 * `server` holds, logged in as 华东物流. open() logs in and reaches a sub-tab, and pick() chooses a
 * popup entry that reruns the list's query. rows() and lines() read and count the answered rows,
 * while tip() and label() read the summary line and the chosen filter. tap() opens a row's
 * OrderDetailsActivity, and page() flattens that screen into one " | "-joined string. The `index`
 * field is set only by open(), so every other helper needs open() to run first in the test.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19-J22: the home screen's 订单追踪 tab, TopOrderTrackingFragment, with its four sub-tabs and
 * their status/month popups; rows open OrderDetailsActivity.
 */
public class TrackingTest extends AppTest {

    /**
     * Set by open() and read by every helper below it, so each test has to call open() before
     * anything else.
     */
    private IndexActivity index;

    /** Logs in as u1, opens the 订单追踪 tab of the bottom menu and then the sub-tab. */
    private void open(int tab) throws Exception {
        index = login("华东物流", "123456");
        index.findViewById(R.id.orderTracking_bottomMenuFragment).performClick();
        // Checking the title first makes sure the bottom-menu click really switched tabs before
        // the sub-tab id is looked up in the same activity.
        assertEquals("订单追踪", ((TextView) index.findViewById(R.id.tv_title_bar_title)).getText().toString());
        index.findViewById(tab).performClick();
    }

    private String tip() {
        // Reads whatever the last answered query wrote, so it is only meaningful after rows() has
        // settled.
        return ((TextView) index.findViewById(R.id.orderNum_topOrderTrackingFragment)).getText().toString();
    }

    private String label() {
        return ((TextView) index.findViewById(R.id.statusSelectText_topOrderTrackingFragment)).getText().toString();
    }

    /** The rows of the list once its query is answered, one line each (the list has a header and a footer). */
    private String rows(int listId) throws Exception {
        // Gives the list's query time to answer; reading sooner can return the rows of the
        // previous filter.
        settle(1500);
        return rowTexts(index.findViewById(listId));
    }

    private static int lines(String rows) {
        // Counts newline characters, one per row: "a\nb\nc\n" splits with limit -1 into four
        // pieces, giving 3, and "" gives 0.
        return rows.split("\n", -1).length - 1;
    }

    /** Opens the status/month popup and picks the entry. */
    private void pick(int entryId) {
        index.findViewById(R.id.statusSelectLL_topOrderTrackingFragment).performClick();
        // The entry ids live in the popup's own content view, not in the activity, so they are
        // looked up in the latest popup window, which has to be the one the click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entryId).performClick();
    }

    /** Taps the list's row (0 = first row under the header) and opens the details screen it starts. */
    private Activity tap(int listId, int row) throws Exception {
        ListView list = index.findViewById(listId);
        // ListView positions count header views, so row 0 is passed as getHeaderViewsCount() + 0.
        list.performItemClick(list, list.getHeaderViewsCount() + row, 0);
        // Waits until the click has recorded an activity start before follow() is asked for it.
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        Activity details = follow(index);
        assertEquals(OrderDetailsActivity.class, details.getClass());
        // Lets the details screen load its data before page() reads it.
        settle(300);
        return details;
    }

    private static String page(Activity details) {
        return texts(details.findViewById(R.id.container_OrderDetailsActivity));
    }

    @Test
    public void trunkLinesByStatusAndTheirDetails() throws Exception {
        open(R.id.trunkLineOnRoad_topOrderTrackingFragment);
        String all = rows(R.id.list_trunkLineOnRoad);
        // The row text is the assertion message, so a failure shows which rows came back.
        assertEquals(all, 3, lines(all));
        assertEquals("3条干线在途，共包含5笔订单", tip());

        pick(R.id.statusText2_statusSelectTrunkline);
        String started = rows(R.id.list_trunkLineOnRoad);
        assertEquals("已发出", label());
        assertEquals(started, 1, lines(started));
        assertTrue(started, started.startsWith("上海 | → | 武汉 | 已发出，未到达 | 1单 | 配送 | "));
        assertEquals("1条干线在途，共包含1笔订单", tip());

        // the Wuhan line arrives: none has departed any more
        server.find("orders", "clearingno", "QS2002").getAsJsonObject("order").addProperty("status", 651);
        // Picking the same entry again reruns the query, so the changed status in the seed shows
        // without reopening the tab.
        pick(R.id.statusText2_statusSelectTrunkline);
        // No rows answer as the empty string, and the summary then reads 暂无订单 instead of a count.
        assertEquals("", rows(R.id.list_trunkLineOnRoad));
        assertEquals("暂无订单", tip());

        pick(R.id.statusText1_statusSelectTrunkline);
        String paid = rows(R.id.list_trunkLineOnRoad);
        assertTrue(paid, paid.startsWith("上海 | → | 广州 | 已支付，未发出 | 2单 | "));
        Activity details = tap(R.id.list_trunkLineOnRoad, 0);
        String shown = page(details);
        assertTrue(shown, shown.startsWith("订单详情 | 上海 | → | 广州 | 2单 | 状态 | 已支付，未发出 | 支付时间： | "));
        // carrier, time limit and the time left of the four days since it was paid half a day ago
        assertTrue(shown, shown.contains("承运商 | 南方干线 | 干线费（元） | 180.0 | 时效 | 4天 | 剩余时间 | 3天"));

        // its sub-orders, each row shown at full height; the second opens its general details on
        // the same screen
        ListView items = details.findViewById(R.id.listView_trunkLineDetails);
        // The sub-order list holds exactly the two orders that the 2单 on the row promised.
        assertEquals(2, items.getChildCount());
        View second = items.getChildAt(1);
        assertTrue(texts(second), texts(second).contains("周杰") && texts(second).contains("FH1002"));
        // The second row's bottom must lie inside the list's height, so a clipped list fails here.
        assertTrue(second.getBottom() <= items.getHeight());
        // Position 1 is passed as is, with no header offset as in tap(), and the result shows on
        // the same details screen, so no new activity is followed.
        items.performItemClick(second, 1, 0);
        settle(1500);
        shown = page(details);
        assertTrue(shown, shown.contains("订单详情 | 收货信息 | 周杰 | 13700001002 | "));
        assertTrue(shown, shown.contains("服务单号 | FH1002 | 订单状态 | 已支付，未发出 | "));
    }

    @Test
    public void deliveriesByStatusOpenGeneralDetails() throws Exception {
        open(R.id.deliverInstallOnRoad_topOrderTrackingFragment);
        String all = rows(R.id.list_deliverInstallOnRoad);
        // All five seed deliveries show while no status is chosen.
        assertEquals(all, 5, lines(all));
        assertEquals("共5笔订单", tip());

        pick(R.id.statusText4_statusSelectDeliverinstall);
        String signed = rows(R.id.list_deliverInstallOnRoad);
        assertEquals("已签收", label());
        assertEquals(signed, 2, lines(signed));
        assertTrue(signed, signed.startsWith("北京 | 已签收，未确认 | 罗兰 | ") && signed.contains("\n北京 | 已签收，未确认 | 梁晨 | "));
        assertEquals("共2笔订单", tip());

        // Row 1 is the second signed row, 梁晨, in the order `signed` listed them.
        String shown = page(tap(R.id.list_deliverInstallOnRoad, 1));
        assertTrue(shown, shown.startsWith("订单详情 | 收货信息 | 梁晨 | "));
        assertTrue(shown, shown.contains("服务单号 | FH1010 | 订单状态 | 已签收，未确认 | "));
        assertTrue(shown, shown.contains("扣款 | -5.0元 | "));
    }

    @Test
    public void deliveriesLoadTheirNextPageOnScrolling() throws Exception {
        // 20 more deliveries under way: 25, more than a page of 20
        for (int i = 1; i <= 20; i++) {
            // Deep copies keep each added order separate; serviceno runs "FH30" + (10 + i), from
            // FH3011 for i = 1 to FH3030 for i = 20.
            JsonObject copy = server.find("orders", "clearingno", "QS2004").deepCopy();
            copy.getAsJsonObject("order").addProperty("serviceno", "FH30" + (10 + i));
            copy.getAsJsonObject("order").addProperty("receivername", "客户" + i);
            server.array("orders").add(copy);
        }
        open(R.id.deliverInstallOnRoad_topOrderTrackingFragment);
        String first = rows(R.id.list_deliverInstallOnRoad);
        // 5 seed deliveries plus 20 copies make 25, but only the first page of 20 is answered.
        assertEquals(first, 20, lines(first));
        assertEquals("共20笔订单", tip());

        ListView list = index.findViewById(R.id.list_deliverInstallOnRoad);
        list.smoothScrollToPosition(list.getCount() - 1);
        // Reaching the last row is what asks for the next page; rows() then settles that second
        // query.
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        String all = rows(R.id.list_deliverInstallOnRoad);
        assertEquals(all, 25, lines(all));
        // The next page is appended, so the first 20 rows keep their place.
        assertTrue(all, all.startsWith(first));
        // split without -1 drops the trailing empty piece, so 25 distinct rows give a set of 25,
        // and any repeated row from the second page shrinks it.
        assertEquals(all, 25, new HashSet<>(Arrays.asList(all.split("\n"))).size());
        assertEquals("共25笔订单", tip());
    }

    @Test
    public void finishedOrdersByMonth() throws Exception {
        open(R.id.orderFinish_topOrderTrackingFragment);
        assertEquals("最近三月", label());
        // The default filter is the last three months, which leaves out 许静's finished order.
        String recent = rows(R.id.list_orderFinish);
        assertEquals(recent, 4, lines(recent));
        assertTrue(recent, !recent.contains("许静"));
        assertEquals("共4笔订单", tip());

        pick(R.id.statusText2_statusSelectOrderFinish);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0, hence the + 1: in March, add(-1) gives February, month 1,
        // label "2月"; in January it rolls back to December of the year before, month 11, "12月".
        assertEquals((last.get(Calendar.MONTH) + 1) + "月", label());
        String lastMonth = rows(R.id.list_orderFinish);
        assertEquals(lastMonth, 1, lines(lastMonth));
        assertTrue(lastMonth, lastMonth.startsWith("天津 | 已完成 | 韩梅 | "));
        assertEquals("共1笔订单", tip());

        // status 951 reads 已完成 in the details too, the log's newest entry first
        String shown = page(tap(R.id.list_orderFinish, 0));
        // The details page uses the same status text as the list row.
        assertTrue(shown, shown.contains("服务单号 | FH1013 | 订单状态 | 已完成 | "));
        assertTrue(shown, shown.contains("物流信息 | 快件已完成 | "));
    }

    @Test
    public void exceptionRowOpensItsDetails() throws Exception {
        open(R.id.orderCrash_topOrderTrackingFragment);
        assertEquals("已处理", label());
        // the code's own placeholder rows: three empty ones
        String rows = rows(R.id.list_orderCrash);
        // Three rows with no text still end in a newline each, so lines() would count 3.
        assertEquals("\n\n\n", rows);
        // Row 2 is the last of the three placeholder rows, and it still opens a details screen
        // with only its labels.
        String shown = page(tap(R.id.list_orderCrash, 2));
        assertEquals("订单详情 | 异常图片 | 处理进度 | 处理人： | 处理时间： | 处理结果： | 处理人： | 处理时间： | 处理结果： | "
                + "处理人： | 处理时间： | 处理结果：", shown);
    }
}
