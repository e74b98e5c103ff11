/*
 * Factory that asks DatabaseModule for the database, using the Context from its provider, and
 * rejects a null result.
 */
package voice.recorder.hd.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import voice.recorder.hd.data.db.AppDataBase;

public final class DatabaseFactory implements Factory {

  private final javax.inject.Provider<Context> contextProvider;
  private final DatabaseModule module;

  public DatabaseFactory(
      DatabaseModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Asks the module again on every call and caches nothing; DaggerAppComponent wraps this factory
   * in DoubleCheck so it runs once. A null result throws NullPointerException with the message.
   */
  public AppDataBase provideDatabase() {
    return Preconditions.checkNotNull(
        module.provideDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public Object get() {
    return provideDatabase();
  }

  /**
   * Static creation point used by the component; it only pairs the module with the context
   * provider.
   */
  public static DatabaseFactory create(
      DatabaseModule module, javax.inject.Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }
}
