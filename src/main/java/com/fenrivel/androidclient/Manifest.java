/*
 * Holds the name of the custom C2D_MESSAGE permission as a string constant.
 */
package com.fenrivel.androidclient;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zariba.maumau.offline.immanitas.permission.C2D_MESSAGE";
  }
}
