/*
 * Root screen whose initScreen makes the navigator replace the current content with the screen
 * keyed main_record.
 */
package voice.recorder.hd.presentation;

import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Replace;

import voice.recorder.hd.presentation.base.BaseActivity;

public class MainActivity extends BaseActivity {


    @Override
    protected void initScreen() {
        navigator.applyCommands(new Command[]{new Replace("main_record", null)});
    }
}
