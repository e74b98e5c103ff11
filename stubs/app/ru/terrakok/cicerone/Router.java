// Stand-in for Cicerone's router, written for this app: turns navigation calls into commands and
// queues them on its holder (see NavigatorHolder).
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

public class Router {

  final NavigatorHolder navigatorHolder = new NavigatorHolder();

  protected void executeCommands(Command... commands) {
    navigatorHolder.executeCommands(commands);
  }

  public void navigateTo(String screenKey) {
    navigateTo(screenKey, null);
  }

  public void navigateTo(String screenKey, Object data) {
    executeCommands(new Forward(screenKey, data));
  }

  /** Back to the previous screen, or out of the activity when there is none. */
  public void exit() {
    executeCommands(new Back());
  }
}
