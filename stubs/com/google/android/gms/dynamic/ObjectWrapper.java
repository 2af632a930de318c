/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.dynamic;

/** Wraps an object; unwrap gives it back. */
public class ObjectWrapper implements IObjectWrapper {
    public final Object value;

    public ObjectWrapper(Object value) {
        this.value = value;
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        return ((ObjectWrapper) wrapper).value;
    }
}
