package unnamed;

/**
 * Shared constants of the game, and the online flag.
 */
public final class Layout {
    // the record store that holds the save
    public static final String saveStore = "unnamedsave";
    // width of a two-glyph soft key label
    public static final int textWidth = Config2.charWidth * 2;
    // pixels a script moves an actor, and the camera, each tick
    public static final int STEP = 4;
    public static final int SPEED = 4;
    // the facings a spawn's pendingFacing 1 and 2 stand for
    public static final byte savedFacing1 = Config2.DIR_LEFT;
    public static final byte savedFacing2 = Config2.DIR_RIGHT;
    // set once the community has logged the player in
    public static boolean online;

    /**
     * Reads the flag as the log-in left it. Tests also set the field directly.
     */
    public static final boolean isOnline() {
        return online;
    }
}
