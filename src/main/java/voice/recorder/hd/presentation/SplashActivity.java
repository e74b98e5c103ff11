/*
 * Entry screen whose initScreen initializes and loads the RenneTec SDK, then replaces the content
 * with the screen keyed splash.
 */
package voice.recorder.hd.presentation;

import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Replace;

import com.rennetec.RenneTec;

import voice.recorder.hd.presentation.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void initScreen() {
        RenneTec.initialize(this, "YOUR_RENNETEC_APP_ID");
        RenneTec.load();
        navigator.applyCommands(new Command[]{new Replace("splash", null)});
    }
}
