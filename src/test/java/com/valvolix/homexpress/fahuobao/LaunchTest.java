package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.utils.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the manifest's Application, then the launcher, MarkActivity, whose timer opens
 * the first-launch guide or the login screen. Each screen reached is printed; README's start
 * command runs this class.
 */
public class LaunchTest extends AppTest {

    /** Boots the launcher as the system does and lets its fade and timer run. */
    private Activity launch() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SpeedApplication);
        Activity mark = Robolectric.buildActivity(MarkActivity.class).setup().get();
        show(mark);
        waitFor(() -> mark.isFinishing());
        return follow(mark);
    }

    private void show(Activity activity) {
        TextView title = activity.findViewById(R.id.tv_title_bar_title);
        System.out.println("screen: " + activity.getClass().getSimpleName()
                + (title == null ? "" : "  title: " + title.getText())
                + "\n  texts: " + texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() throws Exception {
        Activity splash = launch();
        show(splash);
        assertEquals(SplashActivity.class, splash.getClass());
        splash.findViewById(R.id.start_Button).performClick();
        assertFalse(new Config(splash).isFirst());
        Activity login = follow(splash);
        show(login);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }

    @Test
    public void laterLaunchGoesStraightToLogin() throws Exception {
        new Config(RuntimeEnvironment.getApplication()).setFirst(false);
        Activity login = launch();
        show(login);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    /** Issue 20: leaving the launch screen while its jump waits and coming back opens one screen. */
    @Test
    public void returningDuringTheWaitOpensTheNextScreenOnce() throws Exception {
        ActivityController<MarkActivity> mark = Robolectric.buildActivity(MarkActivity.class).setup();
        // the fade has run; the jump waits its second
        assertNull(mark.get().findViewById(R.id.mark).getAnimation());
        assertNull(shadowOf(mark.get()).peekNextStartedActivity());
        mark.pause().resume();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertTrue(mark.get().isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(mark.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(mark.get()).getNextStartedActivity());
    }
}
