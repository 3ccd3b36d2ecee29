package mainview;

import core.Engine;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A JFileChooser limited to *.svp files.  It also saves the last opened position.
 */
public class PresetFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;
	
	private MainView parent;
	private File currentFile;

	public PresetFileChooser(MainView parent) {
		// Starts at the location stored in settings, so the settings must already be loaded.
		super(Engine.getSettings().getLastFileLocation());
		this.parent = parent;
		setFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Directories stay visible for navigation. The extension check is case-sensitive.
				return f.isDirectory() || f.getName().endsWith(".svp");
			}

			@Override
			public String getDescription() {
				return "*.svp";
			}

		});
	}

	/**
	 * Show open dialog.  If a file is chosen, uses it and stores its location in settings.
	 * @return the chosen file, or null.
	 */
	public File open() {
		if (JFileChooser.APPROVE_OPTION == showOpenDialog(parent)) {
			currentFile = getSelectedFile();
			// The path is stored in memory and persists only when the settings are saved.
			Engine.getSettings().setLastFileLocation(currentFile.getAbsolutePath());

		} else {
			// A cancelled dialog clears the previous choice.
			currentFile = null;
		}

		return getCurrentFile();
	}

	/**
	 * Return null, or the file we found.
	 */
	public File getCurrentFile() {
		return currentFile;
	}
}
