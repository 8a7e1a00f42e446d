package unnamed;

import android.support.v4.app.Fragment;

/**
 * The support library's Fragment under the name the app's pages share.
 */
public class BaseFragment extends Fragment {
}
