/*
 * Starts the app, points ImageLoaderUtil at a poster served by the test's BackendServer on the
 * loopback port, and inspects the drawable that ends up in the view.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import app.display.RoundedBitmapDisplayer;

import com.jalladex.custom.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A poster address from the back end is loaded and drawn in its view through the app's rounded displayer. */
public class ImageLoaderUtilTest extends AppTest {

    @Test
    public void posterFromTheServerIsDrawnRounded() {
        startHome();
        ImageView poster = new ImageView(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:" + server.port() + "/img/poster/m1.png";
        ImageLoaderUtil.displayImage(poster, url, ImageLoaderUtil.posterRoundOptions);
        // Loading is asynchronous, so the test polls until the rounded drawable appears; the
        // corner radius of 12 comes from posterRoundOptions, and a nonzero bitmapRect shows a
        // decoded image was drawn.
        waitFor("the poster", () -> poster.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        RoundedBitmapDisplayer.RoundedDrawable drawn = (RoundedBitmapDisplayer.RoundedDrawable) poster.getDrawable();
        assertEquals(12f, drawn.cornerRadius, 0f);
        assertTrue(drawn.bitmapRect.width() > 0);
    }
}
