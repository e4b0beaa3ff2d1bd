/*
 * Turns the name field of a JSON object into action entries and stores tid values from them.
 * parseActions splits the name on semicolons and keeps each piece for which the SDK protocol
 * lookup does not return None. It then attaches the quoted arguments that parseArgs extracts from
 * the parentheses. saveTid stores the second and third argument of a three-argument tid action in
 * TraceIdStore.
 */
package app.payresult;

import app.context.AppContext;

import android.text.TextUtils;

import tidstore.TraceIdStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionEntry {
    public String name;
    public com.alipay.sdk.protocol.a protocol;
    public String[] args;

    public ActionEntry(String name) {
        this.name = name;
    }

    public ActionEntry(String name, com.alipay.sdk.protocol.a protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public String getName() {
        return this.name;
    }

    public com.alipay.sdk.protocol.a getProtocol() {
        return this.protocol;
    }

    public String[] getArgs() {
        return this.args;
    }

    /**
     * Takes the text between the first ( and the last ), splits it on quote-comma-quote with
     * optional spaces, then trims each part and removes every quote. E.g. tid('k', 'v', 'x') gives
     * k, v, x. Returns null when a parenthesis is missing or ) comes first; empty parentheses give
     * one empty argument.
     */
    public static String[] parseArgs(String action) {
        ArrayList argList = new ArrayList();
        int start = action.indexOf('(') + 1;
        int end = action.lastIndexOf(')');
        if ((start == 0) || (end == -1) || (end < start)) {
            return null;
        }
        String[] parts = action.substring(start, end).split("' *, *'", -1);

        int count = parts.length;
        for (int index = 0; index < count; index++) {
            String part = parts[index];
            argList.add(part.trim().replaceAll("'", "").replaceAll("\"", ""));
        }

        return (String[]) argList.toArray(new String[0]);
    }

    public static String[] splitNames(String names) {
        return TextUtils.isEmpty(names) ? null : names.split(";");
    }

    public static List<ActionEntry> parseActions(JSONObject json) {
        ArrayList actions = new ArrayList();
        if (json == null) {
            return actions;
        }
        String[] names = splitNames(json.optString("name", ""));
        if (names == null) {
            return actions;
        }
        for (int j = 0; j < names.length; j++) {
            com.alipay.sdk.protocol.a actionProtocol = com.alipay.sdk.protocol.a.a(names[j]);
            if (actionProtocol != com.alipay.sdk.protocol.a.None) {
                ActionEntry entry = new ActionEntry(names[j], actionProtocol);
                entry.args = parseArgs(names[j]);
                actions.add(entry);
            }
        }
        return actions;
    }

    /**
     * Acts only on entries with exactly three arguments whose first is tid, and saves only when
     * the other two are both non-empty. An entry built with the single-name constructor has null
     * args and is skipped.
     */
    public static void saveTid(ActionEntry entry) {
        String[] entryArgs = entry.getArgs();
        if (entryArgs == null || entryArgs.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", entryArgs[0])) {
            AppContext appHolder = AppContext.getInstance();
            TraceIdStore traceIdStore = TraceIdStore.getInstance(appHolder.getAppContext());
            if ((!TextUtils.isEmpty(entryArgs[1])) && (!TextUtils.isEmpty(entryArgs[2])))
                traceIdStore.save(entryArgs[1], entryArgs[2]);
        }
    }
}
