/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a.t;

/** An image of a native ad. */
public abstract class c_2 {
}
