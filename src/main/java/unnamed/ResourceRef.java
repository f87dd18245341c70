package unnamed;

// 资源引用数据类
public final class ResourceRef {
    /**
     * All three fields start null until assigned.
     */
    public String path;            // 路径
    public String label;      // 标签
    public String value;    // 值
}
