/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a;

import com.google.android.gms.ads.LoadAdError;

/** Ad listener: c failed to load, f loaded, h opened, b closed, K clicked, d impression. */
public abstract class c_2 {
    public void c(LoadAdError adError) { }

    public void f() { }

    public void h() { }

    public void b() { }

    public void K() { }

    public void d() { }
}
