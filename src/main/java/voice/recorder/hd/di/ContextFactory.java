/*
 * Stateless shared factory that returns the Context held by AppModule.
 */
package voice.recorder.hd.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {

  private static final ContextFactory INSTANCE = new ContextFactory();

  @Override public Object get() {
    return provideContext();
  }

  public Context provideContext() {
    // Throws NullPointerException with this message if no AppModule has been constructed yet,
    // because the static context is still null.
    return Preconditions.checkNotNull(AppModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create() {
    return INSTANCE;
  }
}
