package unnamed;

// 任务条目类
public final class QuestEntry {
    /**
     * title and script start null; npc, location and reward start empty.
     */
    public String title;       // 标题
    public int status;
    public String npc = "";    // 相关NPC
    public String location = ""; // 位置
    public String reward = "";   // 奖励
    public String script;        // 脚本
}
