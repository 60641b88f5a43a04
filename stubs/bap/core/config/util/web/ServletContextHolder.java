/* Stand-in for the platform's servlet context access: only what this plug-in calls. */
package bap.core.config.util.web;

import javax.servlet.ServletContext;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ServletContextHolder {
    /** The servlet context of the request being served. */
    public static ServletContext getServletContext() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest()
                .getServletContext();
    }
}
