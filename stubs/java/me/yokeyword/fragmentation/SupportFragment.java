package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

/** Stand-in for the Fragmentation library's SupportFragment (not served in a version that fits): visibility and back press hooks. */
public class SupportFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    /** Called when the fragment comes into view. */
    public void onSupportVisible() {
    }

    /** Returns true to take the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }
}
