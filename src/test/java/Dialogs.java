import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts actions that show a modal dialog, then finds, fills in and answers that dialog, as a user would.
 */
public class Dialogs {

    /**
     * Starts the action on the event thread without waiting, since its dialog blocks it.
     */
    public static void start(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /**
     * Waits up to ten seconds for a dialog to show, and returns it.
     */
    public static JDialog showing() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog is showing");
    }

    /**
     * Every component of the type inside the container, depth first.
     */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /**
     * Presses the dialog's button with the text, then waits until the action that showed the dialog has gone on.
     */
    public static void press(JDialog dialog, String text) throws Exception {
        for (AbstractButton button : find(dialog, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                SwingUtilities.invokeAndWait(button::doClick);
                SwingUtilities.invokeAndWait(() -> { });
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
