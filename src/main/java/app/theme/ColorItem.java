/*
 * Describes one color setting: either a color entry with a description resource, a storage key and
 * an int color value, or a theme entry whose key is an asset file name.
 */
package app.theme;

/**
 * 每个可设置的主题色配置项的基本描述，包含类型、当前值、颜色描述、配置key
 */
public class ColorItem {

    public final static int TYPE_COLOR = 0;
    public final static int TYPE_THEME = 1;

    public int type = TYPE_COLOR;

    public int resId;
    public String key;
    public int value;

    public ColorItem(int resId, String key) {
        super();
        this.resId = resId;
        this.key = key;
    }

    public int getResId() {
        return resId;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * A theme entry sets only the key and the type, so resId and value stay zero and should not be
     * read for it.
     */
    public ColorItem(String fileName) {
        super();
        this.key = fileName;
        this.type = TYPE_THEME;
    }

}
