package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 修改密码回应: its result carries the server's code and message.
 */
public class ChgPwdRepVO extends RepVO {
}
