/*
 * Holds one static two-dimensional int table, shopStocks, which stays null until assigned.
 */
package unnamed;

public final class TileGrid
{
    
    public static int[][] shopStocks;
}
