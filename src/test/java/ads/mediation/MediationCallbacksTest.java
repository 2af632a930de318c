/*
 * Checks that the banner, interstitial and native ad callbacks pass ad events on to a
 * MediationListener, and that NativeAdMapper copies the assets of a native ad. The listener's
 * Remote appends one string per event to a shared list. Each test builds its callback from the
 * same adapter and listener, fires events in a fixed order, and compares the whole list. That
 * checks both which events are forwarded and their order, and an event that is not forwarded
 * leaves no entry.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.MediationListener;
import com.google.android.gms.internal.ads.UnifiedNativeAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationCallbacksTest {
    /**
     * Filled by the Remote below; JUnit makes a new test instance for each test method, so each
     * test starts with an empty list.
     */
    final List<String> events = new ArrayList<>();
    final MediationListener listener = new MediationListener(new MediationListener.Remote() {
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdOpened() { events.add("opened"); }
        // App events are recorded as name=info, so the banner's theme event shows up as
        // theme=dark.
        public void onAppEvent(String name, String info) { events.add(name + "=" + info); }
        // The Remote takes only the error code, so the banner's no-fill error with code 3 is
        // recorded as failed 3.
        public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
    });
    /**
     * An empty subclass; the interstitial test reads its mInterstitialAd field after a load.
     */
    final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() { };

    @Test
    public void bannerEventsAreForwarded() {
        BannerAdListener banner = new BannerAdListener(adapter, listener);
        banner.onAdLoaded();
        banner.onAdOpened();
        banner.onAdClicked();
        banner.onAdClosed();
        banner.onAppEvent("theme", "dark");
        banner.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        assertEquals(List.of("loaded", "opened", "clicked", "closed", "theme=dark", "failed 3"), events);
    }

    @Test
    public void interstitialIsKeptAndItsEventsForwarded() {
        InterstitialLoadCallback load = new InterstitialLoadCallback(adapter, listener);
        InterstitialAd ad = new InterstitialAd();
        load.onAdLoaded(ad);
        // The adapter holds the very ad instance that was passed to onAdLoaded.
        assertSame(ad, adapter.mInterstitialAd);
        // Showing the ad with no activity is expected to add opened and then closed, so the load
        // callback has tied the ad's own events to the listener.
        ad.show(null);
        load.onAdFailedToLoad(new LoadAdError(2, "network"));
        assertEquals(List.of("loaded", "opened", "closed", "failed 2"), events);
    }

    @Test
    public void nativeEventsNeedAMapperThatOverrides() {
        NativeAdEventListener nativeAd = new NativeAdEventListener(adapter, listener);
        nativeAd.onAdImpression();
        nativeAd.onAdClicked();
        // With no mapper on the listener, the impression and the click are dropped.
        assertEquals(List.of(), events);
        // Once a mapper is set, the same calls are forwarded.
        listener.nativeMapper = new NativeAdMapper(ad(-1.0));
        nativeAd.onAdImpression();
        nativeAd.onAdClicked();
        nativeAd.onAdOpened();
        nativeAd.onAdClosed();
        // onAdLoaded is expected to add nothing, so the final list has no loaded entry, while the
        // failure still arrives as failed 1.
        nativeAd.onAdLoaded();
        nativeAd.onAdFailedToLoad(new LoadAdError(1, "invalid"));
        assertEquals(List.of("impression", "clicked", "opened", "closed", "failed 1"), events);
    }

    @Test
    public void mapperReadsTheNativeAssets() {
        UnifiedNativeAdImpl ad = ad(4.5);
        NativeAdMapper mapper = new NativeAdMapper(ad);
        assertEquals("Headline", mapper.headline);
        assertEquals("Body", mapper.body);
        assertEquals("Install", mapper.callToAction);
        assertEquals("Advertiser", mapper.advertiser);
        assertEquals(4.5, mapper.starRating, 0);
        assertEquals("Store", mapper.store);
        assertEquals("Free", mapper.price);
        assertEquals("media", mapper.mediaContent);
        // The images list and the icon are passed through as the same objects the ad holds.
        assertSame(ad.images, mapper.images);
        assertSame(ad.icon, mapper.icon);
        // The video controller wraps the ad's controller object, which is kept in its delegate
        // field.
        assertEquals("video", mapper.videoController.delegate);
        // A rating of -1.0 maps to a null star rating rather than a number.
        assertNull(new NativeAdMapper(ad(-1.0)).starRating);
    }

    /**
     * Builds a native ad with fixed asset texts and the given star rating; the single icon is both
     * the only entry in the image list and the icon.
     */
    static UnifiedNativeAdImpl ad(double rating) {
        NativeAd.Image icon = new NativeAd.Image() { };
        return new UnifiedNativeAdImpl(new UnifiedNativeAdImpl.Assets() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public String getAdvertiser() { return "Advertiser"; }
            public double getStarRating() { return rating; }
            public String getStore() { return "Store"; }
            public String getPrice() { return "Free"; }
            public IObjectWrapper getMediaContent() { return new ObjectWrapper("media"); }
            public Object getVideoController() { return "video"; }
        }, Collections.singletonList(icon), icon);
    }
}
