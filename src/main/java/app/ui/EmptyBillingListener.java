/*
 * Shared single instance implementing b_2, with no members of its own.
 */
package app.ui;

public final class EmptyBillingListener implements c.a.a.a.b_2 {
    public static final EmptyBillingListener INSTANCE = new EmptyBillingListener();
}
