package unnamed;

/**
 * Static lookup tables, each indexed by an id. The four skill arrays share one skill id, which
 * must be in range for all of them.
 */
public final class StaticTables{
	public static int[] rawValues;
	public static byte[] rawTypes;
	public static int[] rawIds;
	public static int[] rawCounts;
	public static int[] rawTable;
	public static byte[] rawLevels;
	public static int[][] rawGrid;
	public static byte[] rawBytesA;
	public static int[] rawOffsets;
	public static int[][] rawRoutes;
	public static byte[] rawFlags;
	// per skill id: the MP it costs, the drug level it gives (PlayerSprite.setState case 10), its damage formula
	// (0 physical, 1 magic, 2 mixed: Battle.calcPhysicalDamage/calcMagicDamage/calcMixedDamage) and its power
	public static int[] costs;
	public static byte[] levels;
	public static byte[] damageTypes;
	public static int[] skillPower;
	
}
