package unnamed;

import java.io.DataInputStream;

// a mission: its steps, the step it stands at, and its text table
public final class Cursor {
    public Step[] steps;
    public int dialogIndex;
    public int[][] texts;
    // the side mission's number (/bin/otherMissionN.bin)
    public byte missionId;

    // a mission file: int n; n steps as Step.read reads them
    public final void loadScript(String path) {
        // Any failure, a missing file included, is only printed. steps is then null if the count
        // was never read, else partly filled.
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            steps = new Step[in.readInt()];
            for (int i = 0; i < steps.length; i++) {
                steps[i] = new Step(in);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
