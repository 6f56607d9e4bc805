/*
 * Chooses Chinese or English message text from the shared config's Language key, which defaults to
 * zh_cn.
 */
package pers.tany.playerjoincommand;

/**
 * 插件消息语言.
 * 由 config.yml 的 Language 项决定: en_us 为英语, 其余(默认 zh_cn)为中文.
 */
public final class Lang {

    private Lang() {}

    /** 当前是否为英语界面 */
    public static boolean english() {
        // Before the config loads, text stays Chinese.
        return Main.config != null
                && "en_us".equalsIgnoreCase(Main.config.getString("Language", "zh_cn"));
    }

    /** 按当前语言返回文本(中文/英文) */
    public static String t(String zh, String en) {
        return english() ? en : zh;
    }
}
