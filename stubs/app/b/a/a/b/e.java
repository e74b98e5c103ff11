// Stand-in for the screen router library's replace command, written for this app: shows the
// screen with key a() and data b() in place of the current one, without a back stack entry.
package b.a.a.b;

public class e implements c_2 {

  private final String key;
  private final Object data;

  public e(String key, Object data) {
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
