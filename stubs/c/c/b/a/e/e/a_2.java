/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.c.b.a.e.e;

import android.os.Bundle;
import android.util.Log;

/** Reads a store result bundle and logs for the billing client. */
public class a_2 {
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        return code instanceof Integer ? (Integer) code : 0;
    }

    public static String d(Bundle bundle, String tag) {
        Object message = bundle == null ? null : bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }

    public static void e(String tag, String message) {
        Log.i(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
