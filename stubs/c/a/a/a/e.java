/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** Hears the end of the billing setup. */
public interface e {
    void a(g billingResult);
}
