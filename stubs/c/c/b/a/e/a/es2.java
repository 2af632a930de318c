/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.e.a;

/** Marks a listener that also takes ad clicks. */
public interface es2 {
}
