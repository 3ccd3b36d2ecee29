/*
 * Checks preset parsing through Engine.getPresetFromFile, using preset files and photos written
 * into a temporary folder. One file uses every header and checks each getter. The other files show
 * which faults refuse a preset with ParseException and which only leave a value empty, null or -1.
 * setUp writes photo.png, which each error-path file lists.
 */
package core;

import static core.PresetFiles.image;
import static core.PresetFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.PresetParser.ParseException;

public class PresetParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dir;

    @Before
    public void setUp() throws IOException {
        dir = folder.getRoot();
        image(dir, "photo.png", Color.RED, 4, 4);
    }

    @Test
    public void readsEveryHeader() throws IOException {
        // On disk the photo is "Photo1.JPG", while the preset lists "photo1.jpg" and "sub\p.png".
        // The expected list holds the files as written on disk, so the lookup ignores case and
        // accepts backslashes as separators.
        image(dir, "Photo1.JPG", Color.RED, 4, 4);
        image(dir, "sub/p.png", Color.BLUE, 4, 4);
        image(dir, "avatar.png", Color.GREEN, 4, 4);
        // An empty file is enough, since only the audio file's existence is checked.
        write(dir, "tune.mp3", "");
        // The header name "[Preset_Name]" matches despite its case. The "./." line after the name
        // does not show up in getName.
        Preset preset = Engine.getPresetFromFile(write(dir, "full.svp",
                "[Preset_Name]", "Holiday", "./.",
                "[author]", "Jane Doe",
                "[website]", "www.example.com",
                "[email]", "jane@example.com",
                "[description]", "Two lines", "of text",
                "[avatar]", "avatar.png",
                "[photolist]", "photo1.jpg", "sub\\p.png",
                "[timeperpic]", "2500",
                "[fullscreen]", "yes",
                "[maxwinsize]", "640x480",
                "[audio]", "tune.mp3"));

        assertEquals("Holiday", preset.getName());
        assertEquals("Jane Doe", preset.getAuthor());
        assertEquals("www.example.com", preset.getWebsite());
        assertEquals("jane@example.com", preset.getEmail());
        // The two description lines come back joined by "\r\n".
        assertEquals("Two lines\r\nof text", preset.getDescription());
        assertEquals(new File(dir, "avatar.png"), preset.getAvatar());
        assertEquals(Arrays.asList(new File(dir, "Photo1.JPG"), new File(dir, "sub/p.png")), preset.getImages());
        assertEquals(2500, preset.getTimePerPic());
        assertTrue(preset.isFullScreen());
        assertEquals(new Dimension(640, 480), preset.getMaxWinSize());
        assertEquals(new File(dir, "tune.mp3"), preset.getAudio());
    }

    @Test
    public void errorPaths() throws IOException {
        try {
            // A missing photo refuses the whole preset, and the message names that photo.
            Engine.getPresetFromFile(write(dir, "a.svp", "[photolist]", "photo.png", "missing.png"));
            fail("a missing photo must refuse the preset");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("missing.png"));
        }

        try {
            // A time per photo that is not a number refuses the preset, and the message quotes the
            // bad value.
            Engine.getPresetFromFile(write(dir, "b.svp", "[photolist]", "photo.png", "[timeperpic]", "soon"));
            fail("a time per pic that is no number must refuse the preset");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("soon"));
        }

        // A missing audio file or avatar gives null instead of an error. A value of "./." gives an
        // empty author and a time per photo of -1.
        Preset preset = Engine.getPresetFromFile(write(dir, "c.svp",
                "[photolist]", "photo.png", "[audio]", "missing.mp3", "[avatar]", "noavatar.png",
                "[author]", "./.", "[timeperpic]", "./."));
        assertNull(preset.getAudio());
        assertNull(preset.getAvatar());
        assertEquals("", preset.getAuthor());
        assertEquals(-1, preset.getTimePerPic());

        // A header followed directly by another header, or by the end of the file, gives an empty
        // string.
        preset = Engine.getPresetFromFile(write(dir, "d.svp", "[author]", "[photolist]", "photo.png", "[website]"));
        assertEquals("", preset.getAuthor());
        assertEquals(Arrays.asList(new File(dir, "photo.png")), preset.getImages());
        assertEquals("", preset.getWebsite());
    }
}
