/*
 * Robolectric tests that drive the payment tab of IndexActivity as a user would: log in, open the
 * tab, wait for list rows, tap rows or their choose controls, then check the shown totals, toasts
 * and the records the server object holds afterwards. The helpers chain together: payTab opens the
 * tab, and confirmList and rows wait for data. bill turns a clearing number into a list position,
 * row and tapRow turn that position into a child view, and payDialog and payFromWallet drive
 * whichever dialog ShadowDialog reports as the latest. Some tests edit the server data before
 * logging in, so the app loads the altered values. payDialog only works once a bill is selected.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvolix.homexpress.fahuobao.model.CouponListInfo;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 服务支付 tab (J16-J18): bills waiting for pickup, bills waiting for payment with coupons
 * (J26 in select mode), and paying them by Alipay or from the wallet, against the stand-in server.
 */
public class PaymentTest extends AppTest {

    /** Logs in and opens the 服务支付 tab from the bottom menu; it shows the pickup list. */
    private IndexActivity payTab(String name, String password) throws Exception {
        // The bottom-menu item switches IndexActivity to the payment tab, whose first list is the
        // pickup list, so callers go straight to rows on list_waitReceive.
        IndexActivity index = login(name, password);
        index.findViewById(R.id.cargoCanvassing_bottomMenuFragment).performClick();
        return index;
    }

    /** Opens the 待支付 sub-tab and waits for its rows. */
    private ListView confirmList(IndexActivity index, int count) throws Exception {
        // The click starts the sub-tab's load, and rows blocks until the expected number of bills
        // is in.
        index.findViewById(R.id.confirm).performClick();
        return rows(index, R.id.list_waitConfirm, count);
    }

    /** Waits until the list has count data rows laid out, and returns it. */
    private ListView rows(Activity activity, int id, int count) throws Exception {
        // Header and footer views are counted by the adapter, so they are subtracted: an adapter
        // of 4 with one header and one footer holds 2 bills. getChildCount() > 0 also waits for
        // layout, since row() reads laid-out children.
        waitFor(() -> {
            ListView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count
                    && list.getChildCount() > 0;
        });
        // The list is looked up again because it may not exist until its fragment is shown.
        return activity.findViewById(id);
    }

    /** The list position of the bill with the clearing number. */
    private static int bill(ListView list, String clearingno) {
        // Positions include headers and footers, so the instanceof check skips any item that is
        // not a bill.
        for (int p = 0; p < list.getCount(); p++) {
            Object item = list.getItemAtPosition(p);
            if (item instanceof WaitConfirmListInfo && clearingno.equals(((WaitConfirmListInfo) item).getClearingno())) {
                return p;
            }
        }
        // A missing bill fails the test here rather than returning a position that would tap the
        // wrong row.
        throw new AssertionError("no bill " + clearingno);
    }

    private static View row(ListView list, int position) {
        // getChildAt indexes only the visible children, so the first visible position is
        // subtracted. A row scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(ListView list, int position) {
        // The row view and its item id are passed along, as a real tap would pass them to the
        // list's click listener.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps 去支付 and waits for the pay dialog's balance reply. */
    private Dialog payDialog(IndexActivity index) throws Exception {
        index.findViewById(R.id.ok_waitConfirm).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The balance option only gains its remaining-balance text once the wallet reply arrives,
        // so this marks the dialog as ready.
        waitFor(() -> text(pay, R.id.rb_balance).contains("剩余"));
        return pay;
    }

    /** Pays from the wallet with the PIN typed on the code dialog's keypad. */
    private void payFromWallet(Dialog pay, String pin) throws Exception {
        ((RadioButton) pay.findViewById(R.id.rb_balance)).performClick();
        // Confirming with the balance option opens the PIN dialog, which becomes the latest
        // dialog.
        pay.findViewById(R.id.tv_confirm).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.tv0_walletCodeDialog, R.id.tv1_walletCodeDialog, R.id.tv2_walletCodeDialog, R.id.tv3_walletCodeDialog,
                R.id.tv4_walletCodeDialog, R.id.tv5_walletCodeDialog, R.id.tv6_walletCodeDialog, R.id.tv7_walletCodeDialog,
                R.id.tv8_walletCodeDialog, R.id.tv9_walletCodeDialog};
        for (char c : pin.toCharArray()) {
            // c - '0' maps each digit character to its key, so '7' presses keys[7]. A non-digit
            // would fall outside the array.
            code.findViewById(keys[c - '0']).performClick();
        }
        // No confirm key is pressed: the code dialog must close by itself once the full PIN has
        // been typed.
        assertFalse(code.isShowing());
    }

    private BigDecimal balance() {
        // The balance is read from the server's wallet record for u1, not from the app's display.
        return server.find("wallets", "userid", "u1").get("balance").getAsBigDecimal();
    }

    @Test
    public void pickupListOpensABillAndItsOrders() throws Exception {
        IndexActivity index = payTab("华东物流", "123456");
        ListView list = rows(index, R.id.list_waitReceive, 2);
        // Adapter order is checked: the Beijing bill (two orders, 270.0) comes before the Hangzhou
        // bill (one order, 55.0).
        assertTrue(texts(list), texts(list).matches(".*北京 \\| .* \\| 2单 \\| 3件 \\| 2.0m³ \\| 125.0kg \\| .* \\| 270.0 .*杭州 \\| .* \\| 1单 .* \\| 55.0 .*"));

        // Positions are adapter positions, which count header rows. Position 1 is the bill whose
        // details go on to show FH0001.
        tapRow(list, 1);
        // The details screen is started through the intent recorded by Robolectric, so the test
        // waits for that intent before following it.
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        OrderDetailsActivity details = follow(index);
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.matches("待揽收 \\| 上海浦东网点 .* 北京朝阳网点 \\| 2单 .* 顺达干线物流 .* FH0001 .*"));

        // The bill's details load their own list of two orders, and tapping the first order opens
        // that order's general details.
        ListView orders = rows(details, R.id.listView_waitReceiveDetails, 2);
        tapRow(orders, 0);
        // the general details are pushed over the bill's details
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("订单详情 | 收货信息 | 张伟 | 13700000001"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("服务单号 | FH0001"));
    }

    @Test
    public void confirmListSelectsBillsAndACouponLowersTheTotal() throws Exception {
        IndexActivity index = payTab("华东物流", "123456");
        ListView list = confirmList(index, 2);
        int nanjing = bill(list, "QS1003");
        int chengdu = bill(list, "QS1004");
        assertTrue(texts(row(list, nanjing)).matches("南京 .* \\| 2单 \\| 3件 \\| 1.3m³ \\| 85.0kg \\| .* \\| 170.0 .*"));

        index.findViewById(R.id.ok_waitConfirm).performClick();
        // Paying with nothing selected is refused with a toast, before any dialog opens.
        assertEquals("请选择要支付的订单", toast());

        // the choose control selects one bill at a time
        row(list, chengdu).findViewById(R.id.chooseLL_waitConfirmItem).performClick();
        // Selecting Chengdu and then Nanjing leaves only Nanjing selected, so the total is its
        // 170.00 and the count is 1.
        row(list, nanjing).findViewById(R.id.chooseLL_waitConfirmItem).performClick();
        assertEquals("170.00 1", text(index, R.id.totalMoney_waitConfirm) + " " + text(index, R.id.selectOrderNum_waitConfirm));
        // The select-all icon checks both bills, 170.00 + 560.00 = 730.00, and its label switches
        // to cancel.
        index.findViewById(R.id.chooseIcon_waitConfirm).performClick();
        assertEquals("730.00 2 取消", text(index, R.id.totalMoney_waitConfirm) + " " + text(index, R.id.selectOrderNum_waitConfirm)
                + " " + text(index, R.id.chooseText_waitConfirm));

        // a bill's details: a coupon picked for its first order
        tapRow(list, nanjing);
        Intent open = shadowOf(index).getNextStartedActivity();
        // The details screen is started from the captured intent so that the same intent can later
        // carry its result back to the list.
        OrderDetailsActivity details = start(OrderDetailsActivity.class, open);
        // The details screen opens with the bill's own total, before any coupon.
        assertEquals("170.00", text(details, R.id.totalMoney_waitConfirmDetails));
        ListView orders = rows(details, R.id.listView_waitConfirmDetails, 2);
        row(orders, 0).findViewById(R.id.ll_coupon).performClick();
        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals("select", pick.getStringExtra("type"));
        // The picker is opened in select mode with the bill's 170.0 as limitMoney, the amount that
        // coupons are checked against.
        assertEquals(170.0, pick.getDoubleExtra("limitMoney", 0), 0);
        CouponActivity coupons = start(CouponActivity.class, pick);
        ListView couponList = rows(coupons, R.id.lv_coupon, 2);
        for (int p = 0; p < couponList.getCount(); p++) {
            Object c = couponList.getItemAtPosition(p);
            if (c instanceof CouponListInfo && "CP002".equals(((CouponListInfo) c).getCouponid())) {
                // Tapping CP002 picks it, and the picker finishes itself with the choice as its
                // result.
                tapRow(couponList, p);
            }
        }
        assertTrue(coupons.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the details screen by hand.
        shadowOf(details).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The coupon takes 20 off: 170.00 - 20 = 150.00.
        assertEquals("150.00", text(details, R.id.totalMoney_waitConfirmDetails));
        // The order row is redrawn after the result, so the test lets it settle before reading the
        // coupon label.
        settle(100);
        assertTrue(texts(row(orders, 0)).endsWith("满100减20 | -20元 | >"));

        // back on the list, the bill carries the coupon
        shadowOf(index).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // The list total drops by the same 20, 730.00 - 20 = 710.00, and both bills stay selected.
        assertEquals("710.00 2", text(index, R.id.totalMoney_waitConfirm) + " " + text(index, R.id.selectOrderNum_waitConfirm));
    }

    /** Issue 20: fees such as 19.99, or 1.0 + 1.01, show their whole cents, not a cent less. */
    @Test
    public void feesKeepTheirCents() throws Exception {
        // Fees are edited in the server data before login, so the app loads these values.
        order("FH0003").getAsJsonObject("clearing").addProperty("branchMony", 1.0);
        order("FH0003").getAsJsonObject("clearing").addProperty("installMony", 1.01);
        order("FH0006").getAsJsonObject("clearing").addProperty("totalfee", 19.99);
        IndexActivity index = payTab("华东物流", "123456");
        // Position 2 is the bill holding order FH0003, whose details list has that single order.
        tapRow(rows(index, R.id.list_waitReceive, 2), 2);
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        OrderDetailsActivity details = follow(index);
        ListView orders = rows(details, R.id.listView_waitReceiveDetails, 1);
        // 1.0 + 1.01 must show as 2.01, not cut down to 2.00.
        assertTrue(texts(orders), texts(orders).contains(" | 2.01 | "));
        tapRow(orders, 0);
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("服务单号 | FH0003"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("2.01元"));

        ListView list = confirmList(index, 2);
        row(list, bill(list, "QS1004")).findViewById(R.id.chooseLL_waitConfirmItem).performClick();
        // Bill QS1004's fee of 19.99 must reach the selected total unchanged.
        assertEquals("19.99", text(index, R.id.totalMoney_waitConfirm));
    }

    @Test
    public void payingFromTheWalletTakesTheMoneyAndClearsTheBill() throws Exception {
        IndexActivity index = payTab("华东物流", "123456");
        ListView list = confirmList(index, 2);
        row(list, bill(list, "QS1003")).findViewById(R.id.chooseLL_waitConfirmItem).performClick();

        Dialog pay = payDialog(index);
        // The dialog shows the selected bill's 170.00, and the wallet's 380.00 as the balance.
        assertEquals("170.00元", text(pay, R.id.tv_paymoney));
        assertEquals("余额  (剩余￥380.00)", text(pay, R.id.rb_balance));
        // a wrong PIN: the server refuses and nothing is paid
        payFromWallet(pay, "999999");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("支付成功！", toast());
        // compareTo is used because BigDecimal.equals also compares scale, and 380.00 would not
        // equal 380.
        assertEquals(0, balance().compareTo(new BigDecimal("380")));

        // The earlier pay dialog has closed, so a new one is opened for the second try.
        payFromWallet(payDialog(index), "123456");
        waitFor(() -> "支付成功！".equals(toast()));
        // 380 - 170 = 210 is left in the wallet.
        assertEquals(0, balance().compareTo(new BigDecimal("210")));
        JsonArray history = server.find("wallets", "userid", "u1").getAsJsonArray("history");
        // The newest history entry records the charge as a negative amount.
        assertEquals("-170.00", history.get(history.size() - 1).getAsJsonObject().get("money").getAsString());
        assertTrue(server.find("bills", "clearingno", "QS1003").get("paid").getAsBoolean());

        // the paid bill has left the list; the other one costs more than the balance left
        list = confirmList(index, 1);
        row(list, bill(list, "QS1004")).findViewById(R.id.chooseLL_waitConfirmItem).performClick();
        pay = payDialog(index);
        RadioButton balanceOption = pay.findViewById(R.id.rb_balance);
        assertEquals("余额  (剩余￥210.00) 余额不足", balanceOption.getText().toString());
        // 560.00 is more than the 210.00 left, so the balance option is marked as short and
        // disabled.
        assertFalse(balanceOption.isEnabled());
    }

    /** Issue 15: 满500减50 is not offered for the 170.00 bill while no coupon is chosen. */
    @Test
    public void aCouponWhoseMinimumIsAboveTheBillIsNotOffered() throws Exception {
        IndexActivity index = payTab("华东物流", "123456");
        ListView list = confirmList(index, 2);
        tapRow(list, bill(list, "QS1003"));
        OrderDetailsActivity details = start(OrderDetailsActivity.class, shadowOf(index).getNextStartedActivity());
        row(rows(details, R.id.listView_waitConfirmDetails, 2), 0).findViewById(R.id.ll_coupon).performClick();
        CouponActivity coupons = start(CouponActivity.class, shadowOf(details).getNextStartedActivity());
        ListView couponList = rows(coupons, R.id.lv_coupon, 2);
        // The coupon list is given time to drop coupons the bill cannot use before it is read.
        settle(300);
        String offered = "";
        for (int p = 0; p < couponList.getCount(); p++) {
            Object c = couponList.getItemAtPosition(p);
            offered += c instanceof CouponListInfo ? ((CouponListInfo) c).getCouponid() + " " : "";
        }
        // Each coupon id is followed by one space, so exactly CP001 and CP002 are offered and
        // nothing else.
        assertEquals("CP001 CP002 ", offered);
    }

    /** Issue 15: both checked bills are paid by one balance payment. */
    @Test
    public void payingTwoCheckedBillsFromTheWalletPaysBoth() throws Exception {
        // The balance is raised before login so that both bills, 170 + 560 = 730, fit in one
        // payment.
        server.find("wallets", "userid", "u1").addProperty("balance", 1000);
        IndexActivity index = payTab("华东物流", "123456");
        confirmList(index, 2);
        index.findViewById(R.id.chooseIcon_waitConfirm).performClick();
        payFromWallet(payDialog(index), "123456");
        waitFor(() -> "支付成功！".equals(toast()));
        // 1000 - 730 = 270 is left in the wallet.
        assertEquals(0, balance().compareTo(new BigDecimal("270")));
        assertTrue(server.find("bills", "clearingno", "QS1003").get("paid").getAsBoolean());
        assertTrue(server.find("bills", "clearingno", "QS1004").get("paid").getAsBoolean());
        JsonArray history = server.find("wallets", "userid", "u1").getAsJsonArray("history");
        String charged = "";
        // The last two history entries are read, one charge per bill, in the order the bills are
        // paid.
        for (int i = history.size() - 2; i < history.size(); i++) {
            charged += history.get(i).getAsJsonObject().get("money").getAsString() + " ";
        }
        assertEquals("-170.00 -560.00 ", charged);
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        IndexActivity index = payTab("华东物流", "123456");
        ListView list = confirmList(index, 2);
        row(list, bill(list, "QS1004")).findViewById(R.id.chooseLL_waitConfirmItem).performClick();
        Dialog pay = payDialog(index);
        ((RadioButton) pay.findViewById(R.id.tv_alipay)).performClick();
        pay.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "支付失败".equals(toast()));

        // The server logs the attempt as its first payment, for QS1004's 560.00, still unpaid.
        JsonObject payment = server.db.getAsJsonArray("payments").get(0).getAsJsonObject();
        assertEquals("QS1004 560.00 false", payment.get("clearingno").getAsString() + " " + payment.get("amount").getAsString()
                + " " + payment.get("paid").getAsBoolean());
        // Both bills are still waiting, and the wallet is untouched at 380.
        confirmList(index, 2);
        assertEquals(0, balance().compareTo(new BigDecimal("380")));
    }

    @Test
    public void payingWithoutAWalletAsksToSetItsPin() throws Exception {
        // This user has a single bill and no wallet PIN set.
        IndexActivity index = payTab("宏达家居", "654321");
        ListView list = confirmList(index, 1);
        // Position 1 is used because header rows count in the list's positions.
        row(list, 1).findViewById(R.id.chooseLL_waitConfirmItem).performClick();
        index.findViewById(R.id.ok_waitConfirm).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((RadioButton) pay.findViewById(R.id.tv_weixin)).performClick();
        pay.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), next.getComponent().getClassName());
        // The password screen opens in its wallet-PIN mode, as selected by the tag extra.
        assertEquals("setWalletPwd", next.getExtras().get("tag"));
    }
}
