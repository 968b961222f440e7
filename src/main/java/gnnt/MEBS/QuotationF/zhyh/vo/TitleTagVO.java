package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.R;

/**
 * 行情列表的列标识
 */
public class TitleTagVO {
    /** 当前价 */
    public static final int CUR_PRICE = 103;
    /** 总量/持仓量 */
    public static final int AMOUNT_RESERVE_RATE = 121;

    /**
     * Every column that the quote adapters handle, 103 to 121, in their default order.
     */
    public static final int[] TOTAL_MULTI_QUOTE_ITEMS = {103, 104, 105, 106, 107, 108, 109, 110,
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121};

    /**
     * Indexed by tag minus CUR_PRICE, so entries must stay in tag order, one per tag from 103 to
     * 121.
     */
    private static final int[] TITLE_RES = {R.string.hq_title_103, R.string.hq_title_104,
            R.string.hq_title_105, R.string.hq_title_106, R.string.hq_title_107,
            R.string.hq_title_108, R.string.hq_title_109, R.string.hq_title_110,
            R.string.hq_title_111, R.string.hq_title_112, R.string.hq_title_113,
            R.string.hq_title_114, R.string.hq_title_115, R.string.hq_title_116,
            R.string.hq_title_117, R.string.hq_title_118, R.string.hq_title_119,
            R.string.hq_title_120, R.string.hq_title_121};

    /**
     * The string that names the column; 0 for a tag that is not a column.
     */
    public static int getResByTag(int tag) {
        // Keeps the index inside TITLE_RES. For example, tag 103 gives index 0 and tag 121 gives
        // 18.
        if (tag < CUR_PRICE || tag > AMOUNT_RESERVE_RATE) {
            return 0;
        }
        return TITLE_RES[tag - CUR_PRICE];
    }
}
