/*
 * Screen that shows a grid of suggested apps and opens the store listing for one when it is
 * tapped. onCreate sets window flags, reads the page name from the intent and builds the views
 * before calling the superclass. If the app list is not cached, a spinner shows while AppHelper
 * fetches it; the result comes back through onAppsLoaded, which fills the adapter and hides the
 * spinner. A remove-ads button appears only when a page name was passed in.
 */
package wetc.mylibrary.activity;

import bass.eq.music.player.equalizer.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unnamed.AppHelper;
import unnamed.AppItem;
import unnamed.ExitListener;
import unnamed.GiftAdapter;
import unnamed.StatusBarUtils;

@SuppressLint("NewApi")
public class GiftActivity extends Activity implements ExitListener {
    /**
     * Replaced in loadPageName by the intent extra, which is null when that extra is absent.
     */
    public String pageName = "";
    public GridView giftGrid;
    public TextView removeAdsButton;
    public ImageView loadingImage;
    public GiftAdapter giftAdapter;
    /**
     * Bound to the looper of the thread that constructs the activity; what 0 shows and spins the
     * loading image, 1 hides it and stops the animation, and other values do nothing here.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingImage.startAnimation(AnimationUtils.loadAnimation(GiftActivity.this, R.anim.loading));
                    break;
                case 1:
                    loadingImage.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public final void initViews() {
        loadingImage = (ImageView) findViewById(R.id.iv_gift_loading);
        giftGrid = (GridView) findViewById(R.id.lvGift);
        removeAdsButton = (TextView) findViewById(R.id.tv_remove_ads);
        // A missing or empty page name hides the button.
        if (pageName != null && !pageName.isEmpty()) {
            removeAdsButton.setVisibility(View.VISIBLE);
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppHelper.showGetProDialog(GiftActivity.this, pageName);
                }
            });
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        backButton = (ImageView) findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // A null list means the apps are not loaded yet. Show the spinner and fetch them. The
        // adapter starts with null data and receives the list in onAppsLoaded.
        List<AppItem> appItems = AppHelper.getAppItems();
        if (appItems == null) {
            messageHandler.sendEmptyMessage(0);
            AppHelper.fetchAppList(GiftActivity.this, GiftActivity.this);
        }
        giftAdapter = new GiftAdapter(this, appItems, giftGrid);
        giftGrid.setAdapter(giftAdapter);
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GiftActivity.this).edit();
                // The tapped package name is stored under itself in default preferences and
                // committed synchronously before the store opens; the grid is redrawn afterwards.
                String giftClicked = ((AppItem) giftAdapter.getItem(position)).getPackageName();
                editor.putString(giftClicked, giftClicked);
                editor.commit();
                AppHelper.openMarketWithReferrer(GiftActivity.this, giftClicked, "GridView");
                giftAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAppsLoaded(List<AppItem> list) {
        // The null checks let this run before initViews has built the adapter; the hide message
        // goes through messageHandler, so that view change runs on the handler's thread whichever
        // thread calls this.
        if (giftAdapter != null)
            giftAdapter.setData(list);
        if (messageHandler != null)
            messageHandler.sendEmptyMessage(1);
    }

    public final void loadPageName() {
        pageName = getIntent().getStringExtra("pro_pageName");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gift);
        StatusBarUtils.apply(this);
        // From Lollipop the window lays out under the navigation bar and colors it itself; on
        // KitKat only the translucent-navigation flag is set; earlier versions get neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
// Lay out behind the navigation bar and draw its background with a semi-transparent color
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            );
            // Alpha 0x4d is 77 of 255, about 30 percent opacity, over dark gray.
            window.setNavigationBarColor(0x4d212121);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The page name must be loaded before initViews, which uses it to decide whether to show
        // the remove-ads button.
        loadPageName();
        initViews();
        super.onCreate(savedInstanceState);
    }

    /**
     * Assigned in initViews; tapping it finishes the activity.
     */
    public ImageView backButton;

    /**
     * The home item finishes the activity; the event still goes to the superclass and its result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
