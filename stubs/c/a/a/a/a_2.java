/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** Acknowledge parameters: purchase token a. */
public class a_2 {
    public String a;
}
