// Stand-in for the push/analytics library's cycle detector.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders components so that each comes after the components giving the types it depends on, keeping
 * the given order otherwise; components that depend on each other in a cycle throw i.
 */
final class m {

    static List<a_2<?>> a(List<a_2<?>> components) {
        Map<Class<?>, List<a_2<?>>> providers = new HashMap<>();
        for (a_2<?> component : components) {
            for (Class<?> cls : component.a()) {
                providers.computeIfAbsent(cls, k -> new ArrayList<>()).add(component);
            }
        }
        // false while a component's dependencies are being placed, true once it is placed
        Map<a_2<?>, Boolean> placed = new HashMap<>();
        List<a_2<?>> sorted = new ArrayList<>();
        for (a_2<?> component : components) {
            a(component, providers, placed, sorted);
        }
        return sorted;
    }

    private static void a(a_2<?> component, Map<Class<?>, List<a_2<?>>> providers,
            Map<a_2<?>, Boolean> placed, List<a_2<?>> sorted) {
        Boolean state = placed.get(component);
        if (state != null) {
            if (!state) {
                throw new i("Dependency cycle detected at component " + component.a());
            }
            return;
        }
        placed.put(component, false);
        for (f dependency : component.b()) {
            for (a_2<?> provider : providers.getOrDefault(dependency.a(), Collections.emptyList())) {
                a(provider, providers, placed, sorted);
            }
        }
        placed.put(component, true);
        sorted.add(component);
    }

}
