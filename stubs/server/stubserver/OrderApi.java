/*
 * Stand-in for the order side of the app's API server (HttpUrls.URL_SITE): global search, order
 * details, home counts, trunk-line and delivery/installation tracking, finished orders, online
 * shipments, the sign-off lists, sign-off with ratings, rating labels and the evaluations.
 * State: ApiServer.db "orders" (GeneralDetailsInfo shape plus "userid", "clearingno", the
 * sign-off flags "trunkConfirmed"/"biConfirmed" and "listBusiLogistics"), "bills" (clearings:
 * clearingno, userid, sites, carrier companyname, ...; their totals are summed from the orders
 * that carry the clearingno), "labels" and "ratings", seeded from stubs/data/stubserver/orders.json
 * and bills.json. Seed times are relative ("daysAgo", "finishedMonthsAgo") and become epoch ms when
 * the server starts; an order's log and logistics are built from its status path, a seeded rating
 * is dated an hour after its order's last step.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class OrderApi {

    static final long DAY = 86400000L;
    /** The status path of an order (model/OrderStatus); an online (TB) order starts at 100. */
    private static final int[] PATH = {100, 150, 200, 300, 400, 601, 651, 701, 751, 801, 851, 951};
    /** Log text per status, shown as "快件已" + text. */
    private static final String[] STEPS = {"同步", "提交", "接货", "揽收", "支付运费", "从干线发车", "到达目的网点",
            "预约提货", "提货", "上门派送", "签收", "完成"};
    private static final int[] TRUNK = {400, 601, 651};
    private static final int[] DELIVER_INSTALL = {701, 751, 801, 851};
    private static final String[] CLEARNING = {"branchMony", "installMony", "num", "sumvolume", "weight", "totalfee"};

    private OrderApi() {
    }

    static void register(final ApiServer s) {
        prepare(s);

        s.get("/order/globalSearchOrder", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : mine(s, call, "orders")) {
                if (text(o.getAsJsonObject("order"), "serviceno").contains(call.q("serviceno").trim())) {
                    rows.add(strings(row(o, "status", "serviceno", "servicetype", "receivername", "sumvolume", "num",
                            "city", "weight", "totalfee", "foundTime"), "sumvolume", "num", "weight", "totalfee"));
                }
            }
            return pager(call, rows);
        });

        s.get("/order/queryOne", call -> row(order(s, call, call.q("serviceno")), "order", "goods", "log", "clearing", "receive"));

        s.get("/postback/homepagecensus", call -> {
            int pickup = 0;
            int pay = 0;
            for (JsonObject b : mine(s, call, "bills")) {
                int stage = stage(s, b);
                pickup += stage >= 150 && stage < 300 ? 1 : 0;
                pay += stage == 300 && !flag(b, "paid") ? 1 : 0;
            }
            int onRoad = 0;
            for (JsonObject o : mine(s, call, "orders")) {
                onRoad += in(status(o), TRUNK) || in(status(o), DELIVER_INSTALL) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("dailanshou", String.valueOf(pickup));
            data.addProperty("ZhifuCount", String.valueOf(pay));
            data.addProperty("ZaituCount", String.valueOf(onRoad));
            data.addProperty("QianshouCount", String.valueOf(trunkWaitOk(s, call).size() + biWaitOk(s, call).size()));
            return data;
        });

        s.get("/busiClearing/findtrunkOrderPage", call -> {
            int wanted = number(call.q("packagestatus"), 1);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject b : mine(s, call, "bills")) {
                int stage = stage(s, b);
                if (in(stage, TRUNK) && (wanted == 1 || wanted == stage)) {
                    JsonObject r = totals(s, b, "clearingno", "servicetype", "timebar", "foundTime", "startcity", "city");
                    r.add("reservat1", r.remove("count"));
                    r.addProperty("packagestatus", stage);
                    JsonObject carrier = new JsonObject();
                    carrier.addProperty("companyname", text(b, "companyname"));
                    r.add("trunkUserInfo", carrier);
                    JsonArray logistics = new JsonArray();
                    for (JsonElement e : ordersOf(s, b).get(0).getAsJsonArray("listBusiLogistics")) {
                        if (in(e.getAsJsonObject().get("status").getAsInt(), TRUNK)) {
                            JsonObject l = e.getAsJsonObject().deepCopy();
                            l.addProperty("docCode", text(b, "clearingno"));
                            logistics.add(l);
                        }
                    }
                    r.add("listBusiLogistics", logistics);
                    rows.add(r);
                }
            }
            return pager(call, rows);
        });

        s.get("/busiClearing/QueryTrunkParticular", call -> {
            JsonObject b = bill(s, call, call.q("serviceno"));
            int since = stage(s, b) == 400 ? 400 : 601;
            JsonArray items = new JsonArray();
            long departed = 0;
            for (JsonObject o : ordersOf(s, b)) {
                JsonObject item = row(o, "serviceno", "assemblingmerchant", "receivername", "city", "dstrict", "street", "trunkname");
                item.add("clearning", row(o, CLEARNING));
                items.add(item);
                departed = Math.max(departed, time(o, since));
            }
            JsonObject data = new JsonObject();
            data.addProperty("trunkLineTime", departed);
            data.add("trunkLineItem", items);
            return data;
        });

        s.get("/busiClearing/QueryAppPZByPage", call -> {
            int wanted = number(call.q("status"), 1);
            int month = number(call.q("nearbydate"), 0);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : mine(s, call, "orders")) {
                int status = status(o);
                boolean match = wanted == 1 ? in(status, DELIVER_INSTALL) : status == wanted;
                if (match && (status != 951 || finishedIn(time(o, 951), month))) {
                    JsonObject r = row(o, "serviceno", "assemblingmerchant", "receivermobile", "servicetype", "receivername",
                            "status", "street", "province", "city", "dstrict", "address", "num", "sumvolume", "listBusiLogistics");
                    r.addProperty("lanshouTime", time(o, 300));
                    r.add("clearning", row(o, CLEARNING));
                    rows.add(r);
                }
            }
            return pager(call, rows);
        });

        s.get("/fhbls/onlinesend", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : mine(s, call, "orders")) {
                if (status(o) == 100) {
                    JsonObject r = row(o, "sumvolume", "totalfee", "num", "tid", "city", "receivermobile", "buyernick", "dstrict",
                            "serviceno", "trunkname", "assemblingmerchant", "servicetype");
                    r.addProperty("checked", false);
                    rows.add(r);
                }
            }
            return pager(call, rows);
        });

        s.get("/fhbls/trunktobeconfirm", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : trunkWaitOk(s, call)) {
                JsonObject r = row(o, "serviceno", "city", "receivername", "status", "servicetype", "assemblingmerchant", "listBusiLogistics");
                JsonObject money = row(o, "num", "sumvolume", "branchmony=branchMony", "installmony=installMony", "deductionmoney",
                        "totalfee", "trunkmony", "weight");
                money.addProperty("companyname", carrier(s, o));
                r.add("clearningData", money);
                rows.add(r);
            }
            return pager(call, rows);
        });

        s.get("/fhbls/peiztobeconfirm", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : biWaitOk(s, call)) {
                JsonObject r = row(o, "serviceno", "city", "receivername", "status", "listBusiLogistics", "servicetype",
                        "assemblingmerchant", "sumvolume", "weight", "num", "trunkmony", "branchMony", "installMony",
                        "deductionmoney", "totalfee");
                r.addProperty("companyname", carrier(s, o));
                rows.add(r);
            }
            return pager(call, rows);
        });

        s.get("/postback/gradelabel", call -> {
            JsonArray labels = new JsonArray();
            for (JsonElement e : s.array("labels")) {
                if (call.q("evaluateobj").equals(text(e.getAsJsonObject(), "evaluateobj"))) {
                    labels.add(e);
                }
            }
            return labels;
        });

        s.get("/trunkAiffirm/addTrunkAiffirm", call -> {
            JsonObject o = order(s, call, call.q("serviceno"));
            if (!trunkWaitOk(s, call).contains(o)) {
                throw new ApiServer.Fail("该订单不在待确认的干线服务中");
            }
            rate(s, call, "trunk", "serviceinfo", "velocityinfo");
            o.addProperty("trunkConfirmed", true);
            return 1;
        });

        s.get("/biAiffirm/addBiAffirm", call -> {
            JsonObject o = order(s, call, call.q("serviceno"));
            if (!biWaitOk(s, call).contains(o)) {
                throw new ApiServer.Fail("该订单不在待确认的配装服务中");
            }
            rate(s, call, "bi", "serviceinfo", "velocityinfo", "qualityinfo");
            o.addProperty("biConfirmed", true);
            step(o, 951, System.currentTimeMillis());
            return 1;
        });

        s.get("/postback/evaluateCount", call -> {
            int trunk = 0;
            int bi = 0;
            for (JsonObject r : mine(s, call, "ratings")) {
                trunk += "trunk".equals(text(r, "evaluateobj")) ? 1 : 0;
                bi += "bi".equals(text(r, "evaluateobj")) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("trunkcount", String.valueOf(trunk));
            data.addProperty("bicount", String.valueOf(bi));
            data.addProperty("mycount", String.valueOf(evaluations(s, call).size()));
            data.addProperty("sum", String.valueOf(trunk + bi));
            return data;
        });

        s.get("/postback/trunkevaluate", call -> pager(call, evaluations(s, call)));
    }

    /** Turns the relative seed times into epoch ms and builds each order's log and logistics. */
    private static void prepare(ApiServer s) {
        long now = System.currentTimeMillis();
        for (JsonObject o : all(s, "orders")) {
            JsonObject order = o.getAsJsonObject("order");
            int end = index(order.get("status").getAsInt());
            int first = "TB".equals(text(order, "orderCome")) ? 0 : 1;
            long last = o.has("finishedMonthsAgo") ? finishTime(now, o.remove("finishedMonthsAgo").getAsInt())
                    : now - (long) ((o.has("daysAgo") ? o.remove("daysAgo").getAsDouble() : 0) * DAY);
            o.add("log", new JsonArray());
            o.add("listBusiLogistics", new JsonArray());
            for (int i = first; i <= end; i++) {
                step(o, PATH[i], last - (end - i) * DAY);
            }
            order.addProperty("foundTime", last - (end - first) * DAY);
            if (!o.has("goods")) {
                o.add("goods", new JsonArray());
            }
            JsonObject c = o.getAsJsonObject("clearing");
            if (!c.has("totalfee")) {
                c.addProperty("totalfee", dec(c, "trunkmony").add(dec(c, "branchMony")).add(dec(c, "installMony")));
            }
        }
        for (JsonObject b : all(s, "bills")) {
            long found = now;
            for (JsonObject o : ordersOf(s, b)) {
                found = Math.min(found, o.getAsJsonObject("order").get("foundTime").getAsLong());
                if (!o.getAsJsonObject("order").has("trunkname")) {
                    o.getAsJsonObject("order").addProperty("trunkname", text(b, "companyname"));
                }
            }
            b.addProperty("foundTime", found);
        }
        for (JsonObject r : all(s, "ratings")) {
            long rated = now;
            for (JsonObject o : all(s, "orders")) {
                if (text(o.getAsJsonObject("order"), "serviceno").equals(text(r, "serviceno"))) {
                    rated = Math.min(now, time(o, status(o)) + 3600000L);
                }
            }
            r.addProperty("foundTime", rated);
        }
    }

    /** A finish time in the month that lies monthsAgo months back (never in the future). */
    private static long finishTime(long now, int monthsAgo) {
        long start = monthStart(now, monthsAgo);
        return monthsAgo == 0 ? Math.max(start, now - 3600000L) : start + 5 * DAY + 10 * 3600000L;
    }

    private static long monthStart(long now, int monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, -monthsAgo);
        return c.getTimeInMillis();
    }

    /**
     * The month filter of the finished orders: 0 is the last three months (the screen's
     * "最近三月"), 1-12 the latest such month that is not in the future (the app sends no year).
     */
    private static boolean finishedIn(long time, int month) {
        long now = System.currentTimeMillis();
        if (month < 1 || month > 12) {
            return time >= monthStart(now, 2);
        }
        Calendar c = Calendar.getInstance();
        int back = (c.get(Calendar.MONTH) + 1 - month + 12) % 12;
        return time >= monthStart(now, back) && time < monthStart(now, back - 1);
    }

    /** Moves the order to the status and adds its log and logistics entries. */
    static void step(JsonObject o, int status, long time) {
        JsonObject order = o.getAsJsonObject("order");
        order.addProperty("status", status);
        JsonObject log = new JsonObject();
        log.addProperty("foundtime", time);
        log.addProperty("menssage", STEPS[index(status)]);
        o.getAsJsonArray("log").add(log);
        JsonObject logistics = new JsonObject();
        logistics.addProperty("docCode", text(order, "serviceno"));
        logistics.addProperty("status", status);
        logistics.addProperty("foundtime", time);
        o.getAsJsonArray("listBusiLogistics").add(logistics);
    }

    /** When the order reached the status, or 0. */
    static long time(JsonObject o, int status) {
        long time = 0;
        for (JsonElement e : o.getAsJsonArray("listBusiLogistics")) {
            if (e.getAsJsonObject().get("status").getAsInt() == status) {
                time = e.getAsJsonObject().get("foundtime").getAsLong();
            }
        }
        return time;
    }

    /** Orders past the trunk-line arrival whose trunk service the caller has not signed off. */
    private static List<JsonObject> trunkWaitOk(ApiServer s, ApiServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : mine(s, call, "orders")) {
            if (status(o) >= 651 && !flag(o, "trunkConfirmed")) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** Signed-for orders whose delivery/installation the caller has not signed off. */
    private static List<JsonObject> biWaitOk(ApiServer s, ApiServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : mine(s, call, "orders")) {
            if (status(o) == 851 && !flag(o, "biConfirmed")) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** Keeps the caller's rating of the order's trunk ("trunk") or delivery/installation ("bi"). */
    private static void rate(ApiServer s, ApiServer.Call call, String evaluateobj, String... scores) {
        JsonObject r = new JsonObject();
        r.addProperty("userid", call.userid());
        r.addProperty("serviceno", call.q("serviceno"));
        r.addProperty("evaluateobj", evaluateobj);
        for (String score : scores) {
            try {
                r.addProperty(score, Double.parseDouble(call.q(score)));
            } catch (NumberFormatException e) {
                throw new ApiServer.Fail("评分错误");
            }
        }
        r.addProperty("memo", call.q("memo"));
        r.add("lb", call.q("lb").trim().isEmpty() ? new JsonArray() : JsonParser.parseString(call.q("lb")));
        r.addProperty("foundTime", System.currentTimeMillis());
        s.array("ratings").add(r);
    }

    /**
     * One EvaluateListInfo per order the caller rated: trunkgrade and bigrade are the means of the
     * trunk and delivery/installation scores, mygrade the mean of all of them; newest first.
     */
    private static List<JsonObject> evaluations(ApiServer s, ApiServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : mine(s, call, "orders")) {
            double[] sums = new double[3];
            int[] counts = new int[3];
            long latest = 0;
            for (JsonObject r : mine(s, call, "ratings")) {
                if (text(r, "serviceno").equals(text(o.getAsJsonObject("order"), "serviceno"))) {
                    int kind = "trunk".equals(text(r, "evaluateobj")) ? 0 : 1;
                    for (String score : new String[]{"serviceinfo", "velocityinfo", "qualityinfo"}) {
                        if (r.has(score)) {
                            sums[kind] += r.get(score).getAsDouble();
                            counts[kind]++;
                        }
                    }
                    latest = Math.max(latest, r.get("foundTime").getAsLong());
                }
            }
            if (latest > 0) {
                JsonObject row = strings(row(o, "receivername", "trunkMony=trunkmony", "branchmony=branchMony", "num",
                        "assemblingmerchant", "servicetype", "sumvolume"), "trunkMony", "branchmony", "num", "sumvolume");
                row.addProperty("companyname", carrier(s, o));
                row.addProperty("trunkgrade", counts[0] == 0 ? 0 : sums[0] / counts[0]);
                row.addProperty("bigrade", counts[1] == 0 ? 0 : sums[1] / counts[1]);
                row.addProperty("mygrade", (sums[0] + sums[1]) / (counts[0] + counts[1]));
                row.addProperty("foundTime", latest);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("foundTime").getAsLong(), a.get("foundTime").getAsLong()));
        return rows;
    }

    // ---- shared with BillApi ----

    /** The caller's elements of db[collection]. */
    static List<JsonObject> mine(ApiServer s, ApiServer.Call call, String collection) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : all(s, collection)) {
            if (call.userid().equals(text(o, "userid"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    static List<JsonObject> all(ApiServer s, String collection) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : s.array(collection)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /**
     * PagerModel: count is all rows; datas the rows from "start", "size" of them, when the call
     * sends "size", else all rows.
     */
    static JsonObject pager(ApiServer.Call call, List<JsonObject> rows) {
        int start = Math.min(number(call.q("start"), 0), rows.size());
        int end = call.q("size").isEmpty() ? rows.size() : Math.min(start + number(call.q("size"), 0), rows.size());
        JsonArray datas = new JsonArray();
        for (JsonObject row : rows.subList(start, end)) {
            datas.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", rows.size());
        page.add("datas", datas);
        return page;
    }

    /** The caller's order with the serviceno. */
    static JsonObject order(ApiServer s, ApiServer.Call call, String serviceno) {
        for (JsonObject o : mine(s, call, "orders")) {
            if (text(o.getAsJsonObject("order"), "serviceno").equals(serviceno)) {
                return o;
            }
        }
        throw new ApiServer.Fail("订单不存在");
    }

    /** The caller's bill with the clearingno. */
    static JsonObject bill(ApiServer s, ApiServer.Call call, String clearingno) {
        for (JsonObject b : mine(s, call, "bills")) {
            if (text(b, "clearingno").equals(clearingno)) {
                return b;
            }
        }
        throw new ApiServer.Fail("账单不存在");
    }

    /** The orders of the bill. */
    static List<JsonObject> ordersOf(ApiServer s, JsonObject bill) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : all(s, "orders")) {
            if (text(o, "clearingno").equals(text(bill, "clearingno")) && text(o, "userid").equals(text(bill, "userid"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** Where the bill stands: the lowest status of its orders (-1 without orders). */
    static int stage(ApiServer s, JsonObject bill) {
        int stage = Integer.MAX_VALUE;
        for (JsonObject o : ordersOf(s, bill)) {
            stage = Math.min(stage, status(o));
        }
        return stage == Integer.MAX_VALUE ? -1 : stage;
    }

    /** The bill's fields named, with count and the sums of its orders' amounts. */
    static JsonObject totals(ApiServer s, JsonObject bill, String... fields) {
        JsonObject r = row(bill, fields);
        List<JsonObject> orders = ordersOf(s, bill);
        r.addProperty("count", orders.size());
        String[][] sums = {{"num", "num"}, {"weight", "weight"}, {"sumvolume", "sumvolume"}, {"trunkmony", "trunkmony"},
                {"branchmony", "branchMony"}, {"installmony", "installMony"}, {"totalfee", "totalfee"},
                {"deductionmoney", "deductionmoney"}};
        for (String[] sum : sums) {
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject o : orders) {
                JsonElement v = field(o, sum[1]);
                total = v == null || v.isJsonNull() ? total : total.add(v.getAsBigDecimal());
            }
            r.addProperty(sum[0], total);
        }
        return r;
    }

    /** The trunk-line carrier of the order's bill. */
    private static String carrier(ApiServer s, JsonObject o) {
        JsonObject b = s.find("bills", "clearingno", text(o, "clearingno"));
        return b == null ? text(o.getAsJsonObject("order"), "trunkname") : text(b, "companyname");
    }

    /** A field of the order element: from order, clearing or receive, else the element itself. */
    static JsonElement field(JsonObject o, String name) {
        for (String part : new String[]{"order", "clearing", "receive"}) {
            JsonElement p = o.get(part);
            if (p != null && p.isJsonObject() && p.getAsJsonObject().has(name)) {
                return p.getAsJsonObject().get(name);
            }
        }
        return o.get(name);
    }

    /** The named fields ("key" or "key=sourceField"); absent ones are left out. */
    static JsonObject row(JsonObject o, String... names) {
        JsonObject r = new JsonObject();
        for (String name : names) {
            int eq = name.indexOf('=');
            JsonElement v = field(o, eq < 0 ? name : name.substring(eq + 1));
            if (v != null) {
                r.add(eq < 0 ? name : name.substring(0, eq), v);
            }
        }
        return r;
    }

    /** Makes the named numbers decimal strings (models that declare them String). */
    static JsonObject strings(JsonObject r, String... names) {
        for (String name : names) {
            if (r.has(name)) {
                r.addProperty(name, r.get(name).getAsString());
            }
        }
        return r;
    }

    static int status(JsonObject o) {
        return o.getAsJsonObject("order").get("status").getAsInt();
    }

    static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static BigDecimal dec(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static boolean in(int status, int[] set) {
        for (int v : set) {
            if (v == status) {
                return true;
            }
        }
        return false;
    }

    private static int index(int status) {
        for (int i = 0; i < PATH.length; i++) {
            if (PATH[i] == status) {
                return i;
            }
        }
        throw new IllegalArgumentException("status " + status);
    }

    private static int number(String text, int absent) {
        try {
            return text.trim().isEmpty() ? absent : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.Fail("参数错误");
        }
    }
}
