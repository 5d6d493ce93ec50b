/*
 * Swaps a banner placeholder in an activity layout for a live AdMob smart banner and resizes the
 * layout around the result. The constructor proceeds only if AdMob itself was initialised, and
 * then reports to the IAdBanner callback; load() rebuilds the ad view on each call, and destroy()
 * releases the current one. The ad listener reports success or failure to the same callback and
 * sets the banner's height. It also posts the measured height on the EventBus as a BannerSizeModel
 * and moves the menu icon's top margin either down by that height or back to its default.
 */
package com.fenrivel.androidclient.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.ads.IAdBanner;
import com.fenrivel.androidclient.models.helpers.BannerSizeModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;

public class AdMobBanner {

    private final String TAG = "AdMobBanner";

    /**
     * Set to true only when AdMob was initialised; load() checks it together with enabled.
     */
    private Boolean isInitialized;

    private Context mContext;
    private Activity mActivity;
    private IAdBanner mIAdMobBanner;
    private AdView mAdView;

    private String unitId;
    /**
     * Caller-supplied switch: load() builds no ad while it is false, and it is forced to false
     * when AdMob was not initialised.
     */
    public Boolean enabled;

    public AdMobBanner(Activity activity, Context context, boolean status, IAdBanner iAdMobBanner) {

        if (AdMob.isInitialized()) {

            mContext = context;
            mActivity = activity;
            mIAdMobBanner = iAdMobBanner;
            enabled = status;

            unitId = context.getResources().getString(R.string.admob_banner_id);
            mIAdMobBanner.onInitialised();

            isInitialized = true;

        } else {

            enabled = false;
            Log.d(TAG, "Can't create banner. AdMob is not initialized");

        }

    }

    /**
     * Replaces the banner placeholder in the activity layout with a new ad view and loads an ad into it
     */
    public void load() {

        try {

            // The placeholder is found by the adView id and removed before the enabled check, so a
            // disabled banner still leaves no slot in the layout. It stays referenced so the
            // listener can reuse its layout params.
            final AdView ad = mActivity.findViewById(R.id.adView);
            RelativeLayout mParentLayout = (RelativeLayout) ad.getParent();
            mParentLayout.removeView(ad);

            if (isInitialized && enabled) {

                // Each load replaces the previous view, so the old one is destroyed first.
                if (mAdView != null) {

                    mAdView.destroy();
                    Log.d(TAG, "mAdView destroyed");

                }

                mAdView = new AdView(mContext);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(unitId);
                // Takes the placeholder's id, so the next load() finds this view in its place.
                mAdView.setId(R.id.adView);

                Log.d(TAG, mAdView.getAdSize() + " size");

                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {

                        super.onAdFailedToLoad(i);

                        mIAdMobBanner.onAdFailedToLoad(i);
                        mAdView.setVisibility(View.GONE);

                        // Reuses the removed placeholder's RelativeLayout params so the new view
                        // keeps its position rules; a height of 0 collapses the slot.
                        RelativeLayout.LayoutParams adLayoutParams =
                                (RelativeLayout.LayoutParams) ad.getLayoutParams();
                        adLayoutParams.height = 0;
                        mAdView.setLayoutParams(adLayoutParams);

                        ImageView mMenuImageView = mActivity.findViewById(R.id.menu);
                        RelativeLayout.LayoutParams mMenuIconLayoutParams =
                                (RelativeLayout.LayoutParams) mMenuImageView.getLayoutParams();
                        // With no banner, the menu icon goes back to the default margins from the
                        // dimension resources.
                        mMenuIconLayoutParams.setMargins(
                                mContext.getResources().getDimensionPixelSize(R.dimen.marginStart),
                                mContext.getResources().getDimensionPixelSize(R.dimen.marginTop),
                                mContext.getResources().getDimensionPixelSize(R.dimen.marginEnd),
                                mContext.getResources().getDimensionPixelSize(R.dimen.marginBottom)
                        );

                        Log.d(TAG, "Ad is not loaded with error: " + i);

                    }

                    @Override
                    public void onAdLoaded() {

                        super.onAdLoaded();

                        // Posting runs the update through the view's message queue after the
                        // listener returns.
                        mAdView.post(new Runnable() {
                            @Override
                            public void run() {

                                mIAdMobBanner.onAdLoaded();
                                mAdView.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams adLayoutParams =
                                        (RelativeLayout.LayoutParams) ad.getLayoutParams();
                                // Sets the smart banner height and centres the banner
                                // horizontally; the pixel height actually used is read later, once
                                // layout has run.
                                adLayoutParams.height = AdSize.SMART_BANNER.getHeight();
                                adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                mAdView.setLayoutParams(adLayoutParams);

                                // Read just before the next draw, once the new layout params
                                // have been laid out.
                                runJustBeforeBeingDrawn(mAdView, new Runnable() {
                                    @Override
                                    public void run() {

                                        // Publishes the laid-out banner height as the second
                                        // BannerSizeModel argument for EventBus subscribers; the
                                        // other three arguments are 0.
                                        EventBus.getDefault().post(
                                                new BannerSizeModel(
                                                        0,
                                                        mAdView.getHeight(),
                                                        0,
                                                        0
                                                )
                                        );

                                        ImageView mMenuImageView = mActivity.findViewById(R.id.menu);
                                        RelativeLayout.LayoutParams mMenuIconLayoutParams =
                                                (RelativeLayout.LayoutParams) mMenuImageView.getLayoutParams();
                                        // The menu icon's top margin becomes the banner height,
                                        // e.g. a 150-pixel banner gives a 150-pixel top margin.
                                        mMenuIconLayoutParams.setMargins(
                                                mContext.getResources().getDimensionPixelSize(R.dimen.marginStart),
                                                mAdView.getHeight(),
                                                mContext.getResources().getDimensionPixelSize(R.dimen.marginEnd),
                                                mContext.getResources().getDimensionPixelSize(R.dimen.marginBottom)
                                        );

                                        Log.d(TAG, " Ad Loaded with height: " + mAdView.getHeight());

                                    }
                                });

                            }
                        });

                    }

                });

                mParentLayout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                // Makes the parent layout the activity's whole content view, in place of what was
                // shown before.
                mActivity.setContentView(mParentLayout);

            }

        } catch (Exception e) {

            // Any failure in the swap, such as a missing placeholder or a parent that is not a
            // RelativeLayout, is only logged.
            Log.d(TAG, e.getLocalizedMessage());

        }

    }

    /**
     * Releases the current ad view, if there is one; load() also destroys the previous view before
     * it makes a new one.
     */
    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Runs the task once, on the first pre-draw pass after registration, when the view has already
     * been measured and laid out.
     */
    private static void runJustBeforeBeingDrawn(final View view, final Runnable runnable) {

        final ViewTreeObserver vto = view.getViewTreeObserver();
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                runnable.run();

                // The observer is fetched again because the one captured at registration may no
                // longer be alive; removing the listener limits the task to one run, and returning
                // true lets the draw go ahead.
                final ViewTreeObserver vto = view.getViewTreeObserver();
                vto.removeOnPreDrawListener(this);

                return true;
            }
        };

        vto.addOnPreDrawListener(preDrawListener);

    }

}
