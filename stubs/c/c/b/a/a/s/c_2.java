/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a.s;

/** App event listener. */
public interface c_2 {
    void a(String name, String info);
}
