/*
 * Robolectric tests that drive three account flows as a user would. The first is the three-step
 * password reset started from the login screen; the second is the settings screen with its version
 * check and account info page; the third is the feedback form. Each test types into fields, clicks
 * views, follows started activities, and waits for the expected fragment with top. It then checks
 * toasts, titles, dialogs and the records the test server holds. Server startup and the shared
 * helpers come from AppTest.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvolix.homexpress.fahuobao.fragment.AccountInfoFragment;
import com.valvolix.homexpress.fahuobao.fragment.CouplebackFragment;
import com.valvolix.homexpress.fahuobao.fragment.FindPwdOne;
import com.valvolix.homexpress.fahuobao.fragment.FindPwdThree;
import com.valvolix.homexpress.fahuobao.fragment.FindPwdTwo;
import com.valvolix.homexpress.fahuobao.fragment.SettingFragment;
import com.valvolix.homexpress.fahuobao.view.CheckCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * J5 forgotten login password, J14 settings with J12 account info, J13 feedback: reached as a
 * user does, against the stand-in server.
 */
public class AccountTest extends AppTest {

    /** The fragment on top of the activity's back stack (the one shown), once it is there. */
    private Fragment top(final FragmentActivity activity, final Class<? extends Fragment> cls) throws Exception {
        // Polls through waitFor until the visible fragment has the wanted class, so a page that
        // appears only after a request is caught without fixed sleeps; otherwise waitFor fails on
        // its timeout.
        waitFor(() -> shown(activity) != null && cls.isInstance(shown(activity)));
        return shown(activity);
    }

    private static Fragment shown(FragmentActivity activity) {
        // Of all visible fragments, the last one in the manager's list wins and is treated as the
        // page on top.
        Fragment last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                last = f;
            }
        }
        return last;
    }

    private static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment page, int id) {
        // performClick runs the click listener at once on this thread.
        page.getView().findViewById(id).performClick();
    }

    @Test
    public void forgottenPasswordIsResetThroughThreeStepsThenLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // The find-password link starts a new activity, which follow then builds from the started
        // intent.
        login.findViewById(R.id.tv_findPwd).performClick();
        FindPwdActivity find = follow(login);
        assertEquals("找回密码", title(find));

        // Step 1: phone length, then the picture code the CheckCode view drew.
        Fragment one = top(find, FindPwdOne.class);
        CheckCode picture = one.getView().findViewById(R.id.check_code);
        // Ten digits is one short of a valid phone number, so step 1 refuses it with the phone
        // toast.
        type(one, R.id.et_phone, "1380013800");
        // The code is read straight from the CheckCode view, so the test can enter what was drawn.
        type(one, R.id.et_check_code, picture.getCode());
        click(one, R.id.btn_one_next);
        assertEquals("手机号输入错误", toast());
        type(one, R.id.et_phone, "13800138001");
        String shownCode = picture.getCode();
        // This entry does not match the drawn code, so step 1 rejects it.
        type(one, R.id.et_check_code, "@@@@");
        click(one, R.id.btn_one_next);
        assertEquals("验证码输入错误！", toast());
        // A wrong code clears the field, and the next assertion shows it also draws a new picture
        // code.
        assertEquals("", ((EditText) one.getView().findViewById(R.id.et_check_code)).getText().toString());
        assertNotEquals(shownCode, picture.getCode());
        // The lower-cased code is accepted, so the comparison ignores case.
        type(one, R.id.et_check_code, picture.getCode().toLowerCase());
        click(one, R.id.btn_one_next);

        // Step 2: the server made a code for the phone; a wrong one is refused.
        Fragment two = top(find, FindPwdTwo.class);
        // Entering step 2 asks the server for an SMS code; this toast shows the reply arrived.
        waitFor(() -> "获取成功".equals(toast()));
        // The middle four digits are masked, so 13800138001 shows as 138****8001.
        assertEquals("138****8001", ((TextView) two.getView().findViewById(R.id.tv_top_phone)).getText().toString());
        // Issue 20: once its minute is up, the resend link has the server make a new code.
        server.find("codes", "phone", "13800138001").addProperty("code", "old");
        // Moves the main looper's clock on 61 seconds, past the one-minute wait before resending.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // Clearing earlier toasts makes the next waitFor see only the resend's own 获取成功.
        ShadowToast.reset();
        click(two, R.id.tv_validate);
        waitFor(() -> "获取成功".equals(toast()));
        String sms = server.find("codes", "phone", "13800138001").get("code").getAsString();
        // Picks a six-digit code that cannot equal the real one.
        type(two, R.id.et_check_code, sms.equals("000000") ? "111111" : "000000");
        click(two, R.id.btn_one_next);
        waitFor(() -> "验证码错误".equals(toast()));
        type(two, R.id.et_check_code, sms);
        click(two, R.id.btn_one_next);

        // Step 3: length checks, the mismatch dialog, then the new password is kept.
        Fragment three = top(find, FindPwdThree.class);
        assertEquals("重置密码", title(find));
        // Five characters is refused as too short; the next try makes the confirmation field 19
        // characters, which is refused as too long.
        type(three, R.id.et_pwd, "abc12");
        type(three, R.id.et_okPwd, "abc12");
        click(three, R.id.btn_submit);
        assertEquals("密码太短了", toast());
        type(three, R.id.et_pwd, "abc123");
        type(three, R.id.et_okPwd, "abc1234567890123456");
        click(three, R.id.btn_submit);
        assertEquals("密码太长了", toast());
        // Both entries are now six characters but differ, which opens the mismatch dialog instead
        // of a toast.
        type(three, R.id.et_okPwd, "abc124");
        click(three, R.id.btn_submit);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("新密码两次输入不一致，请重新输入 | 知道了", texts(error.getWindow().getDecorView()));
        error.findViewById(R.id.tv_know).performClick();
        assertFalse(error.isShowing());
        // While the passwords differ, the server still holds the previous password.
        assertEquals("123456", server.find("users", "userid", "u1").get("password").getAsString());
        type(three, R.id.et_okPwd, "abc123");
        click(three, R.id.btn_submit);
        // Success finishes the activity, and the toast is checked after that.
        waitFor(() -> find.isFinishing());
        assertEquals("修改成功！", toast());
        assertEquals("abc123", server.find("users", "userid", "u1").get("password").getAsString());

        // A real login with the new password reaches the home screen.
        assertEquals(IndexActivity.class, login("13800138001", "abc123").getClass());
    }

    /** Drawer 设置 from the home screen. */
    private SettingActivity settings() throws Exception {
        // This login uses a name rather than a phone number, and it waits until the home dashboard
        // has loaded.
        IndexActivity index = login("华东物流", "123456");
        index.findViewById(R.id.ll_settings).performClick();
        return follow(index);
    }

    @Test
    public void settingsShowVersionChecksForUpdateAndOpenAccountInfo() throws Exception {
        SettingActivity setting = settings();
        assertEquals("设置", title(setting));
        Fragment menu = top(setting, SettingFragment.class);
        // The version label reads 1.0 here.
        assertEquals("1.0", ((TextView) menu.getView().findViewById(R.id.tv_version)).getText().toString());
        // Only the M suffix is checked, since the cache size itself varies.
        assertTrue(((TextView) menu.getView().findViewById(R.id.tv_cache)).getText().toString().endsWith("M"));

        click(menu, R.id.ll_clean_data);
        assertEquals(setting.getString(R.string.clear_cache_complete_toast), toast());
        click(menu, R.id.ll_update);
        // The update check replies asynchronously, so the test waits for its toast.
        waitFor(() -> "已是最新版本".equals(toast()));

        click(menu, R.id.ll_account_info);
        Fragment info = top(setting, AccountInfoFragment.class);
        assertEquals("账户资料", title(setting));
        // The account page shows the logged-in user's name and address.
        assertEquals("华东物流", ((TextView) info.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海市浦东新区张江路88号", ((TextView) info.getView().findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void feedbackNeedsBothFieldsAndIsStoredOnTheServer() throws Exception {
        SettingActivity setting = settings();
        click(top(setting, SettingFragment.class), R.id.tv_couple_back);
        Fragment feedback = top(setting, CouplebackFragment.class);
        assertEquals("意见反馈", title(setting));

        // An empty form is refused on the opinion first; after the opinion is filled in, it is
        // refused on the missing contact.
        click(feedback, R.id.btn_submit);
        assertEquals("请写下你宝贵的意见", toast());
        type(feedback, R.id.et_opinion, "签收后希望能短信通知");
        click(feedback, R.id.btn_submit);
        assertEquals("请写下你的联系方式", toast());
        // The test holds this array and checks it again after submitting, which relies on it being
        // the live array the server appends to; refused submits leave it empty.
        JsonArray stored = server.array("feedbacks");
        assertEquals(0, stored.size());

        type(feedback, R.id.et_contact_way, "13800138001");
        click(feedback, R.id.btn_submit);
        // Waiting for the settings fragment shows that the feedback page closed after a successful
        // submit.
        top(setting, SettingFragment.class);
        assertEquals("提交成功", toast());
        assertEquals("设置", title(setting));
        assertEquals(1, stored.size());
        // The stored record carries the logged-in user's id with both fields exactly as typed.
        JsonObject f = stored.get(0).getAsJsonObject();
        assertEquals("u1", f.get("userid").getAsString());
        assertEquals("签收后希望能短信通知", f.get("feedbackcontent").getAsString());
        assertEquals("13800138001", f.get("contactway").getAsString());
    }
}
