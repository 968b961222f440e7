package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.util.List;

/**
 * A response of the quotation server. The server answers a request with one line "NAME count",
 * then count lines of tab-separated fields; each response reads its own lines.
 */
public abstract class ResponseVO {

    /**
     * @param lines the response's lines after its first, each split at tabs
     */
    public abstract void readLines(List<String[]> lines);
}
