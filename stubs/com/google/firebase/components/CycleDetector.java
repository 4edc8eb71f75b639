// Stand-in for the push/analytics library's cycle detector.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders components so that each comes after the components giving the types it depends on, keeping
 * the given order otherwise; components that depend on each other in a cycle throw DependencyException.
 */
final class CycleDetector {

    static List<Component<?>> sortByDependencies(List<Component<?>> components) {
        Map<Class<?>, List<Component<?>>> providers = new HashMap<>();
        for (Component<?> component : components) {
            for (Class<?> cls : component.getProvidedInterfaces()) {
                providers.computeIfAbsent(cls, k -> new ArrayList<>()).add(component);
            }
        }
        // false while a component's dependencies are being placed, true once it is placed
        Map<Component<?>, Boolean> placed = new HashMap<>();
        List<Component<?>> sorted = new ArrayList<>();
        for (Component<?> component : components) {
            place(component, providers, placed, sorted);
        }
        return sorted;
    }

    private static void place(Component<?> component, Map<Class<?>, List<Component<?>>> providers,
            Map<Component<?>, Boolean> placed, List<Component<?>> sorted) {
        Boolean state = placed.get(component);
        if (state != null) {
            if (!state) {
                throw new DependencyException("Dependency cycle detected at component " + component.getProvidedInterfaces());
            }
            return;
        }
        placed.put(component, false);
        for (Dependency dependency : component.getDependencies()) {
            for (Component<?> provider : providers.getOrDefault(dependency.getInterface(), Collections.emptyList())) {
                place(provider, providers, placed, sorted);
            }
        }
        placed.put(component, true);
        sorted.add(component);
    }

}
