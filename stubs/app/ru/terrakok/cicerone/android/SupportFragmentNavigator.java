// Stand-in for Cicerone's support-fragment navigator, written for this app: applies forward,
// replace and back commands to the fragments of one container.
package ru.terrakok.cicerone.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public abstract class SupportFragmentNavigator implements Navigator {

  private final FragmentManager fragmentManager;
  private final int containerId;

  public SupportFragmentNavigator(FragmentManager fragmentManager, int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
  }

  @Override
  public void applyCommands(Command[] commands) {
    for (Command command : commands) {
      applyCommand(command);
    }
  }

  protected void applyCommand(Command command) {
    if (command instanceof Forward) {
      Forward forward = (Forward) command;
      show(command, forward.getScreenKey(), forward.getTransitionData(), true);
    } else if (command instanceof Replace) {
      Replace replace = (Replace) command;
      show(command, replace.getScreenKey(), replace.getTransitionData(), false);
    } else if (command instanceof Back) {
      if (fragmentManager.getBackStackEntryCount() > 0) {
        fragmentManager.popBackStackImmediate();
      } else {
        exit();
      }
    }
  }

  private void show(Command command, String key, Object data, boolean addToBackStack) {
    Fragment current = fragmentManager.findFragmentById(containerId);
    Fragment next = createFragment(key, data);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(containerId, next);
    if (addToBackStack) {
      transaction.addToBackStack(key);
    }
    setupFragmentTransactionAnimation(command, current, next, transaction);
    transaction.commit();
    fragmentManager.executePendingTransactions();
  }

  /** The fragment of the screen with this key. */
  protected abstract Fragment createFragment(String screenKey, Object data);

  /** Called before each commit, to set up the transaction. */
  protected void setupFragmentTransactionAnimation(Command command, Fragment currentFragment,
      Fragment nextFragment, FragmentTransaction fragmentTransaction) {
  }

  /** Shows a message to the person. */
  protected abstract void showSystemMessage(String message);

  /** Leaves: a back command with nothing on the back stack. */
  protected abstract void exit();
}
