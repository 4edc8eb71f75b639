// Stand-in for the push/analytics library's component registrar.
package com.google.firebase.components;

import java.util.List;

/**
 * Gives the components a library contributes to a container.
 */
public interface ComponentRegistrar {

    List<Component<?>> getComponents();

}
