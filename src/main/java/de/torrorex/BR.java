/*
 * Declares a single integer constant, _all, with value zero.
 */
package de.torrorex;

public class BR {
    public static final int _all = 0;
}
