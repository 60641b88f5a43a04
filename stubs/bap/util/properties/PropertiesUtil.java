/* Stand-in for the platform's properties access: only what this plug-in calls. */
package bap.util.properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesUtil {
    /** The value of key in the properties file of that name on the classpath, or null. */
    public static String getValue(String fileName, String key) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(fileName)) {
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return properties.getProperty(key);
    }
}
