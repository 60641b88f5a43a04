/* Stand-in for the platform's paging form bean: only what this plug-in calls. */
package bap.core.formbean;

import java.util.List;

import org.json.JSONObject;

public class Page {
    public String searchCondition;
    public String orderCondition;
    public int total;
    /** Counts from 1. */
    public int page = 1;
    public int pageSize = 10;
    public List data;

    public String toJSONString() {
        return new JSONObject(this, "searchCondition", "orderCondition", "total", "page", "pageSize", "data")
                .toString();
    }
}
