package unnamed;

// 字符串数据容器类 - 用于存储四个相关字符串
public final class StringPack {
    public String second = "";    // 第二个字符串
    public String first = "";     // 第一个字符串
    public String third = "";  // 第三个字符串
    public String fourth = ""; // 第四个字符串
}
