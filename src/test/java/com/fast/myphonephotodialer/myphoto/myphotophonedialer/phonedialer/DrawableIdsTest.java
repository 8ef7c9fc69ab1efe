/*
 * Checks by reflection that every static int field of DrawableIds equals the id the app's resource
 * table gives for a drawable of the same name. It also checks that the reverse lookup of that id
 * returns the field's name.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;

import android.content.Context;

import app.drawables.DrawableIds;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableIdsTest {
    @Test
    public void eachConstantIsTheResourceTablesId() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Field f : DrawableIds.class.getDeclaredFields()) {
            // Only static int fields are checked, and any other field is skipped.
            if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            int id = ctx.getResources().getIdentifier(f.getName(), "drawable", ctx.getPackageName());
            // getIdentifier returns 0 when no drawable of that name exists.
            assertNotEquals(f.getName(), 0, id);
            // getInt(null) reads the static field's value.
            assertEquals(f.getName(), id, f.getInt(null));
            assertEquals(f.getName(), ctx.getResources().getResourceEntryName(id));
            checked++;
        }
        // The count also fails the test when fewer fields are found, where the loop alone would
        // pass with nothing checked.
        assertEquals(13, checked);
    }
}
