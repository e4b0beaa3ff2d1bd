/*
 * Every one of the eight methods returns a single concatenation: the same six-field run from
 * segmentC to segmentN, one "/", then one to three hyphen-joined pieces. Nothing is cached or
 * checked. A null KeySegments field would appear as the text "null", because Java string
 * concatenation converts it. Changing the shared leading run means editing all eight methods in
 * step.
 */
package app.keys;

/**
 * Same scheme as PrimaryKeys: each method rebuilds its relative path on every call from KeySegments
 * letters plus literal "/" and "-" pieces.
 */
public class ApiPathsCard {

    // coupon/add-coupon
    public static String cardKeyA() {
        // After the "/" come a three-field piece, a "-", and then the same six-field run used
        // before the "/", so that run appears twice in the result.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentA + KeySegments.segmentD + KeySegments.segmentD + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN;
    }

    // coupon/new-coupon-notice
    public static String cardKeyB() {
        // Three pieces of three, six and six fields. The middle piece repeats the leading
        // six-field run.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentW + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" + KeySegments.segmentN + KeySegments.segmentO + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentC + KeySegments.segmentE;
    }

    // coupon/share-activity
    public static String cardKeyC() {
        // Two pieces of five and eight fields. Along with cardKeyH, it is one of the two methods
        // here whose part after the "/" does not reuse the leading run.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentE + "-" + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentT + KeySegments.segmentY;
    }

    // coupon/order-coupon-list
    public static String cardKeyD() {
        // Pieces of five, six and four fields. The last two pieces, the leading run and then
        // segmentL to segmentT, are identical in cardKeyD through cardKeyG, so only the first
        // piece tells these four apart.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // coupon/exchange-coupon-list
    public static String cardKeyE() {
        // An eight-field first piece, followed by the same two-piece tail as cardKeyD.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentE + KeySegments.segmentX + KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentG + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // coupon/my-coupon-list
    public static String cardKeyF() {
        // The shortest first piece among the four list methods, at two fields, before the shared
        // tail.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentM + KeySegments.segmentY + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // coupon/offline-coupon-list
    public static String cardKeyG() {
        // A seven-field first piece, then the shared tail.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentO + KeySegments.segmentF + KeySegments.segmentF + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // coupon/code-detail
    public static String cardKeyH() {
        // Two pieces of four and six fields. The final segmentD to segmentL run also ends
        // extraKeyH, mainKeyD and mainKeyM.
        return KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "/" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentE + "-" + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentA + KeySegments.segmentI + KeySegments.segmentL;
    }
}
