/*
 * Converts values between numeric, bit-string, hex and text forms, and derives display values such
 * as zero-padded time fields, grouped two-decimal figures, distance from steps and height,
 * calories and Fahrenheit. The helpers build on one another: hex output comes from a recursive
 * digit routine, the day-of-week mask code reuses the byte-to-bit-string pair, and distance goes
 * through a clamped, rounded lookup table. The only shared state is two static coordinate tables,
 * filled once at class load and keyed by two-letter codes. Every method is static and keeps
 * nothing between calls, so calls need no order. Several methods come in inverse pairs that must
 * be changed together.
 */
package com.lanratra.ibraceletplus.tecnoband.util;

import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class ConvertUtil {
    private static String tag = "ConvertUtil";

    /**
     * Splits the count by 60: the quotient fills the first field and the remainder the second,
     * each padded to at least two digits and joined by token. For example, 125 with ":" gives
     * "02:05". A quotient of 100 or more just prints wider, so 6000 gives "100:00".
     */
    public static String formatTime(int totalSeconds, String token) {
        int hour = totalSeconds / 60;
        int min = totalSeconds % 60;
        // token is spliced into the pattern itself, so any % inside token is read as a format
        // specifier rather than printed.
        String str = "%1$02d" + token + "%2$02d";
        // Locale.getDefault() chooses the digit characters, so some locales print non-ASCII
        // digits.
        return String.format(Locale.getDefault(), str, hour, min);
    }

    /**
     * Divides by 1000 in float and formats with thousands grouping and exactly two decimals,
     * rounding half-even. For example, 1234567 gives "1,234.57" and 0 gives "0.00" because the 0
     * before the point keeps a leading zero. The grouping symbol comes from the default locale.
     */
    public static String formatCalor(int kcal) {
        return new DecimalFormat(",##0.00").format(kcal / 1000.0f);
    }

    /**
     * Turns a value from 0 to 15 into one uppercase hex digit. Values 10 to 15 become A to F, and
     * anything else is written in decimal, so only 0 to 15 yield a single valid digit.
     */
    private static String toHexUtil(int n) {
        String rt = "";
        switch (n) {
            case 10:
                rt = rt + "A";
                break;
            case 11:
                rt = rt + "B";
                break;
            case 12:
                rt = rt + "C";
                break;
            case 13:
                rt = rt + "D";
                break;
            case 14:
                rt = rt + "E";
                break;
            case 15:
                rt = rt + "F";
                break;
            default:
                rt = rt + n;
                break;
        }
        return rt;
    }

    /**
     * Recursively emits the digits of n/16 first and then the digit for n%16, stopping once the
     * quotient is 0. For example, 255 gives "FF" and 4096 gives "1000". For n of 0 and up the
     * result is uppercase hex with no leading zeros, so 10 yields the single character "A".
     */
    public static String toHex(int n) {
        StringBuilder sb = new StringBuilder();
        // For non-negative n this holds exactly when n is below 16, which ends the recursion on
        // the leading digit.
        if (n / 16 == 0) {
            return toHexUtil(n);
        }
        sb.append(toHex(n / 16)).append(toHexUtil(n % 16));
        return sb.toString();
    }

    /**
     * Appends the hex form of each encoded byte with no separator, so "AB" gives "4142". A byte
     * below 0x10 yields one digit rather than two, so the output is not fixed-width. It can be
     * split back into byte pairs only when every byte lies from 0x10 to 0x7F.
     */
    public static String parseAscii(String str) {
        StringBuilder sb = new StringBuilder();
        // getBytes() without a charset uses the platform default, so the same text can give
        // different hex on differently configured systems.
        byte[] bs = str.getBytes();
        for (int i = 0; i < bs.length; i++) {
            sb.append(toHex(bs[i]));
        }
        return sb.toString();
    }


    /**
     * Emits the eight bits most significant first, each as 0 or 1; for example, (byte)0x85 gives
     * "10000101". Shifting the sign-extended int and masking with 1 reads the correct bit even for
     * negative bytes, so the result is always eight characters.
     */
    public static String byte2Bit(byte b) {
        return "" + ((byte) ((b >> 7) & 1)) + ((byte) ((b >> 6) & 1)) + ((byte) ((b >> 5) & 1)) + ((byte) ((b >> 4) & 1)) + ((byte) ((b >> 3) & 1)) + ((byte) ((b >> 2) & 1)) + ((byte) ((b >> 1) & 1)) + ((byte) ((b >> 0) & 1));
    }


    /**
     * Reads a string of 4 or 8 binary digits back into a byte. Null or any other length returns 0.
     * A character other than 0 or 1 makes Integer.parseInt throw NumberFormatException.
     */
    public static byte Bit2Byte(String Bit) {

        if (Bit == null)
            return 0;

        if (Bit.length() != 4 && Bit.length() != 8) {
            return 0;
        }
        if (Bit.length() == 8) {
            // An 8-digit value with a leading 1 is above 127, so subtracting 256 gives its
            // two's-complement value. For example, "10000101" is 133, minus 256 is -123, the byte
            // 0x85 that byte2Bit turns back into this string.
            if (Bit.charAt(0) == '0') {
                return (byte) Integer.parseInt(Bit, 2);
            } else {
                return (byte) (Integer.parseInt(Bit, 2) - 256);
            }
        } else {
            // Four digits always fit in 0 to 15, so the cast keeps the value; "1010" gives 10.
            return (byte) Integer.parseInt(Bit, 2);
        }
    }


    /**
     * Splits res into four bytes in little-endian order, least significant first. For example,
     * 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. byte2int reverses it.
     */
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }

    /**
     * Rebuilds an int from the first four bytes in little-endian order, so byte2int(int2byte(x))
     * equals x. The array needs at least four elements, or indexing throws
     * ArrayIndexOutOfBoundsException, and any bytes past index 3 are ignored. Masking bytes 0 and
     * 1 stops their sign extension from setting higher bits, and byte 3 shifted left by 24
     * supplies the sign.
     */
    public static int byte2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
        int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示安位或
                | ((res[2] << 24) >>> 8) | (res[3] << 24);
        return targets;
    }


    /**
     * Turns pairs of hex digits into bytes and decodes them as text, so "4142" gives "AB". The
     * lookup string holds only 0 to 9 and uppercase A to F, so lowercase letters are not found.
     * With an odd length the last digit is skipped, because the byte count is length / 2. Null
     * input throws NullPointerException.
     */
    public static String hexStr2Str(String hexStr) {

        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;

        for (int i = 0; i < bytes.length; i++) {
            // indexOf gives the digit's value because each character sits at the position equal to
            // its value, for example 'C' at 12. The high digit is then scaled by 16.
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            // Masking and casting keep only the low eight bits, so the pair "FF" (255) is stored
            // as byte -1.
            bytes[i] = (byte) (n & 0xff);
        }
        // new String(bytes) decodes with the platform default charset, the same one getBytes()
        // uses in parseAscii on that system.
        return new String(bytes);
    }

    /**
     * The "0x" prefix is added and then stripped again by the regex, with any prefix of the input,
     * so input with or without a prefix parses alike. Any parse failure is printed and returns 0.
     */
    public static int hexToDecimal(String hex) {
        // trim() runs before the try, so null input throws NullPointerException to the caller
        // instead of returning 0.
        hex = "0x" + hex.trim();
        int result = 0;
        try {
            // The regex removes every leading repeat of 0x or 0X, so "0x0xff" also parses as 255.
            // Values above 7FFFFFFF, such as "FFFFFFFF", are outside int range for parseInt and
            // end in the catch with 0.
            result = Integer.parseInt(hex.replaceAll("^(0[xX])+", ""), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Long.toHexString treats the value as unsigned and writes lowercase digits with no leading
     * zeros or separators. For example, 0x1A2B3C4D5E6FL gives "1a2b3c4d5e6f". A value whose top
     * digits are zero comes out shorter.
     */
    public static String macIdToMacString(long macID) {
        return Long.toHexString(macID);
    }


    /**
     * Hashes the UTF-8 bytes of plainText with MD5 and returns the 16-byte digest as 32 lowercase
     * hex characters. If the algorithm or charset is unavailable, the stack trace is printed and
     * null is returned, so callers must handle null. A null plainText throws NullPointerException.
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Sized for two characters per digest byte.
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte b : secretBytes) {
            // Masking turns the signed byte into 0 to 255. For example, 0x0A becomes 10, which is
            // below 0x10 and gets a "0" pad, giving "0a". The pad keeps every result at exactly 32
            // characters.
            int i = b & 0xff;
            if (i < 0x10) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(i));
        }
        return md5code.toString();
    }


    /**
     * Expands the low seven bits of week into seven flags, with element i holding bit i; bit 7 is
     * dropped by substring(1). For example, 31 gives "00011111", then "0011111", then {true, true,
     * true, true, true, false, false}.
     */
    public static boolean[] getWeekArray(int week) {
        String strWeeks = byte2Bit((byte) week).substring(1);
        boolean[] bWeeks = new boolean[strWeeks.length()];
        for (int i = 0; i < bWeeks.length; i++) {
            // byte2Bit puts the most significant bit first, so reading position length-1-i walks
            // the string from its right end and maps bit i to index i.
            bWeeks[i] = !strWeeks.substring(bWeeks.length - 1 - i, bWeeks.length - i).equals("0");
        }
        return bWeeks;
    }

    /**
     * Reverses getWeekArray: each flag is prepended, so bWeek[0] ends up as the lowest bit. For
     * example, {true, true, true, true, true, false, false} gives "0011111", which the pad turns
     * into "00011111", which parses to 31.
     */
    public static int getWeekCode(boolean[] bWeek) {
        String strWeek = "";
        for (int i = 0; i < bWeek.length; i++) {
            strWeek = (bWeek[i] ? "1" : "0") + strWeek;
        }
        // After the pad the string length is bWeek.length + 1, so only arrays of length 3 or 7
        // reach a length Bit2Byte parses; any other length, including empty, returns 0. The
        // leading 0 also keeps the result non-negative.
        strWeek = "0" + strWeek;
        return ConvertUtil.Bit2Byte(strWeek);
    }


    /**
     * Uses arrWeek[7] when exactly the first five of seven flags are set and arrWeek[8] when all
     * seven are set. Otherwise it joins the labels at each set index, each followed by a space, so
     * the result ends in a space and is "" when no flag is set. arrWeek needs indexes 7 and 8 plus
     * one label per flag position. For example, {true, false, true, false, false, false, false}
     * gives arrWeek[0] + " " + arrWeek[2] + " ".
     */
    public static String getWeekText(boolean[] bWeek, String[] arrWeek) {
        boolean[] DAILY = {true, true, true, true, true, true, true};
        boolean[] WEEKDAY = {true, true, true, true, true, false, false};
        String strWeek = null;
        // Arrays.equals also compares lengths, so only a seven-element array can match either
        // pattern.
        if (Arrays.equals(bWeek, WEEKDAY)) {
            strWeek = arrWeek[7];
        } else if (Arrays.equals(bWeek, DAILY)) {
            strWeek = arrWeek[8];
        } else {
            strWeek = "";
            for (int i = 0; i < bWeek.length; i++) {
                strWeek += bWeek[i] ? arrWeek[i] + " " : "";
            }
        }
        return strWeek;
    }

    /**
     * Clamps n to 50 to 190 and rounds other values up to the next multiple of 10, then reads a
     * fixed table. For example, 172 becomes 180 and gives 66, 45 becomes 50 and gives 20, and 163
     * becomes 170, which takes the default 62.
     */
    private static int getStride(int n) {
        // n / 10 * 10 truncates to a multiple of 10 and adding 10 rounds up; exact multiples are
        // kept, so 160 stays 160.
        n = n < 50 ? 50 : (n > 190 ? 190 : (n % 10 == 0 ? n / 10 * 10 : n / 10 * 10 + 10));
        int v = 0;
        switch (n) {
            case 50:
                v = 20;
                break;
            case 60:
                v = 22;
                break;
            case 70:
                v = 25;
                break;
            case 80:
                v = 29;
                break;
            case 90:
                v = 33;
                break;
            case 100:
                v = 37;
                break;
            case 110:
                v = 40;
                break;
            case 120:
                v = 44;
                break;
            case 130:
                v = 48;
                break;
            case 140:
                v = 51;
                break;
            case 150:
                v = 55;
                break;
            case 160:
                v = 59;
                break;
            case 180:
                v = 66;
                break;
            case 190:
                v = 70;
                break;
            // Only 170 reaches this branch, since the clamp and rounding leave multiples of 10
            // from 50 to 190 and every other one has its own case.
            default:
                v = 62;
                break;
        }
        return v;
    }

    /**
     * Truncates height to an int, multiplies the getStride value by step in int arithmetic, and
     * then divides by 100 in float. For example, height 172.9 and 1000 steps give 66 * 1000 / 100
     * = 660.0.
     */
    public static float getDistance(int step, float height) {
        return ((float) (getStride((int) height) * step)) / 100.0f;
    }

    /**
     * Filled once at class initialisation by an anonymous HashMap subclass whose instance
     * initialiser calls put for each code. Keys are two-letter uppercase codes and lookups are
     * case-sensitive.
     */
    private static HashMap<String, Double> hmLatitude = new HashMap<String, Double>() {
        {
            put("AD", 42.546245);
            put("AE", 23.424076);
            put("AF", 33.93911);
            put("AG", 17.060816);
            put("AI", 18.220554);
            put("AL", 41.153332);
            put("AM", 40.069099);
            put("AN", 12.226079);
            put("AO", -11.202692);
            put("AQ", -75.250973);
            put("AR", -38.416097);
            put("AS", -14.270972);
            put("AT", 47.516231);
            put("AU", -25.274398);
            put("AW", 12.521110);
            put("AZ", 40.143105);
            put("BA", 43.915886);
            put("BB", 13.193887);
            put("BD", 23.684994);
            put("BE", 50.503887);
            put("BF", 12.238333);
            put("BG", 42.733883);
            put("BH", 25.930414);
            put("BI", -3.373056);
            put("BJ", 9.307690);
            put("BM", 32.321384);
            put("BN", 4.535277);
            put("BO", -16.290154);
            put("BR", -14.235004);
            put("BS", 25.034280);
            put("BT", 27.514162);
            put("BV", -54.423199);
            put("BW", -22.328474);
            put("BY", 53.709807);
            put("BZ", 17.189877);
            put("CA", 56.130366);
            put("CC", -12.164165);
            put("CD", -4.038333);
            put("CF", 6.611111);
            put("CG", -0.228021);
            put("CH", 46.818188);
            put("CI", 7.539989);
            put("CK", -21.236736);
            put("CL", -35.675147);
            put("CM", 7.369722);
            put("CN", 35.861660);
            put("CO", 4.570868);
            put("CR", 9.748917);
            put("CU", 21.521757);
            put("CV", 16.002082);
            put("CX", -10.447525);
            put("CY", 35.126413);
            put("CZ", 49.817492);
            put("DE", 51.165691);
            put("DJ", 11.825138);
            put("DK", 56.263920);
            put("DM", 15.414999);
            put("DO", 18.735693);
            put("DZ", 28.033886);
            put("EC", -1.831239);
            put("EE", 58.595272);
            put("EG", 26.820553);
            put("EH", 24.215527);
            put("ER", 15.179384);
            put("ES", 40.463667);
            put("ET", 9.145000);
            put("FI", 61.924110);
            put("FJ", -16.578193);
            put("FK", -51.796253);
            put("FM", 7.425554);
            put("FO", 61.892635);
            put("FR", 46.227638);
            put("GA", -0.803689);
            put("GB", 55.378051);
            put("GD", 12.262776);
            put("GE", 42.315407);
            put("GF", 3.933889);
            put("GG", 49.465691);
            put("GH", 7.946527);
            put("GI", 36.137741);
            put("GL", 71.706936);
            put("GM", 13.443182);
            put("GN", 9.945587);
            put("GP", 16.995971);
            put("GQ", 1.650801);
            put("GR", 39.074208);
            put("GS", -54.429579);
            put("GT", 15.783471);
            put("GU", 13.444304);
            put("GW", 11.803749);
            put("GY", 4.860416);
            put("GZ", 31.354676);
            put("HK", 22.396428);
            put("HM", -53.081810);
            put("HN", 15.199999);
            put("HR", 45.100000);
            put("HT", 18.971187);
            put("HU", 47.162494);
            put("ID", -0.789275);
            put("IE", 53.412910);
            put("IL", 31.046051);
            put("IM", 54.236107);
            put("IN", 20.593684);
            put("IO", -6.343194);
            put("IQ", 33.223191);
            put("IR", 32.427908);
            put("IS", 64.963051);
            put("IT", 41.871940);
            put("JE", 49.214439);
            put("JM", 18.109581);
            put("JO", 30.585164);
            put("JP", 36.204824);
            put("KE", -0.023559);
            put("KG", 41.204380);
            put("KH", 12.565679);
            put("KI", -3.370417);
            put("KM", -11.875001);
            put("KN", 17.357822);
            put("KP", 40.339852);
            put("KR", 35.907757);
            put("KW", 29.311660);
            put("KY", 19.513469);
            put("KZ", 48.019573);
            put("LA", 19.856270);
            put("LB", 33.854721);
            put("LC", 13.909444);
            put("LI", 47.166000);
            put("LK", 7.873054);
            put("LR", 6.428055);
            put("LS", -29.609988);
            put("LT", 55.169438);
            put("LU", 49.815273);
            put("LV", 56.879635);
            put("LY", 26.335100);
            put("MA", 31.791702);
            put("MC", 43.750298);
            put("MD", 47.411631);
            put("ME", 42.708678);
            put("MG", -18.766947);
            put("MH", 7.131474);
            put("MK", 41.608635);
            put("ML", 17.570692);
            put("MM", 21.913965);
            put("MN", 46.862496);
            put("MO", 22.198745);
            put("MP", 17.330830);
            put("MQ", 14.641528);
            put("MR", 21.007890);
            put("MS", 16.742498);
            put("MT", 35.937496);
            put("MU", -20.348404);
            put("MV", 3.202778);
            put("MW", -13.254308);
            put("MX", 23.634501);
            put("MY", 4.210484);
            put("MZ", -18.665695);
            put("NA", -22.957640);
            put("NC", -20.904305);
            put("NE", 17.607789);
            put("NF", -29.040835);
            put("NG", 9.081999);
            put("NI", 12.865416);
            put("NL", 52.132633);
            put("NO", 60.472024);
            put("NP", 28.394857);
            put("NR", -0.522778);
            put("NU", -19.054445);
            put("NZ", -40.900557);
            put("OM", 21.512583);
            put("PA", 8.537981);
            put("PE", -9.189967);
            put("PF", -17.679742);
            put("PG", -6.314993);
            put("PH", 12.879721);
            put("PK", 30.375321);
            put("PL", 51.919438);
            put("PM", 46.941936);
            put("PN", -24.703615);
            put("PR", 18.220833);
            put("PS", 31.952162);
            put("PT", 39.399872);
            put("PW", 7.514980);
            put("PY", -23.442503);
            put("QA", 25.354826);
            put("RE", -21.115141);
            put("RO", 45.943161);
            put("RS", 44.016521);
            put("RU", 61.524010);
            put("RW", -1.940278);
            put("SA", 23.885942);
            put("SB", -9.645710);
            put("SC", -4.679574);
            put("SD", 12.862807);
            put("SE", 60.128161);
            put("SG", 1.352083);
            put("SH", -24.143474);
            put("SI", 46.151241);
            put("SJ", 77.553604);
            put("SK", 48.669026);
            put("SL", 8.460555);
            put("SM", 43.942360);
            put("SN", 14.497401);
            put("SO", 5.152149);
            put("SR", 3.919305);
            put("ST", 0.186360);
            put("SV", 13.794185);
            put("SY", 34.802075);
            put("SZ", -26.522503);
            put("TC", 21.694025);
            put("TD", 15.454166);
            put("TF", -49.280366);
            put("TG", 8.619543);
            put("TH", 15.870032);
            put("TJ", 38.861034);
            put("TK", -8.967363);
            put("TL", -8.874217);
            put("TM", 38.969719);
            put("TN", 33.886917);
            put("TO", -21.178986);
            put("TR", 38.963745);
            put("TT", 10.691803);
            put("TV", -7.109535);
            put("TW", 23.697810);
            put("TZ", -6.369028);
            put("UA", 48.379433);
            put("UG", 1.373333);
            put("US", 37.090240);
            put("UY", -32.522779);
            put("UZ", 41.377491);
            put("VA", 41.902916);
            put("VC", 12.984305);
            put("VE", 6.423750);
            put("VG", 18.420695);
            put("VI", 18.335765);
            put("VN", 14.058324);
            put("VU", -15.376706);
            put("WF", -13.768752);
            put("WS", -13.759029);
            put("XK", 42.602636);
            put("YE", 15.552727);
            put("YT", -12.827500);
            put("ZA", -30.559482);
            put("ZM", -13.133897);
            put("ZW", -19.015438);
        }
    };

    /**
     * Built the same way as hmLatitude and read through getNationLongitude.
     */
    public static HashMap<String, Double> hmLongitude = new HashMap<String, Double>() {
        {
            put("AD", 1.601554);
            put("AE", 53.847818);
            put("AF", 67.709953);
            put("AG", -61.796428);
            put("AI", -63.068615);
            put("AL", 20.168331);
            put("AM", 45.038189);
            put("AN", -69.060087);
            put("AO", 17.873887);
            put("AQ", -0.071389);
            put("AR", -63.616672);
            put("AS", -170.132217);
            put("AT", 14.550072);
            put("AU", 133.775136);
            put("AW", -69.968338);
            put("AZ", 47.576927);
            put("BA", 17.679076);
            put("BB", -59.543198);
            put("BD", 90.356331);
            put("BE", 4.469936);
            put("BF", -1.561593);
            put("BG", 25.485830);
            put("BH", 50.637772);
            put("BI", 29.918886);
            put("BJ", 2.315834);
            put("BM", -64.757370);
            put("BN", 114.727669);
            put("BO", -63.588653);
            put("BR", -51.925280);
            put("BS", -77.396280);
            put("BT", 90.433601);
            put("BV", 3.413194);
            put("BW", 24.684866);
            put("BY", 27.953389);
            put("BZ", -88.497650);
            put("CA", -106.346771);
            put("CC", 96.870956);
            put("CD", 21.758664);
            put("CF", 20.939444);
            put("CG", 15.827659);
            put("CH", 8.227512);
            put("CI", -5.547080);
            put("CK", -159.777671);
            put("CL", -71.542969);
            put("CM", 12.354722);
            put("CN", 104.195397);
            put("CO", -74.297333);
            put("CR", -83.753428);
            put("CU", -77.781167);
            put("CV", -24.013197);
            put("CX", 105.690449);
            put("CY", 33.429859);
            put("CZ", 15.472962);
            put("DE", 10.451526);
            put("DJ", 42.590275);
            put("DK", 9.501785);
            put("DM", -61.370976);
            put("DO", -70.162651);
            put("DZ", 1.659626);
            put("EC", -78.183406);
            put("EE", 25.013607);
            put("EG", 30.802498);
            put("EH", -12.885834);
            put("ER", 39.782334);
            put("ES", -3.749220);
            put("ET", 40.489673);
            put("FI", 25.748151);
            put("FJ", 179.414413);
            put("FK", -59.523613);
            put("FM", 150.550812);
            put("FO", -6.911806);
            put("FR", 2.213749);
            put("GA", 11.609444);
            put("GB", -3.435973);
            put("GD", -61.604171);
            put("GE", 43.356892);
            put("GF", -53.125782);
            put("GG", -2.585278);
            put("GH", -1.023194);
            put("GI", -5.345374);
            put("GL", -42.604303);
            put("GM", -15.310139);
            put("GN", -9.696645);
            put("GP", -62.067641);
            put("GQ", 10.267895);
            put("GR", 21.824312);
            put("GS", -36.587909);
            put("GT", -90.230759);
            put("GU", 144.793731);
            put("GW", -15.180413);
            put("GY", -58.930180);
            put("GZ", 34.308825);
            put("HK", 114.109497);
            put("HM", 73.504158);
            put("HN", -86.241905);
            put("HR", 15.200000);
            put("HT", -72.285215);
            put("HU", 19.503304);
            put("ID", 113.921327);
            put("IE", -8.243890);
            put("IL", 34.851612);
            put("IM", -4.548056);
            put("IN", 78.962880);
            put("IO", 71.876519);
            put("IQ", 43.679291);
            put("IR", 53.688046);
            put("IS", -19.020835);
            put("IT", 12.567380);
            put("JE", -2.131250);
            put("JM", -77.297508);
            put("JO", 36.238414);
            put("JP", 138.252924);
            put("KE", 37.906193);
            put("KG", 74.766098);
            put("KH", 104.990963);
            put("KI", -168.734039);
            put("KM", 43.872219);
            put("KN", -62.782998);
            put("KP", 127.510093);
            put("KR", 127.766922);
            put("KW", 47.481766);
            put("KY", -80.566956);
            put("KZ", 66.923684);
            put("LA", 102.495496);
            put("LB", 35.862285);
            put("LC", -60.978893);
            put("LI", 9.555373);
            put("LK", 80.771797);
            put("LR", -9.429499);
            put("LS", 28.233608);
            put("LT", 23.881275);
            put("LU", 6.129583);
            put("LV", 24.603189);
            put("LY", 17.228331);
            put("MA", -7.092620);
            put("MC", 7.412841);
            put("MD", 28.369885);
            put("ME", 19.374390);
            put("MG", 46.869107);
            put("MH", 171.184478);
            put("MK", 21.745275);
            put("ML", -3.996166);
            put("MM", 95.956223);
            put("MN", 103.846656);
            put("MO", 113.543873);
            put("MP", 145.384690);
            put("MQ", -61.024174);
            put("MR", -10.940835);
            put("MS", -62.187366);
            put("MT", 14.375416);
            put("MU", 57.552152);
            put("MV", 73.220680);
            put("MW", 34.301525);
            put("MX", -102.552784);
            put("MY", 101.975766);
            put("MZ", 35.529562);
            put("NA", 18.490410);
            put("NC", 165.618042);
            put("NE", 8.081666);
            put("NF", 167.954712);
            put("NG", 8.675277);
            put("NI", -85.207229);
            put("NL", 5.291266);
            put("NO", 8.468946);
            put("NP", 84.124008);
            put("NR", 166.931503);
            put("NU", -169.867233);
            put("NZ", 174.885971);
            put("OM", 55.923255);
            put("PA", -80.782127);
            put("PE", -75.015152);
            put("PF", -149.406843);
            put("PG", 143.955550);
            put("PH", 121.774017);
            put("PK", 69.345116);
            put("PL", 19.145136);
            put("PM", -56.271110);
            put("PN", -127.439308);
            put("PR", -66.590149);
            put("PS", 35.233154);
            put("PT", -8.224454);
            put("PW", 134.582520);
            put("PY", -58.443832);
            put("QA", 51.183884);
            put("RE", 55.536384);
            put("RO", 24.966760);
            put("RS", 21.005859);
            put("RU", 105.318756);
            put("RW", 29.873888);
            put("SA", 45.079162);
            put("SB", 160.156194);
            put("SC", 55.491977);
            put("SD", 30.217636);
            put("SE", 18.643501);
            put("SG", 103.819836);
            put("SH", -10.030696);
            put("SI", 14.995463);
            put("SJ", 23.670272);
            put("SK", 19.699024);
            put("SL", -11.779889);
            put("SM", 12.457777);
            put("SN", -14.452362);
            put("SO", 46.199616);
            put("SR", -56.027783);
            put("ST", 6.613081);
            put("SV", -88.896530);
            put("SY", 38.996815);
            put("SZ", 31.465866);
            put("TC", -71.797928);
            put("TD", 18.732207);
            put("TF", 69.348557);
            put("TG", 0.824782);
            put("TH", 100.992541);
            put("TJ", 71.276093);
            put("TK", -171.855881);
            put("TL", 125.727539);
            put("TM", 59.556278);
            put("TN", 9.537499);
            put("TO", -175.198242);
            put("TR", 35.243322);
            put("TT", -61.222503);
            put("TV", 177.649330);
            put("TW", 120.960515);
            put("TZ", 34.888822);
            put("UA", 31.165580);
            put("UG", 32.290275);
            put("US", -95.712891);
            put("UY", -55.765835);
            put("UZ", 64.585262);
            put("VA", 12.453389);
            put("VC", -61.287228);
            put("VE", -66.589730);
            put("VG", -64.639968);
            put("VI", -64.896335);
            put("VN", 108.277199);
            put("VU", 166.959158);
            put("WF", -177.156097);
            put("WS", -172.104629);
            put("XK", 20.902977);
            put("YE", 48.516388);
            put("YT", 45.166244);
            put("ZA", 22.937506);
            put("ZM", 27.849332);
            put("ZW", 29.154857);
        }
    };

    /**
     * Returns 0 for any code not in the table, including null, since no null key is put. A code
     * must match case exactly, so "us" gives 0 while "US" gives its stored value.
     */
    public static double getNationLatitude(String code) {
        return hmLatitude.containsKey(code) ? hmLatitude.get(code) : 0;
    }

    /**
     * Presence is checked in hmLatitude before hmLongitude is read, so both tables are kept with
     * the same set of codes. An unknown code gives 0.
     */
    public static double getNationLongitude(String code) {
        return hmLatitude.containsKey(code) ? hmLongitude.get(code) : 0;
    }

    /**
     * Distance in metres times weight in kg, for example 660 * 60 * 0.6 / 1000 = 23.76.
     */
    public static float getCalorie(float distance, float weight) {
        // Linear in both arguments, so a zero distance or weight gives 0.
        return (distance * weight * 0.6f) / 1000.0f;
    }

    /**
     * Applies F = C × 9 / 5 + 32, so 36.5 gives 97.7, 0 gives 32 and -40 gives -40. Float
     * arithmetic can leave small rounding errors in the last digits.
     */
    public static float getFahrenheit(float temperature) {
        return (temperature * 9.0f / 5.0f) + 32;
    }

    /**
     * Maps the twelve codes 0, 1, 2, 4, 5, 8, 10, 12, 13, 16, 17 and 21 to their CommonAttributes
     * constants, and returns any other value unchanged. getModeServer holds the reverse pairs, so
     * a mode added here must also be added there.
     */
    public static int getModeClient(int mode) {
        switch (mode) {
            case 0:
                return CommonAttributes.mode_walk_id;
            case 1:
                return CommonAttributes.sport_run;
            case 2:
                return CommonAttributes.sport_bike;
            case 4:
                return CommonAttributes.sport_basketball;
            case 5:
                return CommonAttributes.sport_football;
            case 8:
                return CommonAttributes.sport_climb;
            case 10:
                return CommonAttributes.sport_swim;
            case 12:
                return CommonAttributes.mode_sleep_id;
            case 13:
                return CommonAttributes.sport_ropeskipping;
            case 16:
                return CommonAttributes.sport_tabletennis;
            case 17:
                return CommonAttributes.sport_badmiton;
            case 21:
                return CommonAttributes.sport_walk;
        }
        return mode;
    }

    /**
     * Reverses getModeClient for the same twelve pairs; for example, CommonAttributes.sport_run
     * gives 1. The case labels must be compile-time constants with distinct values or the switch
     * does not compile. Unmatched values pass through unchanged.
     */
    public static int getModeServer(int mode) {
        switch (mode) {
            case CommonAttributes.mode_walk_id:
                return 0;
            case CommonAttributes.mode_sleep_id:
                return 12;
            case CommonAttributes.sport_walk:
                return 21;
            case CommonAttributes.sport_run:
                return 1;
            case CommonAttributes.sport_bike:
                return 2;
            case CommonAttributes.sport_climb:
                return 8;
            case CommonAttributes.sport_swim:
                return 10;
            case CommonAttributes.sport_badmiton:
                return 17;
            case CommonAttributes.sport_tabletennis:
                return 16;
            case CommonAttributes.sport_basketball:
                return 4;
            case CommonAttributes.sport_football:
                return 5;
            case CommonAttributes.sport_ropeskipping:
                return 13;
        }
        return mode;
    }

}
