package unnamed;

// the crafting check: the bag holds both materials of the recipe, in their numbers
public final class Initializer {
    /**
     * The recipe index must be valid in all four BinDataLoader tables. Both materials have to be
     * held for the recipe to pass.
     */
    public static boolean canCraft(int recipe) {
        return holds(BinDataLoader.firstMaterials[recipe], BinDataLoader.firstCounts[recipe])
                && holds(BinDataLoader.secondMaterials[recipe], BinDataLoader.secondCounts[recipe]);
    }

    /**
     * Counts are summed over every bag entry with this id, so a material split into several stacks
     * still counts. A count of 0 always holds.
     */
    private static boolean holds(int itemId, int count) {
        int held = 0;
        for (int i = 0; i < Panel.gameState.gameScreen.bagItems.size(); i++) {
            Item item = (Item) Panel.gameState.gameScreen.bagItems.elementAt(i);
            if (item.itemId == itemId) {
                held += item.count;
            }
        }
        return held >= count;
    }
}
