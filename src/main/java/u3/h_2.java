/*
 * Factories for components that each provide one f_2 name/version entry, either fixed or computed
 * from the Context when the container builds it.
 */
package u3;

import android.content.Context;

import k3.r_2;

public abstract class h_2 {
    public static k3.d_2 b(String name, String version) {
        return k3.d_2.j(f_2.a(name, version), f_2.class);
    }

    public static k3.d_2 c(String name, a_2 extractor) {
        return k3.d_2.k(f_2.class).b(r_2.h(Context.class)).e(container -> f_2.a(name, extractor.a((Context) container.a(Context.class)))).c();
    }

    public interface a_2 {
        String a(Object obj);
    }
}
