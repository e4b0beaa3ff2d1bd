/*
 * Builds ColorSettings over the application context more than once to show which colours come from
 * saved storage and which come from the chosen theme file.
 */
package app.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorSettingsTest {

    /** Saved colours outlive a restart until a theme is chosen; text on a colour stays readable. */
    @Test
    public void savedColoursLastUntilAThemeIsChosen() {
        Context context = RuntimeEnvironment.getApplication();
        ColorSettings colors = new ColorSettings(context);
        int themeNav = colors.colorAt(0);
        assertEquals(0xFFFFFFFF, themeNav);
        colors.getColorItems()[0].setValue(0xFFCC0000);
        colors.saveColors();
        assertEquals(0xFFCC0000, new ColorSettings(context).colorAt(0));
        // Switching theme restores the theme's colour and drops the saved one, so a fresh instance
        // reads white again.
        colors.switchTheme("color_scheme.properties");
        assertEquals(themeNav, colors.colorAt(0));
        assertEquals(themeNav, new ColorSettings(context).colorAt(0));

        // Yellow is light and gets black text; mid grey at 0x80 per channel already counts as dark
        // and gets white.
        assertEquals(0xFF000000, ColorSettings.contrastTextColor(0xFFFFFF00));
        assertEquals(0xFFFFFFFF, ColorSettings.contrastTextColor(0xFF808080));
    }
}
