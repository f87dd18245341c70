package unnamed;

// 字符串数据容器类 - 用于存储四个相关字符串
public final class StringPack {
    /**
     * All four fields start empty until assigned.
     */
    public String rankKey = "";    // 排行键
    public String name = "";     // 显示的名称
    public String parentId = "";  // 父节点编号
    public String nodeId = ""; // 节点编号
}
