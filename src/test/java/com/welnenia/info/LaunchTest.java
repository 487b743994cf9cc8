/*
 * Resolves the package's launcher intent, builds whatever activity it names, and checks that it is
 * LoginActivity with its mobile and password fields, login button and register link visible.
 */
package com.welnenia.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsLoginActivityWithItsForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welnenia.info");
        // The class name comes from the manifest, so a change of launcher is caught here rather
        // than assumed.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(LoginActivity.class, screen.getClass());
        for (int id : new int[] {R.id.etmobno, R.id.etpassword, R.id.btnlogin, R.id.txtregister}) {
            assertTrue(screen.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
