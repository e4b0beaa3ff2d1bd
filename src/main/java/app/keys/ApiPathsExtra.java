/*
 * Eighteen of the nineteen methods start with the four-field run segmentC to segmentD followed by
 * "/". extraKeyC alone starts with the three-field run segmentP to segmentY. After the "/" come
 * one to four hyphen-joined pieces, and the leading four-field run also shows up again as a piece
 * in many of them, so changing that run means finding every place it occurs. A null KeySegments
 * field would be concatenated as the text "null".
 */
package app.keys;

/**
 * Same scheme as PrimaryKeys: each method rebuilds its relative path on every call from KeySegments
 * letters plus literal "/" and "-" pieces.
 */
public class ApiPathsExtra {

    // card/recharge-info
    public static String extraKeyA() {
        // Pieces of eight and four fields. The eight-field segmentR to segmentE run is shared with
        // extraKeyB and extraKeyF.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentG + KeySegments.segmentE + "-" + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentF + KeySegments.segmentO;
    }

    // card/recharge
    public static String extraKeyB() {
        // The only method here with a single piece after the "/". It equals extraKeyA with its "-"
        // piece cut off.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentG + KeySegments.segmentE;
    }

    // pay/online-pay
    public static String extraKeyC() {
        // The one method with a different leading run. After the "/" come pieces of six and three
        // fields, and the three-field piece repeats that leading run.
        return KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY + "/" +
                KeySegments.segmentO + KeySegments.segmentN + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + "-" + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY;
    }

    // card/point-exchange
    public static String extraKeyD() {
        // Two pieces of five and eight fields. The eight-field run also opens cardKeyE.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentT + "-" + KeySegments.segmentE + KeySegments.segmentX + KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentG + KeySegments.segmentE;
    }

    // card/card-pay-info
    public static String extraKeyE() {
        // Three pieces of four, three and four fields. The first repeats the leading run, and the
        // middle one matches extraKeyC's leading run.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY + "-" + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentF + KeySegments.segmentO;
    }

    // card/recharge-result
    public static String extraKeyF() {
        // Same eight-field first piece as extraKeyA, followed by a six-field piece instead of a
        // four-field one.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentG + KeySegments.segmentE + "-" + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentU + KeySegments.segmentL + KeySegments.segmentT;
    }

    // card/create-online-card-order
    public static String extraKeyG() {
        // The longest path here, with four pieces of six, six, four and five fields. The middle
        // two pieces also open extraKeyH and extraKeyI.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentC + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" + KeySegments.segmentO + KeySegments.segmentN + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    // card/online-card-detail
    public static String extraKeyH() {
        // Three pieces of six, four and six fields. The first two are the same as in extraKeyI.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentO + KeySegments.segmentN + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentA + KeySegments.segmentI + KeySegments.segmentL;
    }

    // card/online-card-pay-result
    public static String extraKeyI() {
        // Four pieces of six, four, three and six fields. It extends the first two pieces of
        // extraKeyH with the pay run and a result run.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentO + KeySegments.segmentN + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY + "-" + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentU + KeySegments.segmentL + KeySegments.segmentT;
    }

    // card/code-open-card
    public static String extraKeyJ() {
        // Three four-field pieces. The last one repeats the leading run.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentE + "-" + KeySegments.segmentO + KeySegments.segmentP + KeySegments.segmentE + KeySegments.segmentN + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD;
    }

    // card/card-record-page
    public static String extraKeyK() {
        // Three pieces of four, six and four fields. It begins with the leading run, like
        // extraKeyE and extraKeyL.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE;
    }

    // card/card-transaction
    public static String extraKeyL() {
        // Two pieces: the leading run repeated, then an eleven-field run.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentT + KeySegments.segmentR + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentS + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN;
    }

    // card/member-card-list
    public static String extraKeyM() {
        // Three pieces of six, four and four fields. The last piece is the same segmentL to
        // segmentT run that ends several list paths in the other classes.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentM + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentB + KeySegments.segmentE + KeySegments.segmentR + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // card/order-card-pay
    public static String extraKeyN() {
        // Three pieces of five, four and three fields. It ends with the same two pieces as
        // extraKeyS.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY;
    }

    // card/buy-online-card
    public static String extraKeyO() {
        // Three pieces of three, six and four fields. The last two reverse the order of the two
        // pieces that open extraKeyH.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentB + KeySegments.segmentU + KeySegments.segmentY + "-" + KeySegments.segmentO + KeySegments.segmentN + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD;
    }

    // card/send-card-code
    public static String extraKeyP() {
        // Three four-field pieces. The middle one repeats the leading run.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentN + KeySegments.segmentD + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentE;
    }

    // card/unbind-card
    public static String extraKeyQ() {
        // Two pieces of six and four fields. The second is the leading run.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentU + KeySegments.segmentN + KeySegments.segmentB + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentD + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD;
    }

    // card/change-card-password
    public static String extraKeyR() {
        // Three pieces of six, four and eight fields. The middle one is the leading run.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentG + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentS + KeySegments.segmentS + KeySegments.segmentW + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD;
    }

    // card/show-card-pay
    public static String extraKeyS() {
        // Three pieces of four, four and three fields, with the same tail as extraKeyN.
        return KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "/" +
                KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentW + "-" + KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentD + "-" + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY;
    }
}
