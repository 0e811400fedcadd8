/*
 * Runs LaunchAndRender through JUnitCore, as the start command does, and fails with the failure
 * list if any test failed.
 */
package protect.eye.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Runs the start command's path during mvn test. */
public class StartAppTest {
    @Test
    public void startsAndRenders() {
        Result result = JUnitCore.runClasses(LaunchAndRender.class);
        assertTrue(result.getFailures().toString(), result.wasSuccessful());
    }
}
