/*
 * An immutable key and value pair, serializable so it can be put into a Bundle or an Intent.
 */
package model;

import java.io.Serializable;

public class InfoItem implements Serializable {

    private final String key;
    private final String value;

    public InfoItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
