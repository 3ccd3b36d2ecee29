/*
 * Saves each setting through Engine into settings.dat in the working directory, resets, then reads
 * the file back and compares every value. A second test checks that, with no file, reading gives
 * the same toString as a new Settings object.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

import core.Engine;

/**
 * Runs in the working directory, whose settings.dat it replaces.
 */
public class SettingsTest {

    @Test
    public void savedSettingsReadBackEqual() {
        Engine.resetSettings();
        Settings settings = Engine.getSettings();
        settings.setForceFullscreen(true);
        settings.setStretchImages(true);
        settings.setBackground(new Color(12, 34, 56));
        settings.setDuration(7);
        settings.setMaxNrOfImages(3);
        settings.setAutorun(true);
        settings.setMinTimePerPic(250);
        settings.setAudio(false);
        settings.setLastFileLocation("/tmp/presets/summer.svp");
        Engine.saveSettings();

        // Resetting before the read means the checked values can only have come from settings.dat.
        Engine.resetSettings();
        Engine.readSettings();
        settings = Engine.getSettings();
        assertTrue(settings.isForceFullscreen());
        assertTrue(settings.isStretchImages());
        assertEquals(new Color(12, 34, 56), settings.getBackground());
        assertEquals(7, settings.getDuration());
        assertEquals(3, settings.getMaxNrOfImages());
        assertTrue(settings.isAutorun());
        assertEquals(250, settings.getMinTimePerPic());
        assertFalse(settings.isAudio());
        assertEquals("/tmp/presets/summer.svp", settings.getLastFileLocation());
    }

    @Test
    public void noFileGivesDefaults() {
        // Removes the file written by any earlier test. The defaults are compared through
        // toString.
        new File("settings.dat").delete();
        Engine.readSettings();
        assertEquals(new Settings().toString(), Engine.getSettings().toString());
    }
}
