/*
 * Stand-in for the platform's template factory: only what this plug-in calls. Its utilities hand
 * the work to FreeMarker; templates are UTF-8 files on the classpath. Each call answers true on
 * success and a logged false on failure.
 */
package bap.util.freemarker;

import bap.core.logger.LoggerBox;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import freemarker.template.Configuration;
import freemarker.template.TemplateExceptionHandler;

public enum FreeMarkerUtilFactory {
    INSTANCE;

    /** A utility reading templates from basePath, relative to the package of clazz unless it starts with "/". */
    public FreeMarkerUtil getUtil4Class(Class<?> clazz, String basePath) {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setClassForTemplateLoading(clazz, basePath);
        configuration.setDefaultEncoding("UTF-8");
        return new Util(configuration);
    }

    private static class Util implements FreeMarkerUtil {
        private final Configuration configuration;

        Util(Configuration configuration) {
            this.configuration = configuration;
        }

        @Override
        public void setMode(Mode mode) {
            configuration.setTemplateExceptionHandler(mode == Mode.DEBUG
                    ? TemplateExceptionHandler.HTML_DEBUG_HANDLER : TemplateExceptionHandler.RETHROW_HANDLER);
        }

        @Override
        public boolean process(String templateName, Map<String, Object> dataModel, String fullFileName) {
            try (Writer out = new OutputStreamWriter(new FileOutputStream(fullFileName), StandardCharsets.UTF_8)) {
                return process(templateName, dataModel, out);
            } catch (Exception e) {
                LoggerBox.EXCEPTION_LOGGER.record("模板输出到文件出错: " + fullFileName, e);
                return false;
            }
        }

        @Override
        public boolean process(String templateName, Map<String, Object> dataModel, Writer out) {
            try {
                configuration.getTemplate(templateName).process(dataModel, out);
                out.flush();
                return true;
            } catch (Exception e) {
                LoggerBox.EXCEPTION_LOGGER.record("模板处理出错: " + templateName, e);
                return false;
            }
        }

        @Override
        public boolean processWeb(String templateName, Map<String, Object> dataModel) {
            try {
                HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder
                        .currentRequestAttributes()).getResponse();
                response.setContentType("text/html;charset=UTF-8");
                return process(templateName + ".ftl", dataModel, response.getWriter());
            } catch (Exception e) {
                LoggerBox.EXCEPTION_LOGGER.record("模板输出到页面出错: " + templateName, e);
                return false;
            }
        }

        @Override
        public boolean processWeb(String templateName) {
            return processWeb(templateName, Collections.<String, Object>emptyMap());
        }

        @Override
        public String process2Str(String templateName, Map<String, Object> dataModel) {
            StringWriter out = new StringWriter();
            return process(templateName, dataModel, out) ? out.toString() : null;
        }
    }
}
