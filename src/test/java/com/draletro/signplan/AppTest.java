package com.draletro.signplan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draletro.signplan.api.AbsApi;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.model.User;

import habitserver.HabitServer;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: one server stand-in for the test run, on the free 127.0.0.1 port the
 * build reserved (habit.server.port, which habit.server.url points the app at), set back to its
 * seed before each test; and helpers to wait for its replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static HabitServer server;

    static {
        try {
            server = new HabitServer(Path.of("stubs/server/seed.json"));
            server.start(Integer.parseInt(System.getProperty("habit.server.port")));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    protected android.app.Application app;

    @Before
    public void resetServer() throws Exception {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The process-wide state of the app starts afresh, as in a new process.
        java.lang.reflect.Field pre = HabitSharedPre.class.getDeclaredField("instance");
        pre.setAccessible(true);
        pre.set(null, null);
        Application.tempNeedRefreshList = false;
        Application.tempNeedRefreshUser = false;
        Application.WechatLoginCode = null;
        Application.tempGoods = null;
    }

    /** The text of the newest toast. */
    protected static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The activity that the given one started last, as an intent. */
    protected static android.content.Intent started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One request through HttpRestClient: {result} on success, {null, message} on refusal. */
    protected static Object[] call(AbsApi api) {
        final Object[][] reply = new Object[1][];
        HttpRestClient.api(api, new OnApiListener() {
            @Override
            public void Success(String key, Object o) {
                reply[0] = new Object[]{o};
            }

            @Override
            public void Failed(String key, String msg) {
                reply[0] = new Object[]{null, msg};
            }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** Logs in by name through the app's calls and stores the login as SplashActivity does. */
    protected User login(String name) {
        User login = (User) call(new com.draletro.signplan.api.ApiTestLogin(app, name))[0];
        HabitSharedPre.instance().setInt("userId", login.getUserId());
        HabitSharedPre.instance().setString("token", login.getToken());
        User user = (User) call(new com.draletro.signplan.api.ApiUser(app))[0];
        HabitSharedPre.instance().setBoolean("isVip", user.isVip());
        HabitSharedPre.instance().setInt("exp", user.getExp());
        return login;
    }
}
