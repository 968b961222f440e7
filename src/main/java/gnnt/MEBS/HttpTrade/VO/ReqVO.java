package gnnt.MEBS.HttpTrade.VO;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the trade server: its protocol name and its fields, sent as an HTML form.
 */
public abstract class ReqVO {
    private final String mProtocolName;
    /**
     * Insertion order is kept, so fields go into the body in the order they were set. Setting a
     * name again replaces its value but keeps its first position.
     */
    private final Map<String, String> mFieldMap = new LinkedHashMap<>();

    protected ReqVO(String protocolName) {
        mProtocolName = protocolName;
    }

    public String getProtocolName() {
        return mProtocolName;
    }

    protected void setField(String name, String value) {
        mFieldMap.put(name, value);
    }

    /**
     * The live map, not a copy.
     */
    public Map<String, String> getFieldMap() {
        return mFieldMap;
    }

    /**
     * The response that answers this request, to be filled with the server's fields.
     */
    public abstract RepVO getRepVO();
}
