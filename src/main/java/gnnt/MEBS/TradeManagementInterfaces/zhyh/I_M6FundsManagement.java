package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.content.Context;
import android.os.Handler;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6 资金管理
 */
public interface I_M6FundsManagement {

    /**
     * @param traderVO the trader and its session
     * @param url      the trade server of mode "6"
     * @param context  may be null
     * @param handler  may be null
     */
    void init(TraderVO traderVO, String url, Context context, Handler handler);

    /**
     * 修改资金密码
     *
     * @return null or "" on success, else the server's message
     */
    String changeFundPwd(String oldPassword, String newPassword);
}
