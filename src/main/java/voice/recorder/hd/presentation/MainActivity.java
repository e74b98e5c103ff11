package voice.recorder.hd.presentation;

import b.a.a.b.c_2;
import b.a.a.b.e;

import voice.recorder.hd.presentation.base.BaseActivity;

public class MainActivity extends BaseActivity {


    @Override
    protected void initScreen() {
        // The main screen opens on the "main_record" route through the navigator.
        navigator.a(new c_2[]{new e("main_record", null)});
    }
}
