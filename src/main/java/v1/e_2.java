/*
 * Binder client for a Play services telemetry service. It supplies its base class g_2 with the
 * service action, the interface descriptor, the options bundle, a minimum version number and a
 * feature list. s turns the connected binder into a usable interface.
 */
package v1;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import s1.k_2;

import t1.g_2;
import t1.w_2;

public final class e_2 extends g_2 {
    private final w_2 I;

    public e_2(Context context, Looper looper, t1.d_2 settings, w_2 options, s1.d_2 connectionCallbacks, k_2 connectionFailedListener) {
        super(context, looper, 270, settings, connectionCallbacks, connectionFailedListener);
        this.I = options;
    }

    @Override
    protected final Bundle A() {
        return this.I.b();
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean I() {
        return true;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    protected final IInterface s(IBinder iBinder) {
        // A null binder yields null; an in-process object registered under the descriptor is used
        // directly, and any other binder is wrapped in a new v1.a_2 proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof v1.a_2 ? (v1.a_2) queryLocalInterface : new v1.a_2(iBinder);
    }

    @Override
    public final q1.d_2[] v() {
        return e2.d_2.b;
    }
}
