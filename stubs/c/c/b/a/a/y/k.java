/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a.y;

/** A mediation listener type; the SDK's listener (fe) implements it. */
public interface k {
}
