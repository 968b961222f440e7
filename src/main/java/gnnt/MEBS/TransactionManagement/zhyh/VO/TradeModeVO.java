package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;

/**
 * 交易模式: its id, its server's url, and whether login starts with it.
 */
public class TradeModeVO {
    private String tradeModeId;
    private String url;
    private boolean startLogin;

    public TradeModeVO(String tradeModeId, String url, boolean startLogin) {
        this.tradeModeId = tradeModeId;
        this.url = url;
        this.startLogin = startLogin;
    }

    public String getTradeModeId() {
        return tradeModeId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isStartLogin() {
        return startLogin;
    }

    /**
     * The communication with this mode's server.
     */
    public HTTPCommunicate getHttpCommunicateMode() {
        // Builds a new HTTPCommunicate on every call. Keep the result to reuse it.
        return new HTTPCommunicate(url);
    }
}
