/*
 * Rewrites a registrar's component list so that named components create their instances inside a
 * Firebase trace section. Each component with a non-null name is replaced by a copy whose factory
 * pushes the name, delegates to the original factory, and pops the name in a finally block.
 * Unnamed components pass through unchanged, and the list keeps registrar order.
 */
package v3;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements ComponentRegistrarProcessor {
    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        List list = new ArrayList<>();
        for (Component component : (List<Component>) (List) componentRegistrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                // original is captured because component is reassigned before the lambda runs.
                Component original = component;
                // Wraps the factory so that creation runs inside a named trace section.
                component = component.withFactory(container -> {
                    try {
                        FirebaseTrace.pushTrace(name);
                        return original.getFactory().create(container);
                    } finally {
                        FirebaseTrace.popTrace();
                    }
                });
            }
            list.add(component);
        }
        return list;
    }
}
