/*
 * A Builder collects the message, colour, duration, action text, payload and listener. show()
 * inflates snack_layout, colours its message, and wires its button to call the listener with the
 * payload and then dismiss the container at once. It then queues the data and view on the
 * container.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bass.eq.music.player.equalizer.R;
import wetc.mylibrary.snackbar.SnackContainer;

/**
 * Builds a snack and queues it on the SnackContainer inside the root view, adding one there if
 * it has none.
 */
public final class SnackbarHelper {

    public interface ActionListener {
        void onAction(Parcelable payload);
    }

    public static class Builder {
        private final Context context;
        /**
         * Cast at construction, so a rootView that is not a ViewGroup throws ClassCastException
         * right there.
         */
        private final ViewGroup rootView;
        private String message;
        private String actionText;
        private int messageColorRes = R.color.snack_text;
        /**
         * Held as a short, so no duration above 32767 ms can be set; the default is 3000 ms.
         */
        private short duration = 3000;
        private Parcelable payload;
        private ActionListener listener;

        public Builder(Context context, View rootView) {
            this.context = context;
            this.rootView = (ViewGroup) rootView;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(int colorRes) {
            this.messageColorRes = colorRes;
            return this;
        }

        /**
         * Unboxed on assignment, so passing null throws NullPointerException.
         */
        public Builder setDuration(Short duration) {
            this.duration = duration;
            return this;
        }

        public Builder setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setActionPayload(Parcelable payload) {
            this.payload = payload;
            return this;
        }

        public Builder setActionListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            SnackContainer found = (SnackContainer) rootView.findViewById(R.id.snackContainer);
            final SnackContainer container = found != null ? found : new SnackContainer(rootView);
            // The container is used only for layout params; the view is not attached here but
            // handed to enqueue.
            View view = LayoutInflater.from(context).inflate(R.layout.snack_layout, container, false);
            ColorStateList textColor = ContextCompat.getColorStateList(context, messageColorRes);
            ((TextView) view.findViewById(R.id.snackMessage)).setTextColor(textColor);
            // Copied to final locals, so the click handler uses the listener and payload as they
            // were when show ran; later Builder changes do not affect this snack.
            final ActionListener actionListener = listener;
            final Parcelable actionPayload = payload;
            view.findViewById(R.id.snackButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the button only dismisses.
                    if (actionListener != null) {
                        actionListener.onAction(actionPayload);
                    }
                    container.dismissNow();
                }
            });
            // The same ColorStateList colours the message view and goes into the data. The icon
            // and height are passed as 0, and actionText may be null.
            container.enqueue(new SnackbarData(message, actionText, 0, textColor,
                    ContextCompat.getColorStateList(context, R.color.snack_background), 0, duration), view, null);
        }
    }
}
