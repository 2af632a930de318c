/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.a.t;

/** Native custom template ad listener types. */
public abstract class e {
    public interface a_2 {
    }

    public interface b_2 {
    }
}
