/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package com.google.android.gms.dynamic;

import android.os.IBinder;

/** An object wrapper; Stub.asInterface reads one from a binder. */
public interface IObjectWrapper {
    abstract class Stub {
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) return null;
            // The SDK returns a proxy here; this stub wraps the binder itself.
            return binder instanceof IObjectWrapper ? (IObjectWrapper) binder : new ObjectWrapper(binder);
        }
    }
}
