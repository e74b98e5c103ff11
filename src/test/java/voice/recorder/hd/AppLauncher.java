package voice.recorder.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.rennetec.server.MediationServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android does, with Robolectric as the host: the stand-in mediation
 * server, the manifest's application, the launcher activity from its launcher intent, then each
 * activity the app starts next, letting the looper run in between. Saves a PNG of every screen it
 * showed under target/screens. Run: mvn -B test -Dtest=AppLauncher (left out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

  private static final File SCREENS = new File("target/screens");

  @Test
  public void launch() throws Exception {
    MediationServer server = new MediationServer(new File("stubs/test/com/rennetec/server/waterfall.json"));
    server.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      System.out.println("started the application " + app.getClass().getName());
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      SCREENS.mkdirs();
      for (int screen = 1; intent != null; screen++) {
        Activity activity = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("started " + activity.getClass().getName());
        // the splash fills its progress over about 6 s of the app's clock, on real timers; a screen
        // that opens nothing else gets a second
        intent = null;
        for (int step = 0; step < (screen == 1 ? 100 : 10) && intent == null; step++) {
          ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
          Thread.sleep(100);
          intent = shadowOf(activity).getNextStartedActivity();
        }
        File picture = new File(SCREENS, screen + "-" + activity.getClass().getSimpleName() + ".png");
        save(activity.getWindow().getDecorView().getRootView(), picture);
        System.out.println("  its screen: " + picture.getAbsolutePath());
      }
    } finally {
      server.stop();
    }
  }

  private static void save(View view, File file) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new android.graphics.Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
