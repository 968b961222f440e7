/*
 * Builds a change-password request. The public constructor names it change_password, while the
 * protected one lets ChgFundPwdReqVO send the same four fields as change_fund_password. Both
 * answers are read as ChgPwdRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChgPwdRepVO;

/**
 * 修改交易密码请求
 */
public class ChgPwdM6ReqVO extends ReqVO {

    public ChgPwdM6ReqVO() {
        this("change_password");
    }

    protected ChgPwdM6ReqVO(String protocolName) {
        super(protocolName);
    }

    public void setUserID(String userID) {
        setField("USER_ID", userID);
    }

    public void setSessionID(long sessionID) {
        // The session goes out as its decimal text, so 1024 is sent as "1024".
        setField("SESSION_ID", String.valueOf(sessionID));
    }

    public void setOldPassword(String oldPassword) {
        setField("OLD_PASSWORD", oldPassword);
    }

    public void setNewPassword(String newPassword) {
        setField("NEW_PASSWORD", newPassword);
    }

    @Override
    public RepVO getRepVO() {
        return new ChgPwdRepVO();
    }
}
