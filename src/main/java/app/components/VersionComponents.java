/*
 * Creates component registrations that each add one VersionEntry to the set the component
 * framework collects. ofName contributes a fixed name and version. ofProvider declares Context as
 * a required dependency and computes the version string from it only when the container builds the
 * entry.
 */
package app.components;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class VersionComponents {
    public static Component<?> ofName(String name, String version) {
        return Component.intoSet(VersionEntry.create(name, version), VersionEntry.class);
    }

    public static Component<?> ofProvider(String name, ContextStringProvider<Context> provider) {
        return Component.intoSetBuilder(VersionEntry.class)
                .add(Dependency.required(Context.class))
                .factory(container -> create(name, provider, container))
                .build();
    }

    private static VersionEntry create(String name, ContextStringProvider provider, ComponentContainer container) {
        Context context = container.get(Context.class);
        return VersionEntry.create(name, provider.provide(context));
    }

    /**
     * Computes the version string from whatever context the container supplies.
     */
    public interface ContextStringProvider<T> {
        String provide(T context);
    }
}
