package sound;

import core.Engine;
import core.Preset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * Plays a preset's audio file on its own thread; every start opens the file again and builds a
 * fresh player.
 */
public class SoundPlayer {

	/**
	 * The audio file its location as {@link File}
	 */
	private File audio;
	/**
	 * The {@link Player} playing the audio
	 */
	private Player player;

	public SoundPlayer(Preset preset) {
		this.audio = preset.getAudio();

	}

	public void initialize() {
		// Make sure an audio file was assigned and audio is enabled
		if (audio == null || !Engine.getSettings().isAudio()) {
			return;
		}

		// Open the input stream from the audio song.
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(audio);
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFoundException while opening audio file " + audio.getAbsolutePath()
					+ " : " + e.getMessage());
			e.printStackTrace();
			return;
		}

		// Start up the player
		player = null;
		try {
			player = new Player(stream);
		} catch (JavaLayerException e) {
			System.out.println("Java Layer Exception while reading audio file " + audio.getAbsolutePath()
					+ " : " + e.getMessage());
			e.printStackTrace();
			return;
		} catch (Throwable e) {
			System.out.println("Unknown Exception while reading " + audio.getAbsolutePath() + " : " + e.getMessage());
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Starts playing the song
	 */
	public void startPlaying() {
		// A song from an earlier start is closed first, so it can't play on out of reach.
		stopPlaying();
		initialize();
		if (player != null) {
			// play() blocks until the song ends, so it runs on a separate thread instead of the
			// caller's. The thread keeps its own player, as a later stop or start changes the field.
			final Player playing = player;
			new Thread() {
				public void run() {
					try {
						playing.play();
					} catch (Throwable e) {
						System.out.println("Error while playing audio file " + audio.getAbsolutePath()
								+ " : " + e.getMessage());
						e.printStackTrace();
						return;
					}
				}
			}.start();
		}
	}

	/**
	 * Stops playing the song
	 */
	public void stopPlaying() {
		if (player != null) {
			// Closing lets the blocking play() call on the playing thread stop.
			player.close();
			player = null;
		}
	}

}
