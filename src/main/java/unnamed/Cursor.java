package unnamed;

import java.io.DataInputStream;

// a mission: its steps, the step it stands at, and its text table
public final class Cursor {
    public Step[] data;
    public int dialogIndex;
    public int[][] aniTable;
    // the side mission's number (/bin/otherMissionN.bin)
    public byte cmdId;

    // a mission file: int n; n steps as Step.read reads them
    public final void loadScript(String path) {
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            data = new Step[in.readInt()];
            for (int i = 0; i < data.length; i++) {
                data[i] = new Step(in);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
