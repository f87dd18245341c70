/*
 * Concrete Animation that stores the anchor offset and direction that Animation uses to place,
 * mirror and move its parts. moveBy accumulates each entered step's offset on top of setOffset's
 * position, so setOffset must be called again to place the sprite absolutely.
 */
package unnamed;

public final class Sprite extends Animation
{
    private int offsetX = 0;
    private int offsetY = 0;
    
    private byte direction;
    
    /**
     * The offset starts at 0,0 and no sequence is set until setSequence is called.
     */
    public Sprite(SpriteData data, int cx, int cy)
    {
        super(data);
    }
    
    /**
     * Shares the source's sheet and starts at sequence 0, with offset 0,0 and direction 0.
     */
    public Sprite(Sprite src)
    {
        super(src.sheet);
        setSequence(0);
    }
    
    public final void setOffset(int x, int y)
    {
        offsetX = x;
        offsetY = y;
    }
    
    public final void setDirection(byte directionIdx)
    {
        direction = directionIdx;
    }
    
    public final byte getDirection()
    {
        return direction;
    }
    
    public final int getOffsetX()
    {
        return offsetX;
    }
    
    public final void moveBy(int dx, int dy)
    {
        offsetX = offsetX+dx;
        offsetY = offsetY+dy;
    }
    
    public final int getOffsetY()
    {
        return offsetY;
    }
}
