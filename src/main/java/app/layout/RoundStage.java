/*
 * GameActivity tests these values on Round.phase: kolo lets my touch pick a card, and finale marks
 * a scored deal.
 */
package app.layout;

/**
 * Phase of a deal (Round.phase).
 */
public enum RoundStage {
    zadny,
    kopaniAnimaceStart,
    kopaniAnimacePosun,
    odhodTalon,
    volenyVolbaBarvy,
    volenyOdhodTalon,
    volenyOdhodTalonBarvaSpatna,
    volenyOdhodTalonDurchPoBetlu,
    volenyVolbaHry,
    volenyFlekovani,
    flekovani,
    hlasim,
    kolo,
    finale
}
