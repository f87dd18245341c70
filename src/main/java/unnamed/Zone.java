package unnamed;

// one object placed on a map (the -4 block of the .map file); LoadingScreen builds the actors from these.
// kind: 0 Npc2, 1 Npc, 2 Monster, 3 Boss, 4 Plate, 7 chest (Teleporter), 8/29 Decoration (behind/in front of
// the player), 9/99 Door (9 at once, 99 with a prompt), 10-27 moving platform (Widget)
public final class Zone
{
    public short id;
    public short x;
    public short y;
    public short width;
    public short height;
    public byte kind;
    public byte facing;
    public byte tag;
    public byte flags;

    public Zone(short id, short x, short y, short width, short height, byte kind, byte facing, byte tag, byte flags)
    {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.kind = kind;
        this.facing = facing;
        this.tag = tag;
        this.flags = flags;
    }
}
