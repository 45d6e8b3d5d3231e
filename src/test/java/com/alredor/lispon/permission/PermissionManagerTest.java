/*
 * Checks PermissionManager without any screen: a builder with no permissions throws, and a request
 * for a permission the application already holds reaches the callback's onGranted synchronously
 * and starts no activity. setUp clears the manager's singleton through reflection so each test's
 * request goes through that test's application.
 */
package com.alredor.lispon.permission;

import android.Manifest;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen asks PermissionManager for a permission (RecordActivity: RECORD_AUDIO) and acts only on
 * the callback: a request names at least one permission, and one the app holds is granted at once,
 * without the permission screen (which AcpActivityTest covers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    private Application app;
    private int granted;
    /**
     * Each onDenied call adds the list it was given, so there is one entry per denial.
     */
    private final List<List<String>> denied = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            granted++;
        }

        @Override
        public void onDenied(List<String> permissions) {
            denied.add(permissions);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The manager is a process-wide singleton holding the first context; each test starts
        // with the application of that test.
        Field instance = PermissionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // If the field is renamed, getDeclaredField throws NoSuchFieldException from setUp and
        // every test fails before running.
        instance.set(null, null);
    }

    private PermissionRequest recordAudio() {
        return new PermissionRequest.Builder().permissions(Manifest.permission.RECORD_AUDIO).build();
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRequestNeedsAPermission() {
        new PermissionRequest.Builder().build();
    }

    @Test
    public void heldPermissionIsGrantedAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // No looper is idled after the request, so the assertions below show the grant happens
        // within request itself.
        PermissionManager.with(app).request(recordAudio(), callback);

        assertEquals(1, granted);
        // Null means no activity was started, so the permission screen was never opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
