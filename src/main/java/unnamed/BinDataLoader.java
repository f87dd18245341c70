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

	public final void loadData() {
		final InputStream resourceAsStream = this.getClass().getResourceAsStream("/bin/dazao.bin");
		final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
		try {
			// the five tables are stored interleaved, one byte of each per step
			for (int i = 0; i < 8; ++i) {
				BinDataLoader.products[i] = dataInputStream.readByte();
				BinDataLoader.firstMaterials[i] = dataInputStream.readByte();
				BinDataLoader.firstCounts[i] = dataInputStream.readByte();
				BinDataLoader.secondMaterials[i] = dataInputStream.readByte();
				BinDataLoader.secondCounts[i] = dataInputStream.readByte();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			resourceAsStream.close();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}
}
