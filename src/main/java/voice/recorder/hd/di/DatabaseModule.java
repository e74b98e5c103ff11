/*
 * Provides the AppDataBase by passing the graph's Context to AppDataBase.getInstance.
 */
package voice.recorder.hd.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import voice.recorder.hd.data.db.AppDataBase;

@Module public class DatabaseModule {

  /**
   * One instance per component comes from the DoubleCheck wrapper that DaggerAppComponent puts
   * around DatabaseFactory.
   */
  @Provides @Singleton AppDataBase provideDatabase(Context context) {
    return AppDataBase.getInstance(context);
  }
}
