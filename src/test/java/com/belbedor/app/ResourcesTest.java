/*
 * Robolectric tests that walk every nested class of R and check that each int field maps back to
 * the same resource type, entry name and identifier and can be loaded by its type, then check that
 * the application's label, icon and theme match R. Both tests share the application's Resources,
 * and colorPrimaryOf lets a style be checked by the primary color it sets.
 */
package com.belbedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyFieldOfRResolvesToItsResourceAndReads() throws Exception {
    for (Class<?> nested : R.class.getDeclaredClasses()) {
      String type = nested.getSimpleName();
      for (Field field : nested.getDeclaredFields()) {
        int id = field.getInt(null);
        // Style names use dots where their R field names have underscores, so the lookups need the
        // dotted form.
        String name = type.equals("style") ? field.getName().replace('_', '.') : field.getName();
        boolean bundled = name.startsWith("node_modules_");
        assertEquals(name, type, res.getResourceTypeName(id));
        assertEquals(name, res.getResourceEntryName(id));
        // Round trip: the name and type must resolve back to this exact id.
        assertEquals(name, id, res.getIdentifier(name, type, "com.belbedor.app"));
        switch (type) {
          case "color" -> res.getColor(id, null);
          case "string" -> assertTrue(name, res.getString(id).length() > 0);
          case "integer" -> res.getInteger(id);
          case "style" -> assertEquals(name, res.getColor(R.color.colorPrimary, null), colorPrimaryOf(id));
          case "raw" -> {
            try (InputStream in = res.openRawResource(id)) {
              byte[] bytes = in.readAllBytes();
              // Bundled raw files must begin with the big-endian int 0x00010000; others must just
              // be non-empty.
              assertTrue(name, bundled ? ByteBuffer.wrap(bytes).getInt() == 0x00010000 : bytes.length > 0);
            }
          }
          // Any other type is loaded as a drawable; bundled ones must be wider than one pixel,
          // others wider than zero.
          default -> assertTrue(name, res.getDrawable(id, null).getIntrinsicWidth() > (bundled ? 1 : 0));
        }
      }
    }
  }

  @Test
  public void appStartsWithItsLabelIconAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
    assertEquals(res.getColor(R.color.colorPrimary, null), colorPrimaryOf(info.theme));
  }

  /**
   * Applies the style to a fresh theme and reads its colorPrimary, giving 0 if the style does not
   * set it.
   */
  private int colorPrimaryOf(int style) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    return theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary}).getColor(0, 0);
  }
}
