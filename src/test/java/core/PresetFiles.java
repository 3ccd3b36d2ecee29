package core;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Writes preset files and plain one-colour photos for the tests.
 */
public class PresetFiles {

    /**
     * Writes the lines, each ended with \n, to the file name in the folder.
     */
    public static File write(File folder, String name, String... lines) throws IOException {
        File file = new File(folder, name);
        Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes("UTF-8"));
        return file;
    }

    /**
     * Writes a PNG of one colour, making its folders as needed.
     */
    public static File image(File folder, String name, Color color, int width, int height) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        ImageIO.write(image, "png", file);
        return file;
    }
}
