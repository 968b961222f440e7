/*
 * Callback for a trade answer; BaseActivity keeps one through setOnReceiveRepVOListener.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 接收交易回应
 */
public interface OnReceiveRepVOListener {
    void onReceiveRepVO(RepVO vo);
}
