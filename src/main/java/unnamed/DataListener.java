/*
 * A callback for an exit the user has confirmed, with the single method onExitConfirmed.
 */
package unnamed;

public interface DataListener {
    void onExitConfirmed();
}
