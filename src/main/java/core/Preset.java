/*
 * Holds the data of one parsed preset. The getters are public, but the setters are
 * package-private, so only code in the core package, such as PresetParser, fills it in. Any field
 * whose segment is absent or empty in the file keeps its default: false, -1, an empty list, empty
 * strings or null.
 */
package core;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Preset {
	private boolean fullScreen = false;
	/**
	 * -1 marks that no time was given. The parser stores any integer that parses, including zero
	 * and negative values.
	 */
	private int timePerPic = -1;
	private List<File> images = new ArrayList<File>();
	private File audio = null;
	private String name = "";
	private String author = "";
	private String description = "";
	private String email = "";
	private String website = "";
	private File avatar = null;
	/**
	 * Stays null unless a size value with at least two parts around an "x" has been parsed.
	 */
	private Dimension maxWinSize = null;

	public boolean isFullScreen() {
		return fullScreen;
	}

	void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public int getTimePerPic() {
		return timePerPic;
	}

	void setTimePerPic(int timePerPic) {
		this.timePerPic = timePerPic;
	}

	public List<File> getImages() {
		// Returns the internal list itself, so changes a caller makes show up in the preset.
		return images;
	}

	void setImages(List<File> images) {
		this.images = images;
	}

	void addImage(File file) {
		images.add(file);
	}

	public File getAudio() {
		return audio;
	}

	void setAudio(File audio) {
		this.audio = audio;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	void setWebsite(String website) {
		this.website = website;
	}

	public File getAvatar() {
		return avatar;
	}

	void setAvatar(File avatar) {
		this.avatar = avatar;
	}

	public Dimension getMaxWinSize() {
		return maxWinSize;
	}

	void setMaxWinSize(Dimension maxWinSize) {
		this.maxWinSize = maxWinSize;
	}

}
