/*
 * Changes the fund password on the mode-6 trade server. init stores the trader and builds the
 * server connection; changeFundPwd then sends a change_fund_password request with them and waits
 * for the answer. init must run first, since changeFundPwd reads both fields.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import android.content.Context;
import android.os.Handler;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ChgFundPwdReqVO;

/**
 * M6 资金管理: its calls answer synchronously, so the context and handler are not kept.
 */
public class M6FundsManagement implements I_M6FundsManagement {
    private TraderVO mTraderVO;
    private HTTPCommunicate mHttpCommunicate;

    @Override
    public void init(TraderVO traderVO, String url, Context context, Handler handler) {
        mTraderVO = traderVO;
        mHttpCommunicate = new HTTPCommunicate(url);
    }

    /**
     * Not for the main thread.
     */
    @Override
    public String changeFundPwd(String oldPassword, String newPassword) {
        ChgFundPwdReqVO reqVO = new ChgFundPwdReqVO();
        reqVO.setUserID(mTraderVO.getTraderId());
        reqVO.setSessionID(mTraderVO.getSessionID());
        reqVO.setOldPassword(oldPassword);
        reqVO.setNewPassword(newPassword);
        RepVO repVO = mHttpCommunicate.getResponseVO(reqVO);
        // A negative return code means refusal and returns the server's message, so -1 with a
        // message returns that message. A code of 0 or above returns null.
        return repVO.getResult().getRetcode() < 0 ? repVO.getResult().getRetMessage() : null;
    }
}
