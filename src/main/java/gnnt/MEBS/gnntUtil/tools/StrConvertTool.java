package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;

/**
 * 字符串转换工具
 */
public class StrConvertTool {

    /**
     * Parses a decimal int; text that is not a number gives 0.
     */
    public static int strToInt(String str) {
        try {
            // trim allows surrounding spaces. Null, empty or overflowing text lands in the catch
            // and gives 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Large amounts in the 万 and 亿 form with two decimals, e.g. 123456 gives "12.35万"; below
     * 10000 the whole number is shown.
     */
    public static String formatBigNumber(double value) {
        double abs = Math.abs(value);
        if (abs >= 100000000) {
            return round(value / 100000000) + "亿";
        } else if (abs >= 10000) {
            return round(value / 10000) + "万";
        }
        // Below 10000, the value rounds half up to a whole number. For example, 1234.5 gives
        // "1235".
        return new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String round(double value) {
        // Goes through String.valueOf first, so rounding works on the printed decimal, not the
        // exact binary value.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
