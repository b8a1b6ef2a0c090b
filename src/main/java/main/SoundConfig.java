package main;

/** Which music file the game plays **/
public final class SoundConfig {
	/** true: /spotMusic.mid, false: /spotMusic.mp3 **/
	static boolean	useMidi	= true;
}
