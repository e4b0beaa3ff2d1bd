/*
 * The twenty-two methods fall into eight groups by the run before the "/": segmentC to segmentA
 * (five methods), segmentM to segmentE (four), segmentA to segmentP (three), segmentO to segmentR
 * (three), segmentA to segmentT (two), segmentS to segmentW (two), segmentS to segmentT (two) and
 * segmentC to segmentY (one). Every method has two or three hyphen-joined pieces after the "/",
 * and several repeat their own leading run as the first piece. A null KeySegments field would be
 * concatenated as the text "null".
 */
package app.keys;

/**
 * Same scheme as PrimaryKeys: each method rebuilds its relative path on every call from KeySegments
 * letters plus literal "/" and "-" pieces.
 */
public class ApiPathsMain {

    // advert/advert-list
    public static String mainKeyA() {
        // The first piece repeats the six-field leading run. It is followed by the four-field
        // segmentL to segmentT run.
        return KeySegments.segmentA + KeySegments.segmentD + KeySegments.segmentV + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentT + "/" +
                KeySegments.segmentA + KeySegments.segmentD + KeySegments.segmentV + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentT + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // app/check-version
    public static String mainKeyB() {
        // Uses the three-field leading run shared with mainKeyH and mainKeyS, then pieces of five
        // and seven fields.
        return KeySegments.segmentA + KeySegments.segmentP + KeySegments.segmentP + "/" +
                KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentE + KeySegments.segmentC + KeySegments.segmentK + "-" + KeySegments.segmentV + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentS + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN;
    }

    // advert/latest-notice
    public static String mainKeyC() {
        // Same leading run as mainKeyA, with two six-field pieces after it.
        return KeySegments.segmentA + KeySegments.segmentD + KeySegments.segmentV + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentT + "/" +
                KeySegments.segmentL + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentT + "-" + KeySegments.segmentN + KeySegments.segmentO + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentC + KeySegments.segmentE;
    }

    // movie/movie-detail
    public static String mainKeyD() {
        // The five-field leading run is repeated as the first piece, and a six-field piece
        // follows. The same final run ends mainKeyM.
        return KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "/" +
                KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "-" + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentA + KeySegments.segmentI + KeySegments.segmentL;
    }

    // cinema/home-show-list
    public static String mainKeyE() {
        // Six-field leading run, then three four-field pieces.
        return KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "/" +
                KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentM + KeySegments.segmentE + "-" + KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentW + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // movie/coming-movie-list
    public static String mainKeyF() {
        // Pieces of six, five and four fields. The middle piece repeats the leading run, and the
        // list tail matches mainKeyN.
        return KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "/" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentM + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentG + "-" + KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // city/city-list
    public static String mainKeyG() {
        // The only method with the four-field segmentC to segmentY leading run, which is repeated
        // as the first piece before a four-field piece.
        return KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentT + KeySegments.segmentY + "/" +
                KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentT + KeySegments.segmentY + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // app/init-config
    public static String mainKeyH() {
        // Same leading run as mainKeyB, then pieces of four and six fields.
        return KeySegments.segmentA + KeySegments.segmentP + KeySegments.segmentP + "/" +
                KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentI + KeySegments.segmentT + "-" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentN + KeySegments.segmentF + KeySegments.segmentI + KeySegments.segmentG;
    }

    // show/show-seats
    public static String mainKeyI() {
        // The four-field leading run is repeated as the first piece, with a five-field piece after
        // it.
        return KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentW + "/" +
                KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentW + "-" + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentS;
    }

    // seat/lock-seat
    public static String mainKeyJ() {
        // Pieces of four and four fields. The second repeats the four-field leading run.
        return KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + "/" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentC + KeySegments.segmentK + "-" + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT;
    }

    // cinema/city-cinema-list
    public static String mainKeyK() {
        // Three pieces of four, six and four fields. The first matches mainKeyG's leading run, and
        // the middle one repeats this method's own leading run.
        return KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "/" +
                KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentT + KeySegments.segmentY + "-" + KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // order/calculate-ticket-order
    public static String mainKeyL() {
        // The longest path in this class, with pieces of nine, six and five fields. The last two
        // pieces are the same as in mainKeyO.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentL + KeySegments.segmentC + KeySegments.segmentU + KeySegments.segmentL + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentE + KeySegments.segmentT + "-" + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    // cinema/cinema-detail
    public static String mainKeyM() {
        // The leading run is repeated as the first piece, followed by the same six-field run that
        // ends mainKeyD.
        return KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "/" +
                KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "-" + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentA + KeySegments.segmentI + KeySegments.segmentL;
    }

    // movie/hot-movie-list
    public static String mainKeyN() {
        // Pieces of three, five and four fields, with the same last two pieces as mainKeyF.
        return KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "/" +
                KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentT + "-" + KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // order/create-ticket-order
    public static String mainKeyO() {
        // Pieces of six, six and five fields. Only the first piece differs from mainKeyL.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentC + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentE + KeySegments.segmentT + "-" + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    // cinema/nearest-cinema
    public static String mainKeyP() {
        // Pieces of seven and six fields. The second repeats the leading run.
        return KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "/" +
                KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentT + "-" + KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA;
    }

    // movie/will-show-list
    public static String mainKeyQ() {
        // Three four-field pieces, ending with the list run.
        return KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "/" +
                KeySegments.segmentW + KeySegments.segmentI + KeySegments.segmentL + KeySegments.segmentL + "-" + KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentW + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // cinema/movie-cinema-list
    public static String mainKeyR() {
        // Pieces of five, six and four fields. The middle two runs match the last two pieces of
        // mainKeyK.
        return KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "/" +
                KeySegments.segmentM + KeySegments.segmentO + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentE + "-" + KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "-" + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    // app/service-status
    public static String mainKeyS() {
        // Same leading run as mainKeyB and mainKeyH, then pieces of seven and six fields.
        return KeySegments.segmentA + KeySegments.segmentP + KeySegments.segmentP + "/" +
                KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentV + KeySegments.segmentI + KeySegments.segmentC + KeySegments.segmentE + "-" + KeySegments.segmentS + KeySegments.segmentT + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentU + KeySegments.segmentS;
    }

    // seat/set-seat-lock
    public static String mainKeyT() {
        // Pieces of three, four and four fields. The middle one repeats the leading run, which
        // mainKeyJ uses too.
        return KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + "/" +
                KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentT + "-" + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + "-" + KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentC + KeySegments.segmentK;
    }

    // order/get-unpaid-order
    public static String mainKeyU() {
        // Pieces of three, six and five fields. The last piece repeats this method's own leading
        // run, as in mainKeyL and mainKeyO.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" + KeySegments.segmentU + KeySegments.segmentN + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentI + KeySegments.segmentD + "-" + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    // show/show-info
    public static String mainKeyV() {
        // The leading run is repeated as the first piece, followed by a four-field piece.
        return KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentW + "/" +
                KeySegments.segmentS + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentW + "-" + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentF + KeySegments.segmentO;
    }
}
