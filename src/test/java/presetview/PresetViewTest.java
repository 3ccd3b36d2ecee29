/*
 * Checks the slideshow window and its image panel. The preset has two 20x10 photos, red then blue,
 * shown 1500 ms each, in a window of at most 320x240. Each test first sets a green background.
 * colorAt paints the panel into an image of its own size on the event thread and reads one pixel,
 * so the checks do not depend on the screen.
 */
package presetview;

import static core.PresetFiles.image;
import static core.PresetFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.Engine;
import core.Preset;

public class PresetViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Preset preset;

    @Before
    public void setUp() throws Exception {
        File dir = folder.getRoot();
        image(dir, "red.png", Color.RED, 20, 10);
        image(dir, "blue.png", Color.BLUE, 20, 10);
        preset = Engine.getPresetFromFile(write(dir, "show.svp",
                "[photolist]", "red.png", "blue.png", "[timeperpic]", "1500", "[maxwinsize]", "320x240"));
        Engine.resetSettings();
        Engine.getSettings().setBackground(Color.GREEN);
    }

    /**
     * The colour at x, y of the panel painted into an image of its size.
     */
    private static Color colorAt(PresetImagePanel panel, int x, int y) throws Exception {
        AtomicReference<Color> color = new AtomicReference<Color>();
        SwingUtilities.invokeAndWait(() -> {
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(image.getGraphics());
            color.set(new Color(image.getRGB(x, y)));
        });
        return color.get();
    }

    @Test
    public void showsPhotosInOrderAndClosesOnEscape() throws Exception {
        AtomicReference<PresetView> view = new AtomicReference<PresetView>();
        // The window is built on the event thread and takes the preset's maximum window size.
        SwingUtilities.invokeAndWait(() -> view.set(new PresetView(preset)));
        PresetImagePanel panel = (PresetImagePanel) view.get().getContentPane().getComponent(0);
        assertEquals(new Dimension(320, 240), view.get().getSize());

        // At 500 ms the first photo is showing. At 2000 ms, past the 1500 ms time per photo, the
        // second one is.
        Thread.sleep(500);
        assertEquals(Color.RED, colorAt(panel, panel.getWidth() / 2, panel.getHeight() / 2));
        Thread.sleep(1500);
        assertEquals(Color.BLUE, colorAt(panel, panel.getWidth() / 2, panel.getHeight() / 2));

        // Dispatching the Escape key press on the event thread disposes the window.
        SwingUtilities.invokeAndWait(() -> view.get().dispatchEvent(new KeyEvent(view.get(), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(view.get().isDisplayable());
    }

    @Test
    public void drawsCentredOnBackgroundAndScaledToFit() throws Exception {
        // Without stretching, the 20x10 photo is drawn at its own size, centred in the 100x100
        // panel at x 40 to 60 and y 45 to 55. So (41,46) is red, while (50,40) and (2,2) are
        // background.
        PresetImagePanel panel = new PresetImagePanel(preset);
        panel.setSize(100, 100);
        panel.start();
        assertEquals(Color.GREEN, colorAt(panel, 2, 2));
        assertEquals(Color.RED, colorAt(panel, 41, 46));
        assertEquals(Color.GREEN, colorAt(panel, 50, 40));

        // With stretching on, the photo is scaled by 5 to 100x50 and centred at y 25 to 75. So
        // (2,50) is red and (50,20) is green. The setting is read at paint time, without
        // restarting the panel.
        Engine.getSettings().setStretchImages(true);
        assertEquals(Color.RED, colorAt(panel, 2, 50));
        assertEquals(Color.GREEN, colorAt(panel, 50, 20));
        panel.stop();
    }

    @Test
    public void maxOnePhotoNeverLeavesTheFirst() throws Exception {
        // With at most one photo, the red photo is still showing at 2000 ms.
        Engine.getSettings().setMaxNrOfImages(1);
        PresetImagePanel panel = new PresetImagePanel(preset);
        panel.setSize(100, 100);
        panel.start();
        Thread.sleep(2000);
        assertEquals(Color.RED, colorAt(panel, 50, 50));
        panel.stop();
    }

    @Test
    public void photoThatCannotBeReadLeavesTheBackground() throws Exception {
        // A .png that holds text cannot be read, so only the background is painted.
        write(folder.getRoot(), "broken.png", "not an image");
        PresetImagePanel panel = new PresetImagePanel(
                Engine.getPresetFromFile(write(folder.getRoot(), "broken.svp", "[photolist]", "broken.png")));
        panel.setSize(100, 100);
        panel.start();
        assertEquals(Color.GREEN, colorAt(panel, 50, 50));
        panel.stop();
    }
}
