/*
 * Checks that the tag screen loads its eight tags from the server, refuses to submit until a user
 * is logged in, and then saves the picked tags both on the server and in local storage before
 * finishing with RESULT_OK.
 */
package protect.eye.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mineto.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import protect.eye.R;
import protect.eye.activity.TagActivity;
import standin.server.AccountStore;

/** Job 3: the tag list comes from the server and the chosen tags are saved there. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest extends AccountsTestSupport {

    @Test
    public void selectedTagsAreSaved() {
        TagActivity tags = track(Robolectric.buildActivity(TagActivity.class).setup().get());
        waitFor(() -> tags.tagAdapter.getCount() == 8);
        for (int position : new int[]{1, 3}) {
            // Builds the row at each position through the adapter and clicks its tag view, just as
            // a tap on the grid would.
            View row = tags.tagAdapter.getView(position, null, tags.gridView);
            row.findViewById(R.id.textViewTag).performClick();
        }
        click(tags.getWindow().getDecorView(), R.id.submit_button);
        // The first submit happens with no user logged in, so it must only raise the log-in prompt
        // toast.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        login("13900000002");
        click(tags.getWindow().getDecorView(), R.id.submit_button);
        waitFor(tags::isFinishing);

        AccountStore.Account account = server.accounts.byPhone("13900000002");
        // Positions 1 and 3 map to tag ids 2 and 4 in the server's list, and the stored text joins
        // their names with a full-width comma.
        assertEquals(Arrays.asList(2, 4), account.tagIds);
        assertEquals(tags.tags.get(1).getTag() + "，" + tags.tags.get(3).getTag(), UserInfo.getTagsFromSP(tags));
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
    }
}
