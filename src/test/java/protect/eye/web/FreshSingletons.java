package protect.eye.web;

import android.support.v4.content.FileProvider;

import com.mineto.database.Controller;
import com.mineto.database.DataBaseHandler;
import com.mineto.database.UmengOnEventDBHelper;
import com.mineto.database.UmengOnEventValueDBHelper;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app keeps process-wide singletons (database handlers, FileProvider's roots) that would
 * carry one test's app data into the next; each test here starts and ends without them.
 */
public abstract class FreshSingletons {

    @Before
    @After
    public void dropSingletons() throws Exception {
        DataBaseHandler.instance = null;
        Controller.instance = null;
        Controller.dbHandler = null;
        UmengOnEventDBHelper.helper = null;
        UmengOnEventValueDBHelper.helper = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
