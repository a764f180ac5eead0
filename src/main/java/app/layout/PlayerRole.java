/*
 * Three player roles as plain constants with no attached data.
 */
package app.layout;

public enum PlayerRole {
    forhont,
    kope,
    rozdava
}
