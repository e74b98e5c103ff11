// Stand-in for the screen router library's fragment navigator, written for this app: applies
// forward, replace and back commands to the fragments of one container.
package b.a.a.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import b.a.a.b.c_2;

public abstract class a_2 implements b.a.a.d {

  private final FragmentManager fragmentManager;
  private final int containerId;

  public a_2(FragmentManager fragmentManager, int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
  }

  @Override
  public void a(c_2[] commands) {
    for (c_2 command : commands) {
      a(command);
    }
  }

  public void a(c_2 command) {
    if (command instanceof b.a.a.b.d) {
      b.a.a.b.d forward = (b.a.a.b.d) command;
      show(command, forward.a(), forward.b(), true);
    } else if (command instanceof b.a.a.b.e) {
      b.a.a.b.e replace = (b.a.a.b.e) command;
      show(command, replace.a(), replace.b(), false);
    } else if (command instanceof b.a.a.b.a) {
      if (fragmentManager.getBackStackEntryCount() > 0) {
        fragmentManager.popBackStackImmediate();
      } else {
        b();
      }
    }
  }

  private void show(c_2 command, String key, Object data, boolean addToBackStack) {
    Fragment current = fragmentManager.findFragmentById(containerId);
    Fragment next = a(key, data);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(containerId, next);
    if (addToBackStack) {
      transaction.addToBackStack(key);
    }
    a(command, current, next, transaction);
    transaction.commit();
    fragmentManager.executePendingTransactions();
  }

  /** The fragment of the screen with this key. */
  protected abstract Fragment a(String key, Object data);

  /** Called before each commit, to set up the transaction. */
  protected void a(c_2 command, Fragment current, Fragment next, FragmentTransaction transaction) {
  }

  /** Shows a message to the person. */
  protected abstract void a(String message);

  /** Leaves: a back command with nothing on the back stack. */
  protected abstract void b();
}
