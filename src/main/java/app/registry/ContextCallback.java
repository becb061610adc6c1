/*
 * Receives untyped events and exposes a ComponentLookup through getContext.
 */
package app.registry;

public interface ContextCallback<T> {

    void onEvent(Object event);
    ComponentLookup getContext();
}
