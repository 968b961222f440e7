/*
 * Carries the login data from screen to screen through ITradeFlow. The fields are set once in the
 * constructor and only read after that. The list is kept as given, so later changes to the
 * caller's list show here.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import java.util.List;

/**
 * 交易登录的参数: the trade modes, the trader and its session.
 */
public class TradeMangerExtVO {
    private List<TradeModeVO> modeList;
    private TradeVO tradeVO;
    private String sessonId;

    public TradeMangerExtVO(List<TradeModeVO> modeList, TradeVO tradeVO, String sessonId) {
        this.modeList = modeList;
        this.tradeVO = tradeVO;
        this.sessonId = sessonId;
    }

    public List<TradeModeVO> getModeList() {
        return modeList;
    }

    public TradeVO getTradeVO() {
        return tradeVO;
    }

    /**
     * CheckUser parses this with Long.parseLong, so it must hold a decimal number.
     */
    public String getSessonId() {
        return sessonId;
    }

    /**
     * 交易员
     */
    public static class TradeVO {
        private String trade;

        public TradeVO(String trade) {
            this.trade = trade;
        }

        /**
         * The trader's id.
         */
        public String getTrade() {
            return trade;
        }
    }
}
