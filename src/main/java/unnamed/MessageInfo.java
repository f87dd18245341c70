package unnamed;

// 消息信息类
public final class MessageInfo {
    /**
     * name, text and title start empty; id is 0 and enabled false until set.
     */
    public int id;        // ID
    public String name = "";     // 名称
    public String text = "";     // 文本
    public String title = ""; // 标题
    public boolean enabled;      // 是否启用
}
