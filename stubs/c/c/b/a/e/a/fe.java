/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.e.a;

import ads.mediation.NativeAdMapper;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;

import c.c.b.a.a.y.h;
import c.c.b.a.a.y.k;
import c.c.b.a.a.y.m;

/**
 * The SDK's mediation listener behind the banner, interstitial and native listeners: each event
 * goes on to the remote listener a. b_4 is the native mapper, c a custom mapper.
 */
public class fe implements h, k, m {
    /** The remote listener that takes the forwarded events. */
    public interface Remote {
        void b();

        void c();

        void g();

        void i();

        void j();

        void n1(String name, String info);

        void f(int errorCode);
    }

    public final Remote a;
    public NativeAdMapper b_4;
    public Object c;

    public fe(Remote a) {
        this.a = a;
    }

    /** Interstitial dismissed. */
    public void a(AbstractAdViewAdapter adapter) {
        a.c();
    }

    /** Banner failed to load. */
    public void b(AbstractAdViewAdapter adapter, LoadAdError error) {
        a.f(error.code);
    }

    /** Interstitial failed to load. */
    public void d(AbstractAdViewAdapter adapter, LoadAdError error) {
        a.f(error.code);
    }

    /** Native ad failed to load. */
    public void e(AbstractAdViewAdapter adapter, LoadAdError error) {
        a.f(error.code);
    }

    /** Interstitial loaded. */
    public void f(AbstractAdViewAdapter adapter) {
        a.g();
    }

    /** Interstitial shown. */
    public void g(AbstractAdViewAdapter adapter) {
        a.j();
    }
}
