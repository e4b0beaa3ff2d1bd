package app.util2;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Number helpers that work on decimal strings with BigDecimal, so money keeps its exact value.
 */
public class NumberUtils {

    /**
     * a minus b. A null or non-numeric operand counts as 0.
     */
    public static float subtract(String a, String b) {
        return toDecimal(a).subtract(toDecimal(b)).floatValue();
    }

    /**
     * a divided by b, rounded to scale places with a BigDecimal rounding mode. A zero or missing
     * divisor gives 0.
     */
    public static float divide(String a, String b, int scale, int roundingMode) {
        BigDecimal divisor = toDecimal(b);
        if (divisor.signum() == 0) {
            return 0;
        }
        return toDecimal(a).divide(divisor, scale, roundingMode).floatValue();
    }

    /**
     * Money as the screens show it: the float's own decimal digits, cut to whole cents, without
     * trailing zeros. 35.5f gives "35.5", 29.9f gives "29.9", 30f gives "30".
     */
    public static String formatPrice(float price) {
        return new BigDecimal(Float.toString(price)).setScale(2, BigDecimal.ROUND_DOWN)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * True for a non-empty string of decimal digits only.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * True when the text parses as a JSON object.
     */
    public static boolean isValidJson(String json) {
        if (json == null) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
