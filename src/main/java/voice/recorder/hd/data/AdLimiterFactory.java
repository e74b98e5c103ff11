/*
 * Dagger factory for AdLimiter. create always returns one shared factory, and each get builds a
 * new AdLimiter through its package-private constructor.
 */
package voice.recorder.hd.data;

import dagger.internal.Factory;

public final class AdLimiterFactory implements Factory<AdLimiter> {
    private static final AdLimiterFactory INSTANCE = new AdLimiterFactory();

    @Override
    public AdLimiter get() {
        return newInstance();
    }

    public AdLimiter newInstance() {
        return new AdLimiter();
    }

    public static AdLimiterFactory create() {
        return INSTANCE;
    }
}
