/*
 * Holds the application's options and stores them in settings.dat in the working directory, one
 * value per CRLF-ended line, in a fixed order shared by toString and read. read starts from the
 * defaults and overwrites each field from its line. A missing file, a blank or absent line, or a
 * number that will not parse leaves that default in place. Booleans are stored as True or False
 * and the colour as a packed integer with red and blue swapped. write replaces the whole file with
 * toString.
 */
package settings;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Settings {

    /**
     * Spelling and case matter, because readBoolean treats any non-blank line other than this as
     * false.
     */
    private static final String TRUE = "True";
    private static final String FALSE = "False";
    private static final String FILENAME = "settings.dat";
    /**
     * Each field's line position is fixed, so any added field must go at the same place in both
     * toString and read.
     */
    private static final String SEPERATOR = "\r\n";

    private boolean forceFullscreen = false;
    private boolean stretchImages = false;
    private Color background = Color.BLACK;
    /**
     * These private fields have no accessors, so the class only carries them through read and
     * toString, keeping the later values on their lines.
     */
    private int dummyUnknownMaybeColorRelated1 = 0;
    private int dummyUnknownMaybeColorRelated2 = 0;
    private boolean dummyShowCloseButton = false;
    /**
     * Minutes before PresetView closes itself; 0 or less disables the timer.
     */
    private int duration = 15;
    /**
     * 0 shows every image of a preset.
     */
    private int maxNrOfImages = 0;
    private boolean autorun = false;
    /**
     * Milliseconds; this sets a floor under each preset's time per picture.
     */
    private int minTimePerPic = 0;
    private boolean audio = true;
    private String lastFileLocation = ".";

    public boolean isForceFullscreen() {
        return forceFullscreen;
    }

    public void setForceFullscreen(boolean forceFullscreen) {
        this.forceFullscreen = forceFullscreen;
    }

    public boolean isStretchImages() {
        return stretchImages;
    }

    public void setStretchImages(boolean stretchImages) {
        this.stretchImages = stretchImages;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaxNrOfImages() {
        return maxNrOfImages;
    }

    public void setMaxNrOfImages(int maxNrOfImages) {
        this.maxNrOfImages = maxNrOfImages;
    }

    public boolean isAutorun() {
        return autorun;
    }

    public void setAutorun(boolean autorun) {
        this.autorun = autorun;
    }

    public int getMinTimePerPic() {
        return minTimePerPic;
    }

    public void setMinTimePerPic(int minTimePerPic) {
        this.minTimePerPic = minTimePerPic;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public String getLastFileLocation() {
        return lastFileLocation;
    }

    public void setLastFileLocation(String lastFileLocation) {
        this.lastFileLocation = lastFileLocation;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(forceFullscreen ? TRUE : FALSE).append(SEPERATOR);
        buffer.append(stretchImages ? TRUE: FALSE).append(SEPERATOR);
        // A null background writes a blank line, which read turns back into the default black.
        buffer.append(background == null ? "" : fixRGB(background.getRGB())).append(SEPERATOR);
        buffer.append(dummyUnknownMaybeColorRelated1).append(SEPERATOR);
        buffer.append(dummyUnknownMaybeColorRelated2).append(SEPERATOR);
        buffer.append(dummyShowCloseButton ? TRUE : FALSE).append(SEPERATOR);
        buffer.append(duration).append(SEPERATOR);
        buffer.append(maxNrOfImages).append(SEPERATOR);
        buffer.append(autorun ? TRUE : FALSE).append(SEPERATOR);
        buffer.append(minTimePerPic).append(SEPERATOR);
        buffer.append(audio ? TRUE : FALSE).append(SEPERATOR);
        // A null location writes a blank line, and read then restores the "." default.
        buffer.append(lastFileLocation != null ? lastFileLocation : "").append(SEPERATOR);

        return buffer.toString();
    }

    public static Settings read() {
        Settings settings = new Settings();

        // just ingnore errors and use defaults in case it all goes wrong :-)
        File file = new File(FILENAME);
        if (file.exists() && file.canRead()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));

                // Each call consumes exactly one line, so a short file leaves every later field at
                // its default.
                settings.forceFullscreen = readBoolean(reader, settings.forceFullscreen);
                settings.stretchImages = readBoolean(reader, settings.stretchImages);
                settings.background = readColor(reader, settings.background);
                settings.dummyUnknownMaybeColorRelated1 = readInteger(reader, settings.dummyUnknownMaybeColorRelated1);
                settings.dummyUnknownMaybeColorRelated2 = readInteger(reader, settings.dummyUnknownMaybeColorRelated2);
                settings.dummyShowCloseButton = readBoolean(reader, settings.dummyShowCloseButton);
                settings.duration = readInteger(reader, settings.duration);
                settings.maxNrOfImages = readInteger(reader, settings.maxNrOfImages);
                settings.autorun = readBoolean(reader, settings.autorun);
                settings.minTimePerPic = readInteger(reader, settings.minTimePerPic);
                settings.audio = readBoolean(reader, settings.audio);
                settings.lastFileLocation = readString(reader, settings.lastFileLocation);
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return settings;
    }

    private static boolean readBoolean(BufferedReader reader, boolean oldBoolean) throws IOException {
        String line = readLine(reader);
        // A blank line keeps the old value; "true" in lower case reads as false.
        return !"".equals(line) ? TRUE.equals(line) : oldBoolean;
    }

    private static int readInteger(BufferedReader reader, int oldInteger) throws IOException {
        String line = readLine(reader);
        int val = oldInteger;
        if (!"".equals(line)) {
            try {
                // A malformed number is logged and the previous value is kept.
                val = Integer.parseInt(line);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    private static Color readColor(BufferedReader reader, Color oldColor) throws IOException {
        String line = readLine(reader);
        if (!"".equals(line)) {
            try {
                int rgb = Integer.parseInt(line);
                // Stored values were swapped by fixRGB on write, and the swap is its own inverse,
                // so this restores the original colour, fully opaque.
                return new Color(fixRGB(rgb));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return oldColor;
            }
        } else {
            return oldColor;
        }
    }

    private static String readString(BufferedReader reader, String oldString) throws IOException {
        String line = readLine(reader);
        return !"".equals(line) ? line : oldString;
    }

    private static String readLine(BufferedReader reader) throws IOException {
        String line = reader.readLine();
        // End of file becomes "", which every reader treats as keeping the default; trimming
        // removes stray spaces around the value.
        line = line == null ? "" : line.trim();
        return line;
    }

    // swaps the red and blue bytes, dropping alpha
    private static int fixRGB(int rgb) {
        rgb &= 0xffffff;
        // For 0xFF112233: masking gives 0x112233, then 0x33 + 0x2200 + 0x110000 = 0x332211.
        return ((rgb >> 16) & 0xff) + (rgb & 0xff00) + ((rgb & 0xff) << 16);
    }

    public static void write(Settings settings) {
        try {
            // FileWriter truncates any existing file and writes in the platform default charset.
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(FILENAME)));
            writer.write(settings.toString());
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
