package unnamed;

/**
 * DeepDefaultTitle's clicks; override the ones to handle.
 */
public class TitleClickListener {

    /** Home or back icon. */
    public void onNavigationClick() {
    }

    /** EQ icon. */
    public void onEqCloseClick() {
    }
}
