/*
 * Keeps the raw Alipay result text; parse must run before getResultStatus, which stays null for
 * null text or when no part matches.
 */
package app.util;

/**
 * The Alipay result text, "resultStatus={9000};memo={...};result={...}", read for its resultStatus.
 */
public class AliPayResult {

    private final String rawResult;
    private String resultStatus;

    public AliPayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Drops the prefix and the closing brace, so "resultStatus={9000}" gives "9000"; a
                // later matching part overwrites an earlier one.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
