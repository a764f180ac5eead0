/*
 * Two play modes; voleny changes how GameType.getDisplayName names codes 0 and 1.
 */
package app.layout;

public enum PlayMode {
    licitovany,
    voleny
}
