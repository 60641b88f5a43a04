/* Stand-in for the platform's file helpers: only what this plug-in calls. */
package bap.util.file;

import java.io.File;

public class FileUtil {
    /** Deletes the folder with everything in it. */
    public static void delFolder(String folderPath) {
        File[] children = new File(folderPath).listFiles();
        if (children != null) {
            for (File child : children) {
                delFolder(child.getPath());
            }
        }
        new File(folderPath).delete();
    }
}
