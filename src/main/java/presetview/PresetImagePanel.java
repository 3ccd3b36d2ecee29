/*
 * Runs a slideshow of a preset's images over the configured background colour. The constructor
 * caps the image list at the configured maximum, raises the time per picture to the configured
 * minimum, and builds an ImageSwitcher. The switcher loads the first image at once and starts a
 * second thread that reads the rest into a shared map. Once started, the switcher moves to the
 * next index every timePerPic milliseconds, wrapping at the end, and requests a repaint.
 * paintComponent then draws the current image centred. stop clears the running flag and
 * deactivates the switcher, which ends both loops.
 */
package presetview;

import core.Engine;
import core.Preset;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class PresetImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private List<File> imageFiles;
    private int timePerPic;
    private Color backgroundColor;
    private volatile boolean running = false;

    private ImageSwitcher imageSwitcher;

    public PresetImagePanel(Preset preset) {
        imageFiles = preset.getImages();

        int maxNrOfImages = Engine.getSettings().getMaxNrOfImages();
        // A value of 0 or less means no cap; with a maximum of 5 and 8 images, indices 0 to 4 are
        // kept.
        if (maxNrOfImages > 0 && maxNrOfImages < imageFiles.size()) {
            imageFiles = imageFiles.subList(0, maxNrOfImages);
        }

        // The value is compared against elapsed milliseconds in shouldUpdate.
        timePerPic = Math.max(preset.getTimePerPic(), Engine.getSettings().getMinTimePerPic());
        backgroundColor = Engine.getSettings().getBackground();
        imageSwitcher = new ImageSwitcher();
    }

    public void start() {
        running = true;
        // start is only called while the thread is not alive, so repeated calls during a show just
        // set the flag.
        if (!imageSwitcher.isAlive()) {
            imageSwitcher.start();
        }
    }

    public void stop() {
        running = false;
        if (imageSwitcher != null) {
            imageSwitcher.deactivate();
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();

        // clear with background color
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);

        // Before start and after stop only the background is painted.
        if (imageSwitcher != null && running) {
            BufferedImage image = imageSwitcher.getCurrentImage();
            // A photo that could not be read leaves only the background.
            if (image == null) {
                return;
            }
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();

            if (Engine.getSettings().isStretchImages()) {
                // Scaling by the smaller ratio keeps the whole image visible. A 400x400 image in
                // an 800x600 panel gives ratios 2 and 1.5, so it is drawn 600x600 at x 100.
                // Without stretching the image keeps its own size and is centred, with negative
                // offsets when it is larger than the panel.
                double ratioWidth = width / (double) imageWidth;
                double ratioHeight = height / (double) imageHeight;
                double ratio = Math.min(ratioWidth, ratioHeight);
                imageWidth *= ratio;
                imageHeight *= ratio;
            }

            g.drawImage(image, (width - imageWidth) / 2, (height - imageHeight) / 2, imageWidth, imageHeight, null);
        }
    }

    private class ImageSwitcher extends Thread {

        /**
         * Keys are indices into imageFiles; a read that throws leaves no entry for that index.
         */
        private Map<Integer, BufferedImage> images;
        /**
         * Starting at -1 makes the first updateCurrentImage land on index 0.
         */
        private int currentImage;
        private long lastImageSwitch;
        private volatile boolean active;

        public ImageSwitcher() {
            // The preload thread fills the map while the switcher and the paint read it.
            images = Collections.synchronizedMap(new HashMap<Integer, BufferedImage>());
            currentImage = -1;
            lastImageSwitch = 0;
            active = true;

            // Index 0 is loaded synchronously so the first paint has an image. The list must hold
            // at least one file, since the index is taken modulo its size.
            updateCurrentImage();
            preload();
        }

        @Override
        public void run() {
            // The first image keeps its full time per picture from the moment the show starts.
            lastImageSwitch = System.currentTimeMillis();
            // This loop polls and yields rather than sleeping, and it ends when the panel stops or
            // the switcher is deactivated.
            while (running && active) {
                if (shouldUpdate()) {
                    update();
                }
                yield();
            }
        }

        public BufferedImage getCurrentImage() {
            return images.get(currentImage);
        }

        private void update() {
            // The clock restarts before loading, so time spent reading the next file counts toward
            // its display interval.
            lastImageSwitch = System.currentTimeMillis();
            updateCurrentImage();
            PresetImagePanel.this.repaint();
        }

        private void updateCurrentImage() {
            // With 3 images the index runs 0, 1, 2, 0.
            int next = (currentImage + 1) % imageFiles.size();
            loadImageIfNeeded(next);
            // The index advances even when the read failed, so getCurrentImage returns null and
            // paint shows only the background.
            currentImage = next;
        }

        private void loadImageIfNeeded(int imageIndex) {
            // This skips indices the preload thread or an earlier cycle already read, and nothing
            // in this class removes entries, so images stay cached for the whole show.
            if (!images.containsKey(imageIndex)) {
                loadImage(imageIndex);
            }
        }

        private void loadImage(int index) {
            try {
                // ImageIO.read returns null for a format it cannot decode. That null is stored, so
                // containsKey then holds and the file is not retried.
                images.put(index, ImageIO.read(imageFiles.get(index)));
            } catch (IOException e) {
                System.out.println("Error reading image "
                        + imageFiles.get(index).getAbsolutePath() + " : "
                        + e.getMessage());
                e.printStackTrace();
            }
        }

        private boolean shouldUpdate() {
            return System.currentTimeMillis() - lastImageSwitch >= timePerPic;
        }

        /**
         * Only the switcher's flag is cleared; its loop also ends on its own when the panel's
         * running flag goes false.
         */
        public void deactivate() {
            this.active = false;
        }

        private void preload() {
            // start preloading
            new Thread() {
                @Override
                public void run() {
                    // Images are read in index order from 0, and reading stops early once the
                    // switcher is deactivated.
                    for (int i = 0; i < imageFiles.size() && active; i++) {
                        loadImageIfNeeded(i);
                        yield();
                    }
                }
            }.start();
        }
    }
}
