/*
 * Chains add calls onto one support FragmentTransaction and commits it, returning the value from
 * commit.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;

public class FragmentTransactionWrapper {
    private final FragmentTransaction transaction;

    public FragmentTransactionWrapper(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransactionWrapper add(int containerId, BaseFragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        // Returning this lets adds be chained before commit.
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
