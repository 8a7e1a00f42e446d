/*
 * A view that inflates a recommendation layout and shows one app's icon and name, taken from the
 * list held in AppHelper. refreshRecommend advances the current app on every other call, rebinds
 * the icon, name and click handler, then spins the icon once. The refresh counter, index and
 * current app are static fields of AppHelper, so all instances share one rotation. Clicking the
 * play layout opens the market page of whatever app is current at click time.
 */
package wetc.mylibrary.view;

import bass.eq.music.player.equalizer.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppHelper;
import unnamed.AppItem;
import unnamed.IconLoader;

public class SliderPlayRecommendView extends RelativeLayout {


    public ImageView appIconView;
    public TextView appNameView;
    public View playIconLayout;

    public SliderPlayRecommendView(Context context) {
        super(context);
        initViews();
    }

    public SliderPlayRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SliderPlayRecommendView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        // With this view as root, inflate returns the root, so the lookups search this container.
        View view = View.inflate(getContext(),
        		R.layout.sider_recommend_layout,
                this);
        playIconLayout = view.findViewById(R.id.sider_play_icon_layout);
        appIconView = (ImageView) view.findViewById(R.id.sider_recommend_icon);
        appNameView = (TextView) view.findViewById(R.id.sider_recommend_app_info);
    }

    public void refreshRecommend(final Activity activity) {
    	// Switch to the next recommended app on every other refresh
    	if(AppHelper.sliderRefreshCount++%2 == 0) {
    		// The counter is read before it increments, so calls 1, 3, 5 advance and calls 2, 4
    		// keep the same app.
    		advanceCurrentApp();
    	}
        setPlayIconGiftInfo(activity);
        startRotateAnimation(appIconView);
    }
    
    public void startRotateAnimation(View v) {
        // A full turn about the view's centre over 500 ms; fillAfter keeps the end state.
        Animation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        v.startAnimation(rotate);
    }
    
    private void setPlayIconGiftInfo(final Activity activity) {
        // Without a current app the play layout is hidden and the icon and name are left as they
        // were.
        if (AppHelper.getCurrentApp() == null) {
            playIconLayout.setVisibility(View.GONE);
            return;
        }
        playIconLayout.setVisibility(View.VISIBLE);
        playIconLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				try {
	                if (activity != null) {
	                    // Looks up the current app on click, not at bind time, so a later advance
	                    // changes the target.
	                    AppHelper.openMarketWithReferrer(activity, AppHelper.getCurrentApp().getPackageName(), "Drawer");
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				
			}
        	
        });
        Bitmap appIcon = null;
        if(AppHelper.getCurrentApp() != null){
        	IconLoader iconLoader = new IconLoader();
        	appIcon = iconLoader.loadIcon(AppHelper.iconDirectory, AppHelper.getCurrentApp(), null);
        	if(appIcon == null){
        		// Falls back to the bundled default icon when no icon could be loaded.
        		appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.gift_default_icon);
        	}
        }
        if (appIcon == null) {
            // Reached only if decoding the default bitmap also returned null.
            appIconView.setImageResource(R.drawable.gift_default_icon);
        }else{
        	appIconView.setImageBitmap(appIcon);
        }
        appNameView.setText(AppHelper.getCurrentApp().getAppName());
    }

    public void releaseAppIcon() {
        if (appIconView != null) {
            // Clears every image source on the icon view; the field is then null, which
            // getAppIconView returns.
            appIconView.setBackground(null);
            appIconView.setImageBitmap(null);
            appIconView.setImageDrawable(null);
            appIconView = null;
        }
    }

    public ImageView getAppIconView() {
        return appIconView;
    }

    public TextView getAppNameView() {
        return appNameView;
    }

    @Override
    public View getRootView() {
        return super.getRootView();
    }

    public void advanceCurrentApp() {
        if (AppHelper.getAppItems() != null) {
            int playIconSum = AppHelper.getAppItems().size();
            AppItem entity = null;
            // An empty list sets the current app to null, while a null list leaves it unchanged.
            if (playIconSum != 0) {
                // The index wraps by modulo, so with 3 apps a playIconIndex of 0, 1, 2, 3 picks
                // items 0, 1, 2, 0.
                int index = (AppHelper.playIconIndex++) % playIconSum;
                entity = AppHelper.getAppItems().get(index);
            }
            AppHelper.setCurrentApp(entity);
        }
    }

}
