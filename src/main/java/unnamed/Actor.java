/*
 * Holds an actor's body and effect sprites and a collision map; setFacing turns the body sprite to
 * direction 0 for left or 1 for right.
 */
package unnamed;

public abstract class Actor
{
    public Sprite bodySprite;
    public Sprite effectSprite;
    
    public int[][] collisionMap;
    
    public final void setFacing(byte facing)
    {
        if(facing == Config2.DIR_LEFT)
            bodySprite.setDirection((byte)0);
        else
            if(facing == Config2.DIR_RIGHT)
            bodySprite.setDirection((byte)1);
    }
}
