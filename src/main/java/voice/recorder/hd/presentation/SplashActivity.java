package voice.recorder.hd.presentation;

import b.a.a.b.c_2;
import b.a.a.b.e;

import com.rennetec.RenneTec;

import voice.recorder.hd.presentation.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void initScreen() {
        // The ad SDK is initialized and starts loading before the splash route is shown.
        RenneTec.initialize(this, "YOUR_RENNETEC_APP_ID");
        RenneTec.load();
        navigator.a(new c_2[]{new e("splash", null)});
    }
}
