package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

/**
 * 修改资金密码请求: the fields of the trade password's change, under its own protocol name.
 */
public class ChgFundPwdReqVO extends ChgPwdM6ReqVO {

    public ChgFundPwdReqVO() {
        // Same four fields as the trade password change; only the protocol name differs.
        super("change_fund_password");
    }
}
