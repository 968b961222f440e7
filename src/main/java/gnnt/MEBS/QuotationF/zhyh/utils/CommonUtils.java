package gnnt.MEBS.QuotationF.zhyh.utils;

import java.math.BigDecimal;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * The value rounded half up to the given number of decimals, e.g. (5.126, 2) gives "5.13".
     */
    public static String FloatToString(double value, int digits) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 gives "2.68". Negative digits
        // count as 0.
        return BigDecimal.valueOf(value).setScale(Math.max(digits, 0), BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
