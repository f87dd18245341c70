package unnamed;

import java.io.DataInputStream;

// one bag or equipment entry, and the item tables
public final class Item {
    public static int[][] names;
    public static int[][] descriptions;
    public static int[] prices;
    public static byte[] categories;
    public static int[] maxHpBonus, maxMpBonus, attackBonus, defenseBonus, magicAttackBonus, magicDefenseBonus,
            speedBonus, hitRateBonus, dodgeRateBonus, hpRestore, mpRestore;

    public int itemId;
    public int count = 1;
    // what the shop pays for it
    public int value;

    public Item(int itemId) {
        this.itemId = itemId;
        // Integer division, so the value rounds down: a price of 12 gives 2, and a price under 5
        // gives 0.
        this.value = prices[itemId] / 5;
    }

    public final void increaseCount() {
        count++;
    }

    // takes n away; false when none are left
    public final boolean consume(int n) {
        // The count is not held at zero. Taking 3 from 2 leaves -1, and the call returns false.
        count -= n;
        return count > 0;
    }

    // /bin/item.bin: int n; n x {int price; byte category; 11 ints: the nine bonuses, hpRestore, mpRestore};
    // the names and descriptions are the text tables bin/itemname and bin/itemtext;
    // /bin/shop.bin, the shops' stock (TileGrid.shopStocks): int n; n x {int k; k item ids}
    public static final void loadTables() {
        names = ResourceLoader.getInstance().loadTables("bin/itemname");
        descriptions = ResourceLoader.getInstance().loadTables("bin/itemtext");
        try {
            DataInputStream in = new DataInputStream(Item.class.getResourceAsStream("/bin/item.bin"));
            int n = in.readInt();
            // prices and categories are replaced here, before the rest of the file is read.
            prices = new int[n];
            categories = new byte[n];
            // Each row stats[j] is one stat for every item id. That lets each row be handed over
            // whole as one bonus table below.
            int[][] stats = new int[11][n];
            for (int i = 0; i < n; i++) {
                prices[i] = in.readInt();
                categories[i] = in.readByte();
                for (int j = 0; j < 11; j++) {
                    stats[j][i] = in.readInt();
                }
            }
            in.close();
            in = new DataInputStream(Item.class.getResourceAsStream("/bin/shop.bin"));
            // The shop count is read first, then each shop's own length before its ids.
            TileGrid.shopStocks = new int[in.readInt()][];
            for (int i = 0; i < TileGrid.shopStocks.length; i++) {
                TileGrid.shopStocks[i] = new int[in.readInt()];
                for (int j = 0; j < TileGrid.shopStocks[i].length; j++) {
                    TileGrid.shopStocks[i][j] = in.readInt();
                }
            }
            in.close();
            // The bonus tables are set only after both files have been read. A read failure leaves
            // them as they were.
            maxHpBonus = stats[0];
            maxMpBonus = stats[1];
            attackBonus = stats[2];
            defenseBonus = stats[3];
            magicAttackBonus = stats[4];
            magicDefenseBonus = stats[5];
            speedBonus = stats[6];
            hitRateBonus = stats[7];
            dodgeRateBonus = stats[8];
            hpRestore = stats[9];
            mpRestore = stats[10];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
