package unnamed;

// a floor plate (map zone kind 4): a spike trap. Its sprite is /other/<typeId>: sequence 0 armed, 1 sprung.
// When the player steps on it (the player's box #0 against the plate's box #0) it springs: the player is hurt
// by `damage` (the zone's tag) and the plate re-arms `delay` ticks (the zone's flags) after its sequence ends.
public final class Plate
{
    public short typeId;
    public byte facing;
    // the zone (map pixels)
    public short left, top, width, height;
    // the sprite's anchor: the middle of the zone's bottom edge
    public int drawX, drawY;
    public Sprite anim;

    private int damage;
    private int delay;
    private int timer;
    private boolean armed = true;

    public Plate(short typeId, byte facing, short x, short y, short width, short height, byte tag, byte flags)
    {
        try
        {
            // The sprite must load, since place uses it.
            anim = new Sprite(AnimationLoader.load("/other", false, typeId), 0, 0);
        }
        catch(Exception e)
        {
            System.out.println("机关加载资源出错...");
        }
        place(typeId, facing, x, y, width, height, tag, flags);
    }

    // reuses the sprite of a plate of the same type
    public Plate(Sprite sprite, short typeId, byte facing, short x, short y, short width, short height, byte tag, byte flags)
    {
        anim = new Sprite(sprite);
        place(typeId, facing, x, y, width, height, tag, flags);
    }

    private void place(short typeId, byte facing, short x, short y, short width, short height, byte tag, byte flags)
    {
        this.typeId = typeId;
        this.facing = facing;
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        // A zone at x 100, y 200, 32 wide and 16 high is anchored at 116, 216.
        drawX = x + width / 2;
        drawY = y + height;
        // tag and flags are bytes, so damage and delay range from -128 to 127.
        damage = tag;
        delay = flags;
        anim.setSequence(0);
        anim.setLoopStart(0);
        // Only a right facing flips the sprite.
        if(facing == Config2.DIR_RIGHT)
            anim.setDirection((byte)1);
        // The offset is in screen pixels: the map anchor minus the camera.
        anim.setOffset(drawX - Panel.gameState.gameScreen.scene.cameraX, drawY - Panel.gameState.gameScreen.scene.cameraY);
    }

    // called each tick while the plate is on screen; target is the player's sprite
    public final void trigger(GameWorld world, Sprite target)
    {
        PlayerSprite player = world.player;
        if(armed)
        {
            // An invisible player, or one in state 7, does not set it off.
            if(player.visible && player.state != 7 && anim.collidesWith(target, 0, 0))
            {
                // Disarmed first, so staying on the plate hurts only once per cycle.
                armed = false;
                timer = delay;
                anim.setSequence(1);
                // With loop start -1, the sprung sequence plays once, so isSequenceEnd turns true
                // below.
                anim.setLoopStart(-1);
                // Action 4 is skipped when the player is already in state 4.
                if(player.state != 4)
                    world.handleAction((byte)4, player);
                player.takeDamage(damage, false);
            }
        }
        else if(anim.isSequenceEnd())
        {
            // The countdown starts only after the sprung sequence ends. A delay of 3 re-arms on
            // the fourth tick after that, and a delay of 0 or less on the first.
            if(timer > 0)
                timer--;
            else
            {
                armed = true;
                anim.setSequence(0);
                anim.setLoopStart(0);
            }
        }
    }
}
