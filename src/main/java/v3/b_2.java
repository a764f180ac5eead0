package v3;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import k3.d_2;
import k3.j_2;

public class b_2 implements j_2 {
    @Override
    public List a(ComponentRegistrar componentRegistrar) {
        List list = new ArrayList<>();
        for (d_2 component : (List<d_2>) componentRegistrar.getComponents()) {
            String name = component.g();
            // Components without a name are added unchanged.
            if (name != null) {
                // The lambda must call the unwrapped factory, so original is kept in its own
                // variable. component is reassigned.
                d_2 original = component;
                // Wraps the factory so that creation runs inside a named trace section.
                component = component.p(container -> {
                    try {
                        c_2.b(name);
                        return original.f().a(container);
                    } finally {
                        c_2.a();
                    }
                });
            }
            list.add(component);
        }
        return list;
    }
}
