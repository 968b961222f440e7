package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;

/**
 * 交易登录流程的回调
 */
public interface ITradeFlow {
    /**
     * The screen's part of the login flow is done; the flow goes on with these login data.
     */
    void traderFlowComplete(TradeMangerExtVO tradeMangerExtVO);
}
