/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** Hears the result of an acknowledgement. */
public interface b_2 {
    default void a(g billingResult) { }
}
