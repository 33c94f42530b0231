/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.norlevo.hd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norlevo.hdmovies2044.permission.C2D_MESSAGE";
    }
}
