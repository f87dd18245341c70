package unnamed;

// a door (map zone kind 9: entered at once; kind 99: the player is asked first). Its target is record `index`
// of /bin/portal.bin; its sprite is /other/<linkId> (sequence 0 shut, 1 open), shared by doors of one linkId.
public final class Door
{
    public byte kind;
    public short index;
    public byte facing;
    // the zone (map pixels)
    public short left;
    public short top;
    public short width;
    public short height;
    // the sprite's anchor: the middle of the zone's bottom edge
    public int drawX;
    public int drawY;
    public Sprite anim;
    // false while the player stands in the door, so one touch enters it once
    public boolean inside = true;

    // the portal.bin record
    public byte linkId;
    // the map the door leads to and the text shown when the player's level is too low
    public int targetMap;
    public int dialogId;
    public int[][] dialog;
    // where the player arrives (Panel.pendingX/pendingY)
    public int targetX;
    public int targetY;
    // the level needed to pass (-1: none)
    public int minLevel;
    // from this level on the door leads to map altMap instead (-1: never)
    public int altLevel;
    public int altMap;
    // the values Panel.pendingFacing, pendingTrack, keyStateF and keyStateG take on arrival: the facing (1 left, 2 right), the music track (0: keep),
    // and two camera values
    public byte arrivalFacing;
    public byte arrivalMusic;
    public byte state;
    public byte soundId;

    /**
     * Loads the /other sprite for linkId; a failed load is only printed.
     */
    public Door(byte kind, short id, byte facing, short x, short y, short width, short height, byte linkId)
    {
        this.linkId = linkId;
        try
        {
            anim = new Sprite(AnimationLoader.load("/other", false, linkId), 0, 0);
        }
        catch(Exception e)
        {
            System.out.println("门加载资源出错...");
        }
        place(kind, id, facing, x, y, width, height);
    }

    // reuses the sprite of a door with the same linkId
    public Door(Sprite sprite, byte kind, short id, byte facing, short x, short y, short width, short height)
    {
        anim = new Sprite(sprite);
        place(kind, id, facing, x, y, width, height);
    }

    /**
     * Used by both constructors: sets the zone and anchors the shut door's sprite at the middle of
     * the zone's bottom edge.
     */
    private void place(byte kind, short id, byte facing, short x, short y, short width, short height)
    {
        this.kind = kind;
        this.index = id;
        this.facing = facing;
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        // A zone at x 100, 40 wide, y 200, 60 high gives the anchor (120, 260).
        drawX = x + width / 2;
        drawY = y + height;
        anim.setSequence(0);
        anim.setLoopStart(0);
        // Only a right-facing door is mirrored; any other facing keeps direction 0.
        if(facing == Config2.DIR_RIGHT)
            anim.setDirection((byte)1);
        // The screen position is the anchor less the camera at the moment the door is placed.
        anim.setOffset(drawX - Panel.gameState.gameScreen.scene.cameraX, drawY - Panel.gameState.gameScreen.scene.cameraY);
    }
}
