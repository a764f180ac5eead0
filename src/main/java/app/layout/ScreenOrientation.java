/*
 * Two orientation constants with no attached data or behavior.
 */
package app.layout;

public enum ScreenOrientation {
    portrait,
    landscape
}
