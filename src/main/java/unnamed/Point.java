/*
 * Immutable pair of integer coordinates, fixed in the constructor.
 */
package unnamed;

public final class Point
{
    public final int x;
    public final int y;
    
    public Point(int xx,int yy)
    {
        x = xx;
        y = yy;
    }
}
