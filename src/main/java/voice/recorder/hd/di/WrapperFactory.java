/*
 * Factory that takes RecordingCommands from its provider and turns them into the wrapper through
 * RxModule.provideWrapper, rejecting null.
 */
package voice.recorder.hd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;

import voice.recorder.hd.navigation.RecordingCommands;

public final class WrapperFactory implements Factory {

  private final Provider<RecordingCommands> sourceProvider;

  public WrapperFactory(Provider<RecordingCommands> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  /**
   * Calls the module again on every get and caches nothing; the DoubleCheck provider in
   * DaggerAppComponent is what makes it a single instance. A null result throws
   * NullPointerException with the message.
   */
  public Cicerone<RecordingCommands> provideWrapper() {
    return Preconditions.checkNotNull(
        RxModule.provideWrapper(sourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public Object get() {
    return provideWrapper();
  }

  public static WrapperFactory create(Provider<RecordingCommands> sourceProvider) {
    return new WrapperFactory(sourceProvider);
  }
}
