/*
 * A runnable start that fills the phone providers and starts a local AppServer, launches
 * MainActivity through Host.start and waits until the call log shows rows. It then prints every
 * visible text and draws the whole window into a PNG. The server is stopped in finally, so a
 * failing wait or write does not leave it running.
 */
package com.my.fragmentmy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.popular.prank.apps.contactstylish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.AppServer;

/**
 * The start: does the host's part (the phone's providers filled from stubs/phone.txt, the app's
 * server), launches MainActivity, prints the texts on screen and saves target/start.png.
 * Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.phone(true);
        AppServer server = new AppServer(Host.STUBS);
        try {
            MainActivity activity = Host.start();
            RecyclerView calls = (RecyclerView) activity.findViewById(R.id.calls_list);
            // Rows in the call log mean the first screen has loaded its data before it is drawn.
            Host.waitFor(() -> calls.getChildCount() > 0);

            View screen = activity.getWindow().getDecorView();
            System.out.println("On screen: " + String.join(" | ", Host.texts(screen)));
            // The bitmap takes the decor view's laid-out size, and native graphics mode makes the
            // canvas draw real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            server.stop();
        }
    }
}
