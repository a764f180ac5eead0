/*
 * Three plain name constants with no attached data or behavior.
 */
package app.layout;

public enum RegionalSuitTwo {
    žaludy,
    kříže,
    trefy
}
