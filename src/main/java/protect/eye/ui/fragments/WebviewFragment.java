/*
 * Hosts web content through a FragmentDelegate that builds the fragment's view. The delegate is
 * created on the first onCreateView and reused whenever the view is rebuilt.
 */
package protect.eye.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eye.app.ui.web.FragmentDelegate;

public class WebviewFragment extends BaseFragment {

    public FragmentDelegate webDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webDelegate == null) {
            webDelegate = new FragmentDelegate(getActivity());
        }
        return webDelegate.createView(inflater, container, savedInstanceState);
    }
}
