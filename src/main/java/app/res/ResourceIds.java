/*
 * Holds two fixed integer identifiers as public constants.
 */
package app.res;

abstract public class ResourceIds {
    public static final int firstId = 2131296258;
    public static final int secondId = 2131296310;
}
