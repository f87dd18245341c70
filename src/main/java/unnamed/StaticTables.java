package unnamed;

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
	
}
