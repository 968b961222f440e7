/*
 * Builds the check_user request that CheckUser sends to learn whether a trader's session is still
 * valid. The answer is a plain RepVO, whose result code and message CheckUser reads.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 检查交易员会话请求
 */
public class CheckUserReqVO extends ReqVO {

    public CheckUserReqVO() {
        super("check_user");
    }

    public void setUserID(String userID) {
        setField("USER_ID", userID);
    }

    public void setSessionID(long sessionID) {
        setField("SESSION_ID", String.valueOf(sessionID));
    }

    @Override
    public RepVO getRepVO() {
        return new RepVO();
    }
}
