package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 市场信息
 */
public class MarketDataVO {
    /**
     * The market's key; commodity and sort lines carry the same marketID.
     */
    public String marketID;
    public String marketName;
    /**
     * The quotation server's market type; TypeConvertUtil turns it into the trade side's type.
     */
    public int marketType;
}
