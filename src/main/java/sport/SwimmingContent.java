package sport;

import java.io.Serializable;

/**
 * A swimming record's figures as the cloud keeps them with the record (JSON "swimming"); the watch
 * link stores none and the app reads none of them, so it is handed on as it is.
 */
public class SwimmingContent implements Serializable {
}
