/*
 * Factory that takes the wrapper from its provider and asks RxModule.provideClient for the client,
 * rejecting null.
 */
package voice.recorder.hd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import voice.recorder.hd.navigation.RecordingCommands;

public final class ClientFactory implements Factory {

  private final Provider<b.a.a.b_2<RecordingCommands>> wrapperProvider;

  public ClientFactory(Provider<b.a.a.b_2<RecordingCommands>> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  /**
   * Caches nothing: each call resolves the wrapper and calls the module again, and the single
   * instance comes from the DoubleCheck wrapper around this factory. A null client throws
   * NullPointerException carrying the message.
   */
  public b.a.a.e provideClient() {
    return Preconditions.checkNotNull(
        RxModule.provideClient(wrapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public Object get() {
    return provideClient();
  }

  public static ClientFactory create(Provider<b.a.a.b_2<RecordingCommands>> wrapperProvider) {
    return new ClientFactory(wrapperProvider);
  }
}
