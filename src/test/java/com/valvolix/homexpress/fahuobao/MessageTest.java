/*
 * Drives the message centre and the push path against the server's "messages" and "users" data.
 * openMessages(), list() and row() read the screen, while state() reads a message's read flag
 * straight from the server, so tests wait on the server before checking rows. push() builds the
 * push broadcast with a Base64 JSON payload whose sendchannel bit 8 decides whether a notification
 * is posted. A notification's tap intent is then started as MessageManageActivity, which marks the
 * message read on the server and opens the message's jump target.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.fragment.order_receive.WaitConfirmFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10 message centre (tabs split by subtype, tap marks read and jumps) and J11 push messages
 * through PushReceiver and MessageManageActivity.
 */
public class MessageTest extends AppTest {

    /** Opens the message centre from the home header's right icon, as a user does. */
    private MessageActivity openMessages(IndexActivity index) throws Exception {
        index.findViewById(R.id.right_image).performClick();
        // The header icon must lead to the message centre, whose title is checked before it is
        // returned.
        MessageActivity messages = follow(index);
        assertEquals("信息中心", ((TextView) messages.findViewById(R.id.tv_title_bar_title)).getText().toString());
        return messages;
    }

    /** The message list of the tab on show, once its first page of `rows` messages has arrived. */
    private ListView list(final Activity activity, final int rows) throws Exception {
        waitFor(() -> {
            ListView lv = activity.findViewById(R.id.lv_message_list);
            // The list is wrapped for its spacer header, so the wrapped adapter's count is the
            // number of messages; the list is null until the tab's fragment is in.
            return lv != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == rows;
        });
        // Looked up again after the wait so the list returned is the one the loaded tab shows.
        return activity.findViewById(R.id.lv_message_list);
    }

    /** The texts of the row at a list position (the spacer header is position 0), as its holder binds it. */
    private static String row(ListView lv, int position) {
        // A null convertView makes the adapter build a fresh row, so its texts reflect the
        // adapter's current data and not a recycled row on screen.
        return texts(lv.getAdapter().getView(position, null, lv));
    }

    private int state(String messageid) {
        // 0 means unread and 1 read, as the tests below compare.
        return server.find("messages", "messageid", messageid).get("state").getAsInt();
    }

    @Test
    public void tabsListTheUsersMessagesSplitBySubtype() throws Exception {
        MessageActivity messages = openMessages(login("华东物流", "123456"));
        // The order tab lists three rows in server order, each title followed by its unread or
        // read marker.
        ListView orders = list(messages, 3);
        assertTrue(row(orders, 1).contains("订单待支付 | 未读"));
        assertTrue(row(orders, 2).contains("干线已发车 | 未读"));
        assertTrue(row(orders, 3).contains("订单已签收 | 已读"));

        // The second radio switches to the other subtype's tab, which lists two rows.
        messages.findViewById(R.id.rb_message).performClick();
        ListView huodong = list(messages, 2);
        assertTrue(row(huodong, 1).contains("充值送券活动 | 未读"));
        assertTrue(row(huodong, 2).contains("系统维护通知 | 已读"));
    }

    @Test
    public void tappingARowMarksItReadAndOpensItsJump() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        MessageActivity messages = openMessages(index);
        final ListView orders = list(messages, 3);

        // Position 2 is M002; tapping it marks it read on the server but starts no activity.
        orders.performItemClick(null, 2, 0);
        waitFor(() -> state("M002") == 1);
        assertNull(shadowOf(messages).getNextStartedActivity());

        // Position 1 is M001; after its mark-read completes it opens its jump and the row re-binds
        // as read.
        orders.performItemClick(null, 1, 0);
        waitFor(() -> state("M001") == 1);
        settle(200);
        assertTrue(row(orders, 1).contains("订单待支付 | 已读"));
        Intent jump = shadowOf(messages).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), jump.getComponent().getClassName());
        // The jump's fragment extra is what makes IndexActivity show the payment-confirm tab.
        assertEquals(WaitConfirmFragment.class.getName(), jump.getStringExtra("fragment"));
    }

    /** Issue 14: the row shows 已读 once the server's reply has come, not before. */
    @Test
    public void aTappedRowShowsReadOnceTheServerHasMarkedIt() throws Exception {
        MessageActivity messages = openMessages(login("华东物流", "123456"));
        ListView orders = list(messages, 3);
        try (Socket held = stall()) {
            // The tap happens while the socket is held, so the mark-read reply comes only after
            // the block ends.
            orders.performItemClick(null, 2, 0);
            settle(200);
        }
        waitFor(() -> state("M002") == 1);
        settle(200);
        // The on-screen child at position 2 is read, not a fresh getView, to check what the user
        // actually sees.
        String shown = texts(orders.getChildAt(2 - orders.getFirstVisiblePosition()));
        assertTrue(shown, shown.contains("干线已发车 | 已读"));
    }

    private Intent push(int sendchannel, String messageid) {
        // "parameter" is itself a JSON string, escaped inside the payload, holding the fragment
        // extra for the jump.
        String json = "{\"sendchannel\":" + sendchannel + ",\"title\":\"订单待支付\",\"content\":\"请及时付款\","
                + "\"messageid\":\"" + messageid + "\",\"jump\":\"" + IndexActivity.class.getName() + "\","
                + "\"parameter\":\"{\\\"fragment\\\":\\\"" + WaitConfirmFragment.class.getName() + "\\\"}\"}";
        Intent intent = new Intent("com.igexin.sdk.action.fahuobao");
        // Action 10001 marks a message broadcast; its payload is the UTF-8 JSON Base64-encoded
        // with DEFAULT flags.
        intent.putExtra("action", 10001);
        intent.putExtra("payload", Base64.encode(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        return intent;
    }

    @Test
    public void pushPostsANotificationThatMarksReadAndOpensTheJump() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final View dot = index.findViewById(R.id.news);
        // Lets login's own dot update land before the test hides the dot.
        settle(300);

        // Without bit 8 there is no notification, but the unread broadcast still turns the dot on.
        dot.setVisibility(View.GONE);
        // sendchannel 1 lacks bit 8, and the dot was hidden first, so it turning visible proves
        // the broadcast alone set it.
        app.sendBroadcast(push(1, "M001").setPackage(app.getPackageName()));
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(0, shadowOf(nm).size());

        // 8 | 1 is 9, setting bit 8, so this one posts exactly one notification.
        app.sendBroadcast(push(8 | 1, "M001").setPackage(app.getPackageName()));
        settle(100);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(R.drawable.bar_icon, n.getSmallIcon().getResId());
        assertEquals("订单待支付", shadowOf(n).getContentTitle().toString());

        n.contentIntent.send();
        // Sending the content intent records the started activity on the application's shadow, not
        // on any activity.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageManageActivity.class.getName(), tap.getComponent().getClassName());
        MessageManageActivity relay = start(MessageManageActivity.class, tap);
        // The relay finishes at once and forwards to the jump only after it has asked the server
        // to mark the message read.
        assertTrue(relay.isFinishing());
        waitFor(() -> state("M001") == 1);
        IndexActivity target = follow(relay);
        assertEquals("服务支付", ((TextView) target.findViewById(R.id.tv_title_bar_title)).getText().toString());
        boolean shown = false;
        // Several fragments can be added at once, so the test looks for the confirm fragment that
        // is visible.
        for (Fragment f : target.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof WaitConfirmFragment && f.isVisible();
        }
        assertTrue(shown);
    }

    /** Issue 14: two notifications pending, each tap opens and marks its own message. */
    @Test
    public void eachNotificationOpensItsOwnMessage() throws Exception {
        login("华东物流", "123456");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages with different ids give two notifications, each tap intent carrying its own
        // messageid.
        app.sendBroadcast(push(8, "M001").setPackage(app.getPackageName()));
        app.sendBroadcast(push(8, "M002").setPackage(app.getPackageName()));
        settle(100);
        Set<String> opened = new TreeSet<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            n.contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            opened.add(tap.getStringExtra("messageid"));
            start(MessageManageActivity.class, tap);
        }
        // TreeSet sorts the ids, so the check holds whatever order the notifications come in.
        assertEquals("[M001, M002]", opened.toString());
        waitFor(() -> state("M001") == 1 && state("M002") == 1);
    }

    /** Issue 22: a new client id handed to a logged-in user reaches the server. */
    @Test
    public void newClientIdOfALoggedInUserReachesTheServer() throws Exception {
        login("华东物流", "123456");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.igexin.sdk.action.fahuobao").setPackage(app.getPackageName());
        // Action 10002 hands over a new client id; with a user logged in it is sent on to the
        // server.
        app.sendBroadcast(intent.putExtra("action", 10002).putExtra("clientid", "cid22"));
        waitFor(() -> "cid22".equals(server.find("users", "userid", "u1").get("pushclientid").getAsString()));
    }

    /** The relay's mark-read request without a session: the server answers notLogin. */
    @Test
    public void notLoggedInRelayOpensLogin() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MessageManageActivity.class);
        tap.putExtra("messageid", "M001");
        start(MessageManageActivity.class, tap);
        // peekNextStartedActivity leaves the intent queued while waiting for the relay to start
        // login.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The refused request leaves M001 unread on the server.
        assertEquals(0, state("M001"));
    }
}
