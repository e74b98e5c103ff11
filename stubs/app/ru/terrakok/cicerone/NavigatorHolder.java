// Stand-in for Cicerone's navigator holder, written for this app: hands the router's commands on
// the main thread to the navigator that is set, in order, and keeps them while none is set
// (between pause and resume) until one is set again.
package ru.terrakok.cicerone;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import ru.terrakok.cicerone.commands.Command;

public class NavigatorHolder {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final LinkedList<Command[]> pending = new LinkedList<>();
  private Navigator navigator;

  /** Sets the navigator and hands it the commands kept so far. */
  public void setNavigator(Navigator navigator) {
    this.navigator = navigator;
    while (this.navigator != null && !pending.isEmpty()) {
      this.navigator.applyCommands(pending.poll());
    }
  }

  /** Removes the navigator; later commands are kept until one is set. */
  public void removeNavigator() {
    navigator = null;
  }

  void executeCommands(final Command[] commands) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (navigator != null) {
          navigator.applyCommands(commands);
        } else {
          pending.add(commands);
        }
      }
    });
  }
}
