package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * Checks a trader's session with a trade mode's server.
 */
public class CheckUser {
    private static final String TAG = "CheckUser";

    /**
     * @param context not needed by the check; may be null
     */
    public CheckUser(Context context) {
    }

    /**
     * Asks the mode's server whether the trader's session is valid. Not for the main thread.
     *
     * @return the mode when it is, null when not
     */
    public TradeModeVO checkUser(TradeModeVO tradeModeVO, TradeMangerExtVO tradeMangerExtVO) {
        CheckUserReqVO reqVO = new CheckUserReqVO();
        reqVO.setUserID(tradeMangerExtVO.getTradeVO().getTrade());
        // The session id is text here. A value that is not a decimal long throws
        // NumberFormatException.
        reqVO.setSessionID(Long.parseLong(tradeMangerExtVO.getSessonId()));
        // Sent to this mode's own server over a fresh HTTPCommunicate.
        RepVO repVO = tradeModeVO.getHttpCommunicateMode().getResponseVO(reqVO);
        // A negative retcode means refused. The message is only logged, not returned.
        if (repVO.getResult().getRetcode() < 0) {
            GnntLog.e(TAG, "session refused: " + repVO.getResult().getRetMessage());
            return null;
        }
        return tradeModeVO;
    }
}
