/*
 * Holds the program's shared state in static fields: the preset that is loaded and the settings. A
 * preset comes from parsing a file with PresetParser, which throws the unchecked ParseException on
 * failure. getSettings returns null until readSettings or resetSettings has run.
 */
package core;

import java.io.File;

import settings.Settings;

public class Engine {
	public final static String NAME = "JSubViewer v0.1";

	private static Preset currentPreset;
	private static Settings settings;

	public static Preset getCurrentPreset() {
		return currentPreset;
	}

	public static void setCurrentPreset(Preset currentPreset) {
		Engine.currentPreset = currentPreset;
	}

	/**
	 * If parsing throws, the assignment never happens and the earlier preset stays current.
	 */
	public static void setCurrentPreset(File file) {
		currentPreset = getPresetFromFile(file);
	}

	public static Preset getPresetFromFile(File f) {
		return new PresetParser(f).parse();
	}

	/*
		Settings
	 */

	public static Settings getSettings() {
		return settings;
	}

	public static void readSettings() {
		settings = Settings.read();
	}

	public static void resetSettings() {
		settings = new Settings();
	}

	public static void saveSettings() {
		Settings.write(settings);
	}

}
