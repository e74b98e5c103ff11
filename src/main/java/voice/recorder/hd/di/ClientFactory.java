/*
 * Factory that takes the wrapper from its provider and asks RxModule.provideClient for the client,
 * rejecting null.
 */
package voice.recorder.hd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

import voice.recorder.hd.navigation.RecordingCommands;

public final class ClientFactory implements Factory {

  private final Provider<Cicerone<RecordingCommands>> wrapperProvider;

  public ClientFactory(Provider<Cicerone<RecordingCommands>> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  /**
   * Caches nothing: each call resolves the wrapper and calls the module again, and the single
   * instance comes from the DoubleCheck wrapper around this factory. A null client throws
   * NullPointerException carrying the message.
   */
  public NavigatorHolder provideClient() {
    return Preconditions.checkNotNull(
        RxModule.provideClient(wrapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public Object get() {
    return provideClient();
  }

  public static ClientFactory create(Provider<Cicerone<RecordingCommands>> wrapperProvider) {
    return new ClientFactory(wrapperProvider);
  }
}
