/*
 * Checks that the manifest's launcher intent opens MainActivity. The splash shows first and hides
 * after about 13 seconds of looper time. The main layout then shows the city name and flag that
 * were stored in shared preferences before the launch.
 */
package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher activity of the manifest starts and, after the splash, shows the stored server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsStoredServerAfterSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The city and image name are written before the launch, because MainActivity reads them
        // when it builds its main layout.
        context.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).edit()
                .putString("Y2l0eQ==", "Berlin").putString("aW1hZ2U=", "france").commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is built from the launcher intent itself, so the test covers that intent's
        // target.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_layout).getVisibility());
        // Advancing the main looper 13 seconds runs the delayed task that hides the splash.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main).getVisibility());
        assertEquals("Berlin", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
        // The stored image name "france" must resolve to the ic_flag_france drawable.
        assertEquals(R.drawable.ic_flag_france, shadowOf(((ImageView) activity.findViewById(R.id.img_country)).getDrawable()).getCreatedFromResId());
    }
}
