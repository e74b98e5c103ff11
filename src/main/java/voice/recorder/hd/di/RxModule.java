/*
 * Static providers that build the wrapper from RecordingCommands and then get the client from that
 * wrapper, so the client depends on the commands through the wrapper.
 */
package voice.recorder.hd.di;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

import voice.recorder.hd.navigation.RecordingCommands;

@Module public abstract class RxModule {

  @Provides @Singleton public static NavigatorHolder provideClient(Cicerone<RecordingCommands> wrapper) {

    return wrapper.getNavigatorHolder();
  }

  /**
   * Passes the commands to Cicerone.create and returns its result as is.
   */
  @Provides @Singleton public static Cicerone<RecordingCommands> provideWrapper(
      RecordingCommands source) {

    return Cicerone.create(source);
  }
}
