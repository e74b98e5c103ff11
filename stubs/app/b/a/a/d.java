// Stand-in for the screen router library's navigator interface, written for this app: applies
// the commands it is handed, in order.
package b.a.a;

import b.a.a.b.c_2;

public interface d {

  void a(c_2[] commands);
}
