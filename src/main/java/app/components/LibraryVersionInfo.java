/*
 * Builds a version string from name/version entries: the injected set of entries is formatted once
 * when the component factory runs, and the entries of VersionRegistry.getInstance() are formatted
 * again on each describe call. component() declares the set dependency, createInstance reads that
 * set from the container, and formatEntries joins the entries.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionInfo implements VersionInfoProvider {
  private final String baseInfo;
  private final VersionRegistry provider;

  /**
   * The injected set is turned into a string here once, so only the registry is read again later.
   */
  LibraryVersionInfo(Set<VersionEntry> versions, VersionRegistry provider) {
    this.baseInfo = formatEntries(versions);
    this.provider = provider;
  }

  public static Component<VersionInfoProvider> component() {
      return Component.builder(VersionInfoProvider.class)
          .add(Dependency.setOf(VersionEntry.class))
          .factory(container -> createInstance(container))
          .build();
  }

  private static VersionInfoProvider createInstance(ComponentContainer container) {
    Set<VersionEntry> registered = container.setOf(VersionEntry.class);
    return new LibraryVersionInfo(registered, VersionRegistry.getInstance());
  }

  /**
   * Checking hasNext after each entry avoids a trailing space: entries a/1 and b/2 give "a/1 b/2",
   * and an empty set gives an empty string.
   */
  private static String formatEntries(Set<VersionEntry> entries) {
    StringBuilder desc = new StringBuilder();
    Iterator<VersionEntry> it = entries.iterator();
    while (it.hasNext()) {
      VersionEntry entry  = it.next();
      desc.append(entry.getName());
      desc.append('/');
      desc.append(entry.getVersion());
      if (it.hasNext()) {
        desc.append(' ');
      }
    }
    return desc.toString();
  }

  /**
   * {@inheritDoc}
   * <p>
   * Creates a space delimited list of registered libraries and their versions. Each entry
   * consists of the library name followed by a slash followed by the version string.
   * For example {@code "dependency-a/1.3.4 dependency-b/2.5.6"}.
   */
  @Override
  public String describe() {
    // With registry entries, they follow the cached text after one space, so base "a/1" and
    // registry entry c/3 give "a/1 c/3".
    if (provider.getEntries().isEmpty()) {
      return baseInfo;
    }
    return baseInfo + ' ' + formatEntries(provider.getEntries());
  }
}
