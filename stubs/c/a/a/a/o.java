/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** The billing results the client reports. */
public class o {
    public static final g l = result(0);
    public static final g m = result(-1);
    public static final g c = result(3);
    public static final g d = result(5);
    public static final g f = result(5);
    public static final g j = result(5);
    public static final g b = result(-2);
    public static final g g = result(-2);
    public static final g h = result(-2);
    public static final g o = result(-2);
    public static final g p = result(-2);
    public static final g n = result(-3);

    public static g result(int code) {
        g result = new g();
        result.a = code;
        return result;
    }
}
