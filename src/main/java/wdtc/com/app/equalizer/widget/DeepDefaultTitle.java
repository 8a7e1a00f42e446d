/*
 * Title bar view that inflates its own layout into itself and sends clicks on its home, back and
 * equalizer-close icons to one TitleClickListener. Home and back share the navigation callback,
 * and setHomeIcon shows only one of them. Other setters change the text, the background color and
 * the close icon's image, and can grow the bar by the status bar height. Each setter touches child
 * views, so init must have run first.
 */
package wdtc.com.app.equalizer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bass.eq.music.player.equalizer.R;

import unnamed.DisplayUtils;
import unnamed.TitleClickListener;

public class DeepDefaultTitle extends RelativeLayout {
    public Context context;
    public ImageView backIcon;
    public ImageView homeIcon;
    public ImageView eqCloseIcon;
    public TextView titleView;
    public RelativeLayout titleLayout;
    public TitleClickListener onClickListener;
    public View rootView;

    public DeepDefaultTitle(Context context) {
        super(context);
        this.context = context;
    }

    public DeepDefaultTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor calls init, so only it builds the children; after the other two,
        // every view field stays null until init is called.
        init();
    }

    public DeepDefaultTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public final void init() {
        initViews();
        initListeners();
    }

    /**
     * Adds the status bar height to the title bar and gives the inner strip exactly that height; a
     * height of 0 or less changes nothing. Example: a 48px bar with a 24px status bar becomes 72px
     * with a 24px strip. Each call adds the height again.
     */
    public final void addStatusHeight(View viewGroup) {
        int statusHeight = DisplayUtils.getStatusBarHeight();
        if (statusHeight > 0) {
            RelativeLayout titleBarLayout = (RelativeLayout) viewGroup.findViewById(R.id.rl_default_title);
            titleBarLayout.getLayoutParams().height += statusHeight;
            View titleTransparentBarLayout = titleBarLayout.findViewById(R.id.rl_title_black);
            ViewGroup.LayoutParams layoutParams = titleTransparentBarLayout.getLayoutParams();
            layoutParams.height = statusHeight;
            titleTransparentBarLayout.setLayoutParams(layoutParams);
        }
    }

    public final void initViews() {
        // Inflating with this as parent attaches the layout's children here and returns this view,
        // so rootView is the title itself.
        rootView = View.inflate(context, R.layout.demer_bass_default_title, this);
        homeIcon = findViewById(R.id.ico_home);
        titleLayout = findViewById(R.id.rl_default_title);
        titleView = findViewById(R.id.title);
        backIcon = findViewById(R.id.ico_back);
        eqCloseIcon = findViewById(R.id.iv_eq_close);
    }

    /**
     * Needs initViews first, since it attaches one shared listener to the three icons found there.
     */
    public final void initListeners() {
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ico_home:
                        // Home and back both report a navigation click; with no listener set, the
                        // click is dropped.
                        if (onClickListener == null) return;
                        onClickListener.onNavigationClick();
                        break;
                    case R.id.ico_back:
                        if (onClickListener == null) return;
                        onClickListener.onNavigationClick();
                        break;
                    case R.id.iv_eq_close:
                        if (onClickListener != null)
                            onClickListener.onEqCloseClick();
                        break;
                }
            }
        };
        homeIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        eqCloseIcon.setOnClickListener(clickListener);
    }

    public void setEqIconEnable(boolean isEnable) {
        // True picks the normal close drawable, false the off variant; the click still reaches
        // onEqCloseClick either way.
        eqCloseIcon.setImageResource(isEnable ? R.drawable.demer_bass_eq_close : R.drawable.demer_bass_eq_close_off);
    }

    public void setAddStatusHeight(boolean isAdd) {
        if (isAdd) {
            addStatusHeight(rootView);
        }
    }


    /**
     * True shows only home and false shows only back, so exactly one of the two is visible.
     */
    public void setHomeIcon(boolean isHome) {
        homeIcon.setVisibility(isHome ? VISIBLE : GONE);
        backIcon.setVisibility(isHome ? GONE : VISIBLE);
    }


    public void setTitleBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    /**
     * Replaces the shared listener on the back icon only, so back stops reaching onNavigationClick
     * while home still does.
     */
    public void setTitleHomeClick(OnClickListener onHomeClickListener) {
        backIcon.setOnClickListener(onHomeClickListener);
    }

    public void setTitleOnClickListener(TitleClickListener titleOnClickListener) {
        this.onClickListener = titleOnClickListener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
