/*
 * Holds one shared registry and hands out read-only snapshots of its entries.
 */
package app.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide set of library versions registered at run time.
 */
public class VersionRegistry {
    private static final VersionRegistry INSTANCE = new VersionRegistry();

    private final Set<VersionEntry> entries = new HashSet<>();

    public static VersionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Set<VersionEntry> getEntries() {
        // The copy is made under the lock. Callers get a snapshot that later changes to the
        // registry do not affect.
        return Collections.unmodifiableSet(new HashSet<>(entries));
    }
}
