package unnamed;

public final class Config2 {
    // frames since the start; the game loop counts it
    public static int tick;
    // the text engine's glyph cell: square, the phone's small font
    public static int charWidth = 12;
    public static int charHeight = 12;
    public static final int margin = 4;
    public static final int clipOffsetX = 0;
    // facings (Fighter.setState: 3 not mirrored, 4 mirrored)
    public static final byte DIR_LEFT = 3;
    public static final byte DIR_RIGHT = 4;

    // world constants
    // pixels a monster, a walking NPC and (times 3) a shot move each tick
    public static final int MOVE_SPEED = 2;
    // pixels the player walks each tick
    public static final int WALK_SPEED = 4;
    // pixels a moving platform moves each tick
    public static final short platformSpeed = 2;
    // pixels the player rises or sinks per walking step on a slope (slopes rise half a pixel per pixel)
    public static final int SLOPE_STEP = 2;
    // milliseconds before a dead monster comes back
    public static final long RESPAWN_DELAY = 10000;
    // the hit effect's sequences: 0-2 plain hits (one picked at random), CRIT_EFFECT the critical hit
    public static final int CRIT_EFFECT = 3;
    public static byte hitEffectIndex;
    // ticks a damage number and a potion's number float
    public static final int effectTicks = 8;
    // the walking NPC's first facing
    public static final byte defaultFacing = DIR_LEFT;
    // ticks the attack combo stays open (PlayerSprite.phase)
    public static final byte phaseLength = 10;
    // the old ground line of the jump in place (PlayerSprite.setState case 18)
    public static final int groundY = 287;
}
