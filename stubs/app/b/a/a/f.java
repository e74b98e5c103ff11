// Stand-in for the screen router library's router, written for this app: turns navigation calls
// into commands and queues each one on its holder (see e).
package b.a.a;

import b.a.a.b.c_2;

public class f {

  final e holder = new e();

  protected void a(c_2 command) {
    holder.b(command);
  }

  public void navigateTo(String key) {
    navigateTo(key, null);
  }

  public void navigateTo(String key, Object data) {
    a(new b.a.a.b.d(key, data));
  }

  /** Back to the previous screen, or out of the activity when there is none. */
  public void exit() {
    a(new b.a.a.b.a());
  }
}
