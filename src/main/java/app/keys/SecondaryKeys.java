/*
 * Builds relative request paths for goods, food, coupon-package, delivery, promotion, settlement
 * and cinema calls. Each method concatenates KeySegments letters with literal "/" and "-"
 * separators, and some add a literal "v2/" prefix. A few paths also contain capital letters
 * written as literals, because KeySegments holds only lowercase letters. Every call rebuilds its
 * string from the current segment values. No method shares pieces with another, so a folder that
 * several paths use has to be edited in each of them.
 */
package app.keys;

public class SecondaryKeys {
    // goods/get-additional-goods-list
    public static String getAdditionalGoodsListPath() {
        // The word between "get-" and "-goods" is split over two lines as "addition" followed by
        // "al" with no hyphen between them, so it is easy to misread when editing; the total is 31
        // characters.
        return KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentA + KeySegments.segmentD + KeySegments.segmentD + KeySegments.segmentI + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN +
                KeySegments.segmentA + KeySegments.segmentL + "-" +
                KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "-" +
                KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    //  v2/coupon-package-order/cancel
    public static String couponPackageOrderCancelPath() {
        // Builds a 20-character folder from three hyphenated words, then adds "/cancel"; with the
        // 3-character prefix the result is 30 characters long.
        return "v2/" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentC + KeySegments.segmentE + KeySegments.segmentL;
    }

    // goods/cancel-goods-order
    public static String cancelGoodsOrderPath() {
        // Unlike createGoodsOrderPath, this path has no "v2/" prefix; the result is 24 characters.
        return KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentC + KeySegments.segmentE + KeySegments.segmentL + "-" +
                KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }

    // v2/coupon-package-order/create
    public static String couponPackageOrderCreatePath() {
        // Rebuilds the same prefixed folder as couponPackageOrderCancelPath, so the two results
        // differ only in the last 6 letters and are both 30 characters long.
        return "v2/" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentC + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE;
    }

    //    v2/coupon-package-order/get-my-order-result
    public static String couponPackageMyOrderResultPath() {
        // Appends the 19-character tail also spelled in PrimaryKeys.getMyOrderResultPath to the
        // 24-character prefixed folder, giving 43 characters.
        return "v2/" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentM + KeySegments.segmentY + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "-" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentU + KeySegments.segmentL + KeySegments.segmentT;
    }

    //  v2/coupon-package-order/exchange
    public static String couponPackageOrderExchangePath() {
        // Adds an 8-letter final word to the same 24-character prefixed folder, for 32 characters
        // in total.
        return "v2/" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentE + KeySegments.segmentX + KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentG + KeySegments.segmentE;
    }

    //   food/index
    public static String foodIndexPath() {
        // Gives 10 characters; goodsIndexPath spells the same final word again under a different
        // folder.
        return KeySegments.segmentF + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + "/" +
                KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentX;
    }

    // v2/coupon-package/detail
    public static String couponPackageDetailPath() {
        // Puts the slash right after the second word, so this folder lacks the "-order" part that
        // the other coupon-package paths have; the result is 3 + 14 + 1 + 6 = 24 characters.
        return "v2/" + KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE + "/" +
                KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentA + KeySegments.segmentI + KeySegments.segmentL;
    }

    // order/get-delivery
    public static String getDeliveryPath() {
        // Gives 18 characters; getDeliveryTimePath rebuilds this whole string and adds one more
        // word.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentV + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentY;
    }

    // order/get-delivery-time
    public static String getDeliveryTimePath() {
        // The same 18 characters as getDeliveryPath, followed by "-time", for 23 in total.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentV + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentY + "-" +
                KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentM + KeySegments.segmentE;
    }

    //  goods/get-Goods
    public static String getGoodsPath() {
        // The capital G is a literal, so reassigning segmentG changes the lowercase g letters in
        // this path but not the capital; the total is 15 characters.
        return KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" + "G" + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS;
    }

    //  goods/get-Goods-By-Cinema-Goods-Type-Id
    public static String getGoodsByCinemaGoodsTypeIdPath() {
        // Six capital letters (G, B, C, G, T, I) are literals that KeySegments cannot change,
        // while the rest come from segments; the whole path is 39 characters long.
        return KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" + "G" + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "-" +
                "B" + KeySegments.segmentY + "-" +
                "C" + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "-" +
                "G" + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "-" +
                "T" + KeySegments.segmentY + KeySegments.segmentP + KeySegments.segmentE + "-" +
                "I" + KeySegments.segmentD;
    }


    //   v2/goods/get-option-package-detail
    public static String getOptionPackageDetailPath() {
        // Adds up as 3 ("v2/") + 6 ("goods/") + 4 + 7 + 8 + 6 = 34 characters.
        return "v2/" + KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentO + KeySegments.segmentP + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentC + KeySegments.segmentK + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE + "-" +
                KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentA + KeySegments.segmentI + KeySegments.segmentL;
    }

    //  goods/index
    public static String goodsIndexPath() {
        // Gives 11 characters; the final word is the same one foodIndexPath uses.
        return KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentX;
    }

    //  promo/promo-list
    public static String promoListPath() {
        // Spells the same five letters twice, once as the folder and once as the first word of the
        // file part; the total is 16 characters.
        return KeySegments.segmentP + KeySegments.segmentR + KeySegments.segmentO + KeySegments.segmentM + KeySegments.segmentO + "/" +
                KeySegments.segmentP + KeySegments.segmentR + KeySegments.segmentO + KeySegments.segmentM + KeySegments.segmentO + "-" +
                KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    //  settlement/pay
    public static String settlementPayPath() {
        // Reads segmentT twice in a row and segmentE three times to spell the 10-letter folder;
        // the total is 14 characters.
        return KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentT + KeySegments.segmentT + KeySegments.segmentL + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentE + KeySegments.segmentN + KeySegments.segmentT + "/" +
                KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentY;
    }

    //  v2/goods/calculate
    public static String calculateGoodsPath() {
        // Gives 3 + 6 + 9 = 18 characters.
        return "v2/" + KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentC + KeySegments.segmentA + KeySegments.segmentL + KeySegments.segmentC + KeySegments.segmentU + KeySegments.segmentL + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE;
    }

    // v2/goods/create-goods-order
    public static String createGoodsOrderPath() {
        // Has the "v2/" prefix, which cancelGoodsOrderPath lacks, even though both end with the
        // same two words; the result is 27 characters.
        return "v2/" + KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "/" +
                KeySegments.segmentC + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" +
                KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS + "-" +
                KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR;
    }


    // order/refund
    public static String orderRefundPath() {
        // Gives 12 characters; the folder differs from PrimaryKeys.ticketRefundPath while the
        // final word is the same.
        return KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentF + KeySegments.segmentU + KeySegments.segmentN + KeySegments.segmentD;
    }

    //  cinema/cinema-goods
    public static String cinemaGoodsPath() {
        // Spells the same six-letter word as the folder and as the first word of the file part;
        // the total is 19 characters.
        return KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "/" +
                KeySegments.segmentC + KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentA + "-" +
                KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentS;
    }
}
