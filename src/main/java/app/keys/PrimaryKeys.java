/*
 * Builds relative request paths for order, payment-list and ticket-refund calls by concatenating
 * KeySegments letters with literal slashes and hyphens, plus a literal "v2/" prefix in one method.
 * Each static method does its own concatenation on every call and reads the segment fields at that
 * moment, so the result reflects any earlier reassignment in KeySegments. No method takes
 * arguments or keeps state, and none of the results starts or ends with a slash.
 */
package app.keys;

public class PrimaryKeys {

    //  v2/order/delete-order
    public static String deleteOrderPath() {
        // The "v2/" prefix is a literal, so changing KeySegments never alters it; the other 18
        // characters are spelled letter by letter, giving 21 in all.
        return "v2/" + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentL + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentE + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    //  order/ignore-last-order
    public static String ignoreLastOrderPath() {
        // Spells both the folder and the final word letter by letter with no shared helper, so
        // renaming that word means editing every method that spells it; the result is 23
        // characters long.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentI + KeySegments.segmentG + KeySegments.segmentN + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentE + "-" +
                KeySegments.segmentL + KeySegments.segmentA + KeySegments.segmentS + KeySegments.segmentT + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    // order/get-last-order
    public static String getLastOrderPath() {
        // Ends with the same hyphenated tail as ignoreLastOrderPath but builds it on its own; only
        // the middle verb differs, giving 20 characters.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentL + KeySegments.segmentA + KeySegments.segmentS + KeySegments.segmentT + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    //   order/movie-ticket-orders
    public static String movieTicketOrdersPath() {
        // The last word reads segmentS once more than the folder name, which makes it plural; the
        // total is 25 characters.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "-" +
                KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentS;
    }

    //  order/get-order-progress
    public static String getOrderProgressPath() {
        // Reads segmentS twice in a row to spell the doubled letter at the end; dropping one would
        // still compile but give a different 23-character path instead of 24.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "-" +
                KeySegments.segmentP + KeySegments.segmentR + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentS;
    }

    // order/get-my-order-result
    public static String getMyOrderResultPath() {
        // Uses segmentY for the two-letter word; SecondaryKeys.couponPackageMyOrderResultPath
        // spells the same tail again under another folder, and a change to one does not reach the
        // other.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentM + KeySegments.segmentY + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "-" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentU + KeySegments.segmentL + KeySegments.segmentT;
    }

    //  app/paylist
    public static String payListPath() {
        // Reads segmentP twice for the doubled letter and puts no hyphen in the second part, so it
        // is a single seven-letter word; the total is 11 characters.
        return KeySegments.segmentA + KeySegments.segmentP + KeySegments.segmentP + "/" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    //  ticket/refund
    public static String ticketRefundPath() {
        // Yields 13 characters; SecondaryKeys.orderRefundPath spells the same final word again
        // under a different folder.
        return KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentE + KeySegments.segmentT + "/" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentF + KeySegments.segmentU + KeySegments.segmentN + KeySegments.segmentD;
    }
}
