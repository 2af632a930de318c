/*
 * Shows the stored countdown events as a list and lets the user select, pin, unpin, archive or
 * delete them, open them in other screens, and start the in-app billing flow for the "remove_ads"
 * item, with an interstitial ad shown on some item opens. onCreate reads preferences, wires the
 * views and starts the billing connection, whose setup callback queries that item and past in-app
 * purchases. onResume calls refreshList, which re-reads preferences and builds a new adapter from
 * the static queryItems. The static fields dbHelper, orderBy, sortDirection, completeTimers,
 * autoArchive and pinnedCount are shared between the instance and queryItems, so onCreate must
 * assign dbHelper before any list refresh. Selection state lives in the adapter items, while
 * selectionMode and selectedCount decide how clicks and the toolbar behave.
 */
package com.sollatia.until;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.AdsEntitlementHandler;
import app.ui.ChannelCleanupListener;
import app.ui.DatabaseHelper;
import app.ui.DeleteSelectedDialogListener;
import app.ui.EmptyBillingListener;
import app.ui.EventData;
import app.ui.PurchaseParamsBuilder;
import app.ui.UntilAdapter;
import app.util.AppUtil;
import app.util.TimeUtils;

import c.a.a.a.a0;
import c.a.a.a.e;
import c.a.a.a.f;
import c.a.a.a.g;
import c.a.a.a.h;
import c.a.a.a.i;
import c.a.a.a.m;
import c.a.a.a.o;
import c.a.a.a.p;
import c.a.a.a.q;
import c.a.a.a.r;
import c.a.a.a.s;
import c.a.a.a.t;
import c.a.a.a.u;
import c.a.a.a.v;
import c.a.a.a.x;
import c.a.a.a.y;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main application activity that shows the list of countdowns.
 * Handles list display, item interactions, and in-app billing.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements UntilAdapter.ItemListener, h {
    /**
     * Made visible instead of recyclerView by refreshList whenever the new adapter holds zero
     * items, and hidden again once any item exists.
     */
    public NestedScrollView noDataLayout;
    public RecyclerView recyclerView;
    /**
     * Replaced on every refreshList; onItemClick reads its first visible position so the list can
     * be scrolled back to it when this activity resumes.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Rebuilt on every refreshList, so any selection held in its items is dropped on each refresh;
     * the pin, unpin, archive and select-all actions read selection back from it by position.
     */
    public UntilAdapter adapter;
    /**
     * Created only when the settings menu item is chosen; openInfo and openSettings dismiss it and
     * throw NullPointerException if they run before it exists.
     */
    public BottomSheetDialog settingsSheet;
    /**
     * Static so the static queryItems can read the table; onCreate assigns a new helper each time
     * the activity is created, and every query here depends on that having happened.
     */
    public static DatabaseHelper dbHelper;
    /**
     * Reset to 0 and counted by each queryItems call, then read by refreshList right after the
     * query and handed to the adapter.
     */
    public static int pinnedCount;

    /**
     * While true, onItemClick toggles selection instead of opening the event and onItemLongClick
     * does nothing; cleared by the menu actions, the home button and every onResume that has a
     * menu.
     */
    public boolean selectionMode = false;
    /**
     * Counts only selected items that are not pinned, because long press, click and select all
     * skip pinned items. It can therefore be lower than the adapter's own selectedCount, which is
     * why the end of selection is checked on the adapter instead.
     */
    public int selectedCount = 0;
    /**
     * Stored by onCreateOptionsMenu; stays null until the menu is first created, which onResume
     * checks before touching it.
     */
    public Menu optionsMenu;
    public Toolbar toolbar;
    /**
     * Position passed to scrollToPositionWithOffset in refreshList, read from the "list_pos"
     * preference.
     */
    public int listPos;
    /**
     * adsEnabled comes from the "ads" preference; adLoaded becomes true only in the interstitial
     * load callback and false when loading fails.
     */
    public boolean adsEnabled, adLoaded = false;
    public SharedPreferences preferences;
    /**
     * Chooses the order clause in queryItems: 1, 2 and 3 pick name, pattern and color ordering,
     * and any other value, including the default 0, orders by id.
     */
    public static int orderBy;
    /**
     * Appended directly after the order clause, hence the leading space. refreshList sets " DESC"
     * when orderBy is 0 and " ASC" otherwise, and only the last sort key gets it, for example
     * "extra_int_2 DESC, name ASC".
     */
    public static String sortDirection = " ASC";
    /**
     * 0 selects the row_data layout and any other value row_extended_data; tablets are forced to 1
     * in onCreate and refreshList, and onStop only stops the adapter's handler for 1.
     */
    public static int listType;
    /**
     * completeTimers is passed to every TimeUtils time calculation here; autoArchive lets
     * queryItems move events whose time is up to the archive while loading.
     */
    public static boolean completeTimers, autoArchive;
    /**
     * Set by the load callback, and cleared when loading fails and as soon as the ad is shown, so
     * a shown ad is not shown a second time.
     */
    public InterstitialAd interstitialAd;
    /**
     * Kept as a field so the full-screen callbacks, which run after onItemClick has returned, can
     * still start the event screen.
     */
    public Intent nextIntent;
    /**
     * Local copy of UntilApplication.adCounter, kept in step with it on every item open; it cycles
     * 0, 1, 2, and both ad loading and ad showing require 0.
     */
    public int adCounter;

    /**
     * When true, onItemClick never shows an ad and the settings sheet hides the ads box; re-read
     * from the "dev" preference each time the sheet opens.
     */
    public boolean devMode;
    /**
     * Created in onCreate; every billing call in this activity casts it to c.a.a.a.d.
     */
    public c.a.a.a.c_2 billingClient;
    /**
     * disableAds does nothing while this is null.
     */
    public f flowParams;

    /**
     * Hears the end of the billing setup; the SKU details and purchase handlers it creates report
     * to its activity.
     */
    public abstract class BillingCallback implements e {
        /**
         * Captures the enclosing activity when the callback is built, so handlers constructed with
         * the callback can reach the activity through it.
         */
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Called when the activity is starting. Initializes views, preferences,
     * database and billing client. Redirects to onboarding if first launch.
     *
     * @param savedInstanceState state bundle from a previous instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //First launch
        preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The "intro" flag defaults to true, so a fresh install opens OnBoardingActivity; this
        // activity is not finished and continues its setup underneath, and the flag is not changed
        // here.
        if (preferences.getBoolean("intro", true)) {
            Intent intent = new Intent(getApplicationContext(), OnBoardingActivity.class);
            startActivity(intent);
        }

        // Must precede the findViewById calls below, which find nothing before a layout is set.
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Replaces the static helper shared with queryItems.
        dbHelper = new DatabaseHelper(getApplicationContext());
        noDataLayout = (NestedScrollView) findViewById(R.id.no_data_ll);
        recyclerView = (RecyclerView) findViewById(R.id.list);

        //load preferences
        listPos = preferences.getInt("list_pos", 0);
        orderBy = preferences.getInt("order_by", 0);
        listType = preferences.getInt("list_type", 0);
        completeTimers = preferences.getBoolean("complete_timers", true);
        autoArchive = preferences.getBoolean("auto_archive", false);
        adsEnabled = preferences.getBoolean("ads", true);
        devMode = preferences.getBoolean("dev", false);
        // Taken from the application-wide counter so the ad cycle continues across recreations of
        // this activity.
        adCounter = UntilApplication.adCounter;


        //tablets always use the extended list
        if(getResources().getBoolean(R.bool.isTablet)) listType = 1;

        //reset list position
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as 0 right after it was read, so the next refreshList starts at the top unless
        // onItemClick saves a newer position before opening an event.
        editor.putInt("list_pos", 0); // value to store
        editor.apply();

        //hide the extended FAB while scrolling down, show it while scrolling up
        final LinearLayout extendFabContainer = (LinearLayout) findViewById(R.id.extend_fab_container);
        final Animation scaleUp = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        final Animation scaleDown = AnimationUtils.loadAnimation(this, R.anim.scale_down);

        // dy is positive while the content scrolls toward later items; the visibility checks make
        // each animation run once per direction change instead of on every scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (extendFabContainer.getVisibility() == View.VISIBLE) {
                        extendFabContainer.startAnimation(scaleDown);
                        extendFabContainer.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    if(extendFabContainer.getVisibility()==View.GONE) {
                        extendFabContainer.startAnimation(scaleUp);
                        extendFabContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //billing
        Context context = getApplicationContext();
        // Guards the client construction below, which receives this context.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        // The activity itself is passed as the h implementation, which its class header declares.
        c.a.a.a.d client = new c.a.a.a.d(null, true, context, this);
        billingClient = client;


        // Runs with the setup result and starts its two queries, one for the "remove_ads" details
        // and one for in-app purchases, only when billingResult.a is 0. It is called directly at
        // the end of onCreate in every setup branch except a successful bind, where it is handed
        // only to m.
        BillingCallback billingSetupFinishedListener = new BillingCallback() {
            public void a(g billingResult) {
                if (billingResult.a == 0) {
                    //query sku details
                    ArrayList skuList = new ArrayList<>();
                    skuList.add("remove_ads");
                    ArrayList skus = new ArrayList<>(skuList);
                    c.a.a.a.c_2 skuClient = MainActivity.this.billingClient;
                    PurchaseParamsBuilder skuDetailsListener = new PurchaseParamsBuilder(this);
                    c.a.a.a.d skuClientImpl = (c.a.a.a.d) skuClient;
                    g skuResult;
                    // When skuClientImpl.a() is false the listener is answered at once with o.m
                    // and a null list, without any query.
                    if (!skuClientImpl.a()) {
                        skuResult = o.m;
                        skuDetailsListener.onSkuDetailsResponse(skuResult, null);
                    } else if (TextUtils.isEmpty("inapp")) {
                        c.c.b.a.e.e.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        skuResult = o.f;
                        skuDetailsListener.onSkuDetailsResponse(skuResult, null);
                    } else {
                        ArrayList skuParams = new ArrayList<>();
                        // Each id must be non-empty or IllegalArgumentException is thrown; each
                        // one is wrapped in a p object for the query.
                        for (String sku : (ArrayList<String>) skus) {
                            if (TextUtils.isEmpty(sku)) {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                            skuParams.add(new p(sku));
                        }
                        // The query v is handed to e with a 30000 ms limit and y as the second
                        // callback; when e returns null, the listener is answered here with
                        // skuClientImpl.d() and a null list.
                        if (skuClientImpl.e(new v(skuClientImpl, "inapp", skuParams, skuDetailsListener), 30000L, new y(skuDetailsListener), skuClientImpl.b()) == null) {
                            skuResult = skuClientImpl.d();
                            skuDetailsListener.onSkuDetailsResponse(skuResult, null);
                        }
                    }

                    //query inapp purchases
                    c.a.a.a.c_2 historyClient = MainActivity.this.billingClient;
                    // Built from this callback, like the details listener, so both handlers reach
                    // the activity through it.
                    AdsEntitlementHandler entitlementHandler = new AdsEntitlementHandler(this);
                    c.a.a.a.d historyClientImpl = (c.a.a.a.d) historyClient;
                    g historyResult;
                    // When historyClientImpl.a() is false, applyAdsEntitlement is called below
                    // with o.m and a null list.
                    if (!historyClientImpl.a()) {
                        historyResult = o.m;
                    } else {
                        // A non-null return from e leaves the whole callback, so
                        // applyAdsEntitlement is reached here only on the o.m branch or when e
                        // returns null, in which case it gets historyClientImpl.d().
                        if (historyClientImpl.e(new i(historyClientImpl, "inapp", entitlementHandler), 30000L, new x(entitlementHandler), historyClientImpl.b()) != null) {
                            return;
                        }
                        historyResult = historyClientImpl.d();
                    }
                    entitlementHandler.applyAdsEntitlement(historyResult, null);
                }
            }
        };

        //start the connection to the billing service
        g setupResult;
        // Four outcomes decide what the setup listener receives: client.a() true gives o.l, a
        // client.a of 1 gives o.d, a client.a of 3 gives o.m, and any other state starts a new
        // connection attempt.
        if (client.a()) {
            c.c.b.a.e.e.a_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = o.l;
        } else if (client.a == 1) {
            c.c.b.a.e.e.a_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            setupResult = o.d;
        } else if (client.a == 3) {
            c.c.b.a.e.e.a_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupResult = o.m;
        } else {
            // Set to 1 before binding, so a second setup call while this attempt is pending takes
            // the o.d branch above.
            client.a = 1;
            r receiverManager = client.d;
            q receiverHolder = receiverManager.b;
            Context receiverContext = receiverManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // receiverHolder.b records that the purchases-updated receiver is registered, so
            // repeated setup attempts register it at most once.
            if (!receiverHolder.b) {
                receiverContext.registerReceiver(receiverHolder.c_4.b, filter);
                receiverHolder.b = true;
            }
            c.c.b.a.e.e.a_2.e("BillingClient", "Starting in-app billing setup.");
            // The setup listener is handed to m, which is then passed to bindService as the
            // service connection.
            client.g = new m(client, billingSetupFinishedListener);
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            // Only services matching the bind action within com.android.vending are resolved, and
            // only the first match is used.
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String message;
                    // Binding goes ahead only when the resolved service belongs to
                    // com.android.vending and has a class name; flag 1 is
                    // Context.BIND_AUTO_CREATE.
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent explicitIntent = new Intent(serviceIntent);
                        explicitIntent.setComponent(component);
                        explicitIntent.putExtra("playBillingLibraryVersion", client.b);
                        // On a successful bind the method returns here, so the listener is not
                        // called at the end of onCreate.
                        if (client.e.bindService(explicitIntent, client.g, 1)) {
                            c.c.b.a.e.e.a_2.e("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }
                    c.c.b.a.e.e.a_2.f("BillingClient", message);
                }
            }
            // Reached when no service resolves, its serviceInfo is null, the package or class name
            // does not qualify, or bindService returns false; the state goes back to 0 and the
            // listener gets o.c. The null serviceInfo case logs no specific message.
            client.a = 0;
            c.c.b.a.e.e.a_2.e("BillingClient", "Billing service unavailable on device.");
            setupResult = o.c;
        }
        // Called for every branch that did not return after a successful bind.
        billingSetupFinishedListener.a(setupResult);
    }


    /**
     * Launches the purchase flow for removing ads.
     *
     * @param view the clicked view
     */
    public void disableAds(View view) {
        // Returns silently while either the client or the flow parameters are missing.
        if (this.billingClient == null || flowParams == null) return;

        c.a.a.a.d client = (c.a.a.a.d) billingClient;
        f params = flowParams;
        g billingResult;

        // The two labelled blocks route the outcome. break failed reports the billingResult
        // already chosen, while break disconnected and a false client.a() both set o.m before
        // reporting. The success path returns without calling client.c.
        failed:
        {
            disconnected:
            {
                if (client.a()) {
                    Objects.requireNonNull(params);
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(params.f);

                    // Only the first entry's type is checked against "subs" and used in the buy
                    // request; an empty params.f throws IndexOutOfBoundsException here.
                    SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
                    String skuType = skuDetails.b();

                    if (skuType.equals("subs") && !client.h) {
                        c.c.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support subscriptions.");
                        billingResult = o.o;
                        break failed;
                    }

                    // Any of these being set means the request carries extra parameters, which
                    // needs client.j; otherwise o.g is reported.
                    boolean hasExtraParams = params.g || params.b != null || params.d != null || params.e != 0 || params.a;

                    if (hasExtraParams && !client.j) {
                        c.c.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingResult = o.g;
                        break failed;
                    }

                    // More than one SKU needs client.o_2; otherwise o.p is reported.
                    if (skuDetailsList.size() > 1 && !client.o_2) {
                        c.c.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                        billingResult = o.p;
                        break failed;
                    }

                    // Joins the string form of each SkuDetails with ", " between entries and none
                    // after the last, for example "A, B" for two entries; the result is used only
                    // in log messages.
                    String skuNames = "";
                    for (int index = 0; index < skuDetailsList.size(); index++) {
                        String previous = String.valueOf(skuNames);
                        String current = String.valueOf(skuDetailsList.get(index));
                        skuNames = AppUtil.appendTwo(new StringBuilder(previous.length() + current.length()), previous, current);
                        if (index < skuDetailsList.size() - 1) {
                            skuNames = String.valueOf(skuNames).concat(", ");
                        }
                    }

                    int namesLength = String.valueOf(skuNames).length();
                    int typeLength = skuType.length();
                    // The capacity 41 is the combined length of the two fixed parts, 28 for
                    // "Constructing buy intent for " and 13 for ", item type: ", plus both
                    // variable lengths; it only presizes the builder.
                    c.c.b.a.e.e.a_2.e("BillingClient", AppUtil.appendFour(new StringBuilder(namesLength + 41 + typeLength), "Constructing buy intent for ", skuNames, ", item type: ", skuType));

                    Callable callable;
                    Handler handler;
                    // When client.j is true a full extras bundle is built and sent through a0;
                    // otherwise only the first SKU and its type go through u.
                    if (client.j) {
                        boolean pendingPurchasesSupported = client.k;
                        boolean pendingPurchasesEnabled = client.p;
                        String libraryVersion = client.b;

                        Bundle extras = new Bundle();
                        extras.putString("playBillingLibraryVersion", libraryVersion);
                        int prorationMode = params.e;
                        // A proration mode of 0 is left out of the bundle.
                        if (prorationMode != 0) {
                            extras.putInt("prorationMode", prorationMode);
                        }

                        // The account and profile ids, like the old purchase token below, are
                        // added only when non-empty.
                        if (!TextUtils.isEmpty(params.b)) {
                            extras.putString("accountId", params.b);
                        }

                        if (!TextUtils.isEmpty(params.d)) {
                            extras.putString("obfuscatedProfileId", params.d);
                        }

                        if (params.g) {
                            extras.putBoolean("vr", true);
                        }

                        if (!TextUtils.isEmpty(null)) {
                            extras.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                        }

                        if (!TextUtils.isEmpty(params.c)) {
                            extras.putString("oldSkuPurchaseToken", params.c);
                        }

                        if (!TextUtils.isEmpty(null)) {
                            extras.putString("oldSkuPurchaseId", null);
                        }

                        if (!TextUtils.isEmpty(null)) {
                            extras.putString("paymentsPurchaseParams", null);
                        }

                        // Pending purchases are flagged only when client.k and client.p are both
                        // true.
                        if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                            extras.putBoolean("enablePendingPurchases", true);
                        }

                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        ArrayList<String> offerIdTokens = new ArrayList<>();
                        ArrayList<String> offerIds = new ArrayList<>();
                        ArrayList<Integer> offerTypes = new ArrayList<>();
                        ArrayList<String> serializedDocIds = new ArrayList<>();
                        int count = skuDetailsList.size();
                        boolean hasOfferIdTokens = false;
                        boolean hasOfferIds = false;
                        boolean hasOfferTypes = false;
                        boolean hasDocIds = false;

                        // Every SKU adds one entry to each offer list, even an empty one, so the
                        // lists stay aligned by index. The has flags record whether any entry
                        // carries a value, and each list is attached only when one does.
                        // skuDetailsTokens differs: it collects only non-empty tokens.
                        for (int index = 0; index < count; index++) {
                            SkuDetails details = (SkuDetails) skuDetailsList.get(index);
                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                            }

                            String originalJson = details.a;
                            String offerIdToken = "";
                            try {
                                // The offer token is read from the raw JSON string in details.a,
                                // while the other fields come from the already parsed details.b.
                                offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                            } catch (JSONException ex) {
                                // the offer token stays empty
                            }

                            String offerId = details.b.optString("offer_id");
                            int offerType = details.b.optInt("offer_type");
                            String docId = details.b.optString("serializedDocid");

                            offerIdTokens.add(offerIdToken);
                            hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                            offerIds.add(offerId);
                            hasOfferIds |= !TextUtils.isEmpty(offerId);
                            offerTypes.add(Integer.valueOf(offerType));
                            hasOfferTypes |= offerType != 0;
                            hasDocIds |= !TextUtils.isEmpty(docId);
                            serializedDocIds.add(docId);
                        }

                        if (!skuDetailsTokens.isEmpty()) {
                            extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }

                        // Offer tokens need client.m; without it the flow stops with o.h before
                        // any request is made.
                        if (hasOfferIdTokens) {
                            if (!client.m) {
                                billingResult = o.h;
                                break failed;
                            }

                            extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        }
                        if (hasOfferIds) {
                            extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                        }

                        if (hasOfferTypes) {
                            extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                        }

                        if (hasDocIds) {
                            extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                        }

                        boolean hasPackageName;

                        // The package name is taken from the first SKU only and later decides
                        // whether api version 15 may be used.
                        if (!TextUtils.isEmpty(skuDetails.c())) {
                            extras.putString("skuPackageName", skuDetails.c());
                            hasPackageName = true;
                        } else {
                            hasPackageName = false;
                        }

                        if (!TextUtils.isEmpty(null)) {
                            extras.putString("accountName", null);
                        }

                        // The first SKU travels as the main item, so these lists start at index 1;
                        // for three SKUs each list gets two entries.
                        if (skuDetailsList.size() > 1) {
                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);

                            for (int index = 1; index < skuDetailsList.size(); index++) {
                                additionalSkus.add(((SkuDetails) skuDetailsList.get(index)).a());
                                additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(index)).b());
                            }

                            extras.putStringArrayList("additionalSkus", additionalSkus);
                            extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }

                        // PROXY_PACKAGE is read from the intent that started this activity; when
                        // that package is not installed, its version is recorded as "package not
                        // found".
                        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = this.getIntent().getStringExtra("PROXY_PACKAGE");
                            extras.putString("proxyPackage", proxyPackage);

                            try {
                                extras.putString("proxyPackageVersion", client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException ex) {
                                extras.putString("proxyPackageVersion", "package not found");
                            }
                        }

                        // The version is chosen in this order: 15 when client.n is true and a
                        // package name was added, else 9 when client.k is true, else 7 or 6
                        // depending on params.g. For example, client.n true with no package name
                        // and client.k true gives 9.
                        int apiVersion;
                        if (client.n && hasPackageName) {
                            apiVersion = 15;
                        } else if (client.k) {
                            apiVersion = 9;
                        } else {
                            apiVersion = params.g ? 7 : 6;
                        }

                        callable = new a0(client, apiVersion, skuDetails, skuType, params, extras);
                        handler = client.c_4;
                    } else {
                        callable = new u(client, skuDetails, skuType);
                        handler = client.c_4;
                    }

                    // The request runs through e on client.c_4 with a 5000 ms limit, and get then
                    // waits on the calling thread for up to 5000 ms. If e returns null, get throws
                    // NullPointerException, which the generic catch turns into o.m.
                    Future future = client.e(callable, 5000L, null, handler);
                    try {
                        Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        // A non-zero response code is wrapped in a new g and passed to client.c,
                        // then the method returns.
                        int responseCode = c.c.b.a.e.e.a_2.a(buyIntentBundle, "BillingClient");
                        c.c.b.a.e.e.a_2.d(buyIntentBundle, "BillingClient");
                        if (responseCode != 0) {
                            c.c.b.a.e.e.a_2.f("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                            g errorResult = new g();
                            errorResult.a = responseCode;
                            client.c(errorResult);
                            return;
                        }

                        // The PendingIntent stored under "BUY_INTENT" is forwarded to
                        // ProxyBillingActivity, which is started from this activity.
                        Intent intent = new Intent(this, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                        startActivity(intent);
                    } catch (TimeoutException | CancellationException ex) {
                        int namesLength2 = String.valueOf(skuNames).length();
                        c.c.b.a.e.e.a_2.f("BillingClient", new StringBuilder(namesLength2 + 68).append("Time out while launching billing flow: ; for sku: ").append(skuNames).append("; try to reconnect").toString());
                        billingResult = o.n;
                        break failed;
                    } catch (Exception ex) {
                        int namesLength2 = String.valueOf(skuNames).length();
                        c.c.b.a.e.e.a_2.f("BillingClient", new StringBuilder(namesLength2 + 69).append("Exception while launching billing flow: ; for sku: ").append(skuNames).append("; try to reconnect").toString());
                        break disconnected;
                    }
                    // Success ends here without calling client.c, which receives only failure
                    // results.
                    g okResult = o.l;
                    return;
                }
            }
            billingResult = o.m;
        }
        // Receives every failure result chosen above.
        client.c(billingResult);
    }


    @Override
    public void onItemLongClick(View currentView, int rowId, int adapterPosition, int color, boolean pinned, String untilDate) {
        // A long press only starts selection mode; once it is on, or when the item is already
        // selected, the press is ignored and clicks do the toggling. Pinned items are selected but
        // not added to selectedCount.
        if (!selectionMode && !adapter.items.get(adapterPosition).selected) {
            selectionMode = true;
            TimeUtils.showSelectionToolbar(this, toolbar, optionsMenu, getMenuInflater(), true, pinned);
            if (!pinned) selectedCount++;
            adapter.setSelected(adapterPosition, true);
            TimeUtils.updateTileSelection(this, currentView, color, listType, true);
        }
    }

    @Override
    public void onItemClick(View currentView, int rowId, int adapterPosition, int color, boolean pinned, String untilDate) throws ParseException {
        // Outside selection mode the click opens the event; otherwise it toggles the item's
        // selection.
        if (!selectionMode) {
            //get current position
            SharedPreferences.Editor editor = preferences.edit();
            // Saved so the next refreshList, run by onResume on return, scrolls back to this
            // position; for example, with item 12 at the top, the list reopens at item 12.
            editor.putInt("list_pos", layoutManager.findFirstVisibleItemPosition()); // value to store
            editor.apply();


            // Only a negative difference marks the event completed, so an event due exactly now
            // opens as not completed, while queryItems auto-archives at zero as well.
            long timeDiff = TimeUtils.millisUntil(untilDate, completeTimers);
            Intent nextIntent = new Intent(getApplicationContext(), ViewDataActivity.class);
            this.nextIntent = nextIntent;

            if (timeDiff < 0) this.nextIntent.putExtra("event_completed", true);
            else this.nextIntent.putExtra("event_completed", false);

            this.nextIntent.putExtra("id", rowId);
            // The ad is skipped unless ads are enabled, the counter is 0, an ad is loaded and
            // held, and dev mode is off; in every skipped case the event opens at once.
            if (!adsEnabled || adCounter != 0 || interstitialAd == null || !adLoaded || devMode) {
                startActivity(this.nextIntent);
            } else {
                // The event screen opens from the callback once the ad is dismissed or fails to
                // show, and the ad reference is cleared as soon as it is shown.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MainActivity.this.startActivity(MainActivity.this.nextIntent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        MainActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show: the event opens anyway.
                        Log.d("TAG", "The ad failed to show.");
                        MainActivity.this.startActivity(MainActivity.this.nextIntent);
                    }
                });
                interstitialAd.show(this);
            }

            // The counter advances on every open, whether or not an ad showed, and wraps from 3 to
            // 0. Opens one to four therefore see 0, 1, 2, 0, and only the first and fourth can
            // show an ad. Writing it back to UntilApplication keeps the cycle across activity
            // instances.
            int nextCount = adCounter + 1;
            UntilApplication.adCounter = nextCount;
            adCounter = nextCount;
            if (adCounter == 3) {
                UntilApplication.adCounter = 0;
                adCounter = 0;
            }

        } else {
            // The count uses the state before the toggle below: a selected item lowers it, an
            // unselected one raises it, and pinned items never change it.
            if (!pinned) {
                selectedCount = adapter.items.get(adapterPosition).selected ? selectedCount - 1 : selectedCount + 1;
            }

            adapter.setSelected(adapterPosition, !adapter.items.get(adapterPosition).selected);


            TimeUtils.updateSelectionCount(this, optionsMenu, getMenuInflater(), true, selectedCount);
            // The adapter's count includes pinned items, so selection ends only when nothing at
            // all is selected, which the activity's own count cannot tell.
            if (adapter.selectedCount == 0) {
                selectionMode = false;
                selectedCount = 0;
                TimeUtils.resetToolbar(this, toolbar, optionsMenu, getMenuInflater(), dbHelper, true);
            }
            // Reads the state after the toggle, so the tile shows the new selection.
            TimeUtils.updateTileSelection(this, currentView, color, listType, adapter.items.get(adapterPosition).selected);
        }
    }


    /**
     * Initializes the options menu.
     *
     * @param menu the options menu in which items are placed
     * @return true to display the menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;

        //inflate menu
        getMenuInflater().inflate(R.menu.main, menu);

        //remove archive button if no data are archived
        String[] projection = {"extra_int_1"};
        // Archived rows are those with extra_int_1 set to 1, the value the archive action and
        // auto-archive write.
        Cursor readCursor = dbHelper.getReadableDatabase().query("data", projection, "extra_int_1 = 1", null, null, null, null);

        // The archive entry is removed when no archived row exists; onResume inflates the menu
        // again once some do.
        if (readCursor.getCount() == 0) menu.removeItem(R.id.archive);

        readCursor.close();
        return true;
    }

    /**
     * Handles toolbar menu item clicks.
     *
     * @param item the selected menu item
     * @return the result of the default handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids are checked one after another rather than with else; each action runs only for
        // its own id, and every path still reaches the default handling at the end.
        int id = item.getItemId();

        if (id == R.id.archive) {
            Intent intent = new Intent(getApplicationContext(), ArchiveActivity.class);
            startActivity(intent);
        }

        if (id == R.id.settings) {
            // A new sheet is built on each tap and opened fully expanded.
            settingsSheet = new BottomSheetDialog(this);
            settingsSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            @SuppressLint("InflateParams") View sheetView = View.inflate(this, R.layout.sheet_settings, null);

            // Re-read because the preference may have changed since onCreate.
            devMode = preferences.getBoolean("dev", false);

            //remove ads text
            if (!adsEnabled || devMode) {
                ((LinearLayout)sheetView.findViewById(R.id.ads_box)).setVisibility(View.GONE);
                sheetView.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            settingsSheet.setContentView(sheetView);
            settingsSheet.show();
        }

        if (id == R.id.selected_pin) {
            // Each selected row gets extra_int_2 set to 1 through its own update keyed by row id;
            // queryItems sorts rows with 1 first.
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.isSelected(position)) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("extra_int_2", 1);
                    db.update("data", values, "id = " + adapter.getRowId(position), null);
                }
            }


            // onResume rebuilds the list from the table, which shows the new pin state and drops
            // all selection.
            onResume();
            //set selection mode off
            selectionMode = false;
            selectedCount = 0;
            TimeUtils.resetToolbar(this, toolbar, optionsMenu, getMenuInflater(), dbHelper, true);
        }


        if (id == R.id.selected_unpin) {
            // Same loop as pinning, writing 0 instead.
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.isSelected(position)) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("extra_int_2", 0);
                    db.update("data", values, "id = " + adapter.getRowId(position), null);
                }
            }

            onResume();
            //set selection mode off
            selectionMode = false;
            selectedCount = 0;
            TimeUtils.resetToolbar(this, toolbar, optionsMenu, getMenuInflater(), dbHelper, true);
        }

        if (id == R.id.selected_archive) {
            // Writing 1 to extra_int_1 moves the row out of queryItems' active set on the next
            // refresh.
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.isSelected(position)) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("extra_int_1", 1);
                    db.update("data", values, "id = " + adapter.getRowId(position), null);
                }
            }

            //set selection mode off
            onResume();
            selectionMode = false;
            selectedCount = 0;
            TimeUtils.resetToolbar(this, toolbar, optionsMenu, getMenuInflater(), dbHelper, true);

            // When the archived rows were the last ones, the list is refreshed once more.
            if (adapter.getItemCount() == 0) {
                onResume();
            }
        }

        if (id == R.id.selected_delete) {
            // The positive button hands the deletion to DeleteSelectedDialogListener; the negative
            // one has no listener and only closes the dialog.
            AlertDialog dialog = new MaterialAlertDialogBuilder(this).create();
            dialog.setMessage(getResources().getString(R.string.delete_text_plural));

            //set dialog listener
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.delete), new DeleteSelectedDialogListener(this));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
            dialog.show();

            //set buttons font
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getFont needs API 26, and getButton returns the buttons only after show, which
                // is why this runs after it.
                Typeface montserrat = getResources().getFont(R.font.montserrat_bold);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(montserrat);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(montserrat);
            }
        }

        if (id == R.id.select_all) {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                // Only items not yet selected are counted and selected, and only non-pinned ones
                // raise selectedCount. findViewByPosition returns null for items without a
                // laid-out view, so only laid-out views are repainted here.
                for (int position = 0; position < adapter.getItemCount(); position++) {
                    if (!adapter.isSelected(position)) {
                        selectedCount = adapter.items.get(position).pinned != 1 ? ++selectedCount : selectedCount;
                        adapter.setSelected(position, true);
                        if (recyclerView.getLayoutManager().findViewByPosition(position) != null) {
                            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
                            Objects.requireNonNull(itemView);
                            TimeUtils.updateTileSelection(this, itemView, adapter.getColor(position), listType, true);
                        }
                    }
                }
            }
        }


        //toolbar default selection remover
        if (id == android.R.id.home) {
            // The home button leaves selection mode.
            selectionMode = false;
            selectedCount = 0;
            TimeUtils.resetToolbar(this, toolbar, optionsMenu, getMenuInflater(), dbHelper, true);

            // Clears selection for every position, then restyles only items whose view holder
            // exists, setting the tile_selected_color1 background before updateTileSelection draws
            // the unselected state.
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.isSelected(position)) {
                    adapter.setSelected(position, false);
                }
                //update visual
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    LinearLayout rl = (LinearLayout) viewHolder.itemView.findViewById(R.id.view_foreground);
                    rl.setBackground(getResources().getDrawable(R.drawable.tile_selected_color1, null));
                    TimeUtils.updateTileSelection(this, rl, adapter.getColor(position), listType, false);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the list when the activity resumes, loads an ad if needed and clears selection mode.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();

        try {
            // refreshList re-reads preferences and rebuilds the adapter. A ParseException from it
            // is printed and also skips the archive query below, but ad loading and the selection
            // reset still run.
            refreshList();

            String[] projection = {"extra_int_1"};
            Cursor readCursor = dbHelper.getReadableDatabase().query("data", projection, "extra_int_1 = 1", null, null, null, null);
            // The menu is null on the first resume, before onCreateOptionsMenu. With archived rows
            // it is cleared and inflated again, which restores an archive entry removed earlier;
            // with none, the entry is removed.
            if(optionsMenu!=null) {
                if (readCursor.getCount() == 0)
                    optionsMenu.removeItem(R.id.archive);
                else {
                    optionsMenu.clear();
                    getMenuInflater().inflate(R.menu.main, optionsMenu);
                }
            }

            readCursor.close();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A new ad is requested only when ads are on and the counter is at 0, the only value at
        // which onItemClick may show one.
        if (adsEnabled && adCounter == 0) {
            TimeUtils.initialize(this, new ChannelCleanupListener(this));

            AdRequest adRequest = new AdRequest.Builder().build();

            // Load an ad.
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                // Failure clears both fields, so onItemClick opens events directly until a later
                // load succeeds.
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    MainActivity.this.interstitialAd = null;
                    MainActivity.this.adLoaded = false;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialad) {
                    MainActivity.this.interstitialAd = interstitialad;
                    MainActivity.this.adLoaded = true;
                }
            });
        }

        // resetToolbar works on the menu, so the selection reset waits until the menu exists;
        // after the list rebuild, no item is selected anymore.
        if (optionsMenu != null) {
            selectionMode = false;
            selectedCount = 0;
            TimeUtils.resetToolbar(this, toolbar, optionsMenu, getMenuInflater(), dbHelper, true);
        }
    }

    /**
     * Called when the activity is no longer visible.
     * Stops any running auto-updating timers.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Only the extended layout is checked; removing the adapter's pending runnable stops it
        // from being run again while the activity is stopped.
        if (adapter != null && listType == 1) {
            adapter.mainHandler.removeCallbacks(adapter.pendingRunnable);
        }
    }

    /**
     * Opens the app info / about screen.
     *
     * @param view the clicked view (typically the info button)
     */
    public void openInfo(View view) {
        // Dismisses the sheet opened from the settings menu item, so settingsSheet must already
        // exist.
        settingsSheet.dismiss();
        Intent intent = new Intent(getApplicationContext(), InfoActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the settings screen.
     *
     * @param view the clicked view (typically the settings button)
     */
    public void openSettings(View view) {
        // Same precondition as openInfo: the sheet must have been created from the settings menu
        // item first.
        settingsSheet.dismiss();
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Builds an ACTION_SENDTO intent with a bare "mailto:" so mail apps handle it, with the
     * version string resource in the subject and a body of device details from Build. When no app
     * can handle it, a toast reports the missing mail app instead of the
     * ActivityNotFoundException.
     */
    public void sendFeedback(View view) {
        String address = "feedback@app.example";
        Intent sendFeedback = new Intent(Intent.ACTION_SENDTO);
        sendFeedback.setData(Uri.parse("mailto:"));
        sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        sendFeedback.putExtra(Intent.EXTRA_SUBJECT, AppUtil.newBuilder("Feedback - Until ").append(getResources().getString(R.string.version_number)).toString());
        sendFeedback.putExtra(Intent.EXTRA_TEXT, "Problem:\n\n\n\n" + "Device info:\n" + "Android version: " + Build.VERSION.RELEASE + "\n" + "Device: " + Build.DEVICE + "\n" + "Model: " + Build.MODEL + "\n" + "Product: " + Build.PRODUCT + "\n" + "Brand: " + Build.BRAND + "\n" + "Display: " + Build.DISPLAY + "\n" + "Hardware: " + Build.HARDWARE + "\n" + "ID: " + Build.ID + "\n" + "Manufacturer: " + Build.MANUFACTURER + "\n");

        //send feedback mail
        try {
            startActivity(sendFeedback);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getResources().getString(R.string.no_mail_app_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acknowledges purchased items that are not acknowledged yet.
     */
    public void handlePurchases(g billingResult, List<Purchase> list) {
        // Acknowledges qualifying purchases only when billingResult.a is 0 and the list is
        // non-null; any other result is ignored.
        if (billingResult.a == 0 && list != null) {
            for (Purchase purchase : list) {
                // A purchaseState of 4 maps to 2 and every other value to 1, so only purchases not
                // in state 4 go on; a missing "acknowledged" field counts as true, which skips the
                // purchase.
                if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
                        && !purchase.c.optBoolean("acknowledged", true)) {
                    JSONObject purchaseJson = purchase.c;
                    // The token falls back from "token" to "purchaseToken"; when both are missing,
                    // optString yields an empty string, which the emptiness check below skips.
                    String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    c.a.a.a.a_2 acknowledgeParams = new c.a.a.a.a_2();
                    acknowledgeParams.a = token;

                    c.a.a.a.c_2 client = billingClient;
                    EmptyBillingListener listener = EmptyBillingListener.INSTANCE;
                    c.a.a.a.d clientImpl = (c.a.a.a.d) client;

                    // Each failed check moves on to the next purchase instead of ending the loop.
                    if (!clientImpl.a()) {
                        g notConnected = o.m;
                        continue;
                    }
                    if (TextUtils.isEmpty(acknowledgeParams.a)) {
                        c.c.b.a.e.e.a_2.f("BillingClient", "Please provide a valid purchase token.");
                        g invalidToken = o.j;
                        continue;
                    }
                    if (!clientImpl.k) {
                        g unsupported = o.b;
                        continue;
                    }
                    // The acknowledgement t is handed to e with a 30000 ms limit and s as the
                    // second callback, both built around the shared EmptyBillingListener instance.
                    if (clientImpl.e(new t(clientImpl, acknowledgeParams, listener), 30000L, new s(listener), clientImpl.b()) == null) {
                        clientImpl.d();
                    }
                }
            }
        }
    }

    /**
     * Starts NewDataActivity; when this activity comes back to the front, onResume rebuilds the
     * list from the table.
     */
    public void FABaction(View view) {
        Intent intent = new Intent(getApplicationContext(), NewDataActivity.class);
        startActivity(intent);
    }

    /**
     * Refreshes the list by reloading data from the database and configuring the adapter and layout.
     */
    public void refreshList() throws ParseException {
        //get preferences
        completeTimers = preferences.getBoolean("complete_timers", true);
        // Preferences are read again on every refresh, so changes made in other screens take
        // effect when this activity resumes.
        autoArchive = preferences.getBoolean("auto_archive", false);
        listPos = preferences.getInt("list_pos", 0);
        listType = preferences.getInt("list_type", 0);
        orderBy = preferences.getInt("order_by", 0);
        // Only the default id order, orderBy 0, runs descending; all other options run ascending.
        sortDirection = orderBy == 0 ? " DESC" : " ASC";

        if (getResources().getBoolean(R.bool.isTablet)) {
            listType = 1;
        }

        //show list
        recyclerView.setVisibility(View.VISIBLE);

        if (listType == 0) {
            // Java evaluates arguments left to right, so queryItems resets and recounts
            // pinnedCount before pinnedCount is read for the adapter.
            adapter = new UntilAdapter(this.getApplicationContext(), queryItems(this.getApplicationContext()), R.layout.row_data, pinnedCount, this);
        } else
            adapter = new UntilAdapter(this.getApplicationContext(), queryItems(this.getApplicationContext()), R.layout.row_extended_data, pinnedCount, this);

        adapter.itemCallback = this;
        recyclerView.setAdapter(adapter);

        // A new layout manager is built on each refresh; the scroll target is set before it is
        // attached, so it applies on the next layout.
        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.scrollToPositionWithOffset(listPos, 0);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemViewCacheSize(-1);


        // Exactly one of the empty view and the list is visible after a refresh.
        if (adapter.getItemCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queries the database and returns all active (non-archived) events as a list of EventData.
     * Applies sorting based on the current orderBy preference, with pinned events first.
     *
     * @param context the application context used to check 12/24-hour time format
     * @return a list of EventData objects ready for the adapter
     * @throws ParseException if date parsing fails
     */
    public static List<EventData> queryItems(Context context) throws ParseException {
        int position;
        // pinnedCount is static, so it is zeroed before counting the rows of this query.
        pinnedCount = 0;
        // Pinned rows come first, then each color code is ranked by the CASE. For example, color 6
        // gets rank 1 and sorts before color 1 with rank 2. A code not listed yields NULL, which
        // SQLite sorts before all ranks in ascending order.
        final String customOrder = "extra_int_2 DESC, " +
                "CASE " + "color" +
                " WHEN 0 THEN 0" +
                " WHEN 6 THEN 1" +
                " WHEN 1 THEN 2" +
                " WHEN 14 THEN 3" +
                " WHEN 13 THEN 4" +
                " WHEN 8 THEN 5" +
                " WHEN 2 THEN 6" +
                " WHEN 5 THEN 7" +
                " WHEN 3 THEN 8" +
                " WHEN 10 THEN 9" +
                " WHEN 11 THEN 10" +
                " WHEN 9 THEN 11" +
                " WHEN 4 THEN 12" +
                " WHEN 12 THEN 13" +
                " WHEN 7 THEN 14" +
                " END";
        String col;
        // The chosen clause is joined with sortDirection, so the direction applies only to its
        // last key.
        switch (orderBy) {
            case 1:
                col = "extra_int_2 DESC, name";
                break;
            case 2:
                // Nulls go after set patterns, then pattern 0 after other values, then the rest by
                // value; for patterns 3, 0, null and 1 the order is 1, 3, 0, null.
                col = "extra_int_2 DESC, CASE WHEN pattern IS NULL THEN 1 ELSE 0 END, pattern = 0, pattern";
                break;
            case 3:
                col = customOrder;
                break;
            default:
                col = "extra_int_2 DESC, id";
                break;
        }

        List<EventData> itemDataArray = new ArrayList<>();

        // The CASE turns a NULL extra_int_2 into 0 under the same column name, so getColumnIndex
        // finds it and unpinned rows read as 0.
        String[] projection = {"id", "name", "until_text", "until_date", "color", "pattern", "extra_int_1", "CASE WHEN extra_int_2 IS NULL THEN 0 ELSE extra_int_2 END extra_int_2"};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor readCursor;
        boolean missingPattern;

        try {
            // Active rows are those with extra_int_1 equal to 0 or NULL.
            readCursor = db.query("data", projection, "extra_int_1 = 0 OR extra_int_1 IS NULL", null, null, null, col + sortDirection);
            missingPattern = false;
        } catch (SQLException e) {
            Log.e("Database error", e.toString());
            // Only ordering option 2 refers to pattern, so only its order clause is rebuilt here, as
            // pinned first and then id. All other options reuse col unchanged.
            readCursor = db.query("data", new String[]{"id", "name", "until_text", "until_date", "color", "extra_int_1", "CASE WHEN extra_int_2 IS NULL THEN 0 ELSE extra_int_2 END extra_int_2"}, "extra_int_1 = 0 OR extra_int_1 IS NULL", null, null, null, AppUtil.newBuilder(orderBy == 2 ? "extra_int_2 DESC, id" : col).append(sortDirection).toString());
            // The retry query has no pattern column, so this flag stops the loop from reading it
            // and leaves category unset.
            missingPattern = true;
        }

        if (readCursor != null) {
            // Rows are visited by position, from 0 to the count minus one.
            for (position = 0; position < readCursor.getCount(); position++) {
                readCursor.moveToPosition(position);

                EventData itemData = new EventData();
                // Columns are looked up by name, which matches the aliased extra_int_2 in either
                // query.
                itemData.id = readCursor.getInt(readCursor.getColumnIndex("id"));
                itemData.selected = false;
                itemData.pinned = readCursor.getInt(readCursor.getColumnIndex("extra_int_2"));
                itemData.name = readCursor.getString(readCursor.getColumnIndex("name"));
                itemData.untilDate = readCursor.getString(readCursor.getColumnIndex("until_date"));
                // Only the US locale passes the stored text through TimeUtils.toUsDateText. On
                // devices set to 12-hour time, the text is also passed through TimeUtils.to12HourText.
                itemData.untilText = Locale.getDefault().equals(Locale.US) ?
                        TimeUtils.toUsDateText(readCursor.getString(readCursor.getColumnIndex("until_text"))) :
                        readCursor.getString(readCursor.getColumnIndex("until_text"));
                if (!DateFormat.is24HourFormat(context))
                    itemData.untilText = TimeUtils.to12HourText(itemData.untilText);
                itemData.color = readCursor.getInt(readCursor.getColumnIndex("color"));

                //pattern
                if (!missingPattern) {
                    itemData.category = readCursor.getInt(readCursor.getColumnIndex("pattern"));
                }

                // The difference is computed from the stored until_date and completeTimers, and it
                // drives both display texts and auto-archiving.
                long timeDiff = TimeUtils.millisUntil(readCursor.getString(readCursor.getColumnIndex("until_date")), completeTimers);
                itemData.remaining = TimeUtils.remainingText(context, itemData.untilDate, timeDiff, completeTimers);
                itemData.unit = TimeUtils.detailText(context, itemData.untilDate, timeDiff);

                //archive event
                if (autoArchive && (timeDiff <= 0) && readCursor.getInt(readCursor.getColumnIndex("extra_int_1")) != 1) {
                    // With autoArchive on, a row whose difference is zero or negative is marked
                    // archived in the table and left out of both the returned list and
                    // pinnedCount; for example, an event that passed a minute ago disappears on
                    // this load.
                    ContentValues values = new ContentValues();
                    values.put("extra_int_1", 1);
                    db.update("data", values, "id = " + itemData.id, null);
                } else {
                    // Only kept rows reach the list, so pinnedCount equals the number of pinned
                    // rows returned.
                    itemDataArray.add(itemData);
                    //count pinned events of the list
                    if (itemData.pinned == 1) {
                        pinnedCount++;
                    }
                }
            }
            readCursor.close();
        }

        return itemDataArray;
    }
}
