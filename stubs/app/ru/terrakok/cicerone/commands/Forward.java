// Stand-in for Cicerone's forward command, written for this app: opens the screen with its key
// and data on top of the current one (kept on the back stack).
package ru.terrakok.cicerone.commands;

public class Forward implements Command {

  private final String screenKey;
  private final Object transitionData;

  public Forward(String screenKey, Object transitionData) {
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
