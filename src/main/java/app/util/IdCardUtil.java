/*
 * Validates 18-character identity numbers, converting 15-character ones first. The first 17
 * characters must be digits, and the last must equal the checksum character. The birth date in
 * characters 6 to 13 must parse, format back to the same text, and fall after MIN_BIRTH_DATE and
 * before now.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 根据身份证t体格式判断
 */
public class IdCardUtil {

    /**
     * 加权因子
     */
    public static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 校验码
     */
    public static final char[] VALIDATE =
            {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static final int ID_CARD_LENGTH = 18;
    public static final int OLD_ID_CARD_LENGTH = 15;
    public static final String DATE_FORMAT = "yyyyMMdd";
    // 最小合法生日
    public static final Date MIN_BIRTH_DATE = new Date(-2209017600000L);

    /**
     * 计算校验码
     */
    public static char checksum(CharSequence body) {
        // The weighted sum of the first 17 digits, modulo 11, indexes VALIDATE; body needs at
        // least 17 digit characters.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHT[i];
        }
        return VALIDATE[sum % 11];
    }

    /**
     * 校验身份证号码是否合法
     */
    public static boolean isValid(String id) {
        if (id == null) return false;

        id = id.trim();
        if (OLD_ID_CARD_LENGTH == id.length()) { // 15位号码
            id = upgradeTo18(id);
        }

        return isValidIdCard(id);
    }

    /**
     * 将15位身份证号码升级到18位
     *
     * @param id 15位身份证号码
     */
    public static String upgradeTo18(String id) {
        StringBuilder str = new StringBuilder(ID_CARD_LENGTH);
        // The checksum argument is evaluated after the earlier appends, so it sees the 17
        // characters built so far: 6 + "19" + 9 from a 15-character input.
        str.append(id.substring(0, 6)).append("19")
                .append(id.substring(6))
                .append(checksum(str));
        return str.toString();
    }

    /**
     * 求出生日期
     *
     * @param id 18位身份证号码
     */
    public static String getBirthday(String id) {
        return id.substring(6, 14);
    }

    /**
     * 校验身份证号码是否合法
     *
     * @param id 18位身份证号码
     * @return 是/否
     */
    public static boolean isValidIdCard(String id) {
        boolean isValid = true;

        // 不为空的话，长度必然为18位
        isValid = (id != null) && (ID_CARD_LENGTH == id.length());

        // 0-16为全数字
        for(int i = 0; isValid && i<17; i++) {
            char ch = id.charAt(i);
            isValid = isValid && (ch >= '0' && ch <= '9');
        }

        // 验证校验码
        isValid = isValid && (checksum(id) == id.charAt(17));

        // 验证生日
        Date date;
        // Any parse failure, including an id too short for the substring, leaves date null and
        // makes the result false. The && chain keeps date.before from running on null.
        try {
            date = new SimpleDateFormat(DATE_FORMAT).parse(getBirthday(id));
        } catch(Exception e) {
            date = null;
        }
        isValid = isValid && (date != null);
        isValid = isValid && (date.before(new Date()));
        isValid = isValid && (date.after(MIN_BIRTH_DATE));

        // The round trip rejects dates that the lenient parser rolls over: "19990231" parses as
        // March 3 and formats as "19990303", which differs.
        return isValid && (getBirthday(id).equals(new SimpleDateFormat(DATE_FORMAT).format(date)));
    }
}
