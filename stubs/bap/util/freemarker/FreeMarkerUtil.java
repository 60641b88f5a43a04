/* Stand-in for the platform's template interface: only what this plug-in calls. */
package bap.util.freemarker;

import java.io.Writer;
import java.util.Map;

public interface FreeMarkerUtil {
    void setMode(Mode mode);

    boolean process(String templateName, Map<String, Object> dataModel, String fullFileName);

    boolean process(String templateName, Map<String, Object> dataModel, Writer out);

    /** Writes templateName + ".ftl" into the current request's response. */
    boolean processWeb(String templateName, Map<String, Object> dataModel);

    boolean processWeb(String templateName);

    String process2Str(String templateName, Map<String, Object> dataModel);
}
