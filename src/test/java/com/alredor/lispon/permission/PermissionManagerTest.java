package com.alredor.lispon.permission;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen asks PermissionManager for a permission (RecordActivity: RECORD_AUDIO) and acts only on
 * the callback: granted at once when the app holds it, otherwise AcpActivity asks the system and
 * hands the answer back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    private Application app;
    private int granted;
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

        PermissionManager.with(app).request(recordAudio(), callback);

        assertEquals(1, granted);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private ActivityController<AcpActivity> askSystem() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionManager.with(app).request(recordAudio(), callback);
        assertEquals(0, granted);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AcpActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AcpActivity> controller = Robolectric.buildActivity(AcpActivity.class, started).create();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        return controller;
    }

    @Test
    public void grantedBySystemCallsOnGrantedAndCloses() {
        ActivityController<AcpActivity> controller = askSystem();
        AcpActivity activity = controller.get();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, granted);
        assertTrue(denied.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedThenClosedCallsOnDenied() {
        ActivityController<AcpActivity> controller = askSystem();
        AcpActivity activity = controller.get();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, granted);
        assertEquals(Collections.singletonList(Collections.singletonList(Manifest.permission.RECORD_AUDIO)), denied);
        assertTrue(activity.isFinishing());
    }
}
