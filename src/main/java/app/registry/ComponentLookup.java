/*
 * Resolves a component by a key whose type parameter fixes the type of component returned.
 */
package app.registry;

public interface ComponentLookup {
    interface LookupComponent extends ComponentLookup {
    }

    interface LookupKey<E extends LookupComponent> {
    }

    <E extends LookupComponent> E resolve(LookupKey<E> key);
}
