/*
 * Hosts a swappable audio visualizer with an auto-hiding control panel, left and right arrows to
 * cycle visualizers, and a context menu that toggles orientation. init inflates the layout and
 * finds the child views; setupVisualizer then picks the starting visualizer, adds it to
 * contentLayout and starts a VisualizerLoader, so both must run in that order before any click or
 * lifecycle call. The current choice lives in the static MusicService.visualizerIndex, which is
 * wrapped into visualizerTypes to pick a type. Panel visibility and the delayed visualizer swap
 * both go through one Handler, and releaseResources clears everything queued on it.
 */
package net.fenvaro.tool.visualizer;

import bass.eq.music.player.equalizer.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.carlosrafaelgn.fplay.visualizer.SimpleVisualizerJni;

import net.fenvaro.tool.visualizer.ui.BgButton;

import unnamed.AudioVisualizer;
import unnamed.BasicVisualizer;
import unnamed.Bootstrap;
import unnamed.MenuHelper;
import unnamed.TextColorList;
import unnamed.TextIconDrawable;
import unnamed.UiSettings;
import unnamed.VisualizerLoader;

import wdtc.com.app.equalizer.service.MusicService;

public class VisualizerView extends RelativeLayout implements View.OnClickListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    /**
     * Set by init; later used for BasicVisualizer construction, the loader's Application and
     * orientation requests.
     */
    public Activity activity;
    public CloseListener closeListener;
    public ImageView closeBtn;
    public RelativeLayout contentLayout;
    public ImageView fullBtn;
    /**
     * While true, setCurrentFull keeps fullBtn hidden.
     */
    public boolean currentFull = false;
    public RelativeLayout coverLayout;
    public RelativeLayout panelLayout;
    public BgButton moreBtn;
    public BgButton backBtn;
    public ImageView leftBtn;
    public ImageView rightBtn;
    public AudioVisualizer visualizer;
    /**
     * Stored by initViews and passed unchanged to every VisualizerLoader; it is separate from the
     * per-visualizer type chosen from visualizerTypes.
     */
    public int visualizerType;
    /**
     * Five slots filled by setDefaultTypes unless setupVisualizer receives an array, which then
     * replaces this one; an entry of 7 selects SimpleVisualizerJni and any other value goes to
     * BasicVisualizer.
     */
    public int[] visualizerTypes = new int[5];
    public boolean initialized = false;
    /**
     * Replaced on every switch; resume and stop forward to whichever loader is current.
     */
    public VisualizerLoader loader;
    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks children up by id, so it must run after the layout is inflated into this view; moreBtn
     * is looked up later, in setupVisualizer, which also sets backBtn's listener.
     */
    public final void initViews(Activity activity, int visualizerType, int[] visualizerTypes) {
        contentLayout = (RelativeLayout)findViewById(R.id.contentLayout);
        closeBtn = (ImageView)findViewById(R.id.visualizer_close);
        fullBtn = (ImageView)findViewById(R.id.visualizer_full);
        coverLayout = (RelativeLayout)findViewById(R.id.cover);
        contentLayout.setOnClickListener(this);
        leftBtn = (ImageView)findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);
        rightBtn = (ImageView)findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);
        panelLayout = (RelativeLayout)findViewById(R.id.panelLayout);
        backBtn = (BgButton)findViewById(R.id.backBtn);
        this.visualizerType = visualizerType;
    }

    public void init(Activity activity, int layout, int visualizerType, int[] visualizerTypes) {
        // UiSettings is prepared here, before later code reads its screen size, colors and
        // landscape flag.
        Bootstrap.run();
        UiSettings.init(this.getContext());
        UiSettings.initDefaults();
        // Passing this as the root attaches the layout's children directly to this view, which is
        // what lets initViews find them.
        inflate(getContext(), layout, this);
        initViews(activity, visualizerType, visualizerTypes);
        this.activity = activity;
        initialized = true;
    }

    // false while a visualizer switch is in progress
    public boolean ready = true;
    /**
     * The old visualizer is torn down and the new one built after 200 ms, while the cover hides
     * the swap; the cover is removed and ready restored after 300 ms, so clicks stay ignored until
     * 100 ms after the new visualizer is in place.
     */
    public final void switchVisualizer() {
        if(!ready)
            return;
        ready = false;
        coverLayout.setVisibility(VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                coverLayout.setVisibility(View.GONE);
                ready = true;
            }
        }, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loader is released before its visualizer, and both fields are nulled so
                // releaseResources does not release them a second time.
                if(loader != null) {
                    loader.release();
                    loader = null;
                }
                if (visualizer != null) {
                    contentLayout.removeView((View) visualizer);
                    visualizer.release();
                    visualizer = null;
                }
                // Wraps negative indexes: with five types and index -1, -1 % 5 is -1, plus 5 gives
                // slot 4; index 6 gives 6 % 5 = 1, slot 1.
                int type = visualizerTypes[MusicService.visualizerIndex%visualizerTypes.length < 0 ?
                        MusicService.visualizerIndex%visualizerTypes.length+visualizerTypes.length : MusicService.visualizerIndex%visualizerTypes.length];
                if(type == 7)
                    visualizer = new SimpleVisualizerJni(getContext());
                else
                    visualizer = new BasicVisualizer(activity, true, type);
                // Sized to what the visualizer wants for the current screen, then centered in
                // contentLayout.
                Point point = visualizer.getDesiredSize(UiSettings.screenWidth, UiSettings.screenHeight);
                RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(point.x, point.y);
                contentLp.addRule(CENTER_IN_PARENT, TRUE);
                ((View)visualizer).setLayoutParams(contentLp);
                // Index 0 puts the visualizer beneath the other children; the bringToFront calls
                // keep the panel and arrows drawn above it.
                contentLayout.addView((View)visualizer, 0);
                panelLayout.bringToFront();
                leftBtn.bringToFront();
                rightBtn.bringToFront();
                loader = new VisualizerLoader(activity.getApplication(), visualizer, visualizerType);
                loader.start();
                // Removing first leaves only one pending hide, so the panel disappears 4 s after
                // the last switch.
                handler.removeMessages(MSG_PANEL_HIDE);
                handler.sendEmptyMessageDelayed(MSG_PANEL_HIDE, 4000);
            }
        }, 200);
    }

    /**
     * Created at construction time without a Looper argument, so it runs messages and posted
     * runnables on the thread that built this view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PANEL_SHOW:
                    panelLayout.setVisibility(View.VISIBLE);
                    leftBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.VISIBLE);
                    break;
                case MSG_PANEL_HIDE:
                    panelLayout.setVisibility(View.GONE);
                    leftBtn.setVisibility(View.GONE);
                    rightBtn.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Needs init first, because it uses backBtn, contentLayout, closeBtn, fullBtn and the arrows
     * found there.
     */
    public void setupVisualizer(final Activity activity, int[] visualizerTypes) {
        final TextColorList textColors = new TextColorList(UiSettings.colorNormal, UiSettings.colorHighlight);
        backBtn.setIcon("_");
        backBtn.setTextColor(textColors);
        backBtn.setOnClickListener(this);
        moreBtn = (BgButton)findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);
        moreBtn.setIcon("N");
        moreBtn.setTextColor(textColors);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A non-null empty array would make the modulo below divide by zero and throw
        // ArithmeticException.
        if(visualizerTypes != null)
            this.visualizerTypes = visualizerTypes;
        else
            setDefaultTypes();
        int type = this.visualizerTypes[MusicService.visualizerIndex%this.visualizerTypes.length < 0 ?
                MusicService.visualizerIndex%this.visualizerTypes.length+this.visualizerTypes.length : MusicService.visualizerIndex%this.visualizerTypes.length];
        if(type == 7)
            visualizer = new SimpleVisualizerJni(activity);
        else
            visualizer = new BasicVisualizer(activity, true, type);
        if(visualizer != null) {
            visualizer.requiredOrientation();
            visualizer.requiresHiddenControls();
            visualizer.requiredDataType();
        }
        if(visualizer != null) {
            contentLayout.addView((View) visualizer, 0);
            panelLayout.bringToFront();
            leftBtn.bringToFront();
            rightBtn.bringToFront();
        }
        if(visualizer != null) {
            // The visualizer gets its resume callback before its loader starts.
            visualizer.onActivityResume();
            loader = new VisualizerLoader(activity.getApplication(), visualizer, visualizerType);
            loader.start();
        }

        // Both buttons only forward to closeListener; with no listener set, a click does nothing.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(closeListener != null)
                    closeListener.onCloseClick();
            }
        });
        fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(closeListener != null)
                    closeListener.onFullClick();
            }
        });

        // addView above used default layout params; these replace them with the desired size,
        // centered.
        Point point = visualizer.getDesiredSize(UiSettings.screenWidth, UiSettings.screenHeight);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(point.x, point.y);
        contentLp.addRule(CENTER_IN_PARENT, TRUE);
        ((View)visualizer).setLayoutParams(contentLp);

        // The panel starts visible and hides itself 4 s after setup.
        handler.removeMessages(MSG_PANEL_HIDE);
        handler.sendEmptyMessageDelayed(MSG_PANEL_HIDE, 4000);
    }

    /**
     * The menu argument is not read; the context menu opens on moreBtn with this view as its
     * creator, so onCreateContextMenu fills it. Always returns false.
     */
    public boolean showMoreTip(Menu menu) {
        if (moreBtn != null)
            MenuHelper.showContextMenu(moreBtn, this);
        return false;
    }

    /**
     * A pending switch is dropped first, so it builds no visualizer after this. When a loader
     * exists, only the loader is released here. The visualizer is cancelled and released directly
     * only when there is no loader. The visualizer field is not cleared.
     */
    public final void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.release();
            loader = null;
        } else if (visualizer != null) {
            visualizer.cancelLoading();
            visualizer.release();
        }
    }

    /**
     * Writes into the existing five-slot array in place, so it fills defaults only while the field
     * still holds the array created at construction.
     */
    public final void setDefaultTypes() {
        visualizerTypes[0] = 1;
        visualizerTypes[1] = 4;
        visualizerTypes[2] = 3;
        visualizerTypes[3] = 2;
        visualizerTypes[4] = 0;
    }

    public void release() {
        releaseResources();
    }

    /**
     * Only the visualizer is paused here; the loader keeps running until stop is called.
     */
    public void pause() {
        if(visualizer != null)
            visualizer.onActivityPause();
    }

    /**
     * Restarts the current loader.
     */
    public void resume() {
        if(loader != null)
            loader.start();
    }

    public void stop() {
        if(loader != null)
            loader.stop();
    }

    private static final int MSG_PANEL_SHOW = 7;
    private static final int MSG_PANEL_HIDE = 8;

    public interface CloseListener {
        void onCloseClick();
        void onFullClick();
    }

    /**
     * Changes only fullBtn visibility, not currentFull; whichever of this and setCurrentFull runs
     * last decides it.
     */
    public void setFullNeverShow(boolean bool) {
        if(fullBtn != null)
            fullBtn.setVisibility(bool ? View.GONE : View.VISIBLE);
    }

    public void setCurrentFull(boolean currentFull) {
        this.currentFull = currentFull;
        if(fullBtn != null)
            fullBtn.setVisibility(this.currentFull ? View.GONE : View.VISIBLE);
    }

    public boolean getCurrentFull() {
        return currentFull;
    }

    /**
     * Acts on closeBtn; backBtn is not touched.
     */
    public void setBackBtnNeverShow(boolean bool) {
        if(closeBtn != null)
            closeBtn.setVisibility(bool ? View.GONE : View.VISIBLE);
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick(View view) {
        if(view == backBtn) {
            // the back button has no action here
        } else if(view == moreBtn) {
            if (moreBtn != null)
                showMoreTip(null);
            // No hide is queued here, so the panel stays up until onWindowFocusChanged or another
            // tap schedules one.
            handler.removeMessages(MSG_PANEL_HIDE);
            handler.sendEmptyMessage(MSG_PANEL_SHOW);
        } else if (view == contentLayout) {
            // While the panel is hidden, a tap on the content only reveals it for 4 s and does not
            // switch.
            if (panelLayout.getVisibility() == View.GONE) {
                handler.removeMessages(MSG_PANEL_HIDE);
                handler.sendEmptyMessage(MSG_PANEL_SHOW);
                handler.sendEmptyMessageDelayed(MSG_PANEL_HIDE, 4000);
                return;
            }
            // The index moves only when ready, so a tap during a switch changes neither the index
            // nor the visualizer, since switchVisualizer then returns at once.
            if (ready)
                MusicService.visualizerIndex = MusicService.visualizerIndex + 1;
            switchVisualizer();
        } else if (view == leftBtn) {
            // The left arrow steps the index down; the wrap in switchVisualizer turns negative
            // values into valid slots.
            if (ready)
                MusicService.visualizerIndex = MusicService.visualizerIndex - 1;
            switchVisualizer();
        } else if (view == rightBtn) {
            if (ready)
                MusicService.visualizerIndex = MusicService.visualizerIndex + 1;
            switchVisualizer();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Pending UI setting changes are applied before the menu is styled, so it reflects them.
        if (UiSettings.pendingChanges != 0)
            UiSettings.applyChanges(activity.getApplication());
        UiSettings.prepareContextMenu(menu);
        // Id 100 is the one onMenuItemClick handles; the label names the orientation the item
        // switches to.
        menu.add(0, 100, 0, UiSettings.landscape ? "PORTRAIT" : "LANDSCAPE").
                setOnMenuItemClickListener(this).setIcon(new TextIconDrawable("@"));

        // The visualizer appends its own items after the orientation item.
        if (visualizer != null)
            visualizer.onCreateContextMenu(menu);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, including ones added by the visualizer.
        switch (item.getItemId()) {
            case 100:
                // The flag flips first, then the activity is asked for the matching fixed
                // orientation.
                UiSettings.landscape = !UiSettings.landscape;
                activity.setRequestedOrientation(UiSettings.landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only regaining focus reschedules the 4 s hide; losing focus leaves the panel as it is.
        if(hasWindowFocus) {
            handler.removeMessages(MSG_PANEL_HIDE);
            handler.sendEmptyMessageDelayed(MSG_PANEL_HIDE, 4000);
        }
    }
}
