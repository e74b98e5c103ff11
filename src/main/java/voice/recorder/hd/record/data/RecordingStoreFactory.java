/*
 * Factory that builds a RecordingFileWriter on every get or createStore call, each time taking a
 * fresh database, Context and RecordingCommands from their providers.
 */
package voice.recorder.hd.record.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.data.db.AppDataBase;

public final class RecordingStoreFactory implements Factory {
  private final Provider<AppDataBase> appDataBaseProvider;
  private final Provider<Context> contextProvider;
  private final Provider<RecordingCommands> commandsProvider;

  public RecordingStoreFactory(Provider<AppDataBase> appDataBaseProvider,
      Provider<Context> contextProvider, Provider<RecordingCommands> commandsProvider) {
    this.appDataBaseProvider = appDataBaseProvider;
    this.contextProvider = contextProvider;
    this.commandsProvider = commandsProvider;
  }

  @Override
  public Object get() {
    return createStore();
  }

  public RecordingFileWriter createStore() {
    // Arguments are passed as database, context, commands, an order unlike RecordingSaver's
    // constructor, so keep them aligned with RecordingFileWriter's own signature when editing.
    return new RecordingFileWriter(appDataBaseProvider.get(), contextProvider.get(),
        commandsProvider.get());
  }

  public static RecordingStoreFactory create(Provider<AppDataBase> appDataBaseProvider,
      Provider<Context> contextProvider, Provider<RecordingCommands> commandsProvider) {
    return new RecordingStoreFactory(appDataBaseProvider, contextProvider, commandsProvider);
  }
}
