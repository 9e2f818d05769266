/*
 * Supplies Answers for dependency injection by calling Dji2Module.answers() on every get(), with
 * no caching; get() turns a null result into a NullPointerException carrying the given message,
 * while proxyAnswers returns whatever answers() gives without that check.
 */
package com.calvino.dji2;

import com.crashlytics.android.answers.Answers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Dji2Module_AnswersFactory implements Factory<Answers> {
  private final Dji2Module module;

  public Dji2Module_AnswersFactory(Dji2Module module) {  
    this.module = module;
  }

  @Override
  public Answers get() {  
    return Preconditions.checkNotNull(
        module.answers(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Answers> create(Dji2Module module) {  
    return new Dji2Module_AnswersFactory(module); 
  }

  /** Proxies {@link Dji2Module#answers()}. */
  public static Answers proxyAnswers(Dji2Module instance) {
    return instance.answers();
  }
}
