package unnamed;

/**
 * Page 0 is the equalizer, page 1 the volume boost.
 */
public class FragmentFactory {

    public static BaseFragment create(int page) {
        if (page == 0) {
            return new EqualizerFragment();
        }
        return new VolumeBoostFragment();
    }
}
