/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/** A loaded native ad: its remote assets, images, icon and video controller. */
public class UnifiedNativeAdImpl extends UnifiedNativeAd {
    /** The remote native ad's assets. */
    public interface Assets {
        String getHeadline() throws RemoteException;

        String getBody() throws RemoteException;

        String getCallToAction() throws RemoteException;

        String getAdvertiser() throws RemoteException;

        double getStarRating() throws RemoteException;

        String getStore() throws RemoteException;

        String getPrice() throws RemoteException;

        IObjectWrapper getMediaContent() throws RemoteException;

        Object getVideoController() throws RemoteException;
    }

    public final Assets assets;
    public final List<NativeAd.Image> images;
    public final NativeAd.Image icon;
    public final VideoController videoController = new VideoController();

    public UnifiedNativeAdImpl(Assets assets, List<NativeAd.Image> images, NativeAd.Image icon) {
        this.assets = assets;
        this.images = images;
        this.icon = icon;
    }
}
