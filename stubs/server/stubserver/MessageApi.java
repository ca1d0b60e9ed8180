/*
 * Stand-in for the message-centre side of the app's API server (HttpUrls.URL_SITE): the caller's
 * messages, the unread count and marking a message read. State: ApiServer.db "messages"
 * (MessageOrder fields plus "userid"; state 0 unread, 1 read), seeded from
 * stubs/data/stubserver/messages.json.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class MessageApi {

    private MessageApi() {
    }

    static void register(final ApiServer s) {
        s.get("/message/findMessage", call -> {
            List<JsonObject> rows = OrderApi.mine(s, call, "messages");
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("foundTime").getAsLong()).reversed());
            return OrderApi.pager(call, rows);
        });

        // Open: every screen with the message header asks for it, also the password recovery
        // reached from the login screen; without a logged-in caller the count is 0.
        s.open("/message/findNewMessageCount", call -> {
            int unread = 0;
            if (call.user != null) {
                for (JsonObject m : OrderApi.mine(s, call, "messages")) {
                    if (m.get("state").getAsInt() == 0) {
                        unread++;
                    }
                }
            }
            return unread;
        });

        s.get("/message/CoreSaveMessageDetailed", call -> {
            for (JsonObject m : OrderApi.mine(s, call, "messages")) {
                if (m.get("messageid").getAsString().equals(call.q("messageid"))) {
                    m.addProperty("state", 1);
                    return m;
                }
            }
            throw new ApiServer.Fail("消息不存在");
        });
    }
}
