/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.sellalio.property;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sellalio.property.permission.JPUSH_MESSAGE";
    }
}
