package gnnt.MEBS.QuotationF.zhyh.utils;

/**
 * 类型转换
 */
public class TypeConvertUtil {
    /** 行情市场类型：订单市场 */
    public static final int QUOTATION_TYPE_ORDER = 0;
    /** 行情市场类型：挂牌市场 */
    public static final int QUOTATION_TYPE_LIST = 1;
    /** 行情市场类型：竞价市场 */
    public static final int QUOTATION_TYPE_BID = 2;

    /** 交易类型：订单交易, the trade side's mode "6" */
    public static final int TRADE_TYPE_ORDER = 6;
    /** 交易类型：挂牌交易 */
    public static final int TRADE_TYPE_LIST = 2;
    /** 交易类型：竞价交易 */
    public static final int TRADE_TYPE_BID = 3;

    /**
     * The quotation server's market type as the trade side's type; an unknown type gives -1.
     */
    public static int quotationTypeToTradeType(int marketType) {
        // 0 -> 6, 1 -> 2, 2 -> 3. The two sides number differently (2 is BID here but LIST in
        // trade types), so a value must not be passed to the wrong side.
        switch (marketType) {
            case QUOTATION_TYPE_ORDER:
                return TRADE_TYPE_ORDER;
            case QUOTATION_TYPE_LIST:
                return TRADE_TYPE_LIST;
            case QUOTATION_TYPE_BID:
                return TRADE_TYPE_BID;
            default:
                return -1;
        }
    }
}
