/*
 * Three constants with ordinals 0, 1 and 2 in declared order.
 */
package card.game;

public enum Announcement {
    cetMuzeMit, cetNema, cetMa
}
