/*
 * Three plain name constants with no attached data or behavior.
 */
package app.layout;

public enum SuitColor {
    červený,
    srdce,
    herce
}
