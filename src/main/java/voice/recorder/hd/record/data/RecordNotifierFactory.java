/*
 * Factory that builds a new RecordNotifier on every get or createNotifier call, using one fresh
 * Context from the provider; get returns it typed as Object.
 */
package voice.recorder.hd.record.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordNotifierFactory implements Factory {
  private final Provider<Context> contextProvider;

  public RecordNotifierFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createNotifier();
  }

  public RecordNotifier createNotifier() {
    return new RecordNotifier(contextProvider.get());
  }

  public static RecordNotifierFactory create(Provider<Context> contextProvider) {
    return new RecordNotifierFactory(contextProvider);
  }
}
