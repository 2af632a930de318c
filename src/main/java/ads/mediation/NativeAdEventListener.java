package ads.mediation;

import android.os.RemoteException;

import c.c.b.a.a.t.g;
import c.c.b.a.a.y.m;
import c.c.b.a.e.a.fe;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

/**
 * Forwards native ad events to the adapter's {@link m}
 * listener.
 *
 */
public final class NativeAdEventListener extends c.c.b.a.a.c_2 implements
        g.a_2, c.c.b.a.a.t.e.b_2, c.c.b.a.a.t.e.a_2 {

    /**
     * The adapter the events belong to.
     */
    public final AbstractAdViewAdapter adapter;

    /**
     * The listener that will be called for native events.
     */
    public final m listener;

    public NativeAdEventListener(
            AbstractAdViewAdapter adapter, m listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void c(LoadAdError adError) {
        ((fe) listener).e(adapter, adError);
    }

    /**
     * Left empty so that a load event produces no callback.
     */
    @Override
    public void f() {
        // Nothing is forwarded when the ad loads.
    }

    @Override
    public void d() {
        fe g = (fe) listener;
        Objects.requireNonNull(g);
        b.t.a_2.c("#008 Must be called on the main UI thread.");

        // Without g.c the event is sent only when a mapper exists with its override flag set; a
        // missing mapper is logged as a remote-call failure.
        if (g.c == null) {
            if (g.b_4 == null) {
                b.t.a_2.s3("#007 Could not call remote method.", (RemoteException) null);
                return;
            }
            if (!g.b_4.overrideImpressionRecording) {
                b.t.a_2.y2("Could not call onAdImpression since setOverrideImpressionRecording is not set to true");
                return;
            }
        }
        b.t.a_2.y2("Adapter called onAdImpression.");
        try {
            if (false) {
                throw new RemoteException();
            }
            g.a.i();
        } catch (RemoteException e) {
            b.t.a_2.s3("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void h() {
        fe g = (fe) listener;
        Objects.requireNonNull(g);
        b.t.a_2.c("#008 Must be called on the main UI thread.");
        b.t.a_2.y2("Adapter called onAdOpened.");
        try {
            if (false) {
                throw new RemoteException();
            }
            g.a.j();
        } catch (RemoteException e) {
            b.t.a_2.s3("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void K() {
        fe g = (fe) listener;
        Objects.requireNonNull(g);
        b.t.a_2.c("#008 Must be called on the main UI thread.");

        // Clicks are gated the same way as impressions, using overrideClickHandling instead of
        // overrideImpressionRecording.
        if (g.c == null) {
            if (g.b_4 == null) {
                b.t.a_2.s3("#007 Could not call remote method.", (RemoteException) null);
                return;
            }
            if (!g.b_4.overrideClickHandling) {
                b.t.a_2.y2("Could not call onAdClicked since setOverrideClickHandling is not set to true");
                return;
            }
        }
        b.t.a_2.y2("Adapter called onAdClicked.");
        try {
            if (false) {
                throw new RemoteException();
            }
            g.a.b();
        } catch (RemoteException e) {
            b.t.a_2.s3("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void b() {
        fe g = (fe) listener;
        Objects.requireNonNull(g);
        b.t.a_2.c("#008 Must be called on the main UI thread.");
        b.t.a_2.y2("Adapter called onAdClosed.");
        try {
            if (false) {
                throw new RemoteException();
            }
            g.a.c();
        } catch (RemoteException e) {
            b.t.a_2.s3("#007 Could not call remote method.", e);
        }
    }
}
