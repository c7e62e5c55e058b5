/*
 * Drives the launcher activity under Robolectric and checks its startup paths. Offline, the
 * eight-tile grid and banner appear at once. Online, a progress dialog shows first, then the
 * interstitial, then the grid, with a fallback after eleven ticks if the ad never loads. Network
 * state is set on the shadow ConnectivityManager before the activity is created. Tile taps are
 * checked by reading the next started intent from the activity's shadow.
 */
package com.cytefen.chadnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainAcivityTest {

    // Starts the package's launcher activity the way the device's home screen does.
    private MainAcivity launch(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        // This must happen before the activity is built; online runs leave the default network in
        // place.
        if (!online) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails here if the manifest's launcher entry no longer points at this activity, rather
        // than in later assertions.
        assertEquals(MainAcivity.class.getName(), launcher.getComponent().getClassName());
        // Only create() is run, so assertions see the state right after onCreate, with the
        // activity never started or resumed.
        return Robolectric.buildActivity(MainAcivity.class, launcher).create().get();
    }

    // Runs the main thread's queue until the condition holds, while the Timer thread posts ticks.
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline uses wall-clock time because ticks come in real time; each pass idles the
        // queue, checks, then sleeps 50 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void assertGridShown(MainAcivity activity) {
        GridView grid = activity.findViewById(R.id.grid);
        ListAdapter adapter = grid.getAdapter();
        // Each tile's background must come from imageIDs at the same index, so the order of tiles
        // matters as well as the count.
        assertEquals(8, adapter.getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(activity.imageIDs[i], shadowOf(adapter.getView(i, null, grid).getBackground()).getCreatedFromResId());
        }
        assertTrue(activity.findViewById(R.id.adView2) instanceof AdView);
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null until any dialog has been shown, which counts as not showing.
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void offlineShowsGridAtOnceWithoutDialog() {
        MainAcivity activity = launch(false);

        assertGridShown(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // A recycled tile is given the background of its new position.
        GridView grid = activity.findViewById(R.id.grid);
        View recycled = grid.getAdapter().getView(0, null, grid);
        assertSame(recycled, grid.getAdapter().getView(7, recycled, grid));
        assertEquals(R.drawable.bbbc, shadowOf(recycled.getBackground()).getCreatedFromResId());
    }

    @Test
    public void onlineShowsInterstitialThenGrid() throws InterruptedException {
        MainAcivity activity = launch(true);

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("please wait...", shadowOf(dialog).getMessage().toString());
        // While the dialog shows, the grid is not yet in the layout, so the lookup returns null.
        assertNull(activity.findViewById(R.id.grid));

        // Five seconds is enough because the interstitial counts as loaded as soon as loadAd is
        // called, and show() ends in onAdClosed at once.
        waitFor(() -> !dialogShowing(), 5000);
        assertGridShown(activity);
        // A null timer here means no further ticks are scheduled once the grid is up.
        assertNull(activity.timer);
    }

    @Test
    public void onlineFallsBackToGridWhenInterstitialNeverLoads() throws InterruptedException {
        MainAcivity activity = launch(true);
        // An interstitial whose loadAd never completes.
        activity.mInterstitialAd = new InterstitialAd(activity);

        // The ad was swapped before the looper was idled, so no posted tick has seen the loaded
        // one, and every check sees isLoaded false.
        long start = System.currentTimeMillis();
        waitFor(() -> activity.findViewById(R.id.grid) != null, 20000);

        // The fallback comes only after all 11 ticks, spanning at least 9 s, not on the first
        // failed check.
        assertTrue(System.currentTimeMillis() - start >= 9000);
        assertEquals(11, activity.tickCount);
        assertFalse(dialogShowing());
        assertGridShown(activity);
    }

    @Test
    public void recreatingDuringWaitStopsOldTicksAndDialog() throws InterruptedException {
        // Built without the launcher intent and with the default network, so the dialog and ticks
        // are running when recreate is called.
        ActivityController<MainAcivity> controller = Robolectric.buildActivity(MainAcivity.class).create();
        MainAcivity old = controller.get();
        old.mInterstitialAd = new InterstitialAd(old);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // recreate() destroys the old instance, whose ticks must stop and whose dialog must be
        // dismissed.
        controller.recreate();
        int ticks = old.tickCount;
        // 1.5 s of real time lets any timer that is still running post more ticks, which the idle
        // below would then run.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(ticks, old.tickCount);
    }

    private static String tap(MainAcivity activity, GridView grid, int position) {
        // The click goes through the grid's item click listener; the started intent is only
        // recorded by the shadow.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }

    @Test
    public void tappingTileOpensItsSourceInWebView() {
        MainAcivity activity = launch(false);
        GridView grid = activity.findViewById(R.id.grid);

        // Positions 0 and 7 are the first and last tiles, and both addresses carry the same
        // lite_url prefix.
        assertEquals("http://googleweblight.com/?lite_url=http://www.alwihdainfo.com/", tap(activity, grid, 0));
        assertEquals("http://googleweblight.com/?lite_url=http://www.bbc.co.uk/news/world-africa-13164686", tap(activity, grid, 7));
    }
}
