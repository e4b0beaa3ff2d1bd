/*
 * Builds relative request paths, almost all under the user folder, for login, registration,
 * verification codes, passwords, profile data, companions, account logoff and suggestions, plus
 * one path under advert. Each method joins KeySegments letters with literal separators, and some
 * add a literal "v2/" prefix. Every call reads the segment fields as they are at that moment. No
 * method calls another, so paths that share words are each spelled out on their own.
 */
package app.keys;

public class TertiaryKeys {

    //   v2/user/add-suggestion
    public static String addSuggestionPath() {
        // Reads segmentG twice in a row for the doubled letter; the result is 3 + 5 + 4 + 10 = 22
        // characters.
        return "v2/" + KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentA + KeySegments.segmentD + KeySegments.segmentD + "-" +
                KeySegments.segmentS + KeySegments.segmentU + KeySegments.segmentG + KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN;
    }

    //   user/change-pd
    public static String changePdPath() {
        // The last part is two segments that do not form a full word, and forgetPdPath repeats
        // them; the result is 14 characters.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentC + KeySegments.segmentH + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentG + KeySegments.segmentE + "-" +
                KeySegments.segmentP + KeySegments.segmentD;
    }

    //  user/validate-code-login-or-reg
    public static String validateCodeLoginOrRegPath() {
        // Uses the same five words as sendLoginOrRegValidateCodePath but in a different order and
        // without "send"; the result is 5 + 9 + 5 + 6 + 3 + 3 = 31 characters.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentV + KeySegments.segmentA + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentD + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentE + "-" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentI + KeySegments.segmentN + "-" +
                KeySegments.segmentO + KeySegments.segmentR + "-" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentG;
    }

    //   v2/user/del-companion
    public static String deleteCompanionPath() {
        // The verb is three letters, not a full word, unlike save-companion and
        // get-companion-list; the result is 21 characters.
        return "v2/" + KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentD + KeySegments.segmentE + KeySegments.segmentL + "-" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentM + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN;
    }

    //   user/forget-pd
    public static String forgetPdPath() {
        // Gives 14 characters, the same length as changePdPath, because both verbs have six
        // letters.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentF + KeySegments.segmentO + KeySegments.segmentR + KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentP + KeySegments.segmentD;
    }

    //   v2/user/get-companion-list
    public static String getCompanionListPath() {
        // Gives 3 + 5 + 4 + 10 + 4 = 26 characters.
        return "v2/" + KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentM + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT;
    }

    //  user/login
    public static String loginPath() {
        // Gives 10 characters; logoutPath shares the first three letters of the last word.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentI + KeySegments.segmentN;
    }

    //   user/logout
    public static String logoutPath() {
        // Has no "v2/" prefix and ends in "ut", which sets it apart from logoffPath; the result is
        // 11 characters.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentU + KeySegments.segmentT;
    }

    //   v2/user/logoff
    public static String logoffPath() {
        // Reads segmentF twice for the doubled letter; the result is 14 characters.
        return "v2/" + KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentF + KeySegments.segmentF;
    }

    //   v2/user/logoff-agreement
    public static String logoffAgreementPath() {
        // Rebuilds the whole logoffPath string instead of calling it, then adds "-agreement", for
        // 24 characters.
        return "v2/" + KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentF + KeySegments.segmentF + "-" +
                KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentE + KeySegments.segmentM + KeySegments.segmentE + KeySegments.segmentN + KeySegments.segmentT;
    }

    //  v2/user/send-logoff-validate-code
    public static String sendLogoffValidateCodePath() {
        // Gives 3 + 5 + 5 + 7 + 9 + 4 = 33 characters; unlike sendLoginOrRegValidateCodePath it
        // has the "v2/" prefix.
        return "v2/" + KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentN + KeySegments.segmentD + "-" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentO + KeySegments.segmentF + KeySegments.segmentF + "-" +
                KeySegments.segmentV + KeySegments.segmentA + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentD + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentE;
    }


    //  advert/get-question-answer
    public static String getQuestionAnswerPath() {
        // This is the only path in this class outside the user folder; the result is 7 + 4 + 9 + 6
        // = 26 characters.
        return KeySegments.segmentA + KeySegments.segmentD + KeySegments.segmentV + KeySegments.segmentE + KeySegments.segmentR + KeySegments.segmentT + "/" +
                KeySegments.segmentG + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentQ + KeySegments.segmentU + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentT + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN + "-" +
                KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentS + KeySegments.segmentW + KeySegments.segmentE + KeySegments.segmentR;
    }

    //   v2/user/save-companion
    public static String saveCompanionPath() {
        // Gives 22 characters and has the same prefix and final word as deleteCompanionPath.
        return "v2/" + KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentS + KeySegments.segmentA + KeySegments.segmentV + KeySegments.segmentE + "-" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentM + KeySegments.segmentP + KeySegments.segmentA + KeySegments.segmentN + KeySegments.segmentI + KeySegments.segmentO + KeySegments.segmentN;
    }

    //  user/send-message
    public static String sendMessagePath() {
        // Reads segmentS twice for the doubled letter in the last word; the result is 17
        // characters.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentN + KeySegments.segmentD + "-" +
                KeySegments.segmentM + KeySegments.segmentE + KeySegments.segmentS + KeySegments.segmentS + KeySegments.segmentA + KeySegments.segmentG + KeySegments.segmentE;
    }

    //  user/send-login-or-reg-validate-code
    public static String sendLoginOrRegValidateCodePath() {
        // Gives 5 + 5 + 6 + 3 + 4 + 9 + 4 = 36 characters and has no "v2/" prefix.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentN + KeySegments.segmentD + "-" +
                KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentG + KeySegments.segmentI + KeySegments.segmentN + "-" +
                KeySegments.segmentO + KeySegments.segmentR + "-" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentG + "-" +
                KeySegments.segmentV + KeySegments.segmentA + KeySegments.segmentL + KeySegments.segmentI + KeySegments.segmentD + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" +
                KeySegments.segmentC + KeySegments.segmentO + KeySegments.segmentD + KeySegments.segmentE;
    }

    //   user/update-user-info
    public static String updateUserInfoPath() {
        // Spells the same four letters twice, once as the folder and once as the middle word; the
        // result is 21 characters.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentD + KeySegments.segmentA + KeySegments.segmentT + KeySegments.segmentE + "-" +
                KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "-" +
                KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentF + KeySegments.segmentO;
    }


    //   user/user-info
    public static String userInfoPath() {
        // Gives 14 characters; updateUserInfoPath ends with the same two words.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "-" +
                KeySegments.segmentI + KeySegments.segmentN + KeySegments.segmentF + KeySegments.segmentO;
    }

    //  user/upload-register
    public static String uploadRegisterPath() {
        // Gives 5 + 7 + 8 = 20 characters.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentU + KeySegments.segmentP + KeySegments.segmentL + KeySegments.segmentO + KeySegments.segmentA + KeySegments.segmentD + "-" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentG + KeySegments.segmentI + KeySegments.segmentS + KeySegments.segmentT + KeySegments.segmentE + KeySegments.segmentR;
    }

    //  user/reg
    public static String regPath() {
        // Gives 8 characters; the three-letter final word also ends validateCodeLoginOrRegPath.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentR + KeySegments.segmentE + KeySegments.segmentG;
    }

    //  user/set-phone
    public static String setPhonePath() {
        // Gives 14 characters; the letters h and p come from segmentH and segmentP, so reassigning
        // either one changes this path.
        return KeySegments.segmentU + KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentR + "/" +
                KeySegments.segmentS + KeySegments.segmentE + KeySegments.segmentT + "-" +
                KeySegments.segmentP + KeySegments.segmentH + KeySegments.segmentO + KeySegments.segmentN + KeySegments.segmentE;
    }
}
