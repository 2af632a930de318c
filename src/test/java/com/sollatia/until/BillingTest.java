/*
 * Runs MainActivity's in-app purchase code against a store binder the test installs, or against no
 * store at all. It checks the ads flag in the preferences file and on the activity, the purchase
 * flow parameters, and the purchase the store records. Billing answers arrive asynchronously, so
 * await polls a condition while letting the main looper run. The last test calls
 * PurchaseParamsBuilder directly to see how it reacts to each response code and SKU list.
 */
package com.sollatia.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import app.ui.PurchaseParamsBuilder;
import c.a.a.a.o;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.BillingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * A single remove_ads SKU as the store would return it; the last test also uses a copy with
     * the package name removed.
     */
    static final String SKU = "{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"packageName\":\"com.sollatia.until\",\"price\":\"1.99\"}";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before each test, so every MainActivity built here starts with intro already false.
        Events.prefs(app, "intro", false);
    }

    /** The test's own call: a store on this device, serving the given binder. */
    void installStore(BillingStore store) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        // A service intent in the com.android.vending package; without a matching entry nothing
        // resolves and no store is bound.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // Binding to the store component hands the test's BillingStore back as the service binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds, each one running queued main-thread work
        // first.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Events.idle();
            Thread.sleep(10);
        }
        // A condition that never comes true fails as an assertion instead of letting the test go
        // on.
        assertTrue(done.getAsBoolean());
    }

    boolean adsPref() {
        // Reads true when nothing has been written, so where that matters the test waits for the
        // key to exist.
        return app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("ads", true);
    }

    @Test
    public void withoutAStoreThePurchaseAnswersUnpaid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Events.idle();
        // With no store resolved, the client's a() answers false and no flow parameters are built.
        assertFalse(((c.a.a.a.d) activity.billingClient).a());
        assertNull(activity.flowParams);
        // Without flow parameters the purchase call starts no activity, and ads stay on.
        activity.disableAds(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.adsEnabled);
        assertTrue(adsPref());
    }

    @Test
    public void storeSetByTheTestSellsAndAcknowledgesRemoveAds() throws Exception {
        BillingStore store = new BillingStore();
        // The store offers remove_ads before MainActivity starts, so the first query finds it.
        store.skuDetails.add(SKU);
        installStore(store);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.flowParams != null);
        assertEquals("remove_ads", activity.flowParams.f.get(0).a());
        assertTrue(activity.flowParams.a);
        // nothing owned yet: the entitlement keeps ads on
        await(() -> app.getSharedPreferences("preferences", Context.MODE_PRIVATE).contains("ads"));
        assertTrue(adsPref());
        assertTrue(activity.adsEnabled);

        activity.disableAds(null);
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // ProxyBillingActivity is expected to finish as soon as it is set up here.
        assertTrue(Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup().get().isFinishing());
        await(() -> {
            // The purchases list is read under the store's lock, because await polls it from the
            // test thread.
            synchronized (store) {
                return store.purchases.size() == 1 && store.purchases.get(0).contains("\"acknowledged\":true");
            }
        });
    }

    @Test
    public void ownedPurchaseTurnsAdsOff() throws Exception {
        BillingStore store = new BillingStore();
        // An owned remove_ads purchase is already in the store when the app starts.
        store.purchases.add("{\"productId\":\"remove_ads\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":true}");
        installStore(store);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ads turn off on the activity, and afterwards the preference reads false too.
        await(() -> !activity.adsEnabled);
        assertFalse(adsPref());
        // the SKU is not on sale here: no purchase flow parameters
        assertNull(activity.flowParams);
    }

    @Test
    public void purchaseParamsBuilderChecks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The override of a does nothing, so the checks below read flowParams on the activity.
        MainActivity.BillingCallback callback = activity.new BillingCallback() {
            @Override
            public void a(c.a.a.a.g result) { }
        };
        PurchaseParamsBuilder builder = new PurchaseParamsBuilder(callback);
        builder.onSkuDetailsResponse(o.c, Collections.singletonList(new SkuDetails(SKU)));
        // Response o.c with a valid SKU leaves the parameters unset.
        assertNull(activity.flowParams);
        builder.onSkuDetailsResponse(o.l, Collections.emptyList());
        // o.l with an empty list also leaves them unset.
        assertNull(activity.flowParams);
        try {
            // A null entry in the list is rejected with exactly this message.
            builder.onSkuDetailsResponse(o.l, Collections.singletonList(null));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("SKU cannot be null.", expected.getMessage());
        }
        // The SKU without its package name yields parameters whose a is false, unlike the
        // unchanged SKU in the store test.
        builder.onSkuDetailsResponse(o.l, Collections.singletonList(new SkuDetails(SKU.replace("com.sollatia.until", ""))));
        assertNotNull(activity.flowParams);
        assertFalse(activity.flowParams.a);
    }
}
