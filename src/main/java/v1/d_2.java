/*
 * Client API for telemetry. The static block wires builder c_2 and key g_2 into an API named
 * ClientTelemetry.API, and a(...) submits a call that runs b_2 with the given data.
 */
package v1;

import android.content.Context;

import l2.g_2;

import s1.p_2;

import t1.t_2;
import t1.v_2;
import t1.w_2;

public final class d_2 extends r1.e_2 implements v_2 {
    public static final int n;
    private static final r1.a_2.g_2 k;
    private static final r1.a_2.a_3 l;
    private static final r1.a_2 m;

    static {
        n = 0;
        k = new r1.a_2.g_2();
        l = new c_2();
        m = new r1.a_2("ClientTelemetry.API", l, k);
    }

    public d_2(Context context, w_2 options) {
        super(context, m, options, r1.e_2.a_2.c);
    }

    @Override
    public final g_2 a(t_2 telemetryData) {
        // The call carries the feature list e2.d_2.a and has c(false) set; d(...) submits it and
        // returns the resulting task.
        p_2.a_2 builder = p_2.a();
        builder.d(e2.d_2.a);
        builder.c(false);
        builder.b(new b_2(telemetryData));
        return d(builder.a());
    }
}
