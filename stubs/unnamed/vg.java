package unnamed;

/** Stand-in for the mobile ads SDK's banner size (minified name vg); j is the smart banner. */
public class vg {
    public static final vg j = new vg();

    private vg() {
    }
}
