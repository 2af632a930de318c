package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import c.c.b.a.a.t.c_2;
import c.c.b.a.c.b_2;
import c.c.b.a.e.a.d7;
import c.c.b.a.e.a.fe;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationCallbacksTest {
    final List<String> events = new ArrayList<>();
    final fe listener = new fe(new fe.Remote() {
        public void b() { events.add("clicked"); }
        public void c() { events.add("closed"); }
        public void g() { events.add("loaded"); }
        public void i() { events.add("impression"); }
        public void j() { events.add("opened"); }
        public void n1(String name, String info) { events.add(name + "=" + info); }
        public void f(int errorCode) { events.add("failed " + errorCode); }
    });
    final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() { };

    @Test
    public void bannerEventsAreForwarded() {
        BannerAdListener banner = new BannerAdListener(adapter, listener);
        banner.f();
        banner.h();
        banner.K();
        banner.b();
        banner.a("theme", "dark");
        banner.c(new LoadAdError(3, "no fill"));
        assertEquals(List.of("loaded", "opened", "clicked", "closed", "theme=dark", "failed 3"), events);
    }

    @Test
    public void interstitialIsKeptAndItsEventsForwarded() {
        InterstitialLoadCallback load = new InterstitialLoadCallback(adapter, listener);
        InterstitialAd ad = new InterstitialAd();
        load.onAdLoaded(ad);
        assertSame(ad, adapter.zzb);
        ad.show(null);
        load.onAdFailedToLoad(new LoadAdError(2, "network"));
        assertEquals(List.of("loaded", "opened", "closed", "failed 2"), events);
    }

    @Test
    public void nativeEventsNeedAMapperThatOverrides() {
        NativeAdEventListener nativeAd = new NativeAdEventListener(adapter, listener);
        nativeAd.d();
        nativeAd.K();
        assertEquals(List.of(), events);
        listener.b_4 = new NativeAdMapper(ad(-1.0));
        nativeAd.d();
        nativeAd.K();
        nativeAd.h();
        nativeAd.b();
        nativeAd.f();
        nativeAd.c(new LoadAdError(1, "invalid"));
        assertEquals(List.of("impression", "clicked", "opened", "closed", "failed 1"), events);
    }

    @Test
    public void mapperReadsTheNativeAssets() {
        d7 ad = ad(4.5);
        NativeAdMapper mapper = new NativeAdMapper(ad);
        assertEquals("Headline", mapper.headline);
        assertEquals("Body", mapper.body);
        assertEquals("Install", mapper.callToAction);
        assertEquals("Advertiser", mapper.advertiser);
        assertEquals(4.5, mapper.starRating, 0);
        assertEquals("Store", mapper.store);
        assertEquals("Free", mapper.price);
        assertEquals("media", mapper.mediaContent);
        assertSame(ad.b_4, mapper.images);
        assertSame(ad.c_4, mapper.icon);
        assertEquals("video", mapper.videoController.delegate);
        assertNull(new NativeAdMapper(ad(-1.0)).starRating);
    }

    static d7 ad(double rating) {
        c_2 icon = new c_2() { };
        return new d7(new d7.Assets() {
            public String b() { return "Headline"; }
            public String f() { return "Body"; }
            public String j() { return "Install"; }
            public String g() { return "Advertiser"; }
            public double i() { return rating; }
            public String k() { return "Store"; }
            public String m() { return "Free"; }
            public c.c.b.a.c.a_2 G() { return new b_2("media"); }
            public Object o() { return "video"; }
        }, Collections.singletonList(icon), icon);
    }
}
