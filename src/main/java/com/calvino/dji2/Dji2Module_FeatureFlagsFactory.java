/*
 * Dagger Factory for FeatureFlags that forwards each get() to featureFlags() on the stored
 * Dji2Module and fails with NullPointerException on a null result. Each create() call returns a
 * new factory.
 */
package com.calvino.dji2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_FeatureFlagsFactory implements Factory<FeatureFlags> {
  private final Dji2Module module;

  public Dji2Module_FeatureFlagsFactory(Dji2Module module) {
    this.module = module;
  }

  @Override
  public FeatureFlags get() {
    return Preconditions.checkNotNull(module.featureFlags(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeatureFlags> create(Dji2Module module) {
    return new Dji2Module_FeatureFlagsFactory(module);
  }

  public static FeatureFlags proxyFeatureFlags(Dji2Module instance) {
    return instance.featureFlags();
  }
}
