/*
 * Integer-only helpers: fixed-point sine and cosine tables for whole degrees with quadrant
 * folding, a lookup that turns an (x, y) vector into degrees, integer square root and distance,
 * and random numbers. It also splits strings, formats countdowns, opens bundled resources and
 * builds a GMT+7 calendar. The tables and the Random are shared static state: the static block
 * fills SIN and rnd, and init() must run afterwards to derive COS and TAN from SIN. Until init()
 * has run, cos() and tan() have no tables to read. releaseTables() nulls all of this state again.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public final class Res {

    /**
     * Sine of 0..90 degrees as integers rising from 0 to 1024; SIN[0] keeps its default 0.
     */
    private static short[] SIN             = null;
    /**
     * Filled only by init(), as SIN mirrored around 45 degrees.
     */
    private static short[] COS             = null;
    /**
     * SIN/COS ratio per degree, shifted left by 10 to keep the same 1024 scale; filled only by
     * init().
     */
    private static int[] TAN             = null;
    /**
     * Shared by random() and rnd(); created in initTables().
     */
    private static Random   rnd             = null;
    /**
     * Cached Class used by readFile as the base for resource lookup; set lazily by classForName.
     */
    static Class              resourceClass;

    static {
        // Runs before initTables, so SIN and rnd are still null while Main.main executes.
        Main.main(42);
        initTables();
    }

    public static void initTables() {
        SIN = new short[91];
        SIN[1] = 18;
        SIN[2] = 36;
        SIN[3] = 54;
        SIN[4] = 71;
        SIN[5] = 89;
        SIN[6] = 107;
        SIN[7] = 125;
        SIN[8] = 143;
        SIN[9] = 160;
        SIN[10] = 178;
        SIN[11] = 195;
        SIN[12] = 213;
        SIN[13] = 230;
        SIN[14] = 248;
        SIN[15] = 265;
        SIN[16] = 282;
        SIN[17] = 299;
        SIN[18] = 316;
        SIN[19] = 333;
        SIN[20] = 350;
        SIN[21] = 367;
        SIN[22] = 384;
        SIN[23] = 400;
        SIN[24] = 416;
        SIN[25] = 433;
        SIN[26] = 449;
        SIN[27] = 465;
        SIN[28] = 481;
        SIN[29] = 496;
        SIN[30] = 512;
        SIN[31] = 527;
        SIN[32] = 543;
        SIN[33] = 558;
        SIN[34] = 573;
        SIN[35] = 587;
        SIN[36] = 602;
        SIN[37] = 616;
        SIN[38] = 630;
        SIN[39] = 644;
        SIN[40] = 658;
        SIN[41] = 672;
        SIN[42] = 685;
        SIN[43] = 698;
        SIN[44] = 711;
        SIN[45] = 724;
        SIN[46] = 737;
        SIN[47] = 749;
        SIN[48] = 761;
        SIN[49] = 773;
        SIN[50] = 784;
        SIN[51] = 796;
        SIN[52] = 807;
        SIN[53] = 818;
        SIN[54] = 828;
        SIN[55] = 839;
        SIN[56] = 849;
        SIN[57] = 859;
        SIN[58] = 868;
        SIN[59] = 878;
        SIN[60] = 887;
        SIN[61] = 896;
        SIN[62] = 904;
        SIN[63] = 912;
        SIN[64] = 920;
        SIN[65] = 928;
        SIN[66] = 935;
        SIN[67] = 943;
        SIN[68] = 949;
        SIN[69] = 956;
        SIN[70] = 962;
        SIN[71] = 968;
        SIN[72] = 974;
        SIN[73] = 979;
        SIN[74] = 984;
        SIN[75] = 989;
        SIN[76] = 994;
        SIN[77] = 998;
        SIN[78] = 1002;
        SIN[79] = 1005;
        SIN[80] = 1008;
        SIN[81] = 1011;
        SIN[82] = 1014;
        SIN[83] = 1016;
        SIN[84] = 1018;
        SIN[85] = 1020;
        SIN[86] = 1022;
        SIN[87] = 1023;
        SIN[88] = 1023;
        SIN[89] = 1024;
        SIN[90] = 1024;

        rnd = new Random();
    }

    public static void init() {
        COS = new short[91];
        TAN = new int[91];
        // COS is derived from SIN, so SIN must already be filled; running this first would throw
        // NullPointerException.
        for (int i = 0; i <= 90; ++i) {
            COS[i] = SIN[90 - i];
            // Only i = 90 hits this, because COS[90] = SIN[0] = 0, so the division is never
            // reached with zero.
            if (COS[i] == 0) {
                TAN[i] = Integer.MAX_VALUE;
            } else {
                // Example: i = 45 gives (724 << 10) / 724 = 1024, and i = 44 gives 728064 / 737 =
                // 987.
                TAN[i] = (SIN[i] << 10) / COS[i];
            }
        }
    }

    public static final int sin(int angle) {
        // fixangle corrects by only one turn, so the angle must lie in -360..719 for d to land in
        // 0..359.
        int d = fixangle(angle);
        if(d >= 0 && d < 90) return SIN[d];
        // Folds the second quadrant onto the first: 120 degrees reads SIN[60] = 887.
        if(d >= 90 && d < 180) return SIN[180 - d];
        if(d >= 180 && d < 270) return -SIN[d - 180];
        return -SIN[360 - d];
    }

    public static final int cos(int angle) {
        int d = fixangle(angle);
        if(d >= 0 && d < 90) return COS[d];
        // Example: 120 degrees gives -COS[60] = -SIN[30] = -512.
        if(d >= 90 && d < 180) return -COS[180 - d];
        if(d >= 180 && d < 270) return -COS[d - 180];
        return COS[360 - d];
    }

    /**
     * Returns the direction of (x, y) in whole degrees, 0..360, by searching TAN instead of
     * computing an arctangent.
     */
    public static final int tan(int x, int y){
        // A vertical vector, including (0, 0), gives 90 when y is positive and 270 otherwise.
        if(x == 0)
            return y > 0 ? 90 : 270;
        else{
            int value = Math.abs((y << 10) / x);
            int degree = 0;
            // Picks the first degree whose TAN reaches the ratio; TAN[90] is Integer.MAX_VALUE, so
            // the search always stops. Example: (10, 10) gives 10240 / 10 = 1024, and TAN[45] =
            // 1024 is the first match, so the result is 45.
            for(int i = 0; i <= 90; i++){
                if(TAN[i] >= value) {
                    degree = i;
                    break;
                }
            }
            // Maps the first-quadrant angle into the quadrant of (x, y): (-10, 10) gives 135.
            if(y >= 0 && x < 0) degree = 180 - degree;
            if(y < 0 && x < 0) degree += 180;
            if(y < 0 && x >= 0) degree = 360 - degree;
            return degree;
        }
    }

    public static final int fixangle(int n3){
        if(n3 >= 360) n3 -= 360;
        if(n3 < 0) n3 += 360;
        return n3;
    }

    /**
     * Result lies in i..j-1; j must exceed i, because Random.nextInt throws
     * IllegalArgumentException for a non-positive bound.
     */
    public static int random(int i, int j){
        return i + rnd.nextInt(j - i);
    }

    /**
     * Returns the approximate distance. Example: (0,0) to (3,4) squares to 25, and the
     * iteration 13, 6, 5 returns 5.
     */
    public static int distance(int x1 ,int y1 , int x2 , int y2) {
        int result;
        // Squared distance. Equal points return 0, and so does a sum that overflows to a negative
        // int.
        if ((result = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) return 0;

        // Newton iteration for the square root, starting from half the square; it stops once two
        // guesses differ by at most 1.
        int sqr0 = (result + 1) / 2, sqr1 = 0;
        do {
            sqr1 = sqr0;
            sqr0 = sqr0 / 2 + result / (sqr0 << 1);
        } while (Math.abs(sqr1 - sqr0) > 1);

        return sqr0;
    }

    public static int rnd(int i){
     // Returns 0..i-1 and needs a positive i.
     return rnd.nextInt(i);
     }

    public static int abs(int i){
        return  i > 0 ? i : -i;
    }

    public static void resetTrans(mGraphics g) {
        // Translates by the negated current offset, which puts the origin back at 0, 0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    /**
     * Counts pieces on the way down the recursion: the deepest call allocates the array once the
     * total is known, and each level fills its slot on the way back. Example: "a,b,c" with "," and
     * nums 0 recurses to "c" with nums 2, allocates 3 slots, then fills [2] = "c", [1] = "b", [0]
     * = "a".
     */
    public static String[] splitString(String src, String c, int nums) {
        int n = src.indexOf(c);
        String[] temps;
        if (n >= 0) {
            temps = splitString(src.substring(n + c.length()), c, ++nums);
        } else temps = new String[++nums];
        temps[nums - 1] = src.substring(0, (n >= 0) ? n : src.length());
        return temps;
    }

    public static String getTimeCountDown(long l, int n){
        // Seconds left until the moment l + n milliseconds.
        long second = (l + n - System.currentTimeMillis()) / 1000;
        if(second <= 0)
            return ""; //hết thời gian đếm ngược

        long day = 0;
        long hour = 0;
        // Used as whole minutes only when under an hour remains; the hour branch replaces it with
        // the minutes within the hour.
        long minute = second / 60; //tính phút
        // phut ends up holding the seconds shown: the full count under a minute, or the seconds
        // within the minute.
        long phut = second;
        String time = "";
        // The day and hour branches show only the two largest units. Examples: 90000 s gives
        // "1d01h", 3700 s gives "1h01m", 125 s gives "2m05s" and 7 s gives "07s".
        if(second >= 86400){
            day = second / 86400;
            hour = second % 86400 / 3600;
            //phút, giây bỏ qua
        }
        else if (second >= 3600){
            hour = second / 3600;
            minute = second % 3600 / 60;
        }
        else if (second >= 60){
            phut = second % 60;
        }

        if (day > 0){
            if(day >= 10){
                if(hour < 1){
                    time = day + "d";
                }
                else if(hour < 10){
                    time = day + "d0" + hour + "h";
                }
                else{
                    time = day + "d" + hour + "h";
                }
            }
            else if(day < 10){
                if(hour < 1){
                    time = day + "d";
                }
                else if(hour < 10){
                    time = day + "d0" + hour + "h";
                }
                else{
                    time = day + "d" + hour + "h";
                }
            }
            else{
                return time;
            }
        }
        else if (hour > 0){
            if(hour >= 10){
                if(minute < 1){
                    time = hour + "h";
                }
                else if(minute < 10){
                    time = hour + "h0" + minute + "m";
                }
                else{
                    time = hour + "h" + minute + "m";
                }
            }
            else if(hour < 10){
                if(minute < 1){
                    time = hour + "h";
                }
                else if(minute < 10){
                    time = hour + "h0" + minute + "m";
                }
                else{
                    time = hour + "h" + minute + "m";
                }
            }
            else{
                return time;
            }
        }
        else {
            if (minute > 0){
                if(minute >= 10){
                    if(phut >= 10){
                        time = minute + "m" + phut + "s";
                    }
                    else if(phut < 10){
                        time = minute + "m0" + phut + "s";
                    }
                    else{
                        return time;
                    }
                }
                else if(minute < 10){
                    if(phut >= 10){
                        time = minute + "m" + phut + "s";
                    }
                    else if(phut < 10){
                        time = minute + "m0" + phut + "s";
                    }
                    else{
                        return time;
                    }
                }
                else{
                    return time;
                }
            }
            else{
                if(phut < 10){
                    time = "0" + phut + "s";
                }
                else{
                    time = phut + "s";
                }
            }
        }


        return time;
    }

    public static DataInputStream readFile(String name) {

        // Resolves the Class for "Res" once and caches it. A name without a leading slash resolves
        // against the class's own package.
        InputStream resourceAsStream = (resourceClass == null ? (resourceClass = classForName("Res"))
                        : resourceClass).getResourceAsStream(name);
        // Gives null rather than throwing when no resource has that name.
        return (resourceAsStream == null) ? null : new DataInputStream(
                resourceAsStream);
    }

    static Class classForName(String s) {
        try {
            return (resourceClass = Class.forName(s));
        } catch (ClassNotFoundException ex) {
            // A missing class is rethrown as an Error, so callers never have to catch a checked
            // exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static boolean inRect(int x, int y, int w, int h, int x1, int y1) {

        // All four edges count as inside: with x = 0 and w = 10, x1 from 0 through 10 passes.
        return x1 >= x && x1 <= x + w && y1 >= y && y1 <= y + h;
    }

    /**
     * Returns 0 for a <= 0; like distance, it may miss the exact root by one.
     */
    public static int sqrt(int a) {
        if (a <= 0)
            return 0;
        int sqr0 = (a + 1) / 2, sqr1 = 0;
        do {
            sqr1 = sqr0;
            sqr0 = sqr0 / 2 + a / (sqr0 << 1);
            
        } while (Math.abs(sqr1 - sqr0) > 1);
        return sqr0;
    }

    public static Calendar getCalendar() {
        // Always uses GMT+7, whatever the device's default time zone is.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
        return c;
    }

    public static void releaseTables() {
        // After this, sin, cos, tan, random and rnd throw NullPointerException until initTables()
        // and init() run again.
        SIN = null;
        COS = null;
        TAN = null;
        rnd = null;
    }
}
