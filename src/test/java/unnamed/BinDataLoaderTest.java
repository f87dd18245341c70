/*
 * Checks that BinDataLoader.loadData fills five parallel static byte arrays, index i of each
 * describing recipe i.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class BinDataLoaderTest {
    @Test
    public void readsTheEightInterleavedRecipes() {
        new BinDataLoader().loadData();
        // Read column by column: recipe 0 makes product 0 from 1 of material 6 and 1 of material
        // 7, and recipe 6 from 2 of material 7 and 1 of material 6.
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 0, 1}, BinDataLoader.products);
        assertArrayEquals(new byte[] {6, 6, 6, 6, 6, 6, 7, 7}, BinDataLoader.firstMaterials);
        assertArrayEquals(new byte[] {1, 2, 3, 3, 2, 4, 2, 3}, BinDataLoader.firstCounts);
        assertArrayEquals(new byte[] {7, 7, 7, 7, 7, 7, 6, 6}, BinDataLoader.secondMaterials);
        assertArrayEquals(new byte[] {1, 1, 2, 3, 2, 4, 1, 1}, BinDataLoader.secondCounts);
    }
}
