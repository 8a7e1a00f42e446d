/*
 * Static helper that drives an app's ad, exit and rating flows through shared static state. Banner
 * and interstitial loaders pick a primary or fallback ad unit, skip requests when the
 * "is_remove_ads" preference is set, and forward ad events to a caller's callback. fetchAppList
 * fills the shared appList, which the exit dialog reads to promote the first listed app. The exit
 * dialog combines that promotion, a five-star rating row and a "no show again" toggle, storing
 * "APP_RATE" in default preferences. initIconDirectory should run before the exit dialog, which
 * loads icons from iconDirectory, and clearState persists playIconIndex and releases the shared ad
 * config and list.
 */
package unnamed;

import bass.eq.music.player.equalizer.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import wetc.mylibrary.activity.GiftActivity;

/**
 * All members are static, so state set by one caller, such as appList, noShowAgain or rateStars,
 * is seen by every later caller in the process until clearState or a setter changes it.
 */
public class AppHelper {

    /**
     * Star count from the last tap on stars one to three in the exit dialog; the cancel button
     * shows a thanks toast when it is above zero.
     */
    public static int rateStars;
    /**
     * Toggled by the exit dialog's "no show again" control; when true, the cancel button also
     * stores "APP_RATE" so later exits skip the dialog.
     */
    public static boolean noShowAgain;
    /**
     * Filled by fetchAppList and emptied by clearState; the exit dialog promotes only its first
     * entry and hides the promotion when it is null or empty.
     */
    public static List<AppItem> appList;
    /**
     * Set by initIconDirectory to the app files directory plus "/icon/", and passed to IconLoader
     * when the exit dialog loads the promoted app's icon.
     */
    public static String iconDirectory;
    /**
     * Released and set to null by clearState.
     */
    public static AdConfig adConfig;
    public static int sliderRefreshCount;
    /**
     * Restored from the "PLAY_ICON_INDEX" preference by initIconDirectory and written back by
     * clearState before it is reset to zero.
     */
    public static int playIconIndex;
    public static AppItem currentApp;
    /**
     * Notified through onRateDialogClosed when the exit dialog's cancel button is pressed.
     */
    public static RateListener rateListener;

    /**
     * Passes an empty primary id and current=false, so adId is the one unit tried, with no
     * fallback and no callback; addview=true leaves the view out of parent until an ad loads.
     */
    public static void showBanner(Context context, ViewGroup parent, String adId) {
        loadBannerAd(context, parent, "", adId, "", null, false, true);
    }
    /**
     * Checks the store package com.android.vending, the same one that openMarketWithReferrer
     * targets and that fetchAppList requires.
     */
    public static boolean isPlayStoreInstalled(Context context) {
        if(context != null) {
            return isPackageInstalled(context, "com.android.vending");
        }else {
            return false;
        }
    }
    public static void showBannerAd(Context context, ViewGroup parent, String adId1, String adId2, String keyword, BannerCallback listener, boolean current,  boolean addview) {
        loadBannerAd(context, parent, adId1, adId2, keyword, listener, current, addview);
    }

    /**
     * The view is added to parent right away only when addview is false; otherwise loadBannerAd's
     * onAdLoaded places it. Nothing is added or requested when ads are removed.
     */
    public static void attachBannerAd(Context context, ViewGroup parent, String keyword, boolean addview, AdView adView) {
        if(!isAdsRemoved(context)) {
            if(!addview) {
                parent.addView(adView);
            }
            AdRequest.Builder adRequestBuilder;
            // A non-empty keyword is added for targeting; an empty one yields a plain request.
            if(!keyword.isEmpty()) {
                adRequestBuilder = new AdRequest.Builder();
                adRequestBuilder.addKeyword(keyword);
            }else {
                adRequestBuilder = new AdRequest.Builder();
            }
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Uses adId as the primary unit with an empty fallback, so a load failure goes straight to
     * listener.onAdFailedToLoad.
     */
    public static void showInterstitial(Context context, String adId,  boolean load, InterstitialCallback listener) {
        loadInterstitialAd(context, adId, "", "", load, listener, true);
    }

    /**
     * Used by loadInterstitialAd's onAdClosed to reload the same instance when load is true.
     */
    public static void requestInterstitial(Context context, String keyword, InterstitialAd interstitialAd) {
        loadInterstitialRequest(context, keyword, interstitialAd);
    }

    public static void showInterstitialAd(Context context, String adId1, String adId2, String keyword, boolean load, InterstitialCallback listener, boolean current) {
        loadInterstitialAd(context, adId1, adId2, keyword, load, listener, current);
    }

    /**
     * getPackageInfo throws when the package is absent; the catch leaves packageInfo null, so the
     * result is false, as it is for a null context or a missing package manager.
     */
    public static boolean isPackageInstalled(Context context, String packageId) {
        boolean isInstalled = false;
        if(context != null) {
            PackageInfo packageInfo = null;
            try {
                if (context.getPackageManager() != null) {
                    packageInfo = context.getPackageManager().getPackageInfo(packageId, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isInstalled = packageInfo != null;
        }
        return isInstalled;
    }

    public static boolean setNoShowAgain(boolean isnoShowAgain){
        noShowAgain = isnoShowAgain;
        return isnoShowAgain;
    }

    /**
     * Builds a full-screen focusable popup from R.layout.adialog with the tip text and a looping
     * load animation on the image; the caller shows and dismisses it.
     */
    public static PopupWindow createLeavingPopup(Context context, String tips) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.adialog, null);
        LinearLayout mainlayout = (LinearLayout) root.findViewById(R.id.dialog_view);
        ImageView imgView = (ImageView) root.findViewById(R.id.img);
        TextView dialogTipTextView = (TextView) root.findViewById(R.id.tipTextView);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
        imgView.startAnimation(loadingAnimation);
        dialogTipTextView.setText(tips);
        final PopupWindow popup = new PopupWindow(root,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        // The key listener consumes every key event, back included, so the key cannot close the
        // popup and only code dismisses it.
        mainlayout.findViewById(R.id.dialog_view).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        return popup;
    }

    /**
     * Does nothing unless the store package is installed. On load, the callback receives the items
     * first and appList is refreshed afterwards, so a getAppList call inside the callback still
     * sees the previous contents.
     */
    public static void fetchAppList(Context context, ExitListener callback) {
        if(isPlayStoreInstalled(context)) {
            AppListLoader loadAppList = new AppListLoader();
            loadAppList.load(context, new ExitListener() {
                @Override
                public void onAppsLoaded(List<AppItem> appItems) {
                    if(callback != null) {
                        callback.onAppsLoaded(appItems);
                    }
                    // Reuses the existing list by clearing it instead of replacing it, so
                    // references to the old list see the new items.
                    if(getAppList() == null) {
                        setAppList(new ArrayList<AppItem>());
                    }else  {
                        getAppList().clear();
                    }
                    getAppList().addAll(appItems);
                    // The loader is released after its single result has been copied.
                    if(loadAppList != null) {
                        loadAppList.release();
                    }
                }
            });

        }
    }

    /**
     * Shows the "Leaving..." popup for about 1500 ms and then finishes the activity. The
     * no-argument Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one, normally the main thread.
     */
    public static void showLeavingPopup(final Activity activity){
        try {
            final PopupWindow popup = createLeavingPopup(activity, "Leaving...");
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
            }
            // Message 0 from the worker thread dismisses the popup and finishes the activity on
            // the handler's thread, since views may only be touched there.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            popup.dismiss();
                            activity.finish();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Any dismissal, including the timed one, also finishes the activity.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    activity.finish();
                }
            });
            // The worker only sleeps and posts, keeping the 1500 ms wait off the UI thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                        Message m = new Message();
                        m.what = 0;
                        handler.sendMessage(m);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store listing of packageName with a campaign referrer; an empty or null
     * packageName does nothing.
     */
    public static void openMarketWithReferrer(Activity activity, String packageName, String utm_section) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                String urlString = "market://details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString + "&referrer=utm_source%3D"+utm_section+"%26utm_medium%3Dclick_download"));
                // Restricting the intent to com.android.vending makes startActivity throw when
                // that app is absent; the catch swallows it and nothing opens.
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens a share chooser with subject and text. A non-empty imgPath that names an existing file
     * is attached as an image/jpg stream; a null or empty path marks the share as text/plain.
     */
    public static void shareWithImage(Activity activity, String subject, String shareContent, String imgPath) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            if(imgPath != null && !imgPath.equals("")) {
                File file = new File(imgPath);
                if (file.exists() && file.isFile()) {
                    share.setType("image/jpg");
                    Uri uri = Uri.fromFile(file);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } else {
                share.setType("text/plain");
            }
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            share.putExtra(Intent.EXTRA_TEXT, shareContent);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(share, "Share app via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the exit dialog: a promotion of appList's first app, five rating stars, a "no show
     * again" toggle and a cancel button. needondestory makes cancel call
     * DataListener.onExitConfirmed, so the activity must then implement DataListener; wide and
     * light pick the width and layout.
     */
    public static void showExitDialog(final Activity activity, final boolean needondestory, final boolean wide, final boolean light) {
        try{
            final SharedPreferences appShared = PreferenceManager.getDefaultSharedPreferences(activity);
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before its window is set up; the custom content set on the
            // window below then replaces what the dialog built for itself.
            dialog.show();
            // Every dismissal, whether from cancel, cancel() or a four- or five-star tap, reaches
            // this listener, which calls onExit when the activity implements ExitCallback.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        if(activity instanceof ExitCallback) {
                            ((ExitCallback)activity).onExit();
                        }
                    }catch (Exception e1) {

                    }
                }
            });
            Window window = dialog.getWindow();
            // The dialog width is a fraction of the display width: on a 1080 px display, 0.65
            // gives 702 px and wide's 0.8 gives 864 px.
            float widthFraction = 0.65f;
            if(wide) {
                widthFraction = 0.8f;
            }
            Display display = activity.getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (display.getWidth() * widthFraction);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.mystyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LayoutInflater inflater=LayoutInflater.from(activity);
            View root =inflater.inflate(!light ? R.layout.exit_layout : R.layout.exit_layout_light, null);
            window.setContentView(root);
            final RelativeLayout otherapplayout = (RelativeLayout)root.findViewById(R.id.rl_root);
            final TextView installButton = (TextView) root.findViewById(R.id.tv_install);
            // Only the first app in appList is promoted; a null or empty list hides the promotion
            // block.
            if(appList != null && appList.size()>0) {
                final TextView app_name_tv = (TextView) root.findViewById(R.id.app_name);
                final TextView app_content_tv = (TextView) root.findViewById(R.id.app_content);
                final ImageView iconImg =  (ImageView) root.findViewById(R.id.app_icon);
                otherapplayout.setVisibility(View.VISIBLE);
                IconLoader iconLoader = new IconLoader();
                // loadIcon returns an already available bitmap, or null while the callback fills
                // the image later; the default gift icon covers the null case.
                Bitmap cachedIcon = iconLoader.loadIcon(iconDirectory,appList.get(0),new IconLoader.IconLoadCallback() {
                    @Override
                    public void onIconLoaded(String packageName, Bitmap icon) {
                        if(icon != null) {
                            iconImg.setImageBitmap(icon);
                        }
                    }
                });
                if(cachedIcon == null) {
                    iconImg.setImageResource(R.drawable.gift_default_icon);
                }else {
                    iconImg.setImageBitmap(cachedIcon);
                }
                app_name_tv.setText(appList.get(0).getName());
                app_content_tv.setText(appList.get(0).getContent());
                installButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The package is read from appList when clicked, not when the dialog was
                        // built.
                        openMarketWithReferrer(activity, ((AppItem) getAppList().get(0)).getPackageName(), "Exit");
                    }
                });
            }
            else {
                otherapplayout.setVisibility(View.GONE);
            }


            final ImageView noshowagainimage = (ImageView) root.findViewById(R.id.noshowagain);
            final ImageView starWidgetImg1 = (ImageView) root.findViewById(R.id.rate_star_img1);
            final ImageView starWidgetImg2 = (ImageView) root.findViewById(R.id.rate_star_img2);
            final ImageView starWidgetImg3 = (ImageView) root.findViewById(R.id.rate_star_img3);
            final ImageView starWidgetImg4 = (ImageView) root.findViewById(R.id.rate_star_img4);
            final ImageView starWidgetImg5 = (ImageView) root.findViewById(R.id.rate_star_img5);
            final TextView noshowagaintextView = (TextView) root.findViewById(R.id.noshowagain_tv);

            // One listener serves every control, told apart by view id. The toggle branch flips
            // noShowAgain and its look, and cancel closes and exits. A star tap falls through to
            // the final write of "APP_RATE", so after any star the app counts as rated; the
            // isAppRated checks only skip rewriting a value already true.
            View.OnClickListener ratelistener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the toggle's row and its label flip the flag: on turns the text light
                    // grey (153) and shows the "on" image, off restores dark grey (66) and the
                    // plain image.
                    if(v.getId() == R.id.noshowagain_layout || v.getId() == R.id.noshowagain_tv) {
                        if(isNoShowAgain()) {
                            noshowagainimage.setImageResource(R.drawable.nomorebtn);
                            noshowagaintextView.setTextColor(Color.rgb(66,66,66));
                            setNoShowAgain(false);
                        }else {
                            noshowagaintextView.setTextColor(Color.rgb(153,153,153));
                            noshowagainimage.setImageResource(R.drawable.nomorebtn_on_on);
                            setNoShowAgain(true);
                        }
                        return;
                    }else if(v.getId() == R.id.cancel_rate) {
                        if(isNoShowAgain()) {
                        	appShared.edit().putBoolean("APP_RATE",true).commit();
                        }
                        dialog.cancel();
                        // rateStars is set only by stars one to three, so four or five stars never
                        // lead to this toast.
                        if(getRateStars() > 0) {
                            Toast.makeText(activity, " Thank you very much for your stars! ", Toast.LENGTH_SHORT).show();
                        }
                        if(getRateListener() != null) {
                            getRateListener().onRateDialogClosed();
                        }
                        // With needondestory the activity handles the exit through DataListener;
                        // otherwise it is finished directly.
                        if(needondestory) {
                            ((DataListener) activity).onExitConfirmed();
                        }else {
                            activity.finish();
                        }
                        return;
                    }else if(v.getId() == R.id.rate_star_img1) {
                        starWidgetImg1.setImageResource(R.drawable.star_on);
                        starWidgetImg2.setImageResource(R.drawable.star);
                        starWidgetImg3.setImageResource(R.drawable.star);
                        setRateStars(1);
                        if(isAppRated(activity)) {
                            return;
                        }
                    }else if(v.getId() == R.id.rate_star_img2) {
                        starWidgetImg1.setImageResource(R.drawable.star_on);
                        starWidgetImg2.setImageResource(R.drawable.star_on);
                        starWidgetImg3.setImageResource(R.drawable.star);
                        setRateStars(2);
                        if(isAppRated(activity)) {
                            return;
                        }
                    }else if(v.getId() == R.id.rate_star_img3) {
                        starWidgetImg1.setImageResource(R.drawable.star_on);
                        starWidgetImg2.setImageResource(R.drawable.star_on);
                        starWidgetImg3.setImageResource(R.drawable.star_on);
                        setRateStars(3);

                        if(isAppRated(activity)) {
                            return;
                        }
                    }else if(v.getId() == R.id.rate_star_img4) {
                        starWidgetImg1.setImageResource(R.drawable.star_on);
                        starWidgetImg2.setImageResource(R.drawable.star_on);
                        starWidgetImg3.setImageResource(R.drawable.star_on);
                        starWidgetImg4.setImageResource(R.drawable.star_on);
                        // Four or five stars close the dialog, which runs onExit, and open this
                        // app's own store listing; rateStars is not changed.
                        dialog.dismiss();
                        openOwnStoreListing(activity);
                        if(isAppRated(activity)) {
                            return;
                        }
                    }else if(v.getId() == R.id.rate_star_img5) {
                        starWidgetImg1.setImageResource(R.drawable.star_on);
                        starWidgetImg2.setImageResource(R.drawable.star_on);
                        starWidgetImg3.setImageResource(R.drawable.star_on);
                        starWidgetImg4.setImageResource(R.drawable.star_on);
                        starWidgetImg5.setImageResource(R.drawable.star_on);
                        dialog.dismiss();
                        openOwnStoreListing(activity);
                        if(isAppRated(activity)) {
                            return;
                        }
                    }else {
                        return;
                    }
                    // Reached only from a star branch when the app was not yet rated.
                    appShared.edit().putBoolean("APP_RATE",true).commit();
                }
            };
            root.findViewById(R.id.cancel_rate).setOnClickListener(ratelistener);
            starWidgetImg1.setOnClickListener(ratelistener);
            starWidgetImg2.setOnClickListener(ratelistener);
            starWidgetImg3.setOnClickListener(ratelistener);
            starWidgetImg4.setOnClickListener(ratelistener);
            starWidgetImg5.setOnClickListener(ratelistener);
            noshowagaintextView.setOnClickListener(ratelistener);
            root.findViewById(R.id.noshowagain_layout).setOnClickListener(ratelistener);
        }catch (Exception e) {

        }
    }

    public static void showGetProDialog(final Context context, final String packageName){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.get_pro_title);
            builder.setMessage(R.string.get_pro_tip);
            builder.setPositiveButton(R.string.d_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String urlString = "market://details?id="+packageName;
                    Uri uri = Uri.parse(urlString);
                    try {
                        // getLaunchIntentForPackage returns null when the store app is missing, so
                        // setAction throws and the catch falls back to a plain VIEW intent for the
                        // same URI.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.d_cancel,new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts GiftActivity; a null context does nothing and a launch failure is only logged.
     */
    public static void openGiftPage(Context context) {
        if(context != null) {
            try {
                Intent intent = new Intent(context, GiftActivity.class);
                context.startActivity(intent);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void openOwnStoreListing(Context context)
    {
    	String urlString = "market://details?id="+context.getPackageName();
        Uri uri = Uri.parse(urlString);
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the same list as getAppItems, typed as a raw List.
     */
    public static List getAppList() {
        return appList;
    }

    public static void shareText(Activity activity, String subject, String shareContent) {
        shareWithImage(activity, subject, shareContent, null);
    }

    /**
     * Reads the "is_remove_ads" flag through PrefUtil with false as default; the banner and
     * interstitial request paths skip loading when it is true.
     */
    public static boolean isAdsRemoved(Context context) {
        return (boolean) PrefUtil.get(context, "is_remove_ads", false);
    }

    /**
     * playIconIndex is saved before it is reset to zero so initIconDirectory can restore it;
     * adConfig is released before it is dropped.
     */
    public static void clearState(Context context) {
        if (adConfig != null) {
            adConfig.release();
            adConfig = null;
        }
        if (appList != null) {
            appList.clear();
            appList = null;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PLAY_ICON_INDEX", playIconIndex).apply();
        playIconIndex =0;

    }

    /**
     * current picks adId1, otherwise adId2. On failure, a load from adId1 with a non-empty adId2
     * retries once with current=false, and a second failure, or one with no fallback, reaches
     * listener.onAdFailedToLoad. On success the parent's views are replaced by this ad.
     */
    public static void loadBannerAd(Context context, final ViewGroup parent , final String adId1, final String adId2, final String keyword, final BannerCallback listener, final boolean current, final boolean addview) {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        String adunit = "";
        if(current) {
            adunit = adId1;
        }else {
            adunit = adId2;
        }
        adView.setAdUnitId(adunit);
        attachBannerAd(context, parent, keyword, addview, adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int failedCode) {
                super.onAdFailedToLoad(failedCode);
                // The retry passes current=false, so the fallback unit is tried at most once per
                // call.
                if(current && !adId2.isEmpty()) {
                    showBannerAd(context, parent, adId1, adId2, keyword, listener, false, addview);
                }else {
                    if(listener != null) {
                        listener.onAdFailedToLoad();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(listener != null) {
                    listener.onAdLoaded();
                }
                // Clearing parent first removes any earlier banner or placeholder before the
                // loaded view is added.
                if(parent != null) {
                    parent.removeAllViews();
                    parent.addView(adView);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if(listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if(listener != null) {
                    listener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if(listener != null) {
                    listener.onAdImpression();
                }
            }
        });
    }

    /**
     * Creates a new InterstitialAd, hands it to listener.onAdCreated before loading so the caller
     * can show it later, and loads adId1 when current is true, otherwise adId2. A failure on adId1
     * with a non-empty adId2 retries once on adId2 with a fresh instance, which onAdCreated
     * reports again.
     */
    public static void loadInterstitialAd(Context context, final String adId1, final String adId2, final String keyword, final boolean load, final InterstitialCallback listener, final boolean current) {

        final InterstitialAd interstitial = new InterstitialAd(context);
        if(listener != null) {
            listener.onAdCreated(interstitial);
        }
        Log.e("ads","load");
        String adunit = "";
        if(current) {
            adunit = adId1;
        }else {
            adunit = adId2;
        }
        interstitial.setAdUnitId(adunit);
        loadInterstitialRequest(context, keyword, interstitial);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int failedCode) {
                super.onAdFailedToLoad(failedCode);
                Log.e("ads","onAdFailedToLoad");
                if(current && !adId2.isEmpty()) {
                    showInterstitialAd(context, adId1, adId2, keyword, load, listener, !current);
                }else {
                    if(listener != null) {
                        listener.onAdFailedToLoad();
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("ads","onAdLoaded");
                if(listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if(listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // With load true, closing the ad requests a new one on the same instance so it can
                // be shown again.
                if(load) {
                    requestInterstitial(context, keyword, interstitial);
                }
                if(listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if(listener != null) {
                    listener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if(listener != null) {
                    listener.onAdImpression();
                }
            }
        });
    }

    public static boolean isNoShowAgain() {
        return noShowAgain;
    }

    /**
     * Does nothing for a null context, when ads are removed, or when adView is null. An empty
     * keyword gives a plain request and any other keyword is added to it; exceptions are printed,
     * not thrown.
     */
    public static void loadInterstitialRequest(Context context, String keyword, InterstitialAd adView) {
        if(context != null) {
            if (!isAdsRemoved(context)) {
                try {
                    AdRequest adRequest = null;
                    if (keyword != null && keyword.isEmpty()) {
                        if (adView != null) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            return;
                        }
                        if (adRequest == null) {
                            return;
                        }
                    } else {
                        if (adView != null) {
                            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                            adRequestBuilder.addKeyword(keyword);
                            adRequest = adRequestBuilder.build();
                        } else {
                            return;
                        }
                        if (adRequest == null) {
                            return;
                        }
                    }
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the icon folder if needed and restores playIconIndex saved by clearState, defaulting
     * to 0 on first run.
     */
    public static void initIconDirectory(Context context) {
        iconDirectory = context.getFilesDir()+"/icon/";
        File directory = new File(iconDirectory);
        if(!directory.exists()) {
            directory.mkdirs();
        }
        playIconIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("PLAY_ICON_INDEX",0);

    }

    public static List<AppItem> getAppItems() {
        return appList;
    }

    public static List setAppList(List list) {
        appList = list;
        return list;
    }

    public static AppItem getCurrentApp() {
        return currentApp;
    }

    public static int getRateStars() {
        return rateStars;
    }

    public static void setCurrentApp(AppItem appItem) {
        currentApp = appItem;
    }

    /**
     * True only when "APP_RATE" was stored in default preferences by a star tap or by cancel with
     * "no show again" on.
     */
    public static boolean isAppRated(Context context)
    {
    	SharedPreferences appShared = PreferenceManager.getDefaultSharedPreferences(context);
	    if(appShared.getBoolean("APP_RATE", false))
	    {
	    	return true;
	    } 
    	return false;
    }
    public static int setRateStars(int rate) {
        rateStars = rate;
        return rate;
    }

    public static RateListener getRateListener() {
        return rateListener;
    }

    /**
     * Implemented by an activity that wants to hear about every dismissal of the exit dialog.
     */
    public interface ExitCallback {

        void onExit();
    }

    /**
     * When the app is already rated the dialog is skipped and DataListener.onExitConfirmed is
     * called, so the activity must implement DataListener; otherwise the exit dialog is shown with
     * finishTask as its needondestory flag.
     */
    public static void showExitDialogIfNotRated(Activity activity, boolean finishTask, boolean wide, boolean light) {
        if(!isAppRated(activity)) {
            showExitDialog(activity, finishTask, wide, light);
        }else {
            ((DataListener) activity).onExitConfirmed();
        }
    }
}
