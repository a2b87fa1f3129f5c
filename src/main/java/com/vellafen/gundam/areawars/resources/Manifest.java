/*
 * Holds one permission name string as a constant in a nested permission class.
 */
package com.vellafen.gundam.areawars.resources;

public final class Manifest {
public static final class permission {
public static final String C2D_MESSAGE = "com.vellafen.gundam.areawars.permission.C2D_MESSAGE";
}
}
