/*
 * Builds a fixed settings JSON string with top-level active false and talon true, plus a games
 * array of five entries keyed by Game2 codes. Each entry is active with usage 50, and the level is
 * 3 for sg2x7, sgLepsiSto and sgSto and 1 for sgDurch and sgBetl. The builder keeps no state and
 * is reached through INSTANCE.
 */
package app.cards;

import org.json.JSONArray;
import org.json.JSONObject;

import card.game.Game2;
import kotlin.jvm.internal.Intrinsics;

public final class GameSettingsBuilder {
    public static final GameSettingsBuilder INSTANCE = new GameSettingsBuilder();

    private GameSettingsBuilder() {
    }

    /**
     * Entries are added in the order shown, so the array order is sg2x7, sgDurch, sgLepsiSto,
     * sgBetl, sgSto.
     */
    public final String toJson() {
        try {
            JSONObject settings = new JSONObject();
            settings.put("active", false);
            settings.put("talon", true);
            JSONArray games = new JSONArray();

            JSONObject sg2x7 = new JSONObject();
            sg2x7.put("index", Game2.sg2x7.getCode());
            sg2x7.put("active", true);
            sg2x7.put("level", 3);
            sg2x7.put("usage", 50);
            games.put(sg2x7);

            JSONObject durch = new JSONObject();
            durch.put("index", Game2.sgDurch.getCode());
            durch.put("active", true);
            durch.put("level", 1);
            durch.put("usage", 50);
            games.put(durch);

            JSONObject lepsiSto = new JSONObject();
            lepsiSto.put("index", Game2.sgLepsiSto.getCode());
            lepsiSto.put("active", true);
            lepsiSto.put("level", 3);
            lepsiSto.put("usage", 50);
            games.put(lepsiSto);

            JSONObject betl = new JSONObject();
            betl.put("index", Game2.sgBetl.getCode());
            betl.put("active", true);
            betl.put("level", 1);
            betl.put("usage", 50);
            games.put(betl);

            JSONObject sto = new JSONObject();
            sto.put("index", Game2.sgSto.getCode());
            sto.put("active", true);
            sto.put("level", 3);
            sto.put("usage", 50);
            games.put(sto);

            settings.put("games", games);
            String jSONObject7 = settings.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject7, "toString(...)");
            return jSONObject7;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
