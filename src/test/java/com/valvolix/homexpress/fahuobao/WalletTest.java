/*
 * Walks the wallet, coupon and evaluation screens reached from the home screen's drawer, logged in
 * as 华东物流 (the u1 wallet in the seed) or 宏达家居 (u2). Each test clicks through the app and then
 * checks both what the screens show and what `server` now holds, such as a new PIN or an unchanged
 * balance. Every lookup helper waits before returning: next() for a started activity, dialog() for
 * the newest showing dialog and shown() for a visible fragment. This lets steps that answer
 * asynchronously run in order. pin() types on the keypad of WalletCodeDialog, and codeSteps() with
 * submitPassword() drive the three steps of FindPwdActivity.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvolix.homexpress.fahuobao.dialog.ErrorDialog;
import com.valvolix.homexpress.fahuobao.dialog.PayDialog;
import com.valvolix.homexpress.fahuobao.dialog.PayPwdErrorDialog;
import com.valvolix.homexpress.fahuobao.dialog.WalletCodeDialog;
import com.valvolix.homexpress.fahuobao.dialog.WithdrawDialog;
import com.valvolix.homexpress.fahuobao.fragment.BillListFragment;
import com.valvolix.homexpress.fahuobao.fragment.CouponDetailsFragment;
import com.valvolix.homexpress.fahuobao.fragment.CouponFragment;
import com.valvolix.homexpress.fahuobao.fragment.FindPwdOne;
import com.valvolix.homexpress.fahuobao.fragment.FindPwdThree;
import com.valvolix.homexpress.fahuobao.fragment.FindPwdTwo;
import com.valvolix.homexpress.fahuobao.fragment.PayFragment;
import com.valvolix.homexpress.fahuobao.fragment.UpdateWalletPwdOne;
import com.valvolix.homexpress.fahuobao.fragment.UpdateWalletPwdThree;
import com.valvolix.homexpress.fahuobao.fragment.UpdateWalletPwdTwo;
import com.valvolix.homexpress.fahuobao.fragment.WalletFragment;
import com.valvolix.homexpress.fahuobao.fragment.order_receive.WaitConfirmFragment;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmListInfo;
import com.valvolix.homexpress.fahuobao.view.CheckCode;
import com.valvolix.homexpress.fahuobao.view.ColoredRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet, coupons and evaluations of the home screen's drawer (jobs J23-J28): set and open
 * the wallet with its PIN, a wrong PIN, bills, top-up and withdrawal, changing the PIN, coupons
 * and the evaluation counts.
 */
public class WalletTest extends AppTest {

    /**
     * Indexed by digit, so KEYS[7] is the 7 key; pin() relies on this order.
     */
    private static final int[] KEYS = {R.id.tv0_walletCodeDialog, R.id.tv1_walletCodeDialog, R.id.tv2_walletCodeDialog,
            R.id.tv3_walletCodeDialog, R.id.tv4_walletCodeDialog, R.id.tv5_walletCodeDialog, R.id.tv6_walletCodeDialog,
            R.id.tv7_walletCodeDialog, R.id.tv8_walletCodeDialog, R.id.tv9_walletCodeDialog};

    @Test
    public void setsUpTheWalletThenOpensItWithItsPin() throws Exception {
        IndexActivity index = login("宏达家居", "654321");
        index.findViewById(R.id.ll_wallet).performClick();
        // 宏达家居 has no wallet PIN in the seed, so the wallet entry leads to setting one instead of
        // to the PIN dialog.
        FindPwdActivity find = next(index, FindPwdActivity.class);
        assertEquals("设置钱包密码", title(find));
        View three = codeSteps(find, "13900139002");
        assertEquals("初设钱包密码", title(find));
        assertEquals("初始密码", text(three, R.id.tv_pwd_label));
        submitPassword(find, three, "135790");
        // The PIN set on screen is the one stored for u2, and the next step opens the wallet with
        // it.
        assertEquals("135790", server.find("wallets", "userid", "u2").get("pwd").getAsString());

        WalletActivity wallet = openWallet(index, "135790");
        assertEquals("0.00", text(shown(wallet, WalletFragment.class), R.id.tv_blance));
    }

    @Test
    public void wrongPinOffersRetryOrAReset() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        index.findViewById(R.id.ll_wallet).performClick();
        pin("111111");
        // The first wrong PIN offers a retry; the keypad dialog comes back and takes the right
        // PIN.
        dialog(PayPwdErrorDialog.class).findViewById(R.id.tv_try_agin).performClick();
        pin("123456");
        WalletActivity wallet = next(index, WalletActivity.class);
        // 380.00 is u1's seed balance, which the top-up and bill tests also start from.
        assertEquals("380.00", text(shown(wallet, WalletFragment.class), R.id.tv_blance));

        index.findViewById(R.id.ll_wallet).performClick();
        pin("654321");
        // This time the reset link leads to the same FindPwdActivity flow, titled for recovery
        // instead of setup.
        dialog(PayPwdErrorDialog.class).findViewById(R.id.tv_forgot_pwd).performClick();
        FindPwdActivity find = next(index, FindPwdActivity.class);
        assertEquals("找回钱包密码", title(find));
        View three = codeSteps(find, "13800138001");
        assertEquals("重置钱包密码", title(find));
        submitPassword(find, three, "246810");
        assertEquals("246810", server.find("wallets", "userid", "u1").get("pwd").getAsString());
    }

    @Test
    public void billsListTheWalletHistoryWithABalancePayment() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        index.findViewById(R.id.confirm).performClick();
        View list = shown(index, WaitConfirmFragment.class);
        ListView bills = list.findViewById(R.id.list_waitConfirm);
        // Rows are read from the wrapped adapter, because the list's own positions include header
        // and footer views.
        waitFor(() -> rows(bills).getCount() > 0);
        for (int i = 0; i < rows(bills).getCount(); i++) {
            if ("QS1003".equals(((WaitConfirmListInfo) rows(bills).getItem(i)).getClearingno())) {
                // row() builds a detached view of item i, so this click exercises the row's choose
                // handler, not a view the list is showing.
                row(bills, i).findViewById(R.id.chooseLL_waitConfirmItem).performClick();
            }
        }
        list.findViewById(R.id.ok_waitConfirm).performClick();
        PayDialog pay = dialog(PayDialog.class);
        pay.findViewById(R.id.rb_balance).performClick();
        pay.findViewById(R.id.tv_confirm).performClick();
        // Paying from the balance asks for the wallet PIN on the same keypad.
        pin("123456");
        waitFor(() -> "支付成功！".equals(toast()));

        WalletActivity wallet = openWallet(index, "123456");
        // 380.00 minus the 170.00 paid for QS1003 leaves 210.00.
        assertEquals("210.00", text(shown(wallet, WalletFragment.class), R.id.tv_blance));
        wallet.findViewById(in.srain.cube.R.id.right_text).performClick();
        BillActivity billing = next(wallet, BillActivity.class);
        assertEquals("账单", title(billing));
        ListView history = shown(billing, BillListFragment.class).findViewById(R.id.lv_bill_list);
        // Three entries: the new balance payment and two seed entries.
        waitFor(() -> rows(history).getCount() == 3);
        String newest = texts(row(history, 0));
        // The newest entry comes first, so the payment just made is row 0.
        assertTrue(newest, newest.startsWith("余额支付 | -170.00 | 账户： | 钱包余额 | ") && newest.endsWith(" | 运费支付 QS1003"));
        // Row 2, the oldest, is the seed top-up whose time is formatted the way the app shows it.
        assertEquals("充值 | 500.00 | 账户： | 支付宝 | " + date(1717205400000L, "MM.dd HH:mm:ss") + " | 钱包充值", texts(row(history, 2)));
    }

    @Test
    public void topUpStaysUnpaidAndWithdrawalIsExplained() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        WalletActivity wallet = openWallet(index, "123456");
        View overview = shown(wallet, WalletFragment.class);
        overview.findViewById(R.id.tv_withdraw).performClick();
        WithdrawDialog withdraw = dialog(WithdrawDialog.class);
        withdraw.findViewById(R.id.tv_know).performClick();
        // The withdrawal dialog only explains; dismissing it is all its button does.
        assertFalse(withdraw.isShowing());

        overview.findViewById(R.id.tv_pay).performClick();
        View pay = shown(wallet, PayFragment.class);
        assertEquals("充值", title(wallet));
        pay.findViewById(R.id.tv_ok_pay).performClick();
        // Each click checks one missing input in turn: first the amount, then the way to pay.
        assertEquals("请输入充值金额", toast());
        ((EditText) pay.findViewById(R.id.et_inputMoney)).setText("100");
        pay.findViewById(R.id.tv_ok_pay).performClick();
        assertEquals("您未选择支付方式", toast());
        pay.findViewById(R.id.ll_pay_way).performClick();
        PayDialog way = dialog(PayDialog.class);
        way.findViewById(R.id.tv_alipay).performClick();
        way.findViewById(R.id.tv_confirm).performClick();
        assertEquals("支付宝", text(pay, R.id.tv_pay_way));
        pay.findViewById(R.id.tv_ok_pay).performClick();
        // The Alipay PayTask stub always answers status 6001, a cancel, so the top-up fails.
        waitFor(() -> "支付失败".equals(toast()));
        // setScale(2) turns 380 into "380.00"; it throws if the stored balance needs more than two
        // decimals.
        assertEquals("380.00", server.find("wallets", "userid", "u1").get("balance").getAsBigDecimal().setScale(2).toPlainString());
    }

    @Test
    public void changesThePinInThreeSteps() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        WalletActivity wallet = openWallet(index, "123456");
        shown(wallet, WalletFragment.class).findViewById(R.id.tv_update_pwd).performClick();
        UpdateWalletPwdActivity update = next(wallet, UpdateWalletPwdActivity.class);
        assertEquals("修改钱包密码", title(update));
        View one = shown(update, UpdateWalletPwdOne.class);
        ((EditText) one.findViewById(R.id.et_phone)).setText("13800138001");
        ((EditText) one.findViewById(R.id.et_oldPwd)).setText("000000");
        one.findViewById(R.id.tv_validate).performClick();
        waitFor(() -> "获取成功".equals(toast()));
        ((EditText) one.findViewById(R.id.et_code)).setText(code("13800138001"));
        // Issue 20: typing the code leaves the resend link off while its countdown runs.
        assertFalse(one.findViewById(R.id.tv_validate).isEnabled());
        one.findViewById(R.id.tv_next).performClick();
        // The code is right but the old PIN 000000 is not, so step one stays on screen.
        waitFor(() -> "原支付密码错误".equals(toast()));
        ((EditText) one.findViewById(R.id.et_oldPwd)).setText("123456");
        one.findViewById(R.id.tv_next).performClick();

        View two = shown(update, UpdateWalletPwdTwo.class);
        EditText pwd = two.findViewById(R.id.et_pwd);
        EditText okPwd = two.findViewById(R.id.et_okPwd);
        pwd.setText("12345");
        okPwd.setText("12345");
        two.findViewById(R.id.tv_ok_pay).performClick();
        // Five digits are refused as too short.
        assertEquals("密码太短了", toast());
        pwd.setText("1234567");
        okPwd.setText("1234567890123456789");
        two.findViewById(R.id.tv_ok_pay).performClick();
        // With seven digits in the first field and 19 in the second, the complaint is about
        // length, not the mismatch, so the length check runs before the comparison.
        assertEquals("密码太长了", toast());
        okPwd.setText("7654321");
        two.findViewById(R.id.tv_ok_pay).performClick();
        // Same length, different digits: the mismatch shows in an ErrorDialog, not a toast.
        assertTrue(texts(dialog(ErrorDialog.class).getWindow().getDecorView()).contains("新密码两次输入不一致，请重新输入"));
        // Dismissed so the error dialog is gone before the fields are filled again.
        ShadowDialog.getLatestDialog().dismiss();
        pwd.setText("975310");
        okPwd.setText("975310");
        two.findViewById(R.id.tv_ok_pay).performClick();

        shown(update, UpdateWalletPwdThree.class).findViewById(R.id.tv_ok_pay).performClick();
        // Confirming step three finishes the screen, and the new PIN is stored for u1.
        assertTrue(update.isFinishing());
        assertEquals("975310", server.find("wallets", "userid", "u1").get("pwd").getAsString());
    }

    @Test
    public void couponsListTheUnusedOnesAndShowDetails() throws Exception {
        // edited after it was found: the row still shows its end of use
        server.find("coupons", "couponid", "CP001").addProperty("updateTime", 1716163200000L);
        IndexActivity index = login("华东物流", "123456");
        index.findViewById(R.id.ll_rewards).performClick();
        CouponActivity coupons = next(index, CouponActivity.class);
        assertEquals("优惠券", title(coupons));
        ListView list = shown(coupons, CouponFragment.class).findViewById(R.id.lv_coupon);
        waitFor(() -> rows(list).getCount() == 3);
        // The row and the details both show this end date, formatted as the phone would show it.
        String end = date(1830268740000L, "yyyy.MM.dd");
        assertEquals("￥ | 10 | 新用户优惠券 | 无门槛使用 | 有效期：截止" + end + " | 查看详情", texts(row(list, 0)));
        // The second coupon row, offset by the header views.
        int second = list.getHeaderViewsCount() + 1;
        // The view comes from the list's own header-inclusive adapter at that position, matching
        // the position passed to the click.
        list.performItemClick(list.getAdapter().getView(second, null, list), second, second);
        View details = shown(coupons, CouponDetailsFragment.class);
        assertEquals("满100减20", text(details, R.id.tv_couponname));
        assertEquals("有效期：截止" + end, text(details, R.id.tv_useendtime));
        assertEquals(date(1717205400000L, "yyyy年MM月dd日") + "——" + date(1830268740000L, "yyyy年MM月dd日"),
                text(details, R.id.tv_endtime));
        assertEquals("100", text(details, R.id.tv_minlimitmoney));

        IndexActivity other = login("宏达家居", "654321");
        other.findViewById(R.id.ll_rewards).performClick();
        CouponActivity none = next(other, CouponActivity.class);
        shown(none, CouponFragment.class);
        settle(1000);
        // A user with no coupons gets only the title and the empty notice.
        assertEquals("优惠券 | 暂无优惠券", texts(none.findViewById(android.R.id.content)));
    }

    @Test
    public void evaluationsCountTheRatingsAndListThem() throws Exception {
        IndexActivity index = login("华东物流", "123456");
        index.findViewById(R.id.ll_evaluate).performClick();
        EvaluateActivity evaluate = next(index, EvaluateActivity.class);
        assertEquals("评价", title(evaluate));
        View screen = evaluate.getWindow().getDecorView();
        // The total of 6 arrives with the counts query; waiting on it means the tab labels below
        // are filled too.
        waitFor(() -> "6".equals(text(screen, R.id.tv_evaluate_count)));
        assertEquals("4\n干线评价", text(screen, R.id.rb_trunkcount));
        assertEquals("2\n配装评价", text(screen, R.id.rb_peizhuang));
        assertEquals("4\n我的评价", text(screen, R.id.rb_main));
        ListView list = evaluate.findViewById(R.id.lv_evaluate);
        waitFor(() -> rows(list).getCount() == 4);
        View row = row(list, 0);
        // A rating above 0 shows that row 0's trunk rating bar was filled from the data.
        assertTrue(((ColoredRatingBar) row.findViewById(R.id.coloredRatingBar_trunk)).getRating() > 0);
    }

    // ---- the user's steps ----

    /** Opens the wallet from the drawer with the PIN and returns the wallet screen. */
    private WalletActivity openWallet(IndexActivity index, String pin) throws Exception {
        // Works only where u1 or u2 already has a PIN; a user without one gets FindPwdActivity
        // instead of the keypad.
        index.findViewById(R.id.ll_wallet).performClick();
        pin(pin);
        return next(index, WalletActivity.class);
    }

    /** Taps the PIN on the keypad of the PIN dialog. */
    private void pin(String digits) throws Exception {
        WalletCodeDialog dialog = dialog(WalletCodeDialog.class);
        for (char c : digits.toCharArray()) {
            // c - '0' maps '0'..'9' to 0..9, so any non-digit character would index outside KEYS.
            dialog.findViewById(KEYS[c - '0']).performClick();
        }
    }

    /** Steps one and two of FindPwdActivity: the picture code, then the code the server made. */
    private View codeSteps(FindPwdActivity find, String phone) throws Exception {
        View one = shown(find, FindPwdOne.class);
        ((EditText) one.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) one.findViewById(R.id.et_check_code)).setText(((CheckCode) one.findViewById(R.id.check_code)).getCode());
        one.findViewById(R.id.btn_one_next).performClick();
        View two = shown(find, FindPwdTwo.class);
        // Waits for the code request to succeed before reading it from the seed, where code()
        // looks it up by phone.
        waitFor(() -> "获取成功".equals(toast()));
        ((EditText) two.findViewById(R.id.et_check_code)).setText(code(phone));
        two.findViewById(R.id.btn_one_next).performClick();
        return shown(find, FindPwdThree.class);
    }

    private void submitPassword(FindPwdActivity find, View three, String pwd) throws Exception {
        ((EditText) three.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) three.findViewById(R.id.et_okPwd)).setText(pwd);
        three.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the activity, and only then is its toast checked.
        waitFor(() -> find.isFinishing());
        assertEquals("修改成功！", toast());
    }

    // ---- looking ----

    /** A seed time as the phone shows it, in its own time zone. */
    private static String date(long time, String pattern) {
        // Uses the default locale and the JVM's time zone, so the expected strings match what the
        // app formats on the same machine.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private String code(String phone) {
        return server.find("codes", "phone", phone).get("code").getAsString();
    }

    /** The list's own rows, without its header and footer. */
    private static ListAdapter rows(ListView list) {
        // The cast assumes the ListView has wrapped its adapter for header or footer views; a list
        // without any would fail here.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A fresh view of the list's row i, as the list would show it. */
    private static View row(ListView list, int i) {
        // A new view from getView(i, null, list) is independent of what the list has laid out, so
        // it works for rows that are off screen.
        return rows(list).getView(i, null, list);
    }

    /** The activity that `from` starts next, once it has started one. */
    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Waits until an activity start is recorded, then follows it and checks it is the expected
        // class.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        T next = follow(from);
        assertEquals(cls, next.getClass());
        return next;
    }

    @SuppressWarnings("unchecked")
    private <T extends Dialog> T dialog(Class<T> cls) throws Exception {
        // Only the newest dialog is considered, and it must be showing and of the wanted class, so
        // an older dialog still open cannot satisfy the wait.
        waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    /** The view of the fragment of that class once the activity shows it. */
    private View shown(FragmentActivity activity, Class<? extends Fragment> cls) throws Exception {
        // Waits for a visible instance, since fragments are swapped in asynchronously after
        // clicks.
        waitFor(() -> visible(activity, cls) != null);
        return visible(activity, cls);
    }

    private static View visible(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment of the class that is added but hidden is skipped; the first visible one
            // wins.
            if (cls.isInstance(f) && f.isVisible()) {
                return f.getView();
            }
        }
        // Null means no visible fragment of that class yet, which makes shown() keep waiting.
        return null;
    }
}
