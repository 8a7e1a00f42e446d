package unnamed;

/** One promoted app of the feed: its package, name, description and icon address. */
public class AppItem {
    private final String packageName;
    private final String appName;
    private final String content;
    private final String iconUrl;

    public AppItem(String packageName, String appName, String content, String iconUrl) {
        this.packageName = packageName;
        this.appName = appName;
        this.content = content;
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    /** Empty when the app has no icon. */
    public String getIconUrl() {
        return iconUrl;
    }
}
