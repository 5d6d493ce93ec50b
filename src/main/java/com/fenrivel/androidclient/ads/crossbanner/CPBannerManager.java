/*
 * Adds a full-width, tappable cross-promotion image banner to the activity's content layout and
 * removes it again. The constructor finds the layout and reads pixel sizes from resources.
 * createFirebaseCPBanner adds the image only if it is not already a child, then sets isLoaded and
 * posts a BannerSizeModel carrying the banner height on the default EventBus.
 * removeCrossPromoBanner detaches whichever of its two views are attached and clears isLoaded.
 * Both public methods catch and log every exception, so failures do not reach the caller.
 */
package com.fenrivel.androidclient.ads.crossbanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.analytics.Analytics;
import com.fenrivel.androidclient.models.helpers.BannerSizeModel;

import org.greenrobot.eventbus.EventBus;

public class CPBannerManager {

  public static String TAG = "CPBannerManager";

  /**
   * True from a successful create until the next remove; it is public and unguarded, so any caller
   * may read or overwrite it.
   */
  public boolean isLoaded = false;

  private Context mContext;
  private Activity mActivity;

  private RelativeLayout mainLayout;

  private ImageView crossPromoImageView;
  private TextView crossPromoTextView;

  private int bannerViewHeight;
  private int textViewHeight;
  private float textViewFontScale;

  public CPBannerManager(Activity mActivity, Context mContext) {
    super();
    this.mActivity = mActivity;
    this.mContext = mContext;

    mainLayout = mActivity.findViewById(R.id.content_layout);

    crossPromoImageView = new ImageView(mContext);
    crossPromoTextView = new TextView(mContext);

    try {
      bannerViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.cross_banner_size);
      // 18 dp converted to pixels for the screen density and truncated by the int cast, e.g. 36 px
      // at a density of 2.0.
      textViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, mContext.getResources().getDisplayMetrics());
      textViewFontScale = mContext.getResources().getDimension(R.dimen.cross_banner_text_scale);
    } catch (Exception e) {
      // Used if any lookup above throws; all three are overwritten even if earlier lookups
      // succeeded, and these are raw numbers, not scaled for density.
      bannerViewHeight = 70;
      textViewHeight = 55;
      textViewFontScale = 1.8f;
    }
  }

  public void createFirebaseCPBanner() {
    try {
      // Makes repeated calls harmless: while the banner is attached, a second call does nothing
      // and posts no event.
      if (!doesCrossPromoViewExist()) {
        // The image is known to be detached here, so this only drops a leftover text view and
        // resets isLoaded before the image is added.
        removeCrossPromoBanner();
        // The height set here is the same value the posted BannerSizeModel reports.
        crossPromoImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerViewHeight));
        crossPromoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        crossPromoImageView.setAdjustViewBounds(true);
        crossPromoImageView.setBackgroundResource(R.drawable.vipgamesbanner);
        crossPromoImageView.bringToFront();

        crossPromoImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens the URL from the string resource with an ACTION_VIEW intent; the analytics
            // event is tracked only after startActivity returns.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mContext.getResources().getString(R.string.vipgames_crosspromo_url))));
            Analytics.trackFirebaseEvent("vipgames_banner_clicked", null);
          }
        });

        mainLayout.addView(crossPromoImageView);

        isLoaded = true;
        Log.d(TAG, "Firebase CrossPromo Banner created ");
        // Posted after addView so subscribers get the height only once the banner is in the
        // layout; only the second argument is non-zero.
        EventBus.getDefault().post(new BannerSizeModel(0, bannerViewHeight, 0, 0));
      }
    } catch (Exception e) {
      Log.d(TAG, "Exception while createFirebaseCPBanner " + e.getMessage());
    }
  }

  public void removeCrossPromoBanner() {
    try {
      if (doesCrossPromoViewExist())
        mainLayout.removeView(crossPromoImageView);
      if (doesCrossPromoTextExist())
        mainLayout.removeView(crossPromoTextView);
      isLoaded = false;
    } catch (Exception e) {
      Log.d(TAG, "Exception while removeCrossPromoBanner");
    }
  }

  /**
   * indexOfChild returns -1 unless the view is a direct child of mainLayout, so this tests
   * attachment to that layout alone.
   */
  private boolean doesCrossPromoViewExist() {
    return (mainLayout.indexOfChild(crossPromoImageView) != -1);
  }

  private boolean doesCrossPromoTextExist() {
    return (mainLayout.indexOfChild(crossPromoTextView) != -1);
  }
}
