// Stand-in for the screen router library's entry point, written for this app: joins a router to
// the holder that its commands go through.
package b.a.a;

public class b_2<T extends f> {

  private final T router;

  private b_2(T router) {
    this.router = router;
  }

  public static <T extends f> b_2<T> a(T router) {
    return new b_2<>(router);
  }

  public e a() {
    return router.holder;
  }
}
