/*
 * Drives the main window end to end, as a user would. Each test first calls start, which runs
 * Main.main and keeps the MainView that is showing. Menu items are found by menu text and item
 * text. An item that opens no dialog is clicked with click, which waits for its action to finish.
 * An item that opens a modal dialog goes through startDialog and Dialogs, so the event thread can
 * block in the dialog while the test thread answers it. Results are read from Engine's static
 * settings and current preset, and from the text of the window's components. Tests share only what
 * Engine holds statically and the settings.dat file in the working directory.
 */
import static core.PresetFiles.image;
import static core.PresetFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.Engine;
import core.Preset;
import mainview.MainView;
import presetview.PresetView;
import settings.Settings;

/**
 * The jobs of the main window, started through its menus from Main, in a working directory whose settings.dat
 * they replace.
 */
public class MainTest {

    /**
     * BOXES and BOX_SETTINGS pair up by index: the check box at index i of BOXES reports the
     * setting that the supplier at index i reads. Reordering one list without the other breaks
     * optionBoxesSwitchTheirSettings and resetAsksAndShowsDefaults.
     */
    private static final String[] BOXES = { "Force Fullscreen", "Stretch Images", "Audio Enabled",
            "Auto-run opened files" };
    /**
     * Each supplier calls Engine.getSettings() at the moment it runs, so it reads whatever
     * settings object Engine holds then, even after a reset.
     */
    private static final List<BooleanSupplier> BOX_SETTINGS = Arrays.asList(
            () -> Engine.getSettings().isForceFullscreen(), () -> Engine.getSettings().isStretchImages(),
            () -> Engine.getSettings().isAudio(), () -> Engine.getSettings().isAutorun());

    /**
     * Gives each test a fresh folder for its presets and the photo, so files written by one test
     * are not seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dir;
    private MainView mainView;

    @Before
    public void setUp() throws Exception {
        dir = folder.getRoot();
        // The 20x10 red photo that writePreset names in its photo list.
        image(dir, "red.png", Color.RED, 20, 10);
        // Removes any settings file saved by an earlier test, so Main starts without one. The
        // delete just returns false when the file is absent.
        new File("settings.dat").delete();
    }

    @After
    public void tearDown() throws Exception {
        // MainView.close() ends the JVM, so the windows are hidden instead.
        for (Frame frame : Frame.getFrames()) {
            // A PresetView that is still displayable, such as one started by autorun, is closed
            // first with its own close method on the event thread. Every frame is then hidden, so
            // start in the next test finds only its own showing MainView.
            if (frame instanceof PresetView && frame.isDisplayable()) {
                SwingUtilities.invokeAndWait(((PresetView) frame)::close);
            }
            frame.setVisible(false);
        }
    }

    /**
     * Main.main runs on the test thread. If several MainViews are showing, the last one in
     * Frame.getFrames wins. If none is showing, mainView stays null and the next menu lookup
     * fails.
     */
    private void start() {
        Main.main(new String[0]);
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof MainView && frame.isShowing()) {
                mainView = (MainView) frame;
            }
        }
    }

    /**
     * Walks every menu, but the menu text is checked inside the inner loop, so items of other
     * menus are visited without matching. Components that are not JMenuItems, such as separators,
     * are skipped, and the first match is returned. For example, item("Options", "Force
     * Fullscreen") returns the check box item, which callers cast to JCheckBoxMenuItem.
     */
    private JMenuItem item(String menuName, String itemName) {
        JMenuBar bar = mainView.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (Component item : menu.getMenuComponents()) {
                if (menu.getText().equals(menuName) && item instanceof JMenuItem
                        && ((JMenuItem) item).getText().equals(itemName)) {
                    return (JMenuItem) item;
                }
            }
        }
        throw new AssertionError("no item " + menuName + " > " + itemName);
    }

    private void click(String menuName, String itemName) throws Exception {
        // invokeAndWait returns only after the item's action has finished. That is why click
        // serves only items that open no modal dialog: with a dialog, the call would not return
        // until the dialog closed.
        SwingUtilities.invokeAndWait(item(menuName, itemName)::doClick);
    }

    private JDialog startDialog(String menuName, String itemName) throws Exception {
        JMenuItem item = item(menuName, itemName);
        // Dialogs.start uses invokeLater, so the event thread can sit in the modal dialog while
        // Dialogs.showing polls for it from the test thread for up to ten seconds.
        Dialogs.start(item::doClick);
        return Dialogs.showing();
    }

    private void open(File preset) throws Exception {
        JDialog dialog = startDialog("File", "Open Preset");
        // Takes the first file chooser in the dialog and selects the preset on the event thread.
        // Pressing the chooser's Open button then approves that selection.
        JFileChooser chooser = Dialogs.find(dialog, JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> chooser.setSelectedFile(preset));
        Dialogs.press(dialog, "Open");
    }

    /**
     * Adds a '|' after each component's text, so a search for "value|" matches only text that ends
     * a component. For example, components holding "Holiday" and "Sea and sun" give "Holiday|Sea
     * and sun|".
     */
    private String shownText() {
        StringBuilder text = new StringBuilder();
        for (JTextComponent area : Dialogs.find(mainView.getContentPane(), JTextComponent.class)) {
            text.append(area.getText()).append('|');
        }
        return text.toString();
    }

    /**
     * Finds the run button by its exact text among the buttons of the content pane.
     */
    private JButton runButton() {
        for (JButton button : Dialogs.find(mainView.getContentPane(), JButton.class)) {
            if ("Run Preset".equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no Run Preset button");
    }

    /**
     * Every preset gets the same headers and values, with a 320x240 maximum window size. Only the
     * file name and the single photo change. Naming a photo that does not exist makes the preset
     * unreadable.
     */
    private File writePreset(String name, String photo) throws Exception {
        return write(dir, name, "[preset_name]", "Holiday", "[author]", "Jane Doe", "[website]", "www.example.com",
                "[email]", "jane@example.com", "[description]", "Sea and sun", "[photolist]", photo,
                "[maxwinsize]", "320x240");
    }

    @Test
    public void startReadsSettingsAndOpensMainWindow() throws Exception {
        // Saves fullscreen on and the last file location, then resets. After start, the fullscreen
        // value can therefore only have come from settings.dat.
        Engine.resetSettings();
        Engine.getSettings().setForceFullscreen(true);
        File last = writePreset("last.svp", "red.png");
        Engine.getSettings().setLastFileLocation(last.getAbsolutePath());
        Engine.saveSettings();
        Engine.resetSettings();

        start();
        assertEquals(Engine.NAME, mainView.getTitle());
        JMenuBar bar = mainView.getJMenuBar();
        assertEquals(3, bar.getMenuCount());
        assertEquals(Arrays.asList("File", "Options", "Help"),
                Arrays.asList(bar.getMenu(0).getText(), bar.getMenu(1).getText(), bar.getMenu(2).getText()));
        // A last file location is stored, yet the run button stays disabled, so start does not
        // load that preset by itself.
        assertFalse(runButton().isEnabled());
        assertTrue(Engine.getSettings().isForceFullscreen());
        assertTrue(((JCheckBoxMenuItem) item("Options", "Force Fullscreen")).getState());

        JDialog dialog = startDialog("File", "Open Preset");
        JFileChooser chooser = Dialogs.find(dialog, JFileChooser.class).get(0);
        // The chooser opens in the folder of the stored last file. Its filter accepts folders and
        // the .svp preset but not the png.
        assertEquals(dir, chooser.getCurrentDirectory());
        assertTrue(chooser.getFileFilter().accept(dir) && chooser.getFileFilter().accept(last));
        assertFalse(chooser.getFileFilter().accept(new File(dir, "red.png")));
        Dialogs.press(dialog, "Cancel");
    }

    @Test
    public void openPresetShowsItAndRefusesABadOne() throws Exception {
        start();
        File preset = writePreset("show.svp", "red.png");
        // Opening a good preset shows its header values, enables Run and stores its absolute path
        // as the last location.
        open(preset);
        String shown = shownText();
        for (String value : new String[] { "Holiday", "Jane Doe", "www.example.com", "jane@example.com",
                "Sea and sun" }) {
            assertTrue(shown, shown.contains(value + "|"));
        }
        assertTrue(runButton().isEnabled());
        assertEquals(preset.getAbsolutePath(), Engine.getSettings().getLastFileLocation());
        Preset current = Engine.getCurrentPreset();

        // Cancelling the chooser keeps the same preset object and the same stored path.
        Dialogs.press(startDialog("File", "Open Preset"), "Cancel");
        assertSame(current, Engine.getCurrentPreset());
        assertEquals(preset.getAbsolutePath(), Engine.getSettings().getLastFileLocation());

        // A preset whose photo is missing is refused. The current preset stays the same object and
        // the window's text does not change.
        open(writePreset("bad.svp", "missing.png"));
        assertSame(current, Engine.getCurrentPreset());
        assertEquals(shown, shownText());
    }

    @Test
    public void autorunPlaysTheOpenedPreset() throws Exception {
        start();
        // Toggles autorun before opening, so opening the preset should put a PresetView on screen.
        // The |= keeps the result true once any such frame is found.
        click("Options", "Auto-run opened files");
        open(writePreset("show.svp", "red.png"));
        boolean playing = false;
        for (Frame frame : Frame.getFrames()) {
            playing |= frame instanceof PresetView && frame.isShowing();
        }
        assertTrue(playing);
    }

    @Test
    public void optionBoxesSwitchTheirSettings() throws Exception {
        start();
        // For each box, the box's tick must match its setting before the click, and the click must
        // flip that setting.
        for (int i = 0; i < BOXES.length; i++) {
            boolean before = BOX_SETTINGS.get(i).getAsBoolean();
            assertEquals(BOXES[i], before, ((JCheckBoxMenuItem) item("Options", BOXES[i])).getState());
            click("Options", BOXES[i]);
            assertEquals(BOXES[i], !before, BOX_SETTINGS.get(i).getAsBoolean());
        }
    }

    /**
     * Returns the colour the chooser showed when it opened, before this call sets a new one. Each
     * call therefore also shows which background was in effect.
     */
    private Color chooseColour(Color colour, String button) throws Exception {
        JDialog dialog = startDialog("Options", "Set BG Color");
        JColorChooser chooser = Dialogs.find(dialog, JColorChooser.class).get(0);
        Color shown = chooser.getColor();
        SwingUtilities.invokeAndWait(() -> chooser.setColor(colour));
        Dialogs.press(dialog, button);
        return shown;
    }

    @Test
    public void backgroundColourIsChosen() throws Exception {
        start();
        // The chooser first opens on black. OK stores orange. The next chooser opens on orange,
        // and Cancel after picking pink keeps orange.
        assertEquals(Color.BLACK, chooseColour(Color.ORANGE, "OK"));
        assertEquals(Color.ORANGE, Engine.getSettings().getBackground());
        assertEquals(Color.ORANGE, chooseColour(Color.PINK, "Cancel"));
        assertEquals(Color.ORANGE, Engine.getSettings().getBackground());
    }

    /**
     * Types into the first text field of the prompt, then presses its OK button.
     */
    private void answer(JDialog prompt, String text) throws Exception {
        JTextField field = Dialogs.find(prompt, JTextField.class).get(0);
        SwingUtilities.invokeAndWait(() -> field.setText(text));
        Dialogs.press(prompt, "OK");
    }

    @Test
    public void numberPromptAsksAgainUntilANumber() throws Exception {
        start();
        // "abc" is not a number, so a second prompt appears. Dialogs.showing picks it up, and the
        // answer 7 is stored.
        answer(startDialog("Options", "Set duration"), "abc");
        answer(Dialogs.showing(), "7");
        assertEquals(7, Engine.getSettings().getDuration());

        JDialog prompt = startDialog("Options", "Set duration");
        // The prompt opens filled with the current duration.
        assertEquals("7", Dialogs.find(prompt, JTextField.class).get(0).getText());
        Dialogs.press(prompt, "Cancel");
        // Answering 0 leaves the duration at 7.
        answer(startDialog("Options", "Set duration"), "0");
        assertEquals(7, Engine.getSettings().getDuration());
    }

    @Test
    public void resetAsksAndShowsDefaults() throws Exception {
        start();
        // Flips every box once and sets the duration to 7. The settings' toString serves as a
        // snapshot to compare against after each answer.
        for (String box : BOXES) {
            click("Options", box);
        }
        Engine.getSettings().setDuration(7);
        String changed = Engine.getSettings().toString();

        // "No" keeps every changed value.
        Dialogs.press(startDialog("Options", "Reset settings"), "No");
        assertEquals(changed, Engine.getSettings().toString());

        // "Yes" restores the defaults of a new Settings object, and each box's tick follows its
        // reset setting.
        Dialogs.press(startDialog("Options", "Reset settings"), "Yes");
        assertEquals(new Settings().toString(), Engine.getSettings().toString());
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(BOXES[i], BOX_SETTINGS.get(i).getAsBoolean(),
                    ((JCheckBoxMenuItem) item("Options", BOXES[i])).getState());
        }
    }

    private String message(String itemName) throws Exception {
        JDialog dialog = startDialog("Help", itemName);
        // Reads the option pane's message as text, then closes the dialog with OK.
        String text = Dialogs.find(dialog, JOptionPane.class).get(0).getMessage().toString();
        Dialogs.press(dialog, "OK");
        return text;
    }

    @Test
    public void helpAndAboutShowTheirText() throws Exception {
        start();
        assertTrue(message("Help").contains("Open Preset"));
        assertTrue(message("About").contains("Rewritten in Java"));
    }
}
