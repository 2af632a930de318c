/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import ads.mediation.NativeAdMapper;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.MediationNativeListener;

/**
 * The SDK's mediation listener behind the banner, interstitial and native listeners: each event
 * goes on to the remote listener. nativeMapper is the native mapper, customMapper a custom one.
 */
public class MediationListener implements MediationBannerListener, MediationInterstitialListener, MediationNativeListener {
    /** The remote listener that takes the forwarded events. */
    public interface Remote {
        void onAdClicked() throws RemoteException;

        void onAdClosed() throws RemoteException;

        void onAdLoaded() throws RemoteException;

        void onAdImpression() throws RemoteException;

        void onAdOpened() throws RemoteException;

        void onAppEvent(String name, String info) throws RemoteException;

        void onAdFailedToLoad(int errorCode) throws RemoteException;
    }

    public final Remote remote;
    public NativeAdMapper nativeMapper;
    public Object customMapper;

    public MediationListener(Remote remote) {
        this.remote = remote;
    }

    /** Interstitial dismissed. */
    public void onAdClosed(AbstractAdViewAdapter adapter) {
        // Unlike the SDK, which first checks for the main thread and logs each event, this stub
        // only forwards it.
        call(remote::onAdClosed);
    }

    /** A banner, interstitial or native ad failed to load. */
    public void onAdFailedToLoad(AbstractAdViewAdapter adapter, LoadAdError error) {
        call(() -> remote.onAdFailedToLoad(error.code));
    }

    /** Interstitial loaded. */
    public void onAdLoaded(AbstractAdViewAdapter adapter) {
        call(remote::onAdLoaded);
    }

    /** Interstitial shown. */
    public void onAdOpened(AbstractAdViewAdapter adapter) {
        call(remote::onAdOpened);
    }

    interface RemoteCall {
        void run() throws RemoteException;
    }

    static void call(RemoteCall call) {
        try {
            call.run();
        } catch (RemoteException e) {
            AdsLog.warn("#007 Could not call remote method.", e);
        }
    }
}
