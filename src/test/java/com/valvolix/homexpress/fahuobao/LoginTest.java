/*
 * Exercises LoginActivity against the test server: successful and rejected logins, the empty-field
 * checks, the find-password link, the version check with its APK download, the push client id
 * upload and an unreachable server. open() starts the screen and waits out its start-up version
 * check, and submit() fills both fields and presses login. Tests that need another server state
 * change server.db before the activity starts, stop the server, or point HttpUrls at a closed
 * port. Dialogs, toasts and started activities are read through Robolectric's shadows.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.dialog.CommonDoubleDialog;
import com.valvolix.homexpress.fahuobao.dialog.LoadApkDialog;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.utils.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: logging in on LoginActivity, the version check it runs on start with the APK download,
 * the push client id reaching the server, and a server that can't be reached.
 */
public class LoginTest extends AppTest {

    /** Opens the login screen and lets its version checks finish. */
    private LoginActivity open() throws Exception {
        // The null intent starts the screen the way the launcher path does, with no extras.
        LoginActivity login = start(LoginActivity.class, null);
        // The version check runs on start, so this wait lets its reply land before a test looks at
        // dialogs.
        settle(500);
        return login;
    }

    private void submit(LoginActivity login, String name, String password) {
        type(login, R.id.et_account, name);
        type(login, R.id.et_password, password);
        // Both fields are typed, even when empty, before the button is pressed, so each empty case
        // sends exactly the values given.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginSavesTheUserAndOpensTheIndex() throws Exception {
        IndexActivity index = login("13800138001", "123456");
        assertEquals("登录成功", toast());
        // "u1" is the fixture's id for this account, so the stored user is the one the server
        // returned.
        assertEquals("u1", SpeedApplication.instance.getUserInfo().getUserid());
        // The saved user client data must hold the new session id, tying the stored login to this
        // session.
        assertTrue(Config.getCommonUserClient(index).contains(SpeedApplication.instance.getUserInfo().getSessionId()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = open();
        submit(login, "华东物流", "654321");
        // The toast carries the server's own error text, and the screen stays put with nothing
        // started.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreCheckedBeforeSending() throws Exception {
        LoginActivity login = open();
        // The fixture's version equals the app's, so no update offer may be showing.
        assertFalse("no update is offered for the current version", ShadowDialog.getLatestDialog() instanceof CommonDoubleDialog);
        submit(login, "", "123456");
        // With the account empty, the account prompt wins; only a filled account moves on to the
        // password check.
        assertEquals("请输入账号！", toast());
        submit(login, "华东物流", "");
        assertEquals("请输入密码！", toast());
        // After a short wait the screen is still open, showing neither submit led anywhere.
        settle(300);
        assertFalse(login.isFinishing());
    }

    @Test
    public void findPasswordOpensItsScreen() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.tv_findPwd).performClick();
        FindPwdActivity find = follow(login);
        // The find-password screen is told, through its "tag" extra, that it was opened from
        // login.
        assertEquals("login", find.getIntent().getStringExtra("tag"));
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // versionCode 2 must be written before start, since the check runs when the activity
        // starts.
        server.db.getAsJsonObject("version").addProperty("versionCode", 2);
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDoubleDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer's title carries the server's version number.
        assertEquals("请升级APP至2版本", ((TextView) offer.findViewById(R.id.title_commonDoubleDialog)).getText().toString());
        assertEquals("稍后更新", ((TextView) offer.findViewById(R.id.cancel_commonDoubleDialog)).getText().toString());
        offer.findViewById(R.id.ok_commonDoubleDialog).performClick();
        // Pressing OK swaps the offer for the download progress dialog, kept for the percent
        // check.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadApkDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A short wait lets the last progress update reach the dialog before its percent is read.
        settle(100);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("shipper.apk", install.getData().getLastPathSegment());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.percent_LoadApkDialog)).getText().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "shipper.apk");
        // The installer intent points at shipper.apk in external storage, and the file there must
        // be non-empty.
        assertTrue(apk.length() > 0);
    }

    /** Issue 22: a download that fails (the network is gone) starts no installer. */
    @Test
    public void failedDownloadStartsNoInstaller() throws Exception {
        server.db.getAsJsonObject("version").addProperty("versionCode", 2);
        LoginActivity login = start(LoginActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDoubleDialog);
        // Stopping the server after the offer shows but before OK makes the download request fail.
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_commonDoubleDialog).performClick();
        settle(1000);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Issue 14: the version check runs once, so one 稍后更新 closes the offer. */
    @Test
    public void newerVersionIsOfferedOnce() throws Exception {
        server.db.getAsJsonObject("version").addProperty("versionCode", 2);
        start(LoginActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDoubleDialog);
        // This wait gives a second check time to offer again, if one ran.
        settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_commonDoubleDialog).performClick();
        // Every dialog ever shown is checked, so a duplicate offer left open behind the first
        // fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof CommonDoubleDialog && shown.isShowing());
        }
    }

    @Test
    public void clientIdReachesTheServerAfterLogin() throws Exception {
        login("华东物流", "123456");
        // The id is copied into a local so the lambda below can compare it.
        String cid = SpeedApplication.instance.cid;
        assertNotNull(cid);
        // The id is uploaded some time after login, so the test waits for the server's user record
        // to hold it.
        waitFor(() -> cid.equals(server.find("users", "userid", "u1").get("pushclientid").getAsString()));
    }

    @Test
    public void unreachableServerEndsInAToast() throws Exception {
        int port;
        // Binding port 0 gets a free port; closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Every later request of the app goes to the dead address, so the connection is refused.
        HttpUrls.init("http://127.0.0.1:" + port + "/speed");
        LoginActivity login = open();
        // Resetting before submit makes the count below include only the login attempt's toasts.
        ShadowToast.reset();
        submit(login, "华东物流", "123456");
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        settle(300);
        assertFalse(login.isFinishing());
        assertTrue(ShadowToast.showedToast(login.getString(R.string.demo_request_error_network)));
        // The network error string resource and the last toast's text are both checked.
        assertEquals("无法连接到服务器，请检查网络", toast());
    }
}
