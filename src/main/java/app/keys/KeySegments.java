/*
 * Holds one mutable public static field per lowercase letter, each set to that single letter,
 * which the path builders in this package read and concatenate every time they are called. The
 * fields are not final, so assigning a new value to any of them changes every path built after
 * that assignment. Setting one to null makes Java string concatenation insert the text "null" in
 * its place.
 */
package app.keys;

public class KeySegments {
    public static String segmentA  = "a";
    public static String segmentB  = "b";
    public static String segmentC  = "c";
    public static String segmentD  = "d";
    public static String segmentE  = "e";
    public static String segmentF  = "f";
    public static String segmentG  = "g";
    public static String segmentH  = "h";
    public static String segmentI  = "i";
    public static String segmentJ  = "j";
    public static String segmentK  = "k";
    public static String segmentL  = "l";
    public static String segmentM  = "m";
    public static String segmentN  = "n";
    public static String segmentO  = "o";
    public static String segmentP  = "p";
    public static String segmentQ  = "q";
    public static String segmentR  = "r";
    public static String segmentS  = "s";
    public static String segmentT  = "t";
    public static String segmentU  = "u";
    public static String segmentV  = "v";
    public static String segmentW  = "w";
    public static String segmentX  = "x";
    public static String segmentY  = "y";
    public static String segmentZ  = "z";
}
