package protect.eye.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the Application and the launcher under Robolectric and writes a PNG of
 * the screen (LaunchAndRender), then exits 0 on success.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchAndRender.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTestHeader() + ": " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "START OK" : "START FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
