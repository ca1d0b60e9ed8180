/*
 * Stand-in for the account side of the app's API server (HttpUrls.URL_SITE): login, version check
 * and APK download, SMS codes, login password reset, push client id, feedback, the wallet (PIN,
 * balance, history), coupons and explanation texts. State lives in ApiServer.db: "users",
 * "wallets", "coupons", "codes", "feedbacks", "version" and "explains" (seeded from
 * stubs/data/stubserver/accounts.json). No SMS is sent: a code is only kept in db "codes".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.OrderApi.text;

/**
 * Registers the account routes on the given ApiServer. Each handler reads query values through
 * call.q, finds or adds JSON rows in s.db by a key field and changes them in place. It returns 1,
 * a JsonObject, a Reply or APK bytes; a thrown ApiServer.Fail becomes the failure reply. checkCode
 * only accepts the last code that newCode made for the same phone. quertyPuse, loginWallet and
 * updatePurse fail through wallet until savePurse has set a non-empty pwd.
 */
final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(final ApiServer s) {
        s.open("/login", call -> {
            String name = call.q("name");
            String password = call.q("password");
            for (JsonElement e : s.array("users")) {
                JsonObject u = e.getAsJsonObject();
                boolean named = name.equals(text(u, "name")) || name.equals(text(u, "phone"));
                // An empty name never logs in, even when a user's name or phone is empty.
                if (!name.isEmpty() && named && password.equals(text(u, "password"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("sessionId", s.newSession(text(u, "userid")));
                    info.addProperty("userid", text(u, "userid"));
                    info.addProperty("name", text(u, "name"));
                    info.addProperty("avatar", text(u, "avatar"));
                    info.addProperty("companyaddress", text(u, "companyaddress"));
                    info.addProperty("pushclientid", text(u, "pushclientid"));
                    return new ApiServer.Reply(info, "登录成功");
                }
            }
            throw new ApiServer.Fail("用户名或密码错误");
        });

        s.open("/baseversion/verifyVersions", call -> {
            int current;
            try {
                current = Integer.parseInt(call.q("versioncode").trim());
            } catch (NumberFormatException e) {
                throw new ApiServer.Fail("版本号错误");
            }
            JsonObject newest = s.db.getAsJsonObject("version");
            int code = newest.get("versionCode").getAsInt();
            JsonObject v = new JsonObject();
            v.addProperty("result", code > current);
            v.addProperty("compel", newest.get("compel").getAsInt());
            v.addProperty("versionCode", code);
            v.addProperty("memo", text(newest, "memo"));
            v.addProperty("message", code > current ? "发现新版本" : "已是最新版本");
            v.addProperty("url", s.site() + text(newest, "url"));
            return v;
        });

        if (s.db.has("version")) {
            s.open(text(s.db.getAsJsonObject("version"), "url"), call -> apk(s.db.getAsJsonObject("version")));
        }

        s.open("/verificationcode/getverificationcode", call -> {
            String phone = call.q("phonenumber");
            if (s.find("users", "phone", phone) == null) {
                throw new ApiServer.Fail("该手机号未注册");
            }
            newCode(s, phone);
            return 1;
        });

        s.open("/checkVerify", call -> {
            checkCode(s, call.q("mobile"), call.q("verifycode"));
            return 1;
        });

        s.open("/renewalPsd", call -> {
            JsonObject u = s.find("users", "phone", call.q("mobile"));
            if (u == null) {
                throw new ApiServer.Fail("该手机号未注册");
            }
            u.addProperty("password", call.q("password"));
            return 1;
        });

        s.get("/baseUserInfo/updatePushClient", call -> {
            call.user.addProperty("pushclientid", call.q("pushclientid"));
            return 1;
        });

        s.get("/CoreUserFeedbackMessage/addCoreUserFeedbackMessage", call -> {
            JsonObject f = new JsonObject();
            f.addProperty("userid", call.userid());
            f.addProperty("contactway", call.q("contactway"));
            f.addProperty("feedbackcontent", call.q("feedbackcontent"));
            f.addProperty("foundTime", System.currentTimeMillis());
            s.array("feedbacks").add(f);
            return 1;
        });

        s.get("/userWallet/quertyPuse", call -> walletInfo(wallet(s, call)));

        s.get("/verificationcode/getcationcode", call -> phoneCode(s, call, false));

        s.get("/userWallet/savePurse", call -> {
            JsonObject w = s.find("wallets", "userid", call.userid());
            if (w == null) {
                w = new JsonObject();
                w.addProperty("userid", call.userid());
                w.addProperty("balance", 0);
                w.addProperty("sumDoIng", 0);
                w.add("history", new JsonArray());
                s.array("wallets").add(w);
            }
            w.addProperty("pwd", call.q("pwd"));
            return 1;
        });

        s.get("/userWallet/loginWallet", call -> {
            JsonObject w = wallet(s, call);
            if (!text(w, "pwd").equals(call.q("pwd"))) {
                throw new ApiServer.Fail("支付密码错误");
            }
            return walletInfo(w);
        });

        s.get("/userWallet/getCheckPhone", call -> phoneCode(s, call, true));

        s.get("/userWallet/updatePurse", call -> {
            wallet(s, call).addProperty("pwd", call.q("pwd"));
            return 1;
        });

        s.get("/userWallet/pageListHistory", call -> {
            JsonObject w = s.find("wallets", "userid", call.userid());
            List<JsonObject> rows = new ArrayList<JsonObject>();
            if (w != null && w.has("history")) {
                for (JsonElement e : w.getAsJsonArray("history")) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("foundTime").getAsLong()).reversed());
            return OrderApi.pager(call, rows);
        });

        s.get("/cheapCoupon/couponList", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : OrderApi.mine(s, call, "coupons")) {
                if ("0".equals(text(c, "usestatus"))) {
                    rows.add(c);
                }
            }
            return OrderApi.pager(call, rows);
        });

        s.get("/wallet/queryInfoCode", call -> {
            JsonObject explains = s.db.has("explains") ? s.db.getAsJsonObject("explains") : new JsonObject();
            if (!explains.has(call.q("infoCode"))) {
                throw new ApiServer.Fail("没有该说明");
            }
            return explains.get(call.q("infoCode"));
        });
    }

    /**
     * The code routes of the wallet: type 1 makes a code for the caller's phone, type 2 checks it
     * (and, when withPin, the current wallet PIN sent as pwd).
     */
    private static Object phoneCode(ApiServer s, ApiServer.Call call, boolean withPin) {
        String phone = call.q("phonenumber");
        if (!phone.equals(text(call.user, "phone"))) {
            throw new ApiServer.Fail("手机号与账号绑定的手机号不一致");
        }
        if ("1".equals(call.q("type"))) {
            newCode(s, phone);
            return 1;
        }
        if (!"2".equals(call.q("type"))) {
            throw new ApiServer.Fail("参数错误");
        }
        checkCode(s, phone, call.q("code"));
        if (withPin && !text(wallet(s, call), "pwd").equals(call.q("pwd"))) {
            throw new ApiServer.Fail("原支付密码错误");
        }
        return 1;
    }

    /** Makes a new 6-digit code for the phone and keeps it in db "codes" (one per phone). */
    private static void newCode(ApiServer s, String phone) {
        JsonObject c = s.find("codes", "phone", phone);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("phone", phone);
            s.array("codes").add(c);
        }
        c.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
    }

    private static void checkCode(ApiServer s, String phone, String code) {
        JsonObject c = s.find("codes", "phone", phone);
        if (c == null || !text(c, "code").equals(code)) {
            throw new ApiServer.Fail("验证码错误");
        }
    }

    /** The caller's wallet; a wallet without a PIN counts as none. */
    private static JsonObject wallet(ApiServer s, ApiServer.Call call) {
        JsonObject w = s.find("wallets", "userid", call.userid());
        if (w == null || text(w, "pwd").isEmpty()) {
            throw new ApiServer.Fail("未设置钱包密码");
        }
        return w;
    }

    /** WalletBaseInfo: money in and out are the whole-yuan sums of the history (money "-x" is out). */
    private static JsonObject walletInfo(JsonObject w) {
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        if (w.has("history")) {
            for (JsonElement e : w.getAsJsonArray("history")) {
                BigDecimal money = new BigDecimal(text(e.getAsJsonObject(), "money").trim());
                if (money.signum() < 0) {
                    out = out.add(money.negate());
                } else {
                    in = in.add(money);
                }
            }
        }
        JsonObject info = new JsonObject();
        // cardSum is always 0 in this stub.
        info.addProperty("cardSum", 0);
        // intValue drops the fraction, so history money of 12.80 and 3.50 gives inMoney 16.
        info.addProperty("inMoney", in.intValue());
        info.addProperty("outMoney", out.intValue());
        info.addProperty("balance", yuan(w, "balance"));
        info.addProperty("sumDoIng", yuan(w, "sumDoIng"));
        return info;
    }

    private static String yuan(JsonObject o, String field) {
        return OrderApi.dec(o, field).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A small zip file standing for the APK of the newest version. */
    private static byte[] apk(JsonObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(("versionCode=" + version.get("versionCode").getAsInt() + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
