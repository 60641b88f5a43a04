/* Stand-in for the platform's condition translator: only what this plug-in calls. */
package bap.core.ct;

import bap.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CTProcesser {
    private static final String PLAIN_WORDS = "[\\w\\s,]+";

    /**
     * Turns a JSON object {"field":"text"} into "field like ?N" on "%text%" for each non-blank
     * entry, joined with and to initialWhere. A condition that is not such an object throws.
     */
    public static WhereStatementWrapper parseWhere2Wrapper(String condition, String initialWhere) {
        List<String> parts = new ArrayList<String>();
        List<Object> params = new ArrayList<Object>();
        if (StringUtil.isNotBlank(initialWhere)) {
            parts.add(initialWhere);
        }
        if (StringUtil.isNotBlank(condition)) {
            JSONObject fields = new JSONObject(condition);
            for (String field : fields.keySet()) {
                String text = fields.get(field).toString();
                if (StringUtil.isNotBlank(text)) {
                    if (!field.matches("\\w+")) {
                        throw new IllegalArgumentException("Not a field: " + field);
                    }
                    params.add("%" + text + "%");
                    parts.add(field + " like ?" + params.size());
                }
            }
        }
        String statement = parts.isEmpty() ? "" : " where " + String.join(" and ", parts);
        return new WhereStatementWrapper(statement, params.toArray());
    }

    /** " order by " the page's order, when it is plain words, then the default order. */
    public static String rewriteOrderStr(String order, String initialOrder) {
        if (StringUtil.isNotBlank(order) && order.matches(PLAIN_WORDS)) {
            return " order by " + order.trim() + ", " + initialOrder.trim();
        }
        return " order by " + initialOrder.trim();
    }
}
