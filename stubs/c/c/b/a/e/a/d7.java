/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.e.a;

import c.c.b.a.a.q;
import c.c.b.a.a.t.c_2;
import c.c.b.a.a.t.g;

import java.util.List;

/** A loaded native ad: its remote assets a, images b_4, icon c_4 and video controller d. */
public class d7 extends g {
    /** The remote native ad's assets. */
    public interface Assets {
        String b();

        String f();

        String j();

        String g();

        double i();

        String k();

        String m();

        c.c.b.a.c.a_2 G();

        Object o();
    }

    public final Assets a;
    public final List<c_2> b_4;
    public final c_2 c_4;
    public final q d = new q();

    public d7(Assets a, List<c_2> images, c_2 icon) {
        this.a = a;
        this.b_4 = images;
        this.c_4 = icon;
    }
}
