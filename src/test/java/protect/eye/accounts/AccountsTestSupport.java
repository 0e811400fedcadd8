package protect.eye.accounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mineto.service.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.guide.CountdownTimer;

import protect.eye.R;
import protect.eye.activity.UserLoginActivity;
import standin.server.StandInServer;

/** Starts the stand-in server for each test and points the app at it; shared steps of the account tests. */
public abstract class AccountsTestSupport {
    protected StandInServer server;

    @Before
    public void startServer() {
        ServiceFactory.reset();
        server = StandInServer.start(0).useAsProxy();
    }

    private final List<Activity> started = new ArrayList<>();

    @After
    public void stopServer() {
        // the screens' countdown timers tick on their own threads: stop them with the test
        for (Activity activity : started) {
            for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() == CountdownTimer.class && !Modifier.isStatic(field.getModifiers())) {
                        try {
                            field.setAccessible(true);
                            CountdownTimer timer = (CountdownTimer) field.get(activity);
                            if (timer != null && timer.timer != null) {
                                timer.timer.cancel();
                            }
                        } catch (IllegalAccessException e) {
                            throw new AssertionError(e);
                        }
                    }
                }
            }
        }
        server.stop();
    }

    /** Keeps the started screen so its timers are stopped after the test. */
    protected <T extends Activity> T track(T activity) {
        started.add(activity);
        return activity;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", done.getAsBoolean());
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen with the SMS code the server issued; returns the screen. */
    protected UserLoginActivity login(String phone) {
        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class).setup();
        UserLoginActivity login = track(controller.get());
        View root = login.getWindow().getDecorView();
        type(root, R.id.login_phone_number, phone);
        click(root, R.id.login_confirm_btn);
        waitFor(() -> login.codeLayout.getVisibility() == View.VISIBLE);
        type(root, R.id.ets_auth_code, server.accounts.lastSmsCode(phone));
        click(root, R.id.login_confirm_btn);
        waitFor(login::isFinishing);
        return login;
    }
}
