/*
 * Collects stateless numeric helpers: a great-circle distance between two coordinate pairs,
 * conversions between flat arrays and matrices, float-based averages, hex formatting and
 * BigDecimal rounding. toMatrix and flattenMatrix share the column-major index col * rows + row,
 * so flattening a matrix built by toMatrix restores the array order.
 */
package app.util2;

import java.math.BigDecimal;

public class GeoUtil {
    // Haversine distance in metres; returns -1 if any coordinate is 0.
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // The first and third arguments become Lat1 and Lat2 and go into cos, so the formula
        // treats them as latitudes and the second and fourth as longitudes, whatever the parameter
        // names say.
        if (longitude1 != 0.0D && latitude1 != 0.0D && longitude2 != 0.0D && latitude2 != 0.0D) {
            double Lat1 = toRadians(longitude1);
            double Lat2 = toRadians(longitude2);
            double a = Lat1 - Lat2;
            double b = toRadians(latitude1) - toRadians(latitude2);
            double s = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0D), 2.0D) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2.0D), 2.0D)));
            // Multiplying the central angle in radians by EARTH_RADIUS gives metres.
            s *= 6378137.0D;
            // Rounds to four decimals: 1234.56789 becomes 12345678.9, rounds to 12345679, and
            // divides back to 1234.5679.
            s = Math.round(s * 10000.0D) / 10000.0D;
            DebugLog.logDebug("DistanceOfTwoPoints", "lat1:" + longitude1 + " lng1:" + latitude1 + " lat2:" + longitude2 + " lng2:" + latitude2 + " s:" + s);
            return s;
        }
        return -1.0D;
    }

    public static double toRadians(double degrees) {
        double PI = 3.141592653589793D;
        return degrees * PI / 180.0D;
    }

    public static final double EARTH_RADIUS = 6378137.0D;

    // Fills the matrix column by column from the array.
    public static int[][] toMatrix(int[] array, int colSize, int rowSize) {
        int[][] matrix = new int[rowSize][colSize];
        for (int row = 0; row < rowSize; row++) {
            for (int col = 0; col < colSize; col++)
                matrix[row][col] = array[col * rowSize + row];
        }
        return matrix;
    }

    /**
     * Sums in float and truncates toward zero, so {1, 2} gives 1 and {-1, -2} gives -1; an empty
     * array divides 0 by 0, giving NaN, which the int cast turns into 0.
     */
    public static int averageAsInt(double[] numArray) {
        float sum = 0.0F;
        for (int i = 0; i < numArray.length; i++)
            sum += numArray[i];
        return (int)(sum / numArray.length);
    }

    public static int averageOfInts(int[] array) {
        float sum = 0.0F;
        for (int i = 0; i < array.length; i++)
            sum += array[i];
        return (int)(sum / array.length);
    }

    /**
     * Writes len bytes as two uppercase hex digits each, every one followed by a comma, so {0x0A,
     * 0xFF} with len 2 gives "0A,FF," and len 0 gives an empty string.
     */
    public static String bytesToHexString(byte[] src, int len) {
        String stmp = "";
        String result = "";
        String separator = ",";
        for (int n = 0; n < len; n++) {
            stmp = Integer.toHexString(src[n] & 0xFF);
            result = result + ((stmp.length() == 1) ? ("0" + stmp) : stmp);
            result = result + separator;
        }
        return result.toUpperCase();
    }

    public static double[] intsToDoubles(int[] ints) {
        int csize = ints.length;
        double[] vals = new double[csize];
        for (int k = 0; k < csize; k++)
            vals[k] = Double.valueOf(String.valueOf(ints[k])).doubleValue();
        return vals;
    }

    public static double[][] intMatrixToDoubles(int[][] intmat) {
        int rsize = intmat.length;
        // Column count comes from the first row, so an empty outer array throws
        // ArrayIndexOutOfBoundsException.
        int csize = intmat[0].length;
        double[][] vals = new double[rsize][csize];
        for (int i = 0; i < rsize; i++) {
            for (int k = 0; k < csize; k++)
                vals[i][k] = Double.valueOf(String.valueOf(intmat[i][k])).doubleValue();
        }
        return vals;
    }

    public static double[] flattenMatrix(double[][] matrix) {
        // The size assumes every row has the first row's length; {{1,3,5},{2,4,6}} flattens to
        // {1,2,3,4,5,6}.
        double[] array = new double[matrix.length * (matrix[0]).length];
        for (int day = 0; day < matrix.length; day++) {
            for (int col = 0; col < (matrix[day]).length; col++)
                array[col * matrix.length + day] = matrix[day][col];
        }
        return array;
    }

    public static BigDecimal roundToScale(double input, int scale) {
        BigDecimal bj1 = new BigDecimal(input);
        // 4 is BigDecimal.ROUND_HALF_UP; the BigDecimal(double) constructor keeps the exact binary
        // value, so 2.675 at scale 2 gives 2.67 because it is stored slightly below 2.675.
        BigDecimal bj2 = bj1.setScale(scale, 4);
        return bj2;
    }

    public static char hexDigitChar(int digit) {
        char c;
        // Maps 0 to 15 to lowercase hex digits and anything else to a space.
        switch (digit) {
            case 0:
                c = '0';
                break;
            case 1:
                c = '1';
                break;
            case 2:
                c = '2';
                break;
            case 3:
                c = '3';
                break;
            case 4:
                c = '4';
                break;
            case 5:
                c = '5';
                break;
            case 6:
                c = '6';
                break;
            case 7:
                c = '7';
                break;
            case 8:
                c = '8';
                break;
            case 9:
                c = '9';
                break;
            case 10:
                c = 'a';
                break;
            case 11:
                c = 'b';
                break;
            case 12:
                c = 'c';
                break;
            case 13:
                c = 'd';
                break;
            case 14:
                c = 'e';
                break;
            case 15:
                c = 'f';
                break;
            default:
                c = ' ';
                break;
        }
        return c;
    }
}
