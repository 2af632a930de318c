package ads.mediation;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.UnifiedNativeAdImpl;

import java.util.List;

/**
 * Holds the assets of a loaded native ad, read from the remote unified native ad.
 */
public final class NativeAdMapper {

    /**
     * The headline of the native ad.
     */
    public String headline;

    /**
     * The images of the native ad.
     */
    public List<NativeAd.Image> images;

    /**
     * The body text of the native ad.
     */
    public String body;

    /**
     * The icon image of the native ad.
     */
    public NativeAd.Image icon;

    /**
     * Text that encourages user to take some action with the ad.
     */
    public String callToAction;

    /**
     * The advertiser of the ad.
     */
    public String advertiser;

    /**
     * The rating of the ad, or null when none is given.
     */
    public Double starRating;

    /**
     * The app store name to download the app.
     */
    public String store;

    /**
     * The app prices.
     */
    public String price;

    /**
     * Extra assets of the ad.
     */
    public Bundle extras = new Bundle();

    /**
     * The media content of the ad, unwrapped from the remote object.
     */
    public Object mediaContent;

    /**
     * Whether clicks are handled by the adapter; checked before a click is reported.
     */
    public boolean overrideClickHandling;

    /**
     * Whether impressions are recorded by the adapter; checked before an impression is reported.
     */
    public boolean overrideImpressionRecording;

    /**
     * VideoController of the mediated ad.
     */
    public VideoController videoController;

    /**
     * Each asset is read in its own try block so one failed remote call leaves only that field
     * null while the rest still load.
     */
    public NativeAdMapper(UnifiedNativeAd unifiedAd) {
        UnifiedNativeAdImpl correspondingAd = (UnifiedNativeAdImpl) unifiedAd;

        try {
            headline = correspondingAd.assets.getHeadline();
        } catch (RemoteException e) {
            AdsLog.error("", e);
            headline = null;
        }

        images = correspondingAd.images;

        try {
            body = correspondingAd.assets.getBody();
        } catch (RemoteException e) {
            AdsLog.error("", e);
            body = null;
        }

        icon = correspondingAd.icon;

        try {
            callToAction = correspondingAd.assets.getCallToAction();
        } catch (RemoteException e) {
            AdsLog.error("", e);
            callToAction = null;
        }

        try {
            advertiser = correspondingAd.assets.getAdvertiser();
        } catch (RemoteException e) {
            AdsLog.error("", e);
            advertiser = null;
        }

        // Reset to null before the call so a failed read and the -1.0 "no rating" sentinel both
        // leave it unset.
        starRating = null;
        try {
            double rating = correspondingAd.assets.getStarRating();
            if (rating != -1.0) {
                starRating = rating;
            }
        } catch (RemoteException e) {
            AdsLog.error("", e);
        }

        try {
            store = correspondingAd.assets.getStore();
        } catch (RemoteException e) {
            AdsLog.error("", e);
            store = null;
        }

        try {
            price = correspondingAd.assets.getPrice();
        } catch (RemoteException e) {
            AdsLog.error("", e);
            price = null;
        }

        // Stays null when the remote call fails or returns no wrapper; otherwise the wrapped
        // object is unwrapped.
        Object mediaContent = null;
        try {
            IObjectWrapper wrapper = correspondingAd.assets.getMediaContent();
            if (wrapper != null) {
                mediaContent = ObjectWrapper.unwrap(wrapper);
            }
        } catch (RemoteException e) {
            AdsLog.error("", e);
        }

        this.mediaContent = mediaContent;
        // Both set to true, so the native listener forwards impressions and clicks without being
        // blocked by its override checks.
        overrideImpressionRecording = true;
        overrideClickHandling = true;

        VideoController videoController = correspondingAd.videoController;

        try {
            // The remote call runs twice, so a non-null first result can still be followed by a
            // null second one.
            if (correspondingAd.assets.getVideoController() != null) {
                videoController.setDelegate(correspondingAd.assets.getVideoController());
            }
        } catch (RemoteException e) {
            AdsLog.error("Exception occurred while getting video controller", e);
        }

        this.videoController = videoController;
    }
}
