/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/** Billing flow parameters. */
public class f {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ArrayList<SkuDetails> f;
    public boolean g;
}
