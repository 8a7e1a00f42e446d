package unnamed;

/**
 * Stand-in for the mobile ads SDK's ad listener base class (minified name sg): a(int) failed to
 * load, d() loaded, G() clicked, a() closed, b() left the app, c() opened, e() impression.
 */
public class sg {
    public void a(int errorCode) {
    }

    public void d() {
    }

    public void G() {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void e() {
    }
}
