/*
 * Checks under Robolectric that the application built from the manifest reports the expected
 * package name and that its label matches the app_name string resource.
 */
package com.obdero.hero.huawei;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsFromManifestWithItsPackageAndLabel() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.obdero.hero.huawei", app.getPackageName());
        // The manifest label is resolved through the package manager, so this passes only when it
        // points at the same app_name resource.
        assertEquals(app.getString(R.string.app_name),
                app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    }
}
