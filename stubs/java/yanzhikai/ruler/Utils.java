/*
 * Stand-in for the ruler library's helpers (yanzhikai.ruler.Utils), which no registry serves.
 * Only the nested RulerStringUtil that the app calls is here.
 */
package yanzhikai.ruler;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {
    public static class RulerStringUtil {
        /** The value as text, rounded half up to the given number of decimal places. */
        public static String resultValueOf(float value, int precision) {
            return new BigDecimal(Float.toString(value))
                    .setScale(precision, RoundingMode.HALF_UP).toPlainString();
        }
    }
}
