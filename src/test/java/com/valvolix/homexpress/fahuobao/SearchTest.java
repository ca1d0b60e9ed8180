package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvolix.homexpress.fahuobao.view.AdvanceEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7/J8: the home screen's search box opens SearchActivity (全局搜索), whose rows open the order's
 * general details: OrderDetailsActivity showing GeneralDetailsFragment (订单详情).
 */
public class SearchTest extends AppTest {

    /** Logs in as u1, types the text into the home screen's search box and taps its search icon. */
    private SearchActivity search(String text) throws Exception {
        IndexActivity index = login("华东物流", "123456");
        AdvanceEditText box = index.findViewById(R.id.container).findViewById(R.id.search);
        tapRightIcon(box);
        assertEquals("请输入订单号", toast());
        box.setText(text);
        tapRightIcon(box);
        assertEquals("", box.getText().toString());
        SearchActivity search = follow(index);
        assertEquals(text, ((TextView) search.findViewById(R.id.et_search)).getText().toString());
        return search;
    }

    private static void tapRightIcon(View box) {
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, box.getRight(), 1, 0));
    }

    /** The rows of the result list once the query is answered (the list has a header and a footer). */
    private String rows(SearchActivity search) throws Exception {
        settle(1500);
        return rowTexts(search.findViewById(R.id.lv_search));
    }

    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void searchFindsTheUsersOrdersAndTheIconSearchesAgain() throws Exception {
        SearchActivity search = search("05");
        String found = rows(search);
        assertEquals(found, 2, count(found, "\n"));
        assertTrue(found, found.contains("南京 | 已揽收，未支付 | 陈静 | 配送安装") && found.contains("FH0005"));
        assertTrue(found, found.contains("西安 | 已到达，未预约 | 冯雪") && found.contains("FH1005"));

        // u2's order is not u1's to find: the list empties
        type(search, R.id.et_search, "FH2001");
        tapRightIcon(search.findViewById(R.id.et_search));
        assertEquals("", rows(search));
    }

    @Test
    public void aSearchAfterAFailedOneLoadsItsPages() throws Exception {
        SearchActivity search = search("FH");
        // an order the server cannot read: the search answers success:false
        JsonObject broken = new JsonObject();
        broken.addProperty("userid", "u1");
        server.array("orders").add(broken);
        assertEquals("", rows(search));

        server.array("orders").remove(broken);
        tapRightIcon(search.findViewById(R.id.et_search));
        // u1's 23 orders: a page of 20, the other 3 on scrolling down
        String first = rows(search);
        assertEquals(first, 20, count(first, "\n"));
        ListView list = search.findViewById(R.id.lv_search);
        list.smoothScrollToPosition(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        String all = rows(search);
        assertEquals(all, 23, count(all, "\n"));
        assertTrue(all, all.startsWith(first));
        assertEquals(all, 23, new HashSet<>(Arrays.asList(all.split("\n"))).size());
    }

    @Test
    public void rowOpensTheOrdersGeneralDetails() throws Exception {
        SearchActivity search = search("FH100");
        rows(search);
        ListView list = search.findViewById(R.id.lv_search);
        int fh1008 = list.getHeaderViewsCount() + 7;

        // an order the server no longer knows: success:false goes to the event path, nothing opens
        server.array("orders").remove(server.find("orders", "clearingno", "QS2001"));
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        settle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());

        list.performItemClick(list, fh1008, 0);
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity details = follow(search);
        assertEquals(OrderDetailsActivity.class, details.getClass());
        settle(300);
        View page = details.findViewById(R.id.container_OrderDetailsActivity);
        String shown = texts(page);
        assertTrue(shown, shown.startsWith("订单详情 | 收货信息 | 买家昵称 | tb_gaoyuan88 | 收货人 | 高远 | "));
        assertTrue(shown, shown.contains("服务单号 | FH1008 | 订单状态 | 已上门，未签收 | "));
        // the Taobao order's goods and their sales total
        assertTrue(shown, shown.contains("北欧实木餐桌        x1 | 颜色:原木色;尺寸:1.4m | 1299.0元 | 布艺餐椅        x4"));
        assertTrue(shown, shown.contains("销售额： | 2095.50 | 元"));
        // the log, newest first
        String log = shown.substring(shown.indexOf("物流信息"));
        assertTrue(log, log.startsWith("物流信息 | 快件已上门派送 | "));
        assertTrue(log, log.indexOf("快件已提货") < log.indexOf("快件已揽收") && log.indexOf("快件已揽收") < log.indexOf("快件已同步"));
    }
}
