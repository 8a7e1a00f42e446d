package unnamed;

/**
 * The base of the screens that do not bind the service (splash, volume settings).
 */
public class BaseUnboundActivity extends BaseActivity {
}
