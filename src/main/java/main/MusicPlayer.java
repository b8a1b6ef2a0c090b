/*
 * Loads one audio resource into a looping player at construction; reset rewinds it and starts
 * playback, and setVolume sets its level.
 */
package main;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** The background music, played in a loop **/
public final class MusicPlayer {
	Player	mediaPlayer;

	MusicPlayer(String path) {
		try {
			// A path ending in ".mid" is opened as "audio/midi"; any other path is opened as
			// "audio/mpeg".
			mediaPlayer = Manager.createPlayer(getClass().getResourceAsStream(path),
					path.endsWith(".mid") ? "audio/midi" : "audio/mpeg");
			mediaPlayer.realize();
			// A loop count of -1 repeats playback indefinitely.
			mediaPlayer.setLoopCount(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** plays the music from the start **/
	void reset() {
		try {
			mediaPlayer.setMediaTime(0);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** level 0-100 **/
	void setVolume(int level) {
		((VolumeControl) mediaPlayer.getControl("VolumeControl")).setLevel(level);
	}
}
