package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * Key of a commodity: equal when both the market id and the commodity id are.
 */
public class CommodityInfo {
    /**
     * Public and changeable, but used as a hash key; changing an id after put loses the entry.
     */
    public String marketID;
    public String commodityID;

    public CommodityInfo(String marketID, String commodityID) {
        this.marketID = marketID;
        this.commodityID = commodityID;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CommodityInfo)) {
            return false;
        }
        CommodityInfo other = (CommodityInfo) o;
        // String.valueOf makes a null id equal to another null id and to the text "null"; hashCode
        // joins the same way, so the two stay consistent.
        return String.valueOf(marketID).equals(String.valueOf(other.marketID))
                && String.valueOf(commodityID).equals(String.valueOf(other.commodityID));
    }

    @Override
    public int hashCode() {
        return (marketID + "-" + commodityID).hashCode();
    }
}
