/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** A billing result: response code a. */
public class g {
    public int a;
}
