// Stand-in for the screen router library's navigator holder, written for this app: hands the
// router's commands on the main thread to the navigator that is set, in order, and keeps them
// while none is set (between pause and resume) until one is set again.
package b.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import b.a.a.b.c_2;

public class e {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final LinkedList<c_2> pending = new LinkedList<>();
  private d navigator;

  /** Sets the navigator and hands it the commands kept so far. */
  public void a(d navigator) {
    this.navigator = navigator;
    while (this.navigator != null && !pending.isEmpty()) {
      this.navigator.a(new c_2[]{pending.poll()});
    }
  }

  /** Removes the navigator; later commands are kept until one is set. */
  public void a() {
    navigator = null;
  }

  void b(final c_2 command) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (navigator != null) {
          navigator.a(new c_2[]{command});
        } else {
          pending.add(command);
        }
      }
    });
  }
}
