/*
 * Checks the theme, font and settings screens. A tap on a row must show a toast, store the choice
 * and move the check mark. The stored theme must later drive the key images of MainActivity. prefs
 * reads back what the screens save, so stored choices are asserted directly. idle drains the main
 * looper, so posted adapter refreshes land before rows are inspected.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.FontActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.MainActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.SettingsActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.ThemeActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LooksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(View image) {
        // Returns the resource id the image's drawable was created from, as recorded by
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static boolean checked(View row) {
        // A row counts as selected when its img_select mark is visible.
        return row.findViewById(R.id.img_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappedThemeIsMarkedAndUsedByTheKeypad() {
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        idle();
        GridView grid = themes.findViewById(R.id.list_themes);
        assertEquals(AlphabetLabels.themeImages.length, grid.getAdapter().getCount());
        // With no stored choice yet, theme 0 is the one marked.
        assertTrue(checked(grid.getChildAt(0)));
        grid.getChildAt(1).findViewById(R.id.img_theme).performClick();
        idle();
        // The toast text is matched exactly against the app's string.
        assertEquals("Theme apply sucessfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getThemePosition());
        // Exactly one cell is marked: the old mark clears as the new one is set.
        assertFalse(checked(grid.getChildAt(0)));
        assertTrue(checked(grid.getChildAt(1)));

        // MainActivity needs the same media info and contacts setup as in KeypadTest before it can
        // open.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        AppTestSupport.registerContacts();
        MainActivity dialer = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Key 5 showing digitIcons[1] proves the keypad reads the theme stored by the tap above.
        assertEquals(AlphabetLabels.digitIcons[1], resId(dialer.findViewById(R.id.img_5)));
    }

    @Test
    public void tappedFontIsPreviewedAndStored() throws Exception {
        FontActivity fonts = Robolectric.buildActivity(FontActivity.class).setup().get();
        idle();
        RecyclerView list = fonts.findViewById(R.id.font_recycler_view);
        String[] files = app.getAssets().list("fonts");
        // At least two font files are needed so that there is a second row to tap.
        assertTrue(files.length > 1);
        // There is one row per file in assets/fonts. The test relies on row 1 matching files[1],
        // the order list() returns.
        assertEquals(files.length, list.getAdapter().getItemCount());
        assertTrue(checked(list.getChildAt(0)));
        list.getChildAt(1).findViewById(R.id.txtfonts).performClick();
        idle();
        assertEquals("Font Apply Sucessfully", ShadowToast.getTextOfLatestToast());
        // The stored path is "fonts/" plus the file name, stored together with the row index.
        assertEquals("fonts/" + files[1], prefs.getFontPath());
        assertEquals(1, prefs.getFontPosition());
        TextView preview = fonts.findViewById(R.id.Txt_FontChanger);
        // Robolectric's typeface shadow keeps the asset path as the family name, so this proves
        // the preview was built from the chosen file.
        assertEquals("fonts/" + files[1], shadowOf(preview.getTypeface()).getFontDescription().getFamilyName());
        assertFalse(checked(list.getChildAt(0)));
        assertTrue(checked(list.getChildAt(1)));
    }

    @Test
    public void clickSoundToggleIsKeptAcrossOpenings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View check = settings.findViewById(R.id.img_check);
        // Click sound starts enabled on a first run.
        assertEquals(R.drawable.btn_true, resId(check));
        check.performClick();
        assertEquals(R.drawable.btn_false, resId(check));
        assertFalse(prefs.isClickSoundEnabled());
        // A fresh SettingsActivity must show the stored false, so the icon reflects the saved
        // value rather than a default.
        check = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.img_check);
        assertEquals(R.drawable.btn_false, resId(check));
        check.performClick();
        assertEquals(R.drawable.btn_true, resId(check));
        assertTrue(prefs.isClickSoundEnabled());
    }
}
