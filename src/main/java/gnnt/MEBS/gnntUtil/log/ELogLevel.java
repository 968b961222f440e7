package gnnt.MEBS.gnntUtil.log;

/**
 * Log levels, lowest first; GnntLog writes a message only when its level is at or above the set
 * one.
 */
public enum ELogLevel {
    /**
     * Order matters: GnntLog compares by ordinal, so DEBUG must stay before ERROR.
     */
    DEBUG, ERROR
}
