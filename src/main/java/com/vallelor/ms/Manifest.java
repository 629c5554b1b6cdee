/*
 * Holds the permission name string that the app declares for its push messages.
 */
package com.vallelor.ms;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.vallelor.ms.permission.JPUSH_MESSAGE";
    }
}
