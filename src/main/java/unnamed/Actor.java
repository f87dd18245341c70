package unnamed;

public abstract class Actor
{
    public Sprite bodySprite;
    public Sprite effectSprite;
    
    public int[][] collisionMap;
    
    public final void setFacing(byte facing)
    {
        if(facing == 3)
            bodySprite.setDirection((byte)0);
        else
            if(facing == 4)
            bodySprite.setDirection((byte)1);
    }
}
