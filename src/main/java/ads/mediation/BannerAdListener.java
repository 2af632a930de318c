package ads.mediation;

import android.os.RemoteException;

import c.c.b.a.e.a.es2;
import c.c.b.a.e.a.fe;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

/**
 * Forwards banner ad events to the adapter's {@link c.c.b.a.a.y.h}
 * listener.
 *
 */
public final class BannerAdListener extends c.c.b.a.a.c_2 implements c.c.b.a.a.s.c_2, es2 {

    /**
     * The adapter the events belong to.
     */
    public final AbstractAdViewAdapter adapter;

    /**
     * The listener that will be called for banner events.
     */
    public final c.c.b.a.a.y.h listener;

    /**
     * The listener must be an fe instance; every callback casts it and fails with
     * ClassCastException otherwise.
     */
    public BannerAdListener(
            AbstractAdViewAdapter adapter, c.c.b.a.a.y.h listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void c(LoadAdError adError) {
        ((fe) listener).b(adapter, adError);
    }

    @Override
    public void f() {
        // Each event checks it is on the main UI thread, logs itself and then calls the remote
        // method; a RemoteException is logged and not rethrown.
        fe g = (fe) listener;
        Objects.requireNonNull(g);
        b.t.a_2.c("#008 Must be called on the main UI thread.");
        b.t.a_2.y2("Adapter called onAdLoaded.");
        try {
            if (false) {
                throw new RemoteException();
            }
            g.a.g();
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

    @Override
    public void K() {
        fe g = (fe) listener;
        Objects.requireNonNull(g);
        b.t.a_2.c("#008 Must be called on the main UI thread.");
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

    /**
     * Forwards an app event name and its info string unchanged.
     */
    @Override
    public void a(String name, String info) {
        fe g = (fe) listener;
        Objects.requireNonNull(g);
        b.t.a_2.c("#008 Must be called on the main UI thread.");
        b.t.a_2.y2("Adapter called onAppEvent.");
        try {
            if (false) {
                throw new RemoteException();
            }
            g.a.n1(name, info);
        } catch (RemoteException e) {
            b.t.a_2.s3("#007 Could not call remote method.", e);
        }
    }
}
