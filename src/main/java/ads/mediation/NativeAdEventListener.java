/*
 * Relays native ad callbacks from the Google Mobile Ads SDK to the listener, cast to
 * MediationListener. Failures go to its onAdFailedToLoad with the adapter, a load event is
 * dropped, and open and close events reach the remote object after a null check, a main-thread
 * check and a log. Impressions and clicks are also gated on the listener's customMapper and
 * nativeMapper fields, so whether they are forwarded depends on mapper state set outside this
 * class.
 */
package ads.mediation;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.MediationListener;

import java.util.Objects;

/**
 * Forwards native ad events to the adapter's {@link MediationNativeListener}
 * listener.
 *
 */
public final class NativeAdEventListener extends AdListener implements
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener, NativeCustomTemplateAd.OnCustomClickListener {

    /**
     * The adapter the events belong to.
     */
    public final AbstractAdViewAdapter adapter;

    /**
     * The listener that will be called for native events.
     */
    public final MediationNativeListener listener;

    /**
     * Stores both references without checks; a listener of the wrong type shows up only as
     * ClassCastException inside a callback.
     */
    public NativeAdEventListener(
            AbstractAdViewAdapter adapter, MediationNativeListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * No thread check or logging here; the SDK's error is handed on unchanged.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        ((MediationListener) listener).onAdFailedToLoad(adapter, adError);
    }

    @Override
    public void onAdLoaded() {
        // Nothing is forwarded when the ad loads.
    }

    @Override
    public void onAdImpression() {
        MediationListener mediationListener = (MediationListener) listener;
        Objects.requireNonNull(mediationListener);
        AdsLog.checkMainThread("#008 Must be called on the main UI thread.");

        // Without a custom mapper the event is sent only when a native mapper exists with its
        // override flag set; a missing mapper is logged as a remote-call failure.
        if (mediationListener.customMapper == null) {
            if (mediationListener.nativeMapper == null) {
                // The warning passes a null throwable because no remote call was attempted.
                AdsLog.warn("#007 Could not call remote method.", null);
                return;
            }
            if (!mediationListener.nativeMapper.overrideImpressionRecording) {
                AdsLog.info("Could not call onAdImpression since setOverrideImpressionRecording is not set to true");
                return;
            }
        }
        // Reached either with a non-null customMapper, in which case nativeMapper is never read,
        // or with a nativeMapper whose flag is true. Example: customMapper null and
        // overrideImpressionRecording false logs an info line and sends nothing.
        AdsLog.info("Adapter called onAdImpression.");
        try {
            mediationListener.remote.onAdImpression();
        } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onAdOpened() {
        MediationListener mediationListener = (MediationListener) listener;
        Objects.requireNonNull(mediationListener);
        AdsLog.checkMainThread("#008 Must be called on the main UI thread.");
        AdsLog.info("Adapter called onAdOpened.");
        try {
            mediationListener.remote.onAdOpened();
        } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onAdClicked() {
        MediationListener mediationListener = (MediationListener) listener;
        Objects.requireNonNull(mediationListener);
        AdsLog.checkMainThread("#008 Must be called on the main UI thread.");

        // Same gate as onAdImpression, but it reads overrideClickHandling; a click on a mapper
        // without that flag is logged and dropped.
        if (mediationListener.customMapper == null) {
            if (mediationListener.nativeMapper == null) {
                AdsLog.warn("#007 Could not call remote method.", null);
                return;
            }
            if (!mediationListener.nativeMapper.overrideClickHandling) {
                AdsLog.info("Could not call onAdClicked since setOverrideClickHandling is not set to true");
                return;
            }
        }
        AdsLog.info("Adapter called onAdClicked.");
        // A RemoteException is logged and swallowed, so the SDK never sees the failure.
        try {
            mediationListener.remote.onAdClicked();
        } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Open and close events are not gated on the mappers, unlike impressions and clicks.
     */
    @Override
    public void onAdClosed() {
        MediationListener mediationListener = (MediationListener) listener;
        Objects.requireNonNull(mediationListener);
        AdsLog.checkMainThread("#008 Must be called on the main UI thread.");
        AdsLog.info("Adapter called onAdClosed.");
        try {
            mediationListener.remote.onAdClosed();
        } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
        }
    }
}
