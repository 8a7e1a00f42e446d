/*
 * Wraps a support FragmentManager, casting found fragments to BaseFragment and wrapping each
 * transaction in a FragmentTransactionWrapper.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

/**
 * The support FragmentManager as the app's screens use it.
 */
public class FragmentHelper {
    private final FragmentManager manager;

    public FragmentHelper(FragmentManager manager) {
        this.manager = manager;
    }

    public BaseFragment findFragmentByTag(String tag) {
        // A fragment under this tag that is not a BaseFragment makes the cast throw.
        return (BaseFragment) manager.findFragmentByTag(tag);
    }

    public FragmentTransactionWrapper beginTransaction() {
        return new FragmentTransactionWrapper(manager.beginTransaction());
    }
}
