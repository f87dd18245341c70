/*
 * Holds one value, starting at -99, that getValue returns cast to a byte, so 300 reads back as 44.
 */
package unnamed;

public final class Counter
{
    private int value = -99;
    
    public Counter(Config config)
    {
        
    }
    
    public final void setValue(int newval)
    {
        value = newval;
    }
    
    public final byte getValue()
    {
        return (byte)value;
    }
}
