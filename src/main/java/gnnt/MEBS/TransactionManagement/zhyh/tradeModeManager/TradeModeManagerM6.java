/*
 * Hands out M6 managers. Each call returns a new, uninitialised M6FundsManagement, and the caller
 * must run its init.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;

/**
 * M6 交易模式管理
 */
public class TradeModeManagerM6 {

    /**
     * 资金管理
     */
    public I_M6FundsManagement fundsManagement() {
        return new M6FundsManagement();
    }
}
