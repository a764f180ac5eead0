/*
 * Builds one space-separated string of name/version pairs. The constructor formats the injected
 * set of f_2 entries once. a() then appends the pairs currently held by the d_2 registrar on each
 * call, so entries added later still appear. c() registers this class as the i_2 component, built
 * from the container's set of f_2 entries.
 */
package u3;

import java.util.Iterator;
import java.util.Set;

import k3.r_2;

public class c_2 implements i_2 {
    private final String a;
    private final d_2 b;

    c_2(Set set, d_2 registrar) {
        this.a = d(set);
        this.b = registrar;
    }

    public static k3.d_2 c() {
        return k3.d_2.c(i_2.class).b(r_2.j(f_2.class)).e(container -> new c_2(container.b(f_2.class), d_2.a())).c();
    }

    // Joins entries as "name/version", separated by spaces.
    private static String d(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            f_2 version = (f_2) it.next();
            sb.append(version.b());
            sb.append('/');
            sb.append(version.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + " " + d(this.b.b());
    }
}
