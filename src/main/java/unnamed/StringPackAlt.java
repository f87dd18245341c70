package unnamed;

// 替代字符串数据容器类 - 与StringPack结构相同的另一个数据容器
public final class StringPackAlt {
    /**
     * Every field starts as an empty string, as in StringPack.
     */
    public String first = "";      // 第一个字符串数据
    public String second = "";     // 第二个字符串数据
    public String third = "";     // 第三个字符串数据
    public String fourth = ""; // 第四个字符串数据
}
