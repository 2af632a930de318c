/*
 * Static helpers used across screens for small arithmetic, string building, setting text or tint
 * from resources, logging an ads error into a new RemoteException, and reading a binder interface
 * from a Parcel. Helpers that take a StringBuilder append to the caller's builder and, where they
 * return text, return its full contents, including anything it held before.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.AdsLog;
import com.sollatia.until.NewDataActivity;
import com.sollatia.until.ViewDataActivity;

import org.xmlpull.v1.XmlPullParser;

public class AppUtil {
    // Mathematical
    public static float scaleOffset(float value, float origin, float scale, float offset) {
        // Shifts value relative to origin, then scales and offsets it: value 5, origin 2, scale 3
        // and offset 1 give (5 − 2) × 3 + 1 = 10.
        return (value - origin) * scale + offset;
    }

    public static int sumInts(int a, int b, int c, int d) {
        // This is plain int addition, so a sum past Integer.MAX_VALUE wraps to a negative value.
        return a + b + c + d;
    }

    // String concatenation
    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String a) {
        sb.append(parser.getPositionDescription());
        sb.append(a);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static void setTextResource(NewDataActivity activity, int resId, TextView view) {
        view.setText(activity.getResources().getString(resId));
    }

    /**
     * Makes the same appends as appendFour, but returns nothing, so the caller reads the builder
     * itself.
     */
    public static void appendFourVoid(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static int tintAndGetColor(ImageView imageView, int color, PorterDuff.Mode mode, NewDataActivity activity, int colorRes) {
        imageView.setColorFilter(color, mode);
        // The filter is applied first, and the value returned is the resolved color for colorRes,
        // not the color just applied.
        return activity.getResources().getColor(colorRes);
    }

    public static Resources setTextAndGetResources(ViewDataActivity source, int textRes, TextView target) {
        target.setText(source.getResources().getString(textRes));
        return source.getResources();
    }

    /**
     * Passes tag and cause to AdsLog.error, then returns a fresh RemoteException without the cause
     * attached.
     */
    public static RemoteException newRemoteError(String tag, Throwable cause) {
        AdsLog.error(tag, cause);
        // The cause is only logged, and the returned exception carries no message.
        return new RemoteException();
    }

    public static IObjectWrapper readInterface(Parcel parcel) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled after the read, so callers must not touch it once this returns.
        parcel.recycle();
        return result;
    }

    public static String concatWithInts(int capacity, String prefix, int value) {
        // capacity only sizes the builder's first buffer, and longer text still grows it: capacity
        // 4 with "id=" and 123 gives "id=123".
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatWithIntsAndStrings(int capacity, String prefix1, int value1, String prefix2, int value2) {
        return new StringBuilder(capacity).append(prefix1).append(value1).append(prefix2).append(value2).toString();
    }

    public static String appendRecyclerInfo(RecyclerView source, StringBuilder sb) {
        // Each part goes through StringBuilder.append(Object), so a missing adapter or layout
        // manager appears as "null".
        sb.append(source.getAdapter()).append(", layout:").append(source.getLayoutManager()).append(", context:").append(source.getContext());
        return sb.toString();
    }

    public static String concatAround(String a, Fragment b, String c) {
        // The fragment becomes text through string concatenation, which uses its toString(), or
        // "null" when b is null.
        return a + b + c;
    }
}
