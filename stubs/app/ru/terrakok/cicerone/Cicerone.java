// Stand-in for Cicerone's entry point, written for this app: joins a router to the holder that its
// commands go through.
package ru.terrakok.cicerone;

public class Cicerone<T extends Router> {

  private final T router;

  private Cicerone(T router) {
    this.router = router;
  }

  public static <T extends Router> Cicerone<T> create(T router) {
    return new Cicerone<>(router);
  }

  public NavigatorHolder getNavigatorHolder() {
    return router.navigatorHolder;
  }
}
