package de.telsalia.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import app.ads.AppConfigUtils;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.HttpStandInServer;

/**
 * The start (not a test): launches the manifest's launcher activity the way Android does, in Robolectric, with the
 * stored config URL pointed at a local stand-in server (a config answer with one server; the answer's field names
 * are hidden in this source, so every field of that server reads "0"), lets the main looper run the start-up
 * (splash, then main screen) and writes the window to target/start.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (HttpStandInServer server = new HttpStandInServer()) {
            server.start();
            // The /details answer is sent Base64-encoded with NO_WRAP, so the body has no line
            // breaks.
            server.answer("/details", Base64.encodeToString("{\"\": [{\"\": \"0\"}]}".getBytes(), Base64.NO_WRAP));
            // Every other path, /config included, gets this body. Its first field points the app
            // at /details.
            server.defaultBody = "{\"\": \"" + server.url("/details") + "\", \"free\": [{\"\": \"0\"}]}";
            // Points the stored config URL at the local server, before the activity is built.
            AppConfigUtils.db.putString("", server.url("/config"));
            // The launcher is looked up from the manifest, so the run follows whichever activity
            // is declared as launcher.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // 140 rounds of 100 ms give 14 s of looper time. The 20 ms real sleeps, about 2.8 s in
            // total, let the server and network threads answer between rounds.
            for (int i = 0; i < 140; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            View window = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the window must have been laid out
            // by now. NATIVE graphics mode gives real pixels.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which is the project root under
            // Maven.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
