/* Stand-in for the cloud-gaming SDK, which no registry serves: its log switches. */
package com.haima.hmcp;

public class Constants {
    public static boolean IS_DEBUG;
    public static boolean IS_INFO;
    public static boolean IS_ERROR;
}
