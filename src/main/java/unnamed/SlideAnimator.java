/*
 * Sets in and out translate animations on a ViewAnimator and then switches its page. The new child
 * slides in from one side while the old one leaves toward the other.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Slides a ViewAnimator to its next page (LEFT_RIGHT) or back to the previous one (RIGHT_LEFT).
 */
public class SlideAnimator {
    private static final long DURATION = 300;

    public enum SlideDirection {
        RIGHT_LEFT, LEFT_RIGHT
    }

    /**
     * The animations must be set before showNext or showPrevious, because the switch uses the ones
     * set at that moment.
     */
    public static void slide(ViewAnimator animator, SlideDirection direction) {
        // For LEFT_RIGHT the new page moves from +1, one parent width to the right, to 0, while
        // the old page moves from 0 to -1. RIGHT_LEFT mirrors this.
        boolean next = direction == SlideDirection.LEFT_RIGHT;
        animator.setInAnimation(translate(next ? 1F : -1F, 0F));
        animator.setOutAnimation(translate(0F, next ? -1F : 1F));
        if (next) {
            animator.showNext();
        } else {
            animator.showPrevious();
        }
    }

    private static Animation translate(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0F,
                Animation.RELATIVE_TO_PARENT, 0F);
        // Both directions take 300 ms.
        animation.setDuration(DURATION);
        return animation;
    }
}
