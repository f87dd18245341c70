package unnamed;

// 名称持有类 - 用于存储名称字符串
public final class NameHolder {
    /**
     * Starts empty, so reading it before any assignment gives no null.
     */
    public String name = ""; // 名称字段，默认为空字符串
}
