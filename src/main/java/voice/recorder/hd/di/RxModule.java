/*
 * Static providers that build the wrapper from RecordingCommands and then get the client from that
 * wrapper, so the client depends on the commands through the wrapper.
 */
package voice.recorder.hd.di;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import voice.recorder.hd.navigation.RecordingCommands;

@Module public abstract class RxModule {

  @Provides @Singleton public static b.a.a.e provideClient(b.a.a.b_2<RecordingCommands> wrapper) {

    return wrapper.a();
  }

  /**
   * Passes the commands to b_2.a and returns its result as is.
   */
  @Provides @Singleton public static b.a.a.b_2<RecordingCommands> provideWrapper(
      RecordingCommands source) {

    return b.a.a.b_2.a(source);
  }
}
