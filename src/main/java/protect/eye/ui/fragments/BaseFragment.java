package protect.eye.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's pages. Hosts forward clicks to doClick; the hooks do nothing unless a page
 * overrides them.
 */
public class BaseFragment extends Fragment {

    public void initViews(View view) {
    }

    public void doClick(View view) {
    }

    public void refreshUserInfo() {
    }

    public void refreshData() {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
