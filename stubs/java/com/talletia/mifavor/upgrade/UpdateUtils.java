// Stand-in for the vendor UI kit's upgrade helper (com.talletia.mifavor.upgrade): the callback
// contract of its version check.
package com.talletia.mifavor.upgrade;

import org.json.JSONObject;

public class UpdateUtils {
    /** Hands the check its arguments and receives its result or error. */
    public abstract static class UpdateCallbackController {
        public abstract JSONObject getArgs();

        public abstract void onResult(CheckResult checkResult);

        public abstract void onError(String error);
    }
}
