// Stand-in for Cicerone's replace command, written for this app: shows the screen with its key
// and data in place of the current one, without a back stack entry.
package ru.terrakok.cicerone.commands;

public class Replace implements Command {

  private final String screenKey;
  private final Object transitionData;

  public Replace(String screenKey, Object transitionData) {
    this.screenKey = screenKey;
    this.transitionData = transitionData;
  }

  public String getScreenKey() {
    return screenKey;
  }

  public Object getTransitionData() {
    return transitionData;
  }
}
