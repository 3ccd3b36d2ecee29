/*
 * Plays a preset's tone.mp3, copied from the test resources, through SoundPlayer. Playback is
 * judged by whether sound.raw in the working directory gains bytes. setUp deletes sound.raw so
 * each test starts without it.
 */
package sound;

import static core.PresetFiles.image;
import static core.PresetFiles.write;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.Engine;
import core.Preset;

/**
 * Plays into the stand-in sound card of stubs/asound.conf, which writes sound.raw in the working directory.
 */
public class SoundPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final File raw = new File("sound.raw");
    private Preset preset;

    @Before
    public void setUp() throws Exception {
        File dir = folder.getRoot();
        image(dir, "red.png", Color.RED, 4, 4);
        Files.copy(getClass().getResourceAsStream("tone.mp3"), new File(dir, "tone.mp3").toPath());
        preset = Engine.getPresetFromFile(write(dir, "tune.svp", "[photolist]", "red.png", "[audio]", "tone.mp3"));
        // The first test expects playback with the settings as reset here.
        Engine.resetSettings();
        raw.delete();
    }

    @Test
    public void playsTheAudioWhenEnabled() throws Exception {
        SoundPlayer player = new SoundPlayer(preset);
        player.startPlaying();
        // Waits at most 100 times 50 ms, which is five seconds, and stops early once the file has
        // bytes. length() is 0 while the file does not exist.
        for (int i = 0; i < 100 && raw.length() == 0; i++) {
            Thread.sleep(50);
        }
        player.stopPlaying();
        assertTrue(raw.length() > 0);
    }

    @Test
    public void playsNothingWhenDisabled() throws Exception {
        // With audio off, sound.raw must not exist even after a second of play.
        Engine.getSettings().setAudio(false);
        SoundPlayer player = new SoundPlayer(preset);
        player.startPlaying();
        Thread.sleep(1000);
        player.stopPlaying();
        assertFalse(raw.exists());
    }
}
