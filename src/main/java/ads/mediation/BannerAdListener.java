/*
 * Receives banner callbacks from the Google Mobile Ads SDK and relays each one to the listener,
 * which is cast to MediationListener. A load failure goes to that listener's onAdFailedToLoad
 * together with the adapter. Every other event follows one path: cast, null check, main-thread
 * check, log, then a call on the listener's remote object, where a RemoteException is logged and
 * swallowed. No state is kept beyond the two final fields set in the constructor.
 */
package ads.mediation;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.internal.ads.AdClickListener;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.MediationListener;

import java.util.Objects;

/**
 * Forwards banner ad events to the adapter's {@link MediationBannerListener}
 * listener.
 *
 */
public final class BannerAdListener extends AdListener implements AppEventListener, AdClickListener {

    /**
     * The adapter the events belong to.
     */
    public final AbstractAdViewAdapter adapter;

    /**
     * The listener that will be called for banner events.
     */
    public final MediationBannerListener listener;

    /**
     * The listener must be a MediationListener; every callback casts it and fails with
     * ClassCastException otherwise.
     */
    public BannerAdListener(
            AbstractAdViewAdapter adapter, MediationBannerListener listener) {
        // Neither argument is checked here; a null listener only fails once a callback runs, at
        // Objects.requireNonNull or, in onAdFailedToLoad, on the method call itself.
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * Unlike the other callbacks, this one does no thread check or logging of its own and hands
     * the SDK's error on unchanged.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        ((MediationListener) listener).onAdFailedToLoad(adapter, adError);
    }

    @Override
    public void onAdLoaded() {
        MediationListener mediationListener = (MediationListener) listener;
        // The null check comes before the thread check and the log, so a null listener throws
        // NullPointerException without logging anything.
        Objects.requireNonNull(mediationListener);
        AdsLog.checkMainThread("#008 Must be called on the main UI thread.");
        AdsLog.info("Adapter called onAdLoaded.");
        try {
            // A RemoteException from the remote call is only logged, so the SDK callback returns
            // normally and the event is lost.
            mediationListener.remote.onAdLoaded();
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

    /**
     * Runs the same steps as onAdLoaded, ending in remote.onAdClicked.
     */
    @Override
    public void onAdClicked() {
        MediationListener mediationListener = (MediationListener) listener;
        Objects.requireNonNull(mediationListener);
        AdsLog.checkMainThread("#008 Must be called on the main UI thread.");
        AdsLog.info("Adapter called onAdClicked.");
        try {
            mediationListener.remote.onAdClicked();
        } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Name and info reach the remote onAppEvent unchanged; neither is checked for null here.
     */
    @Override
    public void onAppEvent(String name, String info) {
        MediationListener mediationListener = (MediationListener) listener;
        Objects.requireNonNull(mediationListener);
        AdsLog.checkMainThread("#008 Must be called on the main UI thread.");
        AdsLog.info("Adapter called onAppEvent.");
        try {
            mediationListener.remote.onAppEvent(name, info);
        } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
        }
    }
}
