/*
 * Plays one background track at a time. play first stops any running player, then creates, loops
 * and starts a new one.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// the background music: track N is /music/N.wav, played through MMAPI
public final class Music {
    private Player player;

    public final void play(int track, int loopCount) {
        stop();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/music/" + track + ".wav"), "audio/x-wav");
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            // Any failure releases the half-made player, leaving silence.
            stop();
        }
    }

    public final void stop() {
        if (player != null) {
            try {
                player.stop();
                player.close();
            } catch (Exception e) {
            }
            player = null;
        }
    }
}
