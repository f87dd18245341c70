package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

// the forging recipes (/bin/dazao.bin): the item made, and the two materials with the numbers each needs
public final class BinDataLoader {
	public static byte[] products;
	public static byte[] firstMaterials;
	public static byte[] firstCounts;
	public static byte[] secondMaterials;
	public static byte[] secondCounts;

	static {
		BinDataLoader.products = new byte[8];
		BinDataLoader.firstMaterials = new byte[8];
		BinDataLoader.firstCounts = new byte[8];
		BinDataLoader.secondMaterials = new byte[8];
		BinDataLoader.secondCounts = new byte[8];
	}

	/**
	 * Fills the five tables in place with exactly eight recipes. A read error is only printed, so
	 * earlier entries stay loaded and later ones keep their old contents. The close has its own
	 * try so it runs either way.
	 */
	public final void loadData() {
		final InputStream in = this.getClass().getResourceAsStream("/bin/dazao.bin");
		final DataInputStream data = new DataInputStream(in);
		try {
			// the five tables are stored interleaved, one byte of each per step
			for (int i = 0; i < 8; ++i) {
				BinDataLoader.products[i] = data.readByte();
				BinDataLoader.firstMaterials[i] = data.readByte();
				BinDataLoader.firstCounts[i] = data.readByte();
				BinDataLoader.secondMaterials[i] = data.readByte();
				BinDataLoader.secondCounts[i] = data.readByte();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
