/*
 * Callback that receives a client and a task source, hands the stored telemetry data to the
 * client's service interface via R, then completes the task with null.
 */
package v1;

import l2.h_2;

import s1.l_2;

import t1.t_2;

public final class b_2 implements l_2 {
    public final t_2 a;

    public b_2(t_2 telemetryData) {
        this.a = telemetryData;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        t1.c_2 client = (e_2) obj;
        h_2 taskSource = (h_2) obj2;
        int unused = d_2.n;
        ((a_2) client.D()).R(this.a);
        taskSource.c(null);
    }
}
