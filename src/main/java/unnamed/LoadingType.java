package unnamed;

import android.content.Context;

/** The animations a BaseLoadingView can show. */
public enum LoadingType {
    TEXT;

    public TextLoadingRenderer newRenderer(Context context) {
        return new TextLoadingRenderer(context);
    }
}
