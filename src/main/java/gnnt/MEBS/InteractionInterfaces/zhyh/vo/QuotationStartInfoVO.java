package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import java.util.List;

/**
 * What the quotation module is started with: the server's address and ports, the user and the
 * markets.
 */
public class QuotationStartInfoVO {
    private String ip;
    /**
     * Port of the socket connection QuotationConnectionService opens.
     */
    private int socketPort;
    private int httpPort;
    private String userID;
    private String userName;
    /**
     * MarketRankFragment reads every market in this list for each ranking request, so it has to be
     * set before that page is shown.
     */
    private List<FrameMarketInfo> marketList;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<FrameMarketInfo> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<FrameMarketInfo> marketList) {
        this.marketList = marketList;
    }

    /**
     * One market of the frame: its trade type, name and quotation market id.
     */
    public static class FrameMarketInfo {
        public int tradeType;
        public String marketName;
        /**
         * Joined with commas into a space-separated sort request, so it should hold neither a
         * comma nor a space.
         */
        public String hqMarketID;
    }
}
