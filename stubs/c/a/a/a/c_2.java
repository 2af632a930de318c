/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** The billing client type. */
public abstract class c_2 {
}
