/*
 * Holds the storage permission-group name as a string constant.
 */
package de.zalnoria.stellplatz;

public final class Manifest {
    public static final class permission_group {
      public static final java.lang.String STORAGE="android.permission-group.STORAGE";
    }
}
