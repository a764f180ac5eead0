package app.cards;

import org.json.JSONArray;
import org.json.JSONObject;

import card.game.Game2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a fixed default settings JSON; nothing in it depends on input.
 */
public final class GameSettingsBuilder {
    public static final GameSettingsBuilder INSTANCE = new GameSettingsBuilder();

    private GameSettingsBuilder() {
    }

    /**
     * Output has active false, talon true and a games array of five entries in this order: sg2x7,
     * sgDurch, sgLepsiSto, sgBetl, sgSto. Each has active true and usage 50; the levels are 3, 1,
     * 3, 1, 3.
     */
    public final String toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("active", false);
            jSONObject.put("talon", true);
            JSONArray jSONArray = new JSONArray();

            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("index", Game2.sg2x7.getCode());
            jSONObject2.put("active", true);
            jSONObject2.put("level", 3);
            jSONObject2.put("usage", 50);
            jSONArray.put(jSONObject2);

            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("index", Game2.sgDurch.getCode());
            jSONObject3.put("active", true);
            jSONObject3.put("level", 1);
            jSONObject3.put("usage", 50);
            jSONArray.put(jSONObject3);

            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("index", Game2.sgLepsiSto.getCode());
            jSONObject4.put("active", true);
            jSONObject4.put("level", 3);
            jSONObject4.put("usage", 50);
            jSONArray.put(jSONObject4);

            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("index", Game2.sgBetl.getCode());
            jSONObject5.put("active", true);
            jSONObject5.put("level", 1);
            jSONObject5.put("usage", 50);
            jSONArray.put(jSONObject5);

            JSONObject jSONObject6 = new JSONObject();
            jSONObject6.put("index", Game2.sgSto.getCode());
            jSONObject6.put("active", true);
            jSONObject6.put("level", 3);
            jSONObject6.put("usage", 50);
            jSONArray.put(jSONObject6);

            jSONObject.put("games", jSONArray);
            String jSONObject7 = jSONObject.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject7, "toString(...)");
            return jSONObject7;
        } catch (Throwable thrown) {
            // JSONException from put is checked; it is rethrown as is instead of wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so callers needn't declare T. The return type only
        // lets callers write throw; it never returns.
        throw (T) thrown;
    }
}
