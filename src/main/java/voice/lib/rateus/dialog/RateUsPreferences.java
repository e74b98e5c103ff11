/*
 * Process-wide holder for one boolean flag, stored under the key "enabled" in the default shared
 * preferences; it reads true until setEnabled stores a value.
 */
package voice.lib.rateus.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class RateUsPreferences {

    /**
     * volatile so the double-checked lock below hands other threads a fully built instance.
     */
    private static volatile RateUsPreferences instance;

    private final SharedPreferences preferences;

    private RateUsPreferences(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the context from the first call is used; later contexts are ignored once the instance
     * exists.
     */
    static RateUsPreferences getInstance(final Context context) {
        if (instance == null) {
            synchronized (RateUsPreferences.class) {
                if (instance == null) {
                    instance = new RateUsPreferences(context);
                }
            }
        }
        return instance;
    }

    void setEnabled(final boolean enabled) {
        // apply writes to disk in the background, while isEnabled sees the new value at once.
        preferences.edit()
                .putBoolean("enabled", enabled)
                .apply();
    }

    boolean isEnabled() {
        return preferences.getBoolean("enabled", true);
    }

}
