/*
 * Stand-in for the bill side of the app's API server (HttpUrls.URL_SITE): bills (clearings)
 * pending pickup and pending payment with their orders, paying bills by Alipay (a pay id only;
 * the bills stay unpaid) or from the wallet, and the monthly money charts of the home screen.
 * State: ApiServer.db "bills" and "orders" (see OrderApi), "wallets" and "coupons" (AccountApi's)
 * and "payments" (pay ids handed out). A bill's stage is the lowest status of its orders: below
 * 300 it waits for pickup, at 300 for payment; paying moves its orders to 400.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the bill and payment routes on the given ApiServer, using OrderApi helpers for the
 * caller's bills, their orders and their totals. A bill counts as pending pickup when
 * OrderApi.stage gives 150 to 299. It counts as unpaid when the stage is 300 and the bill has no
 * paid flag. Both pay routes go through payable, which rejects any named bill that is not unpaid,
 * and total, which subtracts the chosen coupons bill by bill. Only the wallet route takes the
 * balance, writes history, marks coupons used, sets paid and steps the orders to 400, which months
 * then sums by month.
 */
final class BillApi {

    private static final String[] BILL = {"clearingno", "startsite", "endsite", "city", "servicetype", "companyname", "foundTime"};

    private BillApi() {
    }

    static void register(final ApiServer s) {
        s.get("/fhbls/dailanshou", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject b : OrderApi.mine(s, call, "bills")) {
                int stage = OrderApi.stage(s, b);
                if (stage >= 150 && stage < 300) {
                    rows.add(OrderApi.totals(s, b, BILL));
                }
            }
            return OrderApi.pager(call, rows);
        });

        s.get("/fhbls/billqueryorder", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : OrderApi.ordersOf(s, OrderApi.bill(s, call, call.q("clearingNo")))) {
                JsonObject r = OrderApi.row(o, "serviceno", "receivername", "sumvolume", "city", "num", "weight", "assemblingmerchant",
                        "installMony", "totalfee", "branchMony", "statu=status");
                r.addProperty("picpath", o.getAsJsonArray("goods").size() > 0
                        ? OrderApi.text(o.getAsJsonArray("goods").get(0).getAsJsonObject(), "picpath") : "");
                rows.add(r);
            }
            return OrderApi.pager(call, rows);
        });

        s.get("/fhbls/daitobedefined", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject b : unpaid(s, call)) {
                JsonObject r = OrderApi.totals(s, b, BILL);
                r.addProperty("checked", false);
                r.add("busiClearings", items(s, b));
                rows.add(r);
            }
            return OrderApi.pager(call, rows);
        });

        s.get("/fhbls/daitobedetail", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : items(s, OrderApi.bill(s, call, call.q("clearingno")))) {
                rows.add(e.getAsJsonObject());
            }
            return OrderApi.pager(call, rows);
        });

        s.get("/order/cargoCanvassingPayApp", call -> {
            Map<JsonObject, Map<JsonObject, JsonObject>> bills = payable(s, call);
            return payment(s, call, bills.keySet(), total(s, bills), false);
        });

        s.get("/order/cargoCanvassingPayAccount", call -> {
            Map<JsonObject, Map<JsonObject, JsonObject>> bills = payable(s, call);
            BigDecimal amount = total(s, bills);
            JsonObject w = s.find("wallets", "userid", call.userid());
            if (w == null || OrderApi.text(w, "pwd").isEmpty()) {
                throw new ApiServer.Fail("未设置钱包密码");
            }
            if (!OrderApi.text(w, "pwd").equals(call.q("pwd"))) {
                throw new ApiServer.Fail("支付密码错误");
            }
            BigDecimal balance = OrderApi.dec(w, "balance");
            if (balance.compareTo(amount) < 0) {
                throw new ApiServer.Fail("余额不足");
            }
            long now = System.currentTimeMillis();
            w.addProperty("balance", balance.subtract(amount));
            if (!w.has("history")) {
                w.add("history", new JsonArray());
            }
            for (Map.Entry<JsonObject, Map<JsonObject, JsonObject>> bill : bills.entrySet()) {
                JsonObject b = bill.getKey();
                JsonObject h = new JsonObject();
                h.addProperty("payment", "余额支付");
                h.addProperty("account", "钱包余额");
                h.addProperty("money", amount(s, b, bill.getValue()).negate().toPlainString());
                h.addProperty("memo", "运费支付 " + OrderApi.text(b, "clearingno"));
                h.addProperty("foundTime", now);
                w.getAsJsonArray("history").add(h);
                for (Map.Entry<JsonObject, JsonObject> c : bill.getValue().entrySet()) {
                    c.getKey().addProperty("usestatus", "1");
                    JsonObject receive = new JsonObject();
                    receive.addProperty("deductionmoney", OrderApi.dec(c.getKey(), "deductionmoney"));
                    c.getValue().add("receive", receive);
                }
                b.addProperty("paid", true);
                for (JsonObject o : OrderApi.ordersOf(s, b)) {
                    OrderApi.step(o, 400, now);
                }
            }
            return payment(s, call, bills.keySet(), amount, true);
        });

        s.get("/busiClearing/countBranchMoney", call -> months(s, call, "branchMony", "installMony"));

        s.get("/busiClearing/countTotalMoney", call -> months(s, call, "totalfee"));
    }

    /** The caller's bills whose orders are picked up and not paid for. */
    private static List<JsonObject> unpaid(ApiServer s, ApiServer.Call call) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : OrderApi.mine(s, call, "bills")) {
            if (OrderApi.stage(s, b) == 300 && !OrderApi.flag(b, "paid")) {
                rows.add(b);
            }
        }
        return rows;
    }

    /** WaitConfirmItemInfo of each order of the bill (no coupon chosen yet). */
    private static JsonArray items(ApiServer s, JsonObject b) {
        JsonArray items = new JsonArray();
        for (JsonObject o : OrderApi.ordersOf(s, b)) {
            JsonObject item = OrderApi.row(o, "serviceno", "assemblingmerchant", "branchmony=branchMony", "installmony=installMony",
                    "totalfee", "weight", "city", "receivername", "sumvolume", "num");
            item.add("busiOrder", OrderApi.row(o, "province", "dstrict", "street", "address", "buyernick", "city", "receivername",
                    "receivermobile", "status", "assemblingmerchant"));
            item.add("coupon", null);
            items.add(item);
        }
        return items;
    }

    /**
     * The bills named by cleraingNo (clearing numbers joined by commas), when each is the caller's
     * and waits for payment, each with its coupons.
     */
    private static Map<JsonObject, Map<JsonObject, JsonObject>> payable(ApiServer s, ApiServer.Call call) {
        Map<JsonObject, Map<JsonObject, JsonObject>> bills = new LinkedHashMap<JsonObject, Map<JsonObject, JsonObject>>();
        for (String clearingno : call.q("cleraingNo").split(",")) {
            JsonObject b = OrderApi.bill(s, call, clearingno);
            if (!unpaid(s, call).contains(b)) {
                throw new ApiServer.Fail("该账单无需支付");
            }
            bills.put(b, coupons(s, call, b));
        }
        return bills;
    }

    /**
     * The caller's unused coupons listed in listMap ([{couponId, serviceNo}]) for orders of this
     * bill, each with its order; entries for orders of other bills are left out.
     */
    private static Map<JsonObject, JsonObject> coupons(ApiServer s, ApiServer.Call call, JsonObject b) {
        Map<JsonObject, JsonObject> coupons = new LinkedHashMap<JsonObject, JsonObject>();
        String listMap = call.q("listMap").trim();
        for (JsonElement e : listMap.isEmpty() ? new JsonArray() : JsonParser.parseString(listMap).getAsJsonArray()) {
            String serviceNo = OrderApi.text(e.getAsJsonObject(), "serviceNo");
            JsonObject order = null;
            for (JsonObject o : OrderApi.ordersOf(s, b)) {
                // When several orders of the bill match the serviceNo, the last one wins.
                order = OrderApi.text(o.getAsJsonObject("order"), "serviceno").equals(serviceNo) ? o : order;
            }
            if (order == null) {
                continue;
            }
            JsonObject c = null;
            for (JsonObject mine : OrderApi.mine(s, call, "coupons")) {
                if (OrderApi.text(mine, "couponid").equals(OrderApi.text(e.getAsJsonObject(), "couponId"))
                        && "0".equals(OrderApi.text(mine, "usestatus"))) {
                    c = mine;
                }
            }
            if (c == null) {
                throw new ApiServer.Fail("优惠券不可用");
            }
            coupons.put(c, order);
        }
        return coupons;
    }

    /** The bill's total less the coupons, never below 0. */
    private static BigDecimal amount(ApiServer s, JsonObject b, Map<JsonObject, JsonObject> coupons) {
        BigDecimal amount = OrderApi.totals(s, b).get("totalfee").getAsBigDecimal();
        for (JsonObject c : coupons.keySet()) {
            amount = amount.subtract(OrderApi.dec(c, "deductionmoney"));
        }
        // Rounds down to two places, so 100.00 less a coupon of 30.005 gives 69.99.
        return amount.max(BigDecimal.ZERO).setScale(2, RoundingMode.DOWN);
    }

    /** What the bills cost together, each less its coupons. */
    private static BigDecimal total(ApiServer s, Map<JsonObject, Map<JsonObject, JsonObject>> bills) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<JsonObject, Map<JsonObject, JsonObject>> bill : bills.entrySet()) {
            total = total.add(amount(s, bill.getKey(), bill.getValue()));
        }
        return total;
    }

    /** Keeps a pay id for the bills and returns it. */
    private static String payment(ApiServer s, ApiServer.Call call, Collection<JsonObject> bills, BigDecimal amount, boolean paid) {
        JsonArray payments = s.array("payments");
        List<String> clearingnos = new ArrayList<String>();
        for (JsonObject b : bills) {
            clearingnos.add(OrderApi.text(b, "clearingno"));
        }
        JsonObject p = new JsonObject();
        // The pay id is ZF, then the first clearing number, then the count of earlier payments
        // plus one in four digits; bill C1 with three earlier payments gives ZFC10004.
        p.addProperty("payid", "ZF" + clearingnos.get(0) + String.format("%04d", payments.size() + 1));
        p.addProperty("userid", call.userid());
        p.addProperty("clearingno", String.join(",", clearingnos));
        p.addProperty("amount", amount.toPlainString());
        p.addProperty("listMap", call.q("listMap"));
        p.addProperty("way", paid ? "balance" : "alipay");
        p.addProperty("paid", paid);
        p.addProperty("foundTime", System.currentTimeMillis());
        payments.add(p);
        return OrderApi.text(p, "payid");
    }

    /**
     * BarModel per month, the last six months oldest first: the sum of the fields over the
     * caller's orders paid for (status 400 reached) in that month.
     */
    private static JsonArray months(ApiServer s, ApiServer.Call call, String... fields) {
        JsonArray bars = new JsonArray();
        Calendar c = Calendar.getInstance();
        // Going back from 5 to 0 puts the month five months ago first and the current month last.
        for (int back = 5; back >= 0; back--) {
            Calendar month = (Calendar) c.clone();
            month.add(Calendar.MONTH, -back);
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject o : OrderApi.mine(s, call, "orders")) {
                long paid = OrderApi.time(o, 400);
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(paid);
                if (paid > 0 && at.get(Calendar.YEAR) == month.get(Calendar.YEAR) && at.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                    for (String f : fields) {
                        sum = sum.add(OrderApi.dec(o.getAsJsonObject("clearing"), f));
                    }
                }
            }
            JsonObject bar = new JsonObject();
            bar.addProperty("value", sum);
            bar.addProperty("unit", (month.get(Calendar.MONTH) + 1) + "月");
            bar.addProperty("legend", "元");
            bars.add(bar);
        }
        return bars;
    }
}
