/*
 * Builder used by the API in d_2 to create the e_2 client; it casts the options object to w_2 and
 * passes all other arguments through.
 */
package v1;

import android.content.Context;
import android.os.Looper;

import s1.k_2;

import t1.w_2;

final class c_2 extends r1.a_2.a_3 {
    @Override
    public final r1.a_2.f_2 b(Context context, Looper looper, t1.d_2 settings, Object obj, s1.d_2 connectionCallbacks, k_2 connectionFailedListener) {
        w_2 options = (w_2) obj;
        return new e_2(context, looper, settings, options, connectionCallbacks, connectionFailedListener);
    }
}
