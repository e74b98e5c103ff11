// Stand-in for the screen router library's forward command, written for this app: opens the
// screen with key a() and data b() on top of the current one (kept on the back stack).
package b.a.a.b;

public class d implements c_2 {

  private final String key;
  private final Object data;

  public d(String key, Object data) {
    this.key = key;
    this.data = data;
  }

  public String a() {
    return key;
  }

  public Object b() {
    return data;
  }
}
