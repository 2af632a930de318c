/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.c;

/** Wraps an object; e1 unwraps it. */
public class b_2 implements a_2 {
    public final Object value;

    public b_2(Object value) {
        this.value = value;
    }

    public static Object e1(a_2 wrapper) {
        return ((b_2) wrapper).value;
    }
}
