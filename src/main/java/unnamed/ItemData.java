package unnamed;

// 物品数据类
public final class ItemData {
    /**
     * code, iconPath and sound start null; the other strings start empty.
     */
    public String label = ""; // 标签
    public String code;
    public String description = ""; // 描述
    public String iconPath;  // 图标路径
    public String sound;     // 声音
    public int count;   // 数量
    public String extra = "";       // 附加信息
}
