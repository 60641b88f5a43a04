/* Stand-in for the platform's REST answers: only what this plug-in calls. */
package bap.util.rest;

import java.nio.charset.StandardCharsets;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class RESTUtil {
    private static final MediaType JSON = new MediaType(MediaType.APPLICATION_JSON, StandardCharsets.UTF_8);

    public static class GET {
        public static ResponseEntity<String> ok(String json) {
            return ResponseEntity.ok().contentType(JSON).body(json);
        }

        public static ResponseEntity<String> error(Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).contentType(new MediaType(MediaType.TEXT_PLAIN, StandardCharsets.UTF_8))
                    .body(String.valueOf(e.getMessage()));
        }
    }
}
