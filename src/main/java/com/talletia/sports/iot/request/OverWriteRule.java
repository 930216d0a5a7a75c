package com.talletia.sports.iot.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * When an uploaded history item replaces a kept one: every rule must hold ("Exist": the path is in
 * both, "Equal": both hold the same value there).
 */
public class OverWriteRule {

    public static class RuleItem implements Serializable {
        @SerializedName("path")
        private final String path;
        @SerializedName("rule")
        private final String rule;

        public RuleItem(String path, String rule) {
            this.path = path;
            this.rule = rule;
        }
    }
}
