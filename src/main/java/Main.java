/*
 * Loads the stored settings before the main window is built, because building it reads them.
 */
import core.Engine;

import mainview.MainView;

public class Main {
	public static void main(String[] args) {
		Engine.readSettings();
		new MainView();
	}
}
