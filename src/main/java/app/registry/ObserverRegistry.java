/*
 * Defines a registry component that resolve can return for DEFAULT_KEY, and that accepts callbacks
 * through register or subscribe.
 */
package app.registry;

public interface ObserverRegistry extends ComponentLookup.LookupComponent {

    DefaultRegistryKey DEFAULT_KEY = DefaultRegistryKey.INSTANCE;

    final class DefaultRegistryKey implements ComponentLookup.LookupKey<ObserverRegistry> {
        static final DefaultRegistryKey INSTANCE = new DefaultRegistryKey();

        /**
         * The private constructor leaves INSTANCE as the only key object of this class.
         */
        private DefaultRegistryKey() {

        }
    }

    void register(ContextCallback<?> callback);

    <T> ContextCallback<T> subscribe(ContextCallback<? super T> callback);
}
