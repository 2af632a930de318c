/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a.v;

/** The SDK's initialization status. */
public class b_2 {
}
