/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a.v;

/** Hears the SDK's initialization status. */
public interface c_2 {
    void a(b_2 status);
}
