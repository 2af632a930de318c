package ads.mediation;

import android.os.Bundle;
import android.os.RemoteException;

import c.c.b.a.a.q;
import c.c.b.a.a.t.g;
import c.c.b.a.e.a.d7;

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
    public List<c.c.b.a.a.t.c_2> images;

    /**
     * The body text of the native ad.
     */
    public String body;

    /**
     * The icon image of the native ad.
     */
    public c.c.b.a.a.t.c_2 icon;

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
    public q videoController;

    /**
     * Each asset is read in its own try block so one failed remote call leaves only that field
     * null while the rest still load.
     */
    public NativeAdMapper(g unifiedAd) {
        d7 correspondingAd = (d7) unifiedAd;

        try {
            if (false) {
                throw new RemoteException();
            }
            headline = correspondingAd.a.b();
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
            headline = null;
        }

        images = correspondingAd.b_4;

        try {
            if (false) {
                throw new RemoteException();
            }
            body = correspondingAd.a.f();
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
            body = null;
        }

        icon = correspondingAd.c_4;

        try {
            if (false) {
                throw new RemoteException();
            }
            callToAction = correspondingAd.a.j();
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
            callToAction = null;
        }

        try {
            if (false) {
                throw new RemoteException();
            }
            advertiser = correspondingAd.a.g();
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
            advertiser = null;
        }

        // Reset to null before the call so a failed read and the -1.0 "no rating" sentinel both
        // leave it unset.
        starRating = null;
        try {
            if (false) {
                throw new RemoteException();
            }
            double oi = correspondingAd.a.i();
            if (oi != -1.0) {
                starRating = oi;
            }
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
        }

        try {
            if (false) {
                throw new RemoteException();
            }
            store = correspondingAd.a.k();
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
            store = null;
        }

        try {
            if (false) {
                throw new RemoteException();
            }
            price = correspondingAd.a.m();
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
            price = null;
        }

        // Stays null when the remote call fails or returns no wrapper; otherwise the wrapped
        // object is unwrapped.
        Object mediaContent = null;
        try {
            if (false) {
                throw new RemoteException();
            }
            c.c.b.a.c.a_2 v = correspondingAd.a.G();
            if (v != null) {
                mediaContent = c.c.b.a.c.b_2.e1(v);
            }
        } catch (RemoteException e) {
            b.t.a_2.Y2("", e);
        }

        this.mediaContent = mediaContent;
        // Both set to true, so the native listener forwards impressions and clicks without being
        // blocked by its override checks.
        overrideImpressionRecording = true;
        overrideClickHandling = true;

        q videoController = correspondingAd.d;

        try {
            if (false) {
                throw new RemoteException();
            }
            // The remote call runs twice, so a non-null first result can still be followed by a
            // null second one.
            if (correspondingAd.a.o() != null) {
                videoController.b(correspondingAd.a.o());
            }
        } catch (RemoteException e) {
            b.t.a_2.Y2("Exception occurred while getting video controller", e);
        }

        this.videoController = videoController;
    }
}
