/*
 * Holds the trader's id and session for the M6 requests, which send them as USER_ID and
 * SESSION_ID. Until they are set, the id is null and the session is 0.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易员: its id and session.
 */
public class TraderVO {
    private String traderId;
    private long sessionID;

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }
}
