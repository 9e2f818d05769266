package com.calvino.dji2;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Creates the singleton dependency injection component with {@link Dji2Module}.
 */
@Singleton
@Component(
    modules = Dji2Module.class
)
public interface Dji2Injector {

  void inject(dji2 dji2);
}
