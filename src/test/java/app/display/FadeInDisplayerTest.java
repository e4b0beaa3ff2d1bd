/*
 * Drives FadeInDisplayer directly through an ImageViewAware wrapper on a plain ImageView, with no
 * loader involved, and reads back the drawable and the animation the view is left with.
 */
package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FadeInDisplayerTest {

    @Test
    public void fadesInOnlyForTheSourcesItIsSetFor() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // 300 is the fade length in milliseconds, as the later duration check shows; with these
        // flags a NETWORK load fades and a MEMORY_CACHE load does not.
        FadeInDisplayer networkOnly = new FadeInDisplayer(300, true, false, false);

        networkOnly.display(bitmap, new ImageViewAware(view), LoadedFrom.MEMORY_CACHE);
        // The very bitmap passed in ends up in the view, wrapped in a BitmapDrawable, even when no
        // fade runs.
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertNull(view.getAnimation());

        networkOnly.display(bitmap, new ImageViewAware(view), LoadedFrom.NETWORK);
        assertTrue(view.getAnimation() instanceof AlphaAnimation);
        assertEquals(300, view.getAnimation().getDuration());
    }
}
