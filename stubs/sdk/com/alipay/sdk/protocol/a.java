// Stand-in for the Alipay SDK's action protocol type com.alipay.sdk.protocol.a: the kind of an
// action named in a pay result, such as update('tid','key','value'). Only update actions are
// known; any other name is None.
package com.alipay.sdk.protocol;

public enum a {
    None(""),
    Update("update");

    private final String key;

    a(String key) {
        this.key = key;
    }

    /** The protocol named before the action's '(' (or by the whole name), ignoring case. */
    public static a a(String action) {
        if (action == null) {
            return None;
        }
        int paren = action.indexOf('(');
        String name = (paren < 0 ? action : action.substring(0, paren)).trim();
        for (a protocol : values()) {
            if (protocol != None && protocol.key.equalsIgnoreCase(name)) {
                return protocol;
            }
        }
        return None;
    }
}
