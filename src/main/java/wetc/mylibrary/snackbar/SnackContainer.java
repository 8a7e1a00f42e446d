/*
 * A full-size frame that shows queued snack views one at a time. enqueue wraps a view in a
 * QueuedSnack and shows it at once only when the queue was empty, and the snack on screen stays at
 * the head of the queue. The timer, dismissNow and clearQueue end a snack through dismissRunnable,
 * and a downward drag starts the exit animation directly. The exit animation's end handler removes
 * the views, polls the head and reports it hidden, then shows the next head or hides the
 * container. Callbacks receive the queue size at show and at hide time.
 */
package wetc.mylibrary.snackbar;

import bass.eq.music.player.equalizer.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.SnackCallbacks.SnackCallback;
import unnamed.SnackbarData;

public class SnackContainer extends FrameLayout{

  /**
   * Pairs a snack view with its data and callback; the view's layout must hold snackButton and
   * snackMessage text views, looked up once here for showSnack.
   */
  public static class QueuedSnack{
    public final View view;
    public final SnackCallback callback;
    public final SnackbarData config;
    public final TextView message,button;

    public QueuedSnack(SnackbarData config, View view, SnackCallback callback){
      this.view = view;
      button = (TextView)view.findViewById(R.id.snackButton);
      message = (TextView)view.findViewById(R.id.snackMessage);
      this.config = config;
      this.callback = callback;
    }
  }

  /**
   * The head is the snack currently on screen; the others wait their turn.
   */
  public Queue<QueuedSnack> queue = new LinkedList<QueuedSnack>();
  public AnimationSet enterAnimation,exitAnimation;
  /**
   * Y of the previous touch event on the shown snack, used to measure downward drag between moves.
   */
  public float lastTouchY;

  public final Runnable dismissRunnable = new Runnable(){
    @Override public void run(){
      // Does nothing unless the container is VISIBLE, so a timer firing after it went GONE starts
      // no exit.
      if(getVisibility()==VISIBLE)
        startAnimation(exitAnimation);
    }
  };

  public SnackContainer(Context context){
    super(context);
    initAnimations();
  }

  public SnackContainer(Context context, AttributeSet attrs){
    super(context, attrs);
    initAnimations();
  }

  public SnackContainer(ViewGroup parent){
    super(parent.getContext());
    // Fills the parent and stays GONE until a snack is shown.
    parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setVisibility(GONE);
    setId(R.id.snackContainer);

    initAnimations();
  }

  public final int dpToPx(int dp){
    // Multiplies by pixels per dp, so at density 2 a dp of 48 gives 96; the cast drops any
    // fraction.
    return (int) (dp * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
  }

  public void dismissNow(){
    // Cancels the pending timer so it cannot start a second exit after this one.
    removeCallbacks(dismissRunnable);
    dismissRunnable.run();
  }

  /** Adds the view to the queue, and listens for events from the callback */
  public void enqueue(SnackbarData config, View view, SnackCallback callback){
    enqueue(config, view, callback, false);
  }

  public void enqueue(SnackbarData config, View view, SnackCallback callback, boolean immediate){
    // Detaches the view from any other parent so addView in showSnack can add it.
    if(view.getParent()!=null && view.getParent()!=this)
      ((ViewGroup)view.getParent()).removeView(view);

    QueuedSnack queuedSnack = new QueuedSnack(config, view, callback);
    queue.offer(queuedSnack);

    // Only a snack entering an empty queue is shown here; the others are shown by the exit
    // animation's end handler.
    if(queue.size()==1)
      showSnack(queuedSnack, immediate);
  }

  public final void notifyHidden(QueuedSnack snack){
    if(snack.callback!=null)
      snack.callback.onHide(queue.size());
  }

  public final void showSnack(final QueuedSnack snack, boolean immediate){
    setVisibility(VISIBLE);
    // Called before anything is drawn; the size passed still counts this snack.
    notifyShown(snack);
    addView(snack.view);

    snack.message.setText(snack.config.message);
    if(snack.config.actionMessage != null){
      snack.button.setVisibility(VISIBLE);
      snack.button.setText(snack.config.actionMessage);
      // actionIcon goes on the left, and 0 leaves the other sides empty.
      snack.button.setCompoundDrawablesWithIntrinsicBounds(snack.config.actionIcon, 0, 0, 0);
    } else
      snack.button.setVisibility(GONE);

    snack.button.setTextColor(snack.config.textColor);
    snack.view.setBackgroundColor(snack.config.backgroundColor.getDefaultColor());

    // A height of zero or less keeps the view's own layout height.
    if (snack.config.height > 0)
      snack.view.getLayoutParams().height = dpToPx(snack.config.height);

    // An immediate show uses zero duration, and the shared set keeps whatever duration was set
    // last.
    enterAnimation.setDuration(immediate ? 0 : 300);
    startAnimation(enterAnimation);

    // A duration of zero or less keeps the snack until it is dismissed another way.
    if(snack.config.duration > 0)
      postDelayed(dismissRunnable, snack.config.duration);
    snack.view.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        float currentY = event.getY();

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
          int[] location = new int[2];
          // location[1] is the snack's top in window coordinates; on a 1920 px tall display the
          // check below passes once the top reaches 1820.
          snack.view.getLocationInWindow(location);
          if(currentY > lastTouchY) {
            float deltaY = currentY - lastTouchY;

            // Each move is magnified four times, so a 10 px drag shifts the snack down 40 px.
            snack.view.offsetTopAndBottom(Math.round(deltaY * 4.0f));

            // Dragged near the bottom edge: dismiss this snack and drop the rest of the queue.
            // Once the queue is dropped, further moves leave the running exit alone.
            if (!queue.isEmpty() && getResources().getDisplayMetrics().heightPixels - location[1] - 100 <= 0) {

              removeCallbacks(dismissRunnable);
              notifyHidden(snack);
              startAnimation(exitAnimation);
              if (!queue.isEmpty()) {
                queue.clear();
              }

            }
          }

        }
        // Stored on every event, so the first move after a press is compared with the press
        // position.
        lastTouchY = currentY;
        return true;
      }
    });
  }

  public void clearQueue(boolean doAnimation){
    // The snack on screen is told it hides. The queue is cleared before the exit runs, so its end
    // handler finds nothing to poll and sets GONE; without the exit the snack goes at once.
    QueuedSnack shown = queue.peek();
    queue.clear();
    if(shown!=null)
      notifyHidden(shown);
    removeCallbacks(dismissRunnable);
    if(doAnimation)
      dismissRunnable.run();
    else {
      removeAllViews();
      setVisibility(GONE);
    }
  }

  public final void initAnimations(){
    enterAnimation = new AnimationSet(false);
    TranslateAnimation enterAnim =
      new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
    AlphaAnimation enterAlphaAnim = new AlphaAnimation(0, 1);
    enterAnimation.addAnimation(enterAnim);
    enterAnimation.addAnimation(enterAlphaAnim);

    exitAnimation = new AnimationSet(false);
    TranslateAnimation exitAnim =
      new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    AlphaAnimation exitAlphaAnim = new AlphaAnimation(1, 0);
    exitAnimation.addAnimation(exitAnim);
    exitAnimation.addAnimation(exitAlphaAnim);

    exitAnimation.setDuration(300);

    exitAnimation.setAnimationListener(new Animation.AnimationListener(){
      @Override public void onAnimationEnd(Animation animation){
        removeAllViews();

        // Polls the snack that just exited; if the queue was cleared first, its hide was already
        // reported.
        if(!queue.isEmpty())
          notifyHidden(queue.poll());

        if(!isQueueEmpty())
          showSnackAnimated(queue.peek());
        else
          setVisibility(GONE);
      }

      @Override public void onAnimationRepeat(Animation animation){/*Purposely blank*/}

      @Override public void onAnimationStart(Animation animation){/*Purposely blank*/}
    });
  }

  public final void notifyShown(QueuedSnack snack){
    if(snack.callback!=null)
      snack.callback.onShow(queue.size());
  }

  public final void showSnackAnimated(QueuedSnack snack){
    showSnack(snack, false);
  }

  public boolean isQueueEmpty(){
    return queue.isEmpty();
  }

  public boolean hasQueued(){
    return !queue.isEmpty();
  }

  public SnackbarData getCurrentConfig(){
    // Requires a non-empty queue, since peek returns null otherwise.
    return queue.peek().config;
  }

  @Override public void onDetachedFromWindow(){
    super.onDetachedFromWindow();
    enterAnimation.cancel();
    exitAnimation.cancel();
    removeCallbacks(dismissRunnable);
    // Drops queued snacks without calling onHide for any of them.
    queue.clear();
  }
}
