/*
 * Holds the fully qualified name of the package's C2D_MESSAGE permission.
 */
package com.fendano.stack;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.fendano.stack.permission.C2D_MESSAGE";
    }
}
