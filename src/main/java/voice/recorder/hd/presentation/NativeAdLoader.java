/*
 * Shows native ads of two formats, app install and content, inside a given container and reports
 * the outcome to an optional callback. loadAd configures an AdLoader with one listener per format
 * and loads it with an AdRequest.
 * Each listener inflates its own layout, fills it through populateInstallAd or populateContentAd,
 * replaces whatever the container held, then calls onAdLoaded. A load failure only calls
 * onAdFailed. The Activity, container and callback are fixed at construction and shared by every
 * listener.
 */
package voice.recorder.hd.presentation;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import voice.recorder.hd.R;

public class NativeAdLoader {
    private Activity activity;
    private FrameLayout adContainer;
    private NativeAdCallback callback;

    /**
     * onAdLoaded runs only after the ad view is already in the container, and onAdFailed runs on a
     * load failure without the error code.
     */
    public interface NativeAdCallback {
        void onAdLoaded();
        void onAdFailed();
    }

    /**
     * Nothing is loaded here; the container is touched only later, from the success listeners.
     */
    public NativeAdLoader(Activity activity, FrameLayout adContainer, NativeAdCallback callback) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.callback = callback;
    }

    public void loadAd() {
        AdLoader adLoader = new AdLoader.Builder(activity, "ca-app-pub-0000000000000000/0000000000")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // The root of R.layout.ad_app_install must be a NativeAppInstallAdView or
                        // this cast throws ClassCastException; with a null parent the view stays
                        // detached until addView below.
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater()
                                .inflate(R.layout.ad_app_install, null);
                        populateInstallAd(ad, adView);
                        // Clearing first keeps at most one ad view in the container, so a later ad
                        // replaces the earlier one instead of stacking under it.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        // Same flow as the install listener, but R.layout.ad_content must have a
                        // NativeContentAdView as its root.
                        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater()
                                .inflate(R.layout.ad_content, null);
                        populateContentAd(ad, adView);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (callback != null) {
                            callback.onAdFailed();
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each view must be registered before setNativeAd at the end. The text setters read the views
     * back through the getters, so every id must exist in the layout with the type it is cast to.
     */
    private void populateInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());

        // The media image is registered after the text fields. Only the ad's first image is shown,
        // and a null or empty list leaves the layout's default drawable.
        ImageView mediaView = (ImageView) adView.findViewById(R.id.appinstall_image);
        adView.setImageView(mediaView);

        // Use getImages() and get the drawable of the first image
        List<NativeAd.Image> images = ad.getImages();
        if (images != null && !images.isEmpty()) {
            mediaView.setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the rating's space, so the layout does not shift
        // between ads; a rating of 4.5 shows as 4.5 stars.
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);
    }

    /**
     * Content ads get no icon or star rating here. The call to action is cast to TextView, so a
     * Button in the layout also fits.
     */
    private void populateContentAd(NativeContentAd ad, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());

        // Get the list of images and set the first image's drawable.
        List<NativeAd.Image> images = ad.getImages();
        // Only the first image is used; with an empty list the image view keeps its layout
        // default.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(ad);
    }
}
