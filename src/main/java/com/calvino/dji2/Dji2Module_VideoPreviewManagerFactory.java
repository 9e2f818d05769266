/*
 * Provides a VideoPreviewManager from the static Dji2Module.videoPreviewManager(), so no module
 * instance is held. create() always returns the one shared INSTANCE. get() throws
 * NullPointerException if the static method returns null, and the proxy does not check.
 */
package com.calvino.dji2;

import com.calvino.dji2.preview.VideoPreviewManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_VideoPreviewManagerFactory implements Factory<VideoPreviewManager> {
  private static final Dji2Module_VideoPreviewManagerFactory INSTANCE = new Dji2Module_VideoPreviewManagerFactory();

  @Override
  public VideoPreviewManager get() {
    return Preconditions.checkNotNull(Dji2Module.videoPreviewManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoPreviewManager> create() {
    return INSTANCE;
  }

  public static VideoPreviewManager proxyVideoPreviewManager() {
    return Dji2Module.videoPreviewManager();
  }
}
