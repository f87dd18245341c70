package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class BinDataLoader {
	public static byte[] dataA;
	public static byte[] dataB;
	public static byte[] dataC;
	public static byte[] dataD;
	public static byte[] dataE;

	static {
		BinDataLoader.dataA = new byte[8];
		BinDataLoader.dataB = new byte[8];
		BinDataLoader.dataC = new byte[8];
		BinDataLoader.dataD = new byte[8];
		BinDataLoader.dataE = new byte[8];
	}

	public final void loadData() {
		final InputStream resourceAsStream = this.getClass().getResourceAsStream("/bin/dazao.bin");
		final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
		try {
			// the five tables are stored interleaved, one byte of each per step
			for (int i = 0; i < 8; ++i) {
				BinDataLoader.dataA[i] = dataInputStream.readByte();
				BinDataLoader.dataB[i] = dataInputStream.readByte();
				BinDataLoader.dataC[i] = dataInputStream.readByte();
				BinDataLoader.dataD[i] = dataInputStream.readByte();
				BinDataLoader.dataE[i] = dataInputStream.readByte();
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
