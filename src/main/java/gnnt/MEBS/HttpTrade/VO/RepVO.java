package gnnt.MEBS.HttpTrade.VO;

import java.util.Map;

/**
 * An answer of the trade server: lines "name=value", of which retcode and message make the
 * result; a negative retcode is a refusal.
 */
public class RepVO {
    private Result mResult = new Result();

    /**
     * Takes the fields of the server's answer.
     */
    public void setFields(Map<String, String> fieldMap) {
        String retcode = fieldMap.get("retcode");
        // A missing retcode counts as -1. One that is not a whole number throws
        // NumberFormatException out of setFields.
        mResult.retcode = retcode == null ? -1 : Long.parseLong(retcode.trim());
        mResult.retMessage = fieldMap.get("message");
    }

    public Result getResult() {
        return mResult;
    }

    public static class Result {
        /**
         * Stays -1 until setFields is called.
         */
        private long retcode = -1;
        private String retMessage;

        public long getRetcode() {
            return retcode;
        }

        public String getRetMessage() {
            return retMessage;
        }
    }
}
