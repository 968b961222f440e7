package gnnt.MEBS.QuotationF.zhyh;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;

/**
 * 行情模块入口: keeps the start info and the connection made for it.
 */
public class QuotationManager {
    private static QuotationManager mInstance;

    private QuotationStartInfoVO mQuotationStartInfo;

    /**
     * Lazily created once; synchronized so two threads cannot each make one.
     */
    public static synchronized QuotationManager getInstance() {
        if (mInstance == null) {
            mInstance = new QuotationManager();
        }
        return mInstance;
    }

    /**
     * Keeps the start info and starts a connection to its server. The context may be null.
     */
    public void init(Context context, QuotationStartInfoVO startInfo) {
        // Kept before the connection starts, because pages read it to build their requests.
        mQuotationStartInfo = startInfo;
        // The new service replaces QuotationConnectionService.getInstance(); call destory first to
        // stop an earlier one.
        new QuotationConnectionService(startInfo).start();
    }

    public QuotationStartInfoVO getQuotationStartInfo() {
        return mQuotationStartInfo;
    }

    /**
     * Stops the connection.
     */
    public void destory() {
        // Afterwards QuotationConnectionService.getInstance() returns null until the next init.
        QuotationConnectionService.destroy();
    }
}
