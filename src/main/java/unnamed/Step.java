package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// one step of a mission: a condition to wait for (type 0-7) or a script command (type -1)
public final class Step {
    public byte type;
    public byte dialogId;
    public int mapId, first, second, third, fourth;
    // the quest log's name and description lines in the mission's text table
    public int nameId, textIndex;
    public byte cmd, exitId, index, head, score;
    public int value, value2, value3, value4;

    Step(DataInputStream in) throws IOException {
        type = in.readByte();
        dialogId = in.readByte();
        mapId = in.readInt();
        first = in.readInt();
        second = in.readInt();
        third = in.readInt();
        fourth = in.readInt();
        nameId = in.readInt();
        textIndex = in.readInt();
        cmd = in.readByte();
        exitId = in.readByte();
        index = in.readByte();
        head = in.readByte();
        score = in.readByte();
        value = in.readInt();
        value2 = in.readInt();
        value3 = in.readInt();
        value4 = in.readInt();
    }
}
