/*
 * Supplies the application Context to the graph through a static field set by the constructor.
 */
package voice.recorder.hd.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module public class AppModule {

  /**
   * Static so the static provider method can read it; null until an AppModule has been
   * constructed.
   */
  private static Context context;

  public AppModule(Context application) {
    context = application;
  }

  @Provides @Singleton public static Context provideContext() {
    return context;
  }
}
