/*
 * Tests the More apps screen and the app's registration against a local AppServer that serves
 * stubs/. Before each test, the AsyncTask serial queue is drained so that earlier registrations
 * end; then the server is started and the phone providers are filled. The server is stopped after
 * each test. back() presses back on the main screen, which must finish it and start MoreApps, and
 * builds that activity from the started intent. offline() clears the active network so the app
 * sees no connection.
 */
package com.my.fragmentmy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.popular.prank.apps.contactstylish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that talk to the app's server: the More apps screen and the registration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTest {

    /**
     * A new server for each test; its registrations field lists the app names it has received.
     */
    private AppServer server;

    /** Waits for the AsyncTasks started so far, registrations among them, to end. */
    private static void finishTasks() throws InterruptedException {
        // The serial executor runs tasks in order, so this countdown runs only after every task
        // queued before it; not reaching it within 10 s fails the test.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Before
    public void startServer() throws Exception {
        // Registrations of earlier tests end before this server starts.
        finishTasks();
        server = new AppServer(Host.STUBS);
        Host.phone(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Back from the main screen, and the screen that it opens. */
    private static MoreApps back(MainActivity main) {
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Builds the next screen from the exact intent the main screen started.
        return Robolectric.buildActivity(MoreApps.class, next).setup().get();
    }

    private static boolean thumbnailShown(RecyclerView grid, int i) {
        // Rows that are not yet laid out count as not shown.
        if (grid.getChildAt(i) == null) {
            return false;
        }
        Drawable drawable = ((ImageView) grid.getChildAt(i).findViewById(R.id.more_app_thumbnail)).getDrawable();
        // Shown means a bitmap that is no longer the loading placeholder.
        return drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() != R.drawable.loading;
    }

    @Test
    public void backShowsThePrankAppsFromTheServer() throws Exception {
        MoreApps more = back(Host.start());
        RecyclerView grid = Host.list(more, R.id.recycler_more);
        // The server's list holds three apps.
        assertEquals(3, grid.getAdapter().getItemCount());
        Host.waitFor(() -> thumbnailShown(grid, 0) && thumbnailShown(grid, 1) && thumbnailShown(grid, 2));

        // The first thumbnail is stubs/moreapps/prank-phone.png, a purple square, in the first column.
        ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.more_app_thumbnail);
        BitmapDrawable image = (BitmapDrawable) first.getDrawable();
        assertEquals(0xFF6A1B9A, image.getBitmap().getPixel(image.getBitmap().getWidth() / 2, image.getBitmap().getHeight() / 2));
        // Items 0 and 2 are laid out at the same height, in one row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());

        first.performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Tapping a thumbnail starts a view intent for that app's store link from the server's
        // list.
        assertEquals("https://apps.example/store/prank-phone", store.getDataString());
    }

    @Test
    public void theListIsFetchedOncePerProcess() throws Exception {
        MoreApps more = back(Host.start());
        // moreAppsCache is filled once the fetch has finished; stopping the server afterwards
        // shows that the next screen fills its grid from the cache.
        Host.waitFor(() -> AppConfig.moreAppsCache != null);
        server.stop();

        MoreApps again = Robolectric.buildActivity(MoreApps.class).setup().get();
        RecyclerView grid = (RecyclerView) again.findViewById(R.id.recycler_more);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The fetch no longer counts as pending once it has succeeded.
        assertFalse(AppConfig.moreAppsPending);
        more.finish();
    }

    @Test
    public void offlineNothingIsFetchedAndTheFetchStaysPending() throws Exception {
        MainActivity main = Host.start();
        offline();
        MoreApps more = back(main);
        // One looper step lets queued work run before the test checks that nothing was fetched.
        Host.waitFor(() -> true);

        // With nothing fetched, no adapter is set and the fetch stays pending.
        assertNull(((RecyclerView) more.findViewById(R.id.recycler_more)).getAdapter());
        assertTrue(AppConfig.moreAppsPending);
    }

    @Test
    public void noReturnsToTheMainScreenAndYesCloses() throws Exception {
        MoreApps more = back(Host.start());
        more.findViewById(R.id.iv_no).performClick();
        // "No" starts MainActivity and finishes; "yes" below only finishes and starts nothing.
        assertEquals(MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertTrue(more.isFinishing());

        MoreApps other = Robolectric.buildActivity(MoreApps.class).setup().get();
        other.findViewById(R.id.iv_yes).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    @Test
    public void firstStartRegistersTheAppOnce() throws Exception {
        MainActivity main = Host.start();
        // Registration ends by storing 1 under the key ppaCStyle in the ppaCStyle preferences, and
        // the server receives the app's name once.
        Host.waitFor(() -> main.getSharedPreferences("ppaCStyle", Context.MODE_PRIVATE).getInt("ppaCStyle", 0) == 1);
        assertEquals(Arrays.asList("Contact Stylish (PPA)"), server.registrations);

        // A second start, with the flag already stored, sends nothing more; finishTasks lets any
        // registration task end before the count is checked.
        Host.start();
        finishTasks();
        assertEquals(1, server.registrations.size());
    }

    @Test
    public void offlineStartRegistersNothing() throws Exception {
        offline();
        MainActivity main = Host.start();
        finishTasks();

        assertEquals(0, server.registrations.size());
        // Offline, the flag keeps its default of 0.
        assertEquals(0, main.getSharedPreferences("ppaCStyle", Context.MODE_PRIVATE).getInt("ppaCStyle", 0));
    }
}
