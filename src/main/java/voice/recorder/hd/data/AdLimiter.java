/*
 * Limits ads to one per 45 seconds. canShowAd needs that interval to have passed since the time
 * markShown last stored, and then an ad already loaded. Callers must call markShown after each ad
 * they show, or the wait never restarts.
 */
package voice.recorder.hd.data;

import com.rennetec.RenneTec;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AdLimiter {

    private final long intervalMillis;
    private long lastShownTime;

    @Inject
    AdLimiter() {
        lastShownTime = 0;
        intervalMillis = 45 * 1000L;
    }

    public boolean canShowAd() {
        // Because of short-circuiting, a load is only started after the interval has passed.
        return hasIntervalElapsed() && ensureAdLoaded();
    }

    private boolean hasIntervalElapsed() {
        Timber.d("You need wait: %s", (intervalMillis / 1000 - (System.currentTimeMillis() - lastShownTime) / 1000));
        return (System.currentTimeMillis() - lastShownTime) > intervalMillis;
    }

    // Starts loading when no ad is ready yet.
    private boolean ensureAdLoaded() {
        if (RenneTec.isLoaded()) {
            return true;
        }
        RenneTec.load();
        return false;
    }

    public void markShown() {
        lastShownTime = System.currentTimeMillis();
    }
}
