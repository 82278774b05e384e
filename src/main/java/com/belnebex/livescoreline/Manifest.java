/*
 * Exposes one custom permission name as a string constant inside a nested class.
 */
package com.belnebex.livescoreline;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belnebex.livescoreline.permission.C2D_MESSAGE";
    }
}
