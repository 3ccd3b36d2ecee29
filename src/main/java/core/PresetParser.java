/*
 * Turns a preset text file into a Preset. parse reads the whole file, and getSegments cuts the
 * text at bracketed headers, which it matches without regard to case. parsePreset then converts
 * each section's value into a Preset field. File names are looked up relative to the preset file's
 * directory, with variants for separators and letter case. Every failure surfaces as the unchecked
 * ParseException, and the preset field holds the result of the last successful parse.
 */
package core;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PresetParser {
	private File file;
	private Preset preset;

	public PresetParser(File file) {
		this.file = file;
	}

	public Preset getPreset() {
		return preset;
	}

	/**
	 * Each call rereads the file and replaces the stored preset; getPreset returns null before the
	 * first successful parse.
	 */
	public Preset parse() {
		String string = readFile();
		preset = parsePreset(string);
		return getPreset();
	}

	private String readFile() {
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;
		String line;

		try {
			reader = new BufferedReader(new FileReader(file));
			while (null != (line = reader.readLine())) {
				// Lines are rejoined with CRLF whatever the file used, and the "\\r\\n" splits in
				// getSegments and in the photo list depend on this.
				buffer.append(line).append("\r\n");
			}

		} catch (FileNotFoundException e) {
			throw new ParseException(e);

		} catch (IOException e) {
			throw new ParseException(e);

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// The text is read by now, so a failed close changes nothing.
				}
			}
		}

		return buffer.toString();
	}

	private Preset parsePreset(String string) {
		Preset preset = new Preset();
		Map<Segment, String> segments = getSegments(string);

		// The map is a HashMap, so segments come in no fixed order; each one sets its own field,
		// so the order does not matter.
		for (Segment segment : segments.keySet()) {
			switch (segment) {
			case PHOTOLIST:
				// Each line of the value names one image, and an unresolvable name aborts the
				// parse, since nullIfNotFound is false here.
				String[] fileNames = segments.get(segment).split("\\r\\n");
				for (String fileName : fileNames) {
					File f = getFile(fileName, false);
					preset.addImage(f);
				}
				break;

			case TIMEPERPIC:
				try {
					preset.setTimePerPic(Integer.parseInt(segments
							.get(segment)));
				} catch (NumberFormatException e) {
					throw new ParseException("Couldn't parse time per pic "
							+ segments.get(segment), e);
				}
				break;

			case FULLSCREEN:
				// Only "yes", in any case, turns full screen on; any other text leaves it false.
				preset.setFullScreen("Yes".equalsIgnoreCase(segments
						.get(segment)));
				break;

			case AUDIO:
				preset.setAudio(getFile(segments.get(segment), true));
				break;

			case PRESET_NAME:
				preset.setName(segments.get(segment));
				break;

			case AUTHOR:
				preset.setAuthor(segments.get(segment));
				break;

			case DESCRIPTION:
				preset.setDescription(segments.get(segment));
				break;

			case EMAIL:
				preset.setEmail(segments.get(segment));
				break;

			case WEBSITE:
				preset.setWebsite(segments.get(segment));
				break;

			case AVATAR:
				// Like audio, a missing avatar leaves the field null instead of failing the parse.
				File file = getFile(segments.get(segment), true);
				if (file != null) {
					preset.setAvatar(file);
				}
				break;

			case MAXWINSIZE:
				// For example "800x600" gives 800 by 600, and "800x600x2" uses only its first two
				// parts. A value with no lowercase "x" yields one part and is skipped, so
				// maxWinSize stays null.
				String[] sizes = segments.get(segment).split("x");
				if (sizes != null && sizes.length > 1) {
					try {
						int width = Integer.parseInt(sizes[0]), height = Integer
								.parseInt(sizes[1]);
						preset.setMaxWinSize(new Dimension(width, height));
					} catch (NumberFormatException e) {
						throw new ParseException("Error parsing max win size : "
								+ segments.get(segment), e);
					}
				}
				break;

			default:
				throw new ParseException("Unknown segment " + segment);
			}
		}

		return preset;
	}

	private Map<Segment, String> getSegments(String string) {
		Map<Segment, String> segments = new HashMap<Segment, String>();

		// Only the first occurrence of each header is found. A repeated header still ends the
		// section before it, because indexOfAnySegmentInString looks for every kind.
		for (Segment segment : Segment.values()) {
			int segmentIndex = segment.indexOfSegmentInString(string);
			if (segmentIndex >= 0) {
				// The -1 drops the newline before the next header, or the final newline at the end
				// of the text. For example, in "[author]\r\nBob\r\n[email]..." the next header is
				// at 15, so this takes chars 0 to 13, "[author]\r\nBob\r". The split and trim then
				// give "Bob".
				String segmentString = string.substring(segmentIndex,
						Segment.indexOfAnySegmentInString(string, segmentIndex) - 1);
				// The rest of the header's own line is dropped, and the value is what follows it. A
				// header with nothing after its own line has an empty value.
				String[] headerAndValue = segmentString.split("\\r\\n", 2);
				String value = headerAndValue.length > 1 ? headerAndValue[1].trim() : "";

				// A trailing "./." marker is stripped, for example "Bob ./." becomes "Bob"; a
				// value that is only the marker becomes empty.
				if (value.endsWith("./.")) {
					value = value.substring(0, value.lastIndexOf("./."))
							.trim();
				}

				// Empty values are not stored, so the matching Preset field keeps its default.
				if (!"".equals(value)) {
					segments.put(segment, value);
				}
			}
		}

		return segments;
	}

	/**
	 * Tries the name as written first, then each alternate spelling, returning the first that
	 * exists and is readable.
	 */
	private File getFile(String fileName, boolean nullIfNotFound) {
		File f = getReadableFileOrNull(fileName);
		if (null != f) {
			return f;
		}

		List<String> alternates = getPossibleAlternateFileNames(fileName);
		for (String alternate : alternates) {
			f = getReadableFileOrNull(alternate);
			if (null != f) {
				return f;
			}
		}

		if (nullIfNotFound) {
			return null;
		}

		throw new ParseException("Can't find file "
				+ new File(file.getParent(), fileName).getAbsolutePath());

	}

	private File getReadableFileOrNull(String fileName) {
		File f = new File(file.getParent(), fileName);
		if (f.exists() && f.canRead()) {
			return f;
		}

		return null;
	}

	private List<String> getPossibleAlternateFileNames(String fileName) {
		List<String> alternateFileNames = new ArrayList<String>();

		if (fileName.contains("\\")) {
			alternateFileNames.add(fileName.replaceAll("\\\\", "/"));
		}

		// With no dot in the name, only the slash variant, if any, is tried.
		int lastDotIndex = fileName.lastIndexOf('.');
		if (lastDotIndex < 0) {
			return alternateFileNames;
		}
		String extension = fileName.substring(lastDotIndex + 1, fileName
				.length());
		String shortName = fileName.substring(0, lastDotIndex);

		// Sets drop spellings that coincide, and their iteration order is not fixed. For example
		// "Photo.JPG" gives the names Photo, photo and PHOTO, and the extensions JPG, jpg and Jpg,
		// making nine alternates.
		Collection<String> fileNameOptions = new HashSet<String>();
		fileNameOptions.add(shortName);
		fileNameOptions.add(shortName.toLowerCase());
		fileNameOptions.add(shortName.toUpperCase());
		// A one-letter part skips the capitalised form, since it equals the uppercase form.
		if (shortName.length() > 1) {
			fileNameOptions.add(shortName.substring(0, 1).toUpperCase()
					+ shortName.substring(1, shortName.length())
								.toLowerCase());
		}

		Collection<String> extensionOptions = new HashSet<String>();
		extensionOptions.add(extension);
		extensionOptions.add(extension.toLowerCase());
		extensionOptions.add(extension.toUpperCase());
		if (extension.length() > 1) {
			extensionOptions.add(extension.substring(0, 1).toUpperCase()
					+ extension.substring(1, extension.length())
							   .toLowerCase());
		}

		for (String shortNameOption : fileNameOptions) {
			for (String extensionOption : extensionOptions) {
				alternateFileNames.add(shortNameOption + "."
						+ extensionOption);
			}
		}

		return alternateFileNames;
	}

	/**
	 * Unchecked, so callers such as Engine.setCurrentPreset need not declare it.
	 */
	public static class ParseException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public ParseException(Exception e) {
			super(e);
		}

		public ParseException(String string, Exception e) {
			super(string, e);
		}

		public ParseException(String string) {
			super(string);
		}
	}

	/**
	 * Each constant matches the header made from its lowercased name in brackets, for example
	 * PRESET_NAME matches "[preset_name]".
	 */
	private enum Segment {
		AUDIO, AUTHOR, AVATAR, DESCRIPTION, EMAIL, FULLSCREEN, MAXWINSIZE, PHOTOLIST, PRESET_NAME, TIMEPERPIC, WEBSITE;

		public int indexOfSegmentInString(String string, int start) {
			String header = "[" + this.name().toLowerCase() + "]";
			return string.toLowerCase().indexOf(header, start);
		}

		public int indexOfSegmentInString(String string) {
			return indexOfSegmentInString(string, 0);
		}

		public static int indexOfAnySegmentInString(String string, int start) {
			int result = string.length();
			for (Segment s : values()) {
				int index = s.indexOfSegmentInString(string, start);
				// index > start skips the header that begins the current section and also rules
				// out -1. Keeping the smallest index finds the nearest following header, or the
				// string length if there is none.
				if (index <= result && index > start) {
					result = index;
				}
			}

			return result;
		}

	}

}
