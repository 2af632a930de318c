/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a.t;

/** A loaded unified native ad. */
public abstract class g {
    /** Hears a loaded unified native ad. */
    public interface a_2 {
    }
}
