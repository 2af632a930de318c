/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** A SKU name to query. */
public class p {
    public final String a;

    public p(String sku) {
        this.a = sku;
    }
}
