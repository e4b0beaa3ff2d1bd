/*
 * Static helpers for string checks, numeric parsing and decimal arithmetic, date and price
 * formatting, full/half-width conversion, clipboard copying and device or package queries. Most
 * methods are independent and stateless; the date methods build a new SimpleDateFormat on every
 * call. The fields phoneModel and scaledDensity are written only by getDeviceInfo and hold their
 * defaults (null and 0) until it has run. Many helpers return a fallback (0, "", or the unchanged
 * input) instead of throwing when parsing fails.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util2.DebugLog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
	/**
	 * Six to twenty ASCII letters or digits, anchored only at the start; with String.matches the
	 * whole input must still fit.
	 */
	public static String ACCOUNT_PATTERN = "^[A-Za-z0-9]{6,20}"; 
	/**  
	 * 网络类型  
	 */  
	public final static String NET_2G = "2G";  
	public final static String NET_3G = "3G";  
	public final static String NET_4G = "4G";  
	public final static String NET_WIFI = "WIFI";  
	public final static String NET_NULL = "NULL";
	
	
	/**
	 * Filled by getDeviceInfo from Build.MODEL, or "NULL" if reading it throws.
	 */
	public static String phoneModel;

	/**
	 * Font scale factor from the activity's display metrics, stored by getDeviceInfo.
	 */
	public static float scaledDensity;
	/**
	 * Unlike isEmpty, whitespace-only text counts here: "  " is blank but not empty.
	 */
	public static boolean isBlank(String string) {
		return (string == null) || (string.trim().length() == 0);
	}

	public static boolean isEmpty(String string) {
		return (string == null) || (string.length() == 0);
	}
	
	/**
	 * 判断两对象是不是equals等同,为避免空指针问题
	 */
	public static boolean isEqualObject(Object obj1, Object obj2) {
		boolean isEqual = false;
		if (obj1 == obj2) {// 同一个引用对象（包括都为null）的时候一定equals
			return true;
		}
		// 先判断不为空后再使用equals，避免空指针
		if (obj1 != null) {
			isEqual = obj1.equals(obj2);
		} else {
			isEqual = obj2 == null;// 上面判断了同一引用时的要求，这里只要判断obj2为空就一定相等。
		}
		return isEqual;
	}

	/**
	 * 判断两字符串是否相同
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean isSameText(String str1, String str2) {
		return equalsNullable(str1, str2);
	}

	/**
	 * 判断是否是手机号码
	 * @param phoneNum
	 * @return
	 */
	public static boolean isMobileNumber(String phoneNum) {
		if(isEmpty(phoneNum))return false;;
		// Whole-string match: exactly eleven digits whose first digit is 1.
		return phoneNum.matches("[1][1234567890]\\d{9}");
	}

	/** Whether both addresses are on the same host; an address with no host matches none. */
	public static boolean isSameHost(String url, String otherUrl) {
		String host = Uri.parse(String.valueOf(url)).getHost();
		return host != null && host.equals(Uri.parse(String.valueOf(otherUrl)).getHost());
	}

	public static boolean isNotBlank(String str) {
		// Delegates to isEmpty, so whitespace-only text counts as not blank here.
		return !isEmpty(str);
	}

	/**
	 * Any failure (null or non-numeric input) is printed and turns into 0, so a real product of 0
	 * and an error look the same.
	 */
	public static double multiplyToDouble(String str1, String str2) {
		try {
			BigDecimal b1 = new BigDecimal(str1);
			BigDecimal b2 = new BigDecimal(str2);

			return b1.multiply(b2).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Unlike multiplyToDouble, malformed or null input throws here, and the exact BigDecimal
	 * product is returned without rounding.
	 */
	public static BigDecimal multiplyDecimal(String string, String string2) {
		BigDecimal b1 = new BigDecimal(string);
		BigDecimal b2 = new BigDecimal(string2);
		
		return b1.multiply(b2);
	}

	/** 
     * 去除以逗号分隔的字符串中的重复数据 
     * 
     * @param str 
     * @return 去除重复后数据 
     */  
   public static String removeDuplicateItems(String str){  
           
       // Example: "a,b,,a" splits to [a, b, "", a]; the LinkedHashSet keeps first-seen order and
       // drops the repeat, giving {a, b, ""}.
       String array[]=str.split(",");  
       Set<String> linkSet = new LinkedHashSet<String>();  
       List<String> listTemp = Arrays.asList(array);  
       linkSet.addAll(listTemp);  
       StringBuilder builder = new StringBuilder();  
       for(String temp : linkSet) {  
           // Empty items from adjacent commas are skipped so they never produce ",," in the
           // result.
           if(temp.length() > 0){  
               builder.append(temp);  
               builder.append(",");  
           }  
       }  
       if(builder.length() == 0) return "";
           
       // Drops the trailing comma the loop always appends after the last kept item.
       String string = builder.substring(0, builder.length() - 1);  
       return string;            
} 
   public static String removeWhitespace(String str) {
	  if(str == null || str.length() <= 0) return "";
	   // Each whitespace character is removed; the \s* alternative also matches empty spans, which
	   // replaceAll replaces with nothing.
	   Pattern p = Pattern.compile("\\s*|\t|\r|\n"); 
       Matcher m = p.matcher(str);  
       return m.replaceAll("");
   }

	/**
	 * 复制到剪贴板
	 * 
	 * @param cardno
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(String cardno, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("clip_board_text", cardno));
		// After the copy, a centered toast confirms it to the user.
		ToastUtils.showCenterToast("券码已复制");
	}
	
	public static SpannableString buildSizedSpan(String text, int start, int end) {
		SpannableString content;
		if(isNotBlank(text)){
			content = new SpannableString(text);
			// start and end must lie within text; the span sets 10 as a density-independent size,
			// and text typed at start inherits it while text at end does not.
			content.setSpan(new AbsoluteSizeSpan(10,true),start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else{
			content = new SpannableString(text);
		}
		return content;
	}
	
	public static float parseFloatSafe(String value) {
		float result = 0;
		if (value != null) {
			try {
				// Null and unparsable input both leave the default 0, so callers cannot tell "0"
				// from garbage; parseIntSafe and parseLongSafe follow the same rule.
				result = Float.parseFloat(value.toString());
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	public static int parseIntSafe(String value) {
		int result = 0;
		if (value != null) {
			try {
				result = Integer.parseInt(value.toString());
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	public static long parseLongSafe(String value) {
		long result = 0;
		if (value != null) {
			try {
				result = Long.parseLong(value.toString());
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	public static double subtractDouble(Number a, Number b) {
		// Going through Double.toString makes the BigDecimal use the shortest decimal form, so 0.3
		// - 0.1 yields 0.2 rather than 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(a.doubleValue()));
		BigDecimal b2 = new BigDecimal(Double.toString(b.doubleValue()));
		return b1.subtract(b2).doubleValue();
	}
	
	public static String trimTrailingZerosFloat(float money) {
		if(money == 0) return "0";
		// Starts from a two-decimal string, e.g. 3.1f gives "3.10".
		String string = formatTwoDecimals(money);
		if(string.indexOf(".") > 0){
			// The lazy 0+? still has to reach the end, so every trailing zero goes: "3.10" becomes
			// "3.1" and "3.00" becomes "3.", which the next line turns into "3".
			string = string.replaceAll("0+?$", "");
			string = string.replaceAll("[.]$", "");
		}
		return string;
	}
	
	public static String trimTrailingZeros(String number) {  
	    if(isEmpty(number)) return "0";
		// The dot check keeps integers such as "100" from losing their zeros.
		if(number.indexOf(".") > 0){  
	        number = number.replaceAll("0+?$", "");  
	        number = number.replaceAll("[.]$", "");  
	    }  
	    return number;  
	} 
	public static  String formatTimestamp(String formatStr, long timestamp){
		String result = Long.valueOf(timestamp).toString();
		try {
			SimpleDateFormat formater = new SimpleDateFormat(formatStr);
			// timestamp is taken as seconds; before formatting, it is converted to milliseconds.
			long timemillis = timestamp * 1000L;
			result = formater.format(new Date(timemillis));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String urlEncodeIfNeeded(String value){
		String result = value;
		if(!isEmpty(value)){
			// With the platform default charset (UTF-8 on Android), any character needing more
			// than one byte makes the lengths differ, so pure-ASCII text is returned unencoded.
			if(value.getBytes().length != value.length()) {
				try {
					result = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
				}
			}
		}
		return result;
	}
	
	public static String urlEncodeOrDefault(String value, String defaultValue){
		String result = value;
		if(!isEmpty(value)){
			// Same byte-length test as urlEncodeIfNeeded; only the failure case differs, returning
			// defaultValue instead of throwing.
			if(value.getBytes().length != value.length()) {
				try {
					result = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					result = defaultValue;
				}
			}
		}
		
		return result;
	}
	public static double addDouble(double a,  double b){
		BigDecimal b1 = new BigDecimal(Double.toString(a));
		BigDecimal b2 = new BigDecimal(Double.toString(b));
		return b1.add(b2).doubleValue();
	}

	public static float addDecimalStrings(String a, String b) {
		BigDecimal b1 = new BigDecimal(a);
		BigDecimal b2 = new BigDecimal(b);

		// The exact BigDecimal sum is narrowed to float, so large or long-fraction results lose
		// precision.
		return b1.add(b2).floatValue();
	}
	
	/**
	 * Returns a capitalized version of the specified string.
	 * 
	 * @param str
	 *            Value to format
	 * @return Capitalized value, or the specified value if it is null or empty
	 */
    public static String capitalize(String str) {
        if (isEmpty(str)) {
            return str;
        }
        char firstChar = str.charAt(0);
        // Only a lowercase (non-uppercase) letter is changed; a leading digit or symbol returns
        // the input unchanged.
        if (Character.isLetter(firstChar) && !Character.isUpperCase(firstChar)) {
            StringBuilder builder = new StringBuilder(str.length());
            builder.append(Character.toUpperCase(firstChar));
            builder.append(str.substring(1));
            return builder.toString();
        } else {
            return str;
        } 
	}
	
	
	/**
	 * 从dip的单位 转成为 px(像素)
	 */
	public static int dipToPx(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dip at
		// density 1.5 gives 4.5 + 0.5 = 5.
		int px = (int) (dip * scale + 0.5f);
		DebugLog.logError("phoneinfoutil", "come in " + " dip = " + dip + "  out " + " = " + px);
		return px;
	}
	
	 /**
	  * Null equals only null; otherwise String.equals decides.
	  */
	 public static boolean equalsNullable(String str,
             String another) {
			 if (str == null) {
			 	return another == null;
			 }
			
			 return str.equals(another);
         }
	 
	 
	 public static  String formatTwoDecimals(float value) { 
		 	// Always two decimals, at least one integer digit: 0.5f gives "0.50".
		 	DecimalFormat df=new DecimalFormat("######0.00"); 
			return df.format(value);
		}
	 
	 public static String formatChineseDateTime(String date) {
		 SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 
		 Date dt;
		try {
			// Input must start with yyyy-MM-dd HH:mm:ss; on failure the original string is
			// returned unchanged.
			dt = dateFormater.parse(date);
			SimpleDateFormat chinessFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			
			return chinessFormat.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	 }

	 /**
	  * 把日期字符串转换为毫秒数
	  * @param date 日期字符串
	  * @param format 日期格式，为空时使用yyyy-MM-dd HH:mm:ss
	  * @return 对应的毫秒数，解析失败返回0
	  */
	 public static long parseDateToMillis(String date, String format) {
		 if(isEmpty(format)){
			 format = "yyyy-MM-dd HH:mm:ss";
		 }
		 SimpleDateFormat dateFormater = new SimpleDateFormat(format);
		try {
			// A null or unparsable date is printed and yields 0, the same value as the epoch
			// itself.
			Date parse = dateFormater.parse(date);
			return parse.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	 
	 /**
	  * 把yyyy-MM-dd或MM-dd格式的日期转换为中文日期
	  * @param date
	  * @return
	  */
	 public static String formatChineseDate(String date) {
		 String[] split = date.split("-");
		 String result = date;
		 if(split.length == 3){
			 // Three parts give 年/月/日, and parseIntSafe strips leading zeros, so "05" becomes 5.
			 result =  CommonUtil.parseIntSafe(split[0]) + "年" + CommonUtil.parseIntSafe(split[1]) + "月" + CommonUtil.parseIntSafe(split[2]) + "日";
		 } else 
		 if(split.length == 2){
			 int year = CommonUtil.parseIntSafe(split[0]);
			 int month_day = CommonUtil.parseIntSafe(split[1]);
			 // With two parts, a first value above 12 cannot be a month, so it is read as
			 // year-month; otherwise the parts are read as month-day.
			 if(year > 12){
				 result = year +"年" + month_day + "月";
			 }else{
				 result = 	year +"月" + month_day + "日";
			 }
			 
		 }
		return result;
	}
	
	 /**
	  * 把yyyy-MM-dd HH:mm:ss转换为指定格式
     * @param from
     * @param toFormat
     * @return
     */
    public static String reformatDateTime(String from, String toFormat) {
  		// Input uses the same fixed pattern as formatChineseDateTime, but the output pattern comes
  		// from the caller; unparsable input comes back as is.
  		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  		
  		Date dt;
  		try {
  			dt = dateFormater.parse(from);
  			SimpleDateFormat chinessFormat = new SimpleDateFormat(toFormat);
  			
  			return chinessFormat.format(dt);
  		} catch (ParseException e) {
  			e.printStackTrace();
  		}
  		return from;
     }
	 
	 
	public static String formatChineseDateMinute(String date) {
		// Expects minutes precision (yyyy-MM-dd HH:mm), unlike formatChineseDateTime which needs
		// seconds.
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		Date dt;
		try {
			dt = dateFormater.parse(date);
			SimpleDateFormat chinessFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			
			return chinessFormat.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String formatHourMinute(String date) {
		// Keeps only the time of day from a yyyy-MM-dd HH:mm string.
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		Date dt;
		try {
			dt = dateFormater.parse(date);
			SimpleDateFormat chinessFormat = new SimpleDateFormat("HH:mm");
			
			return chinessFormat.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	 public  static String toHalfWidth(String QJstr)
	 {
			if(isEmpty(QJstr)) return QJstr;
		 	char[] oldCharArray = QJstr.toCharArray();
		 	for (int i = 0; i < oldCharArray.length; i++) {
		 		// 12288 is the ideographic space U+3000, mapped to an ASCII space.
		 		if (oldCharArray[i] == 12288) {
		 			oldCharArray[i] = (char) 32;
		 		} else if (oldCharArray[i] > 65280 && oldCharArray[i] < 65375) {
		 			oldCharArray[i] = (char) (oldCharArray[i] - 65248);
		 		} else {
		 			oldCharArray[i] = oldCharArray[i];
		 		}
		 	}
		 return new String(oldCharArray);
	 }
	 public static float getDensity(Context context) {

			DisplayMetrics metric = context.getResources().getDisplayMetrics();
			return metric.density;
		}
	 
	 
	 public  static String toFullWidth(String str)
	 {
			if(isEmpty(str)) return str;
		 	char[] oldCharArray = str.toCharArray();
		 	for (int i = 0; i < oldCharArray.length; i++) {
		 		// Inverse of toHalfWidth: space becomes U+3000 and printable ASCII 33 to 126 is
		 		// shifted up by 65248.
		 		if (oldCharArray[i] == 32) {
		 			oldCharArray[i] = (char)12288;
		 		} else if (oldCharArray[i] > 32 && oldCharArray[i] < 127) {
		 			oldCharArray[i] = (char)(oldCharArray[i] + 65248);
		 		} else {
		 			oldCharArray[i] = oldCharArray[i];
		 		}
		 	}
		 return new String(oldCharArray);
	 }

	/**
	 * 如果有链接，则取出链接的文字
	 * @param text
	 * @return
	 */
	public static String extractLinkText(String text) {
		String result = "";
		if(CommonUtil.isEmpty(text)) return result;
		// Case-insensitive; '.' does not match line breaks, so multi-line text never matches and
		// is returned whole. For "<a href=x>Go</a>" group 1 is "Go".
		Pattern pattern = Pattern.compile(".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);
		if(matcher.matches()){
			result = matcher.group(1);
		}else{
			result = text;
		}
		return result;
	}
	/**
	 * 截断多余的字符，超过4个的字符直接就不要
	 * @param text
	 * @return
	 */
	public static String abbreviate( String text) {
		// Keeps at most four characters and appends "..." when longer.
		return truncate(text,4);
	}
	public static String truncate( String text, int max) {
		String lastText = "";
		if(isEmpty(text)) return "";
		try {
			String plusString = "...";
			// Example: "abcdef" with max 4 gives "abcd..."; whitespace-only text is returned
			// unshortened.
			if (!isBlank(text)&& text.length() > max) {
				lastText = text.substring(0, max) + plusString;
			} else {
				lastText = text;
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastText = "";
		}
		return lastText;
	}

	/**
	 * 如果有分则不进行四舍五入，直接截断到小数点后两位，否则取整
	 * @param price
	 * @return
	 */
	public static String formatPrice(double price) {
		// Works in cents: 12.345 gives 1234.5.
		double _price = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100)).doubleValue();
		// The int cast truncates the cents before taking the remainder: 1234 % 100 = 34.
		double _price_2 = (int)_price % 100;
		if(_price_2 >= 1){
			// Nonzero cents are cut, not rounded: 1234 / 100.0 gives "12.34", and 12.5 gives
			// "12.5".
			_price =(int) _price;
			_price = _price / 100;

		}else{
			// Whole amounts print without a fraction: 1200 cents gives "12".
			return "" + (int) _price / 100;
		}
		return  ""+_price;
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// Any failure is printed and null is returned.
			return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getDeviceInfo(Activity activity) {
		StringBuffer sb = new StringBuffer();
		String Brand = "NULL";

		try {
			Brand = android.os.Build.BRAND;
		} catch (Exception e) {
		}
		try {
			// Each Build field is read in its own try so one failure leaves "NULL" for that field
			// only.
			phoneModel = android.os.Build.MODEL;
		} catch (Exception e) {
			phoneModel = "NULL";
		}

		String SDKVersion = "NULL";
		try {
			SDKVersion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			
		}
		String Display = "NULL";
		int density = 0;
		float density2 = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			// Fills dm from the default display; scaledDensity below is only updated when this
			// succeeds.
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
			density2 = dm.density;
			density = dm.densityDpi;
			// 字体缩放比例保存到静态字段
			scaledDensity = dm.scaledDensity;
			Display = Integer.toString(dm.widthPixels) + "*"
					+ Integer.toString(dm.heightPixels);
		} catch (Exception e) {
		}
		// 构建信息
		sb.append("手机制造商:" + Brand + "\n" + "手机型号:" + phoneModel + "\n" + "系统版本:"
				+ SDKVersion + "\n" + "imei:" + "\n" + "网络名称:"
				+ "\n" +"屏幕像素:" +Display
				+"\n"+" 密度   density:"+density2
				+"\n"+" 密度   densityDpi:"+density
				+"\n"+" 字体大小:"+scaledDensity);
		DebugLog.logError("手机信息", sb.toString());
		return sb.toString();
	}

	public static int getScreenHeight(Activity activity) {

		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// Uses the deprecated Display getters; the width is read only for the log line.
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		DebugLog.logError("getScreenWidth", " width =" + width + " height ="
				+ height);
		return height;
	}

	public static int getScreenWidth(Activity activity) {
		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		
		DebugLog.logError("getScreenWidth", " width =" + width + " height ="
				+ height);
		return width;
	}

	public static int getVersionCode(Context mContext) {
		PackageInfo info = getPackageInfo(mContext);
		// Reads the versionCode from getPackageInfo; getVersionName below reads versionName the
		// same way.
		return info.versionCode;
	}
	public static String getVersionName(Context mContext) {
		PackageInfo info = getPackageInfo(mContext);
		return info.versionName;
	}
	/**
	 * Maps null to "" and returns any other value unchanged.
	 */
	public static String nullToEmpty(String token) {
		if(token == null) return "";
		return token;
	}

	/**
	 * 转换HTML转义字符
	 * @param codeUrl
	 * @return
	 */
	public static String unescapeHtml(String codeUrl) {
		if(isEmpty(codeUrl))  return codeUrl;
		// &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes "&lt;", not "<". Reordering
		// the calls changes that result.
		return codeUrl.replaceAll("&lt;","<").replaceAll("&gt;",">").replaceAll("&amp;","&").replaceAll("&quot;","\"");

	}

}
