/*
 * Runnable that calls onSkuDetailsResponse with o.n and a null list; the null list makes that
 * method return without touching flowParams.
 */
package c.a.a.a;

import app.ui.PurchaseParamsBuilder;

public final class y implements Runnable {
    public final PurchaseParamsBuilder b;

    public y(PurchaseParamsBuilder purchaseParamsBuilder) {
        this.b = purchaseParamsBuilder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.b.onSkuDetailsResponse(o.n, null);
    }
}
