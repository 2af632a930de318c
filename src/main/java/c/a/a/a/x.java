/*
 * Runnable that calls applyAdsEntitlement with o.n and a null list, which enables ads when o.n's a
 * field is 0.
 */
package c.a.a.a;

import app.ui.AdsEntitlementHandler;

public final class x implements Runnable {
    public final AdsEntitlementHandler b;

    public x(AdsEntitlementHandler adsEntitlementHandler) {
        this.b = adsEntitlementHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.b.applyAdsEntitlement(o.n, null);
    }
}
