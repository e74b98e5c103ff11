/*
 * Builds RecordController instances from a Context provider, reading the provider on each get.
 */
package voice.recorder.hd.record.controller;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordControllerFactory implements Factory<RecordController> {

  private final Provider<Context> contextProvider;

  public RecordControllerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordController get() {
    return createController();
  }

  public RecordController createController() {
    // Each call constructs a new controller; nothing here keeps a single instance.
    return new RecordController(contextProvider.get());
  }

  public static RecordControllerFactory create(
      Provider<Context> contextProvider) {
    return new RecordControllerFactory(contextProvider);
  }
}
