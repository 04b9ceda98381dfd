package com.amazon.ceviche.transport;

import com.amazon.ceviche.configuration.Configuration;
import com.amazon.p11.spy.nuts.and.bolts.Objects;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Routes device/app source identifiers to groups.
 * <p>
 * The purpose of this class is to route client specified device/app source identifiers to
 * Ceviche source groups.
 */
public class SourceGroupRouter {

  private final Configuration configuration;
  private final Map<String, String> sourceGroups;
  private final boolean isUserBuild;

  @Inject
  public SourceGroupRouter(@Named("sourceGroups") Map<String, String> sourceGroups, Configuration configuration, @Named("isUserBuild") boolean isUserBuild) {
    this.sourceGroups = sourceGroups;
    this.configuration = configuration;
    this.isUserBuild = isUserBuild;
  }

  /**
   * Routes the source identifier to a group.
   *
   * @param source device/app source identifier
   * @return group
   */
  public String route(String source) {

    // User builds read the configured source groups, other builds the debug source groups.
    // Configured entries win over the injected defaults, and "default" is the fallback key.
    Map<String, String> configuredSourceGroups;
    if (isUserBuild) {
      configuredSourceGroups = configuration.sushiSourceGroups();
    } else {
      configuredSourceGroups = configuration.debugSushiSourceGroup();
    }

    // Lookup order is: configured[source], injected[source], configured["default"],
    // injected["default"]. With configured {default: A} and injected {tv: B}, routing "tv" gives
    // B. The configuration map must not be null.
    return Objects.firstNonNull(
        Objects.firstNonNull(configuredSourceGroups.get(source), sourceGroups.get(source)),
        Objects.firstNonNull(configuredSourceGroups.get("default"), sourceGroups.get("default"))
    );
  }
}
