/*
 * Parses the MARKET_INFO answer: each tab-split line becomes a MarketDataVO appended to
 * marketList, which keeps growing if readLines runs again.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场信息回应: a line a market, "marketID  marketName  marketType".
 */
public class MarketInfoResponseVO extends ResponseVO {
    public static final String NAME = "MARKET_INFO";

    public List<MarketDataVO> marketList = new ArrayList<>();

    @Override
    public void readLines(List<String[]> lines) {
        for (String[] fields : lines) {
            MarketDataVO market = new MarketDataVO();
            market.marketID = fields[0];
            market.marketName = fields[1];
            // Text that is not a number gives a market type of 0 rather than an exception.
            market.marketType = StrConvertTool.strToInt(fields[2]);
            marketList.add(market);
        }
    }
}
