package gnnt.MEBS.QuotationF.zhyh.vo.response;

/**
 * 自选商品回应的行
 */
public class MyCommodityResponseVO {

    /**
     * A quote of the user's own list; a market line only heads the market's commodities.
     */
    public static class MyCommodityQuote extends SortNewResponseVO.Sort {
        public String marketName;
        /**
         * Lets one list tell header rows from quote rows of the same type.
         */
        public boolean isMarketLine;
    }
}
