/*
 * Runs GridActivity under Robolectric through its paths: online with the ad dialog and a delayed
 * grid, destroying while an ad is awaited, offline, picking mode and the storage permission
 * request. start optionally grants the permission before setup. waitFor pumps the main looper
 * while the background poll runs. assertOpened checks the CollegeActivity launch and that the grid
 * finishes.
 */
package com.beldenia.lovephotocollagenew.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.beldenia.lovephotocollagenew.CollegeActivity;
import com.beldenia.lovephotocollagenew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 3: the grid of frames, opening a collage and picking a frame for a caller.
 */
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest
{

    final Application application = RuntimeEnvironment.getApplication();

    /**
     * When permitted is false nothing is granted, so GridActivity takes its permission-request
     * path, which the last test relies on.
     */
    GridActivity start(Intent intent, boolean permitted)
    {
        if (permitted)
            shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(GridActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the ad poll, on its Timer thread, has posted the awaited step. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException
    {
        // The loop makes up to 200 rounds of 20 ms, about 4 seconds, before the final assertion
        // fails. Each sleep gives the background thread time, and idle runs whatever it has posted
        // to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void assertOpened(GridActivity activity, int position)
    {
        // getNextStartedActivity consumes the intent, so a later call sees only a further launch.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(position, started.getIntExtra("grid_item_no", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineShowsAdThenFramesAndTapOpensCollageAfterAd() throws InterruptedException
    {
        GridActivity activity = start(null, true);
        // A dialog right after setup shows that the online path is waiting for the ad; gridView is
        // only set later.
        assertNotNull(ShadowDialog.getLatestDialog());
        waitFor(() -> activity.gridView != null);

        // Three frames are expected, and position 2 is the frame that CollegeActivityTest also
        // reads as 0xFF1E3CDC.
        assertEquals(3, activity.gridView.getAdapter().getCount());
        ImageView third = (ImageView) activity.gridView.getAdapter().getView(2, null, activity.gridView);
        Bitmap bitmap = ((BitmapDrawable) third.getDrawable()).getBitmap();
        assertEquals(0xFF1E3CDC, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Taps position 1 with id 1. Online, the launch waits for the ad poll instead of happening
        // here.
        activity.gridView.performItemClick(null, 1, 1);
        // The ad is ready on the last tick before the timeout
        activity.timercount = 14;
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertOpened(activity, 1);
        // A second null shows the collage was launched only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void destroyWhileWaitingForAdDropsDialogAndTicks() throws InterruptedException
    {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class).setup();
        GridActivity activity = controller.get();
        waitFor(() -> activity.gridView != null);
        activity.gridView.performItemClick(null, 1, 1);
        // Destroying right after the tap, while the poll still runs, must dismiss the dialog and
        // stop further ticks.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The sleep and idle give any leftover tick a chance to post a launch, and none must
        // appear.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineHidesBannerAndOpensCollageAtOnce()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetIdentifier report no connection.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        GridActivity activity = start(null, true);
        // Offline there is no ad dialog and the banner is gone, so the tap launches at once
        // without waitFor.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        activity.gridView.performItemClick(null, 2, 2);
        assertOpened(activity, 2);
    }

    @Test
    public void pickingReturnsTappedFrameAtOnceWithNoAd()
    {
        // This extra puts the grid in picking mode, the same way CollegeActivity asks for it.
        GridActivity activity = start(new Intent(application, GridActivity.class).putExtra("show_chooser_from_grid_click", true), true);
        assertNull(ShadowDialog.getLatestDialog());

        activity.gridView.performItemClick(null, 2, 2);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("grid_item_no", -1));
        // Picking returns the position to the caller and starts nothing itself.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionRequestsItAndOnlyGrantBuildsGrid()
    {
        GridActivity granted = start(null, false);
        // Without the grant, a toast is shown, permission is requested with code 1153, and no grid
        // exists until the result arrives.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(granted).getLastRequestedPermission();
        assertEquals(1153, request.requestCode);
        assertNull(granted.gridView);
        granted.onRequestPermissionsResult(1153, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(3, granted.gridView.getAdapter().getCount());
        assertFalse(granted.isFinishing());

        GridActivity denied = start(null, false);
        // A denial, or empty result arrays such as a cancelled request gives, finishes the
        // activity instead of building the grid.
        denied.onRequestPermissionsResult(1153, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        GridActivity empty = start(null, false);
        empty.onRequestPermissionsResult(1153, new String[0], new int[0]);
        assertTrue(empty.isFinishing());
    }
}
