/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a;

/** Video controller of an ad: b hands it the ad's remote video controller. */
public class q {
    public Object delegate;

    public void b(Object delegate) {
        this.delegate = delegate;
    }
}
