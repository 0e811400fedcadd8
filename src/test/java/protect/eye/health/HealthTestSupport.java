package protect.eye.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mineto.util.AppPrefsHelper;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.health.HealthDatabase;
import app.health.HealthStats;
import app.health.UsageRecord;
import app.usage.UsageDbHelper;

/** Shared setup of the health tests: fresh stores, and eye-use records saved through HealthStats. */
final class HealthTestSupport {
    private HealthTestSupport() {
    }

    /** Drops the database helpers that earlier tests left in static fields. */
    static Application reset() {
        Application app = RuntimeEnvironment.getApplication();
        HealthDatabase.instance = null;
        UsageDbHelper.instance = null;
        AppPrefsHelper.init(app);
        return app;
    }

    /** Leaves no helper of this test's files behind for the next test. */
    static void drop() {
        HealthDatabase.instance = null;
        UsageDbHelper.instance = null;
    }

    static int date(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(cal.getTime()));
    }

    /** Records eye use as the filter service does. */
    static void record(int daysAgo, int slot, int minutes, int checks) {
        UsageRecord record = new UsageRecord();
        record.setDate(date(daysAgo));
        record.setTime(slot);
        record.setUsingTime(minutes);
        record.setCheckingFq(checks);
        HealthStats.saveRecord(RuntimeEnvironment.getApplication(), record);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
