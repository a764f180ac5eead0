/*
 * Edits the settings JSON that SnimaniActivity uses to build its card list. onCreate loads the
 * stored JSON, or stores defaults when there is none. It copies the global "active" and "talon"
 * flags and each known game entry into view model LiveData, then observes every one of those
 * fields. Each observer calls saveSettings, which serializes every field back into one JSON string
 * and stores it under the same key. Button steps go through applyButtonStep into adjustLevel or
 * stepValue. These change a LiveData value, and its observer then saves, so each edit is persisted
 * as soon as it happens.
 */
package eu.telmevik.licitak.snimani;

import app.cards.GameSettingsBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ActivitySnimaniSetBinding;
import app.cards2.SetViewModel;
import app.di.ViewModelActivity;
import app.layout.PlayMode;
import app.layout.TableLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import card.game.Game2;

import eu.telmevik.licitak.MariasApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import xiix.eu.licitak.R;

public final class SnimaniSetActivity extends ViewModelActivity<ActivitySnimaniSetBinding, SetViewModel> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    private final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Activity fromActivity) {
            Intrinsics.checkNotNullParameter(fromActivity, "fromActivity");
            fromActivity.startActivity(new Intent(fromActivity, SnimaniSetActivity.class));
            fromActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Intrinsics.areEqual(TableLayout.cacheTranslation("check_fullscreen", "y"), "y")) {
            getWindow().addFlags(1024);
        } else {
            getWindow().clearFlags(1024);
        }

        getViewModel().getVolenyFlag().setValue(TableLayout.gameMode == PlayMode.voleny);

        // This is the same stored JSON that SnimaniActivity reads; when it is absent, defaults are
        // stored right away so both screens start from the same settings.
        String savedState = MariasApplication.appComponent.getJsonScan();
        if (savedState == null) {
            savedState = GameSettingsBuilder.INSTANCE.toJson();
            MariasApplication.appComponent.setJsonScan(savedState);
        }

        try {
            JSONObject settings = new JSONObject(savedState);
            getViewModel().getActive().setValue(settings.getBoolean("active"));
            getViewModel().getTalon().setValue(settings.getBoolean("talon"));
            // Every entry must have "index", "active", "level" and "usage" keys; a missing key
            // throws and stops the loop.
            JSONArray games = settings.getJSONArray("games");
            int length = games.length();
            for (int i = 0; i < length; i++) {
                JSONObject game = games.getJSONObject(i);
                int index = game.getInt("index");
                boolean active = game.getBoolean("active");
                int level = game.getInt("level");
                int usage = game.getInt("usage");
                // Entries are matched to games by their Game2 code, and entries with an unknown
                // index are skipped.
                if (index == Game2.sg2x7.getCode()) {
                    getViewModel().getSg2x7Active().setValue(active);
                    getViewModel().getSg2x7Level().setValue(level);
                    getViewModel().getSg2x7Usage().setValue(usage);
                } else if (index == Game2.sgDurch.getCode()) {
                    // Durch has no level field, so the entry's "level" is read and discarded.
                    getViewModel().getDurchActive().setValue(active);
                    getViewModel().getDurchUsage().setValue(usage);
                } else if (index == Game2.sgLepsiSto.getCode()) {
                    getViewModel().getLepsiStoActive().setValue(active);
                    getViewModel().getLepsiStoLevel().setValue(level);
                    getViewModel().getLepsiStoUsage().setValue(usage);
                } else if (index == Game2.sgBetl.getCode()) {
                    getViewModel().getBetlActive().setValue(active);
                    getViewModel().getBetlLevel().setValue(level);
                    getViewModel().getBetlUsage().setValue(usage);
                } else if (index == Game2.sgSto.getCode()) {
                    getViewModel().getStoActive().setValue(active);
                    getViewModel().getStoLevel().setValue(level);
                    getViewModel().getStoUsage().setValue(usage);
                }
            }
        } catch (Exception unused) {
        }

        // Gives the layout binding a reference to this activity.
        getBinding().setActivity(this);

        // Observers are attached only after the loaded values are set. LiveData hands each
        // observer its current value once the activity is started, so saveSettings also runs then
        // and rewrites the stored JSON from the loaded values.
        getViewModel().getActive().observe(this, v->onActiveChanged(v));
        getViewModel().getTalon().observe(this, v->onTalonChanged(v));
        getViewModel().getSg2x7Active().observe(this, v->onSg2x7ActiveChanged(v));
        getViewModel().getSg2x7Level().observe(this, v->onSg2x7LevelChanged(v));
        getViewModel().getSg2x7Usage().observe(this, v->onSg2x7UsageChanged(v));
        getViewModel().getDurchActive().observe(this, v->onDurchActiveChanged(v));
        getViewModel().getDurchUsage().observe(this, v->onDurchUsageChanged(v));
        getViewModel().getLepsiStoActive().observe(this, v->onLepsiStoActiveChanged(v));
        getViewModel().getLepsiStoLevel().observe(this, v->onLepsiStoLevelChanged(v));
        getViewModel().getLepsiStoUsage().observe(this, v->onLepsiStoUsageChanged(v));
        getViewModel().getBetlActive().observe(this, v->onBetlActiveChanged(v));
        getViewModel().getBetlLevel().observe(this, v->onBetlLevelChanged(v));
        getViewModel().getBetlUsage().observe(this, v->onBetlUsageChanged(v));
        getViewModel().getStoActive().observe(this, v->onStoActiveChanged(v));
        getViewModel().getStoLevel().observe(this, v->onStoLevelChanged(v));
        getViewModel().getStoUsage().observe(this, v->onStoUsageChanged(v));

        // Back press closes the screen with the reverse slide.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SnimaniSetActivity.access$finishWithAnimation(SnimaniSetActivity.this);
            }
        });
    }

    // z: true lowers the value, false raises it; steps are 1 below 10 and 10 above.
    public final void stepValue(MutableLiveData variable, boolean z) {
        Intrinsics.checkNotNullParameter(variable, "variable");
        Object f10 = variable.getValue();
        Intrinsics.checkNotNull(f10);
        int intValue = ((Number) f10).intValue();
        if (z) {
            if (intValue > 10) {
                intValue -= 10;
            } else if (intValue > 1) {
                intValue--;
            }
        } else if (intValue < 10) {
            intValue++;
        } else if (intValue < 100) {
            intValue += 10;
        }
        variable.setValue(intValue);
    }

    // Adds i to the value and keeps the result between i2 and i3.
    public final void adjustLevel(MutableLiveData variable, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(variable, "variable");
        Object f10 = variable.getValue();
        Intrinsics.checkNotNull(f10);
        int intValue = ((Number) f10).intValue() + i;
        if (intValue < i2) {
            intValue = i2;
        }
        if (intValue > i3) {
            intValue = i3;
        }
        variable.setValue(intValue);
    }

    // Buttons 1 and 2 lower and raise the level, 3 and 4 lower and raise the usage
    // of an enabled game while the feature is active.
    public final void applyButtonStep(int i, int i2) {
        if (i == Game2.sg2x7.getCode()) {
            Object f10 = getViewModel().getSg2x7Active().getValue();
            Intrinsics.checkNotNull(f10);
            if (((Boolean) f10).booleanValue()) {
                Object f11 = getViewModel().getActive().getValue();
                Intrinsics.checkNotNull(f11);
                if (((Boolean) f11).booleanValue()) {
                    if (i2 == 1) {
                        // Level button 1 on sg2x7 at level 1 stays 1 because of the lower bound.
                        adjustLevel(getViewModel().getSg2x7Level(), -1, 1, 4);
                        return;
                    }
                    if (i2 == 2) {
                        adjustLevel(getViewModel().getSg2x7Level(), 1, 1, 4);
                        return;
                    } else if (i2 == 3) {
                        stepValue(getViewModel().getSg2x7Usage(), true);
                        return;
                    } else if (i2 != 4) {
                        return;
                    } else {
                        stepValue(getViewModel().getSg2x7Usage(), false);
                        return;
                    }
                }
            }
        }

        // Durch has no level, so only the usage buttons 3 and 4 act here; buttons 1 and 2 return
        // without a change.
        if (i == Game2.sgDurch.getCode()) {
            Object f12 = getViewModel().getDurchActive().getValue();
            Intrinsics.checkNotNull(f12);
            if (((Boolean) f12).booleanValue()) {
                Object f13 = getViewModel().getActive().getValue();
                Intrinsics.checkNotNull(f13);
                if (((Boolean) f13).booleanValue()) {
                    // Any button number other than 3 or 4 returns without a change.
                    if (i2 == 3) {
                        stepValue(getViewModel().getDurchUsage(), true);
                        return;
                    } else if (i2 != 4) {
                        return;
                    } else {
                        stepValue(getViewModel().getDurchUsage(), false);
                        return;
                    }
                }
            }
        }

        if (i == Game2.sgLepsiSto.getCode()) {
            Object f14 = getViewModel().getLepsiStoActive().getValue();
            Intrinsics.checkNotNull(f14);
            if (((Boolean) f14).booleanValue()) {
                Object f15 = getViewModel().getActive().getValue();
                Intrinsics.checkNotNull(f15);
                if (((Boolean) f15).booleanValue()) {
                     if (i2 == 1) {
                        adjustLevel(getViewModel().getLepsiStoLevel(), -1, 1, 5);
                        return;
                    }
                    if (i2 == 2) {
                        adjustLevel(getViewModel().getLepsiStoLevel(), 1, 1, 5);
                        return;
                    } else if (i2 == 3) {
                        stepValue(getViewModel().getLepsiStoUsage(), true);
                        return;
                    } else if (i2 != 4) {
                        return;
                    } else {
                        stepValue(getViewModel().getLepsiStoUsage(), false);
                        return;
                    }
                }
            }
        }

        if (i == Game2.sgBetl.getCode()) {
            Object f16 = getViewModel().getBetlActive().getValue();
            Intrinsics.checkNotNull(f16);
            if (((Boolean) f16).booleanValue()) {
                Object f17 = getViewModel().getActive().getValue();
                Intrinsics.checkNotNull(f17);
                if (((Boolean) f17).booleanValue()) {
                    if (i2 == 1) {
                        // Betl has only levels 1 and 2, so button 2 at level 2 leaves it
                        // unchanged.
                        adjustLevel(getViewModel().getBetlLevel(), -1, 1, 2);
                        return;
                    }
                    if (i2 == 2) {
                        adjustLevel(getViewModel().getBetlLevel(), 1, 1, 2);
                        return;
                    } else if (i2 == 3) {
                        stepValue(getViewModel().getBetlUsage(), true);
                        return;
                    } else if (i2 != 4) {
                        return;
                    } else {
                        stepValue(getViewModel().getBetlUsage(), false);
                        return;
                    }
                }
            }
        }

        if (i == Game2.sgSto.getCode()) {
            Object f18 = getViewModel().getStoActive().getValue();
            Intrinsics.checkNotNull(f18);
            if (((Boolean) f18).booleanValue()) {
                Object f19 = getViewModel().getActive().getValue();
                Intrinsics.checkNotNull(f19);
                if (((Boolean) f19).booleanValue()) {
                    // Sto has no early returns, but it is the last branch, so the method ends
                    // either way.
                    if (i2 == 1) {
                        adjustLevel(getViewModel().getStoLevel(), -1, 1, 5);
                    } else if (i2 == 2) {
                        adjustLevel(getViewModel().getStoLevel(), 1, 1, 5);
                    } else if (i2 == 3) {
                        stepValue(getViewModel().getStoUsage(), true);
                    } else if (i2 == 4) {
                        stepValue(getViewModel().getStoUsage(), false);
                    }
                }
            }
        }
    }

    /**
     * Like every handler below, it ignores the new value and saves the whole settings object
     * again.
     */
    private final void onActiveChanged(Boolean z) {
        saveSettings();
    }

    private final void onTalonChanged(Boolean z) {
        saveSettings();
    }

    private final void onBetlActiveChanged(Boolean z) {
        saveSettings();
    }

    private final void onBetlLevelChanged(Integer i) {
        saveSettings();
    }

    private final void onBetlUsageChanged(Integer i) {
        saveSettings();
    }

    private final void onStoActiveChanged(Boolean z) {
        saveSettings();
    }

    private final void onStoLevelChanged(Integer i) {
        saveSettings();
    }

    private final void onStoUsageChanged(Integer i) {
        saveSettings();
    }

    private final void onSg2x7ActiveChanged(Boolean z) {
        saveSettings();
    }

    private final void onSg2x7LevelChanged(Integer i) {
        saveSettings();
    }

    private final void onSg2x7UsageChanged(Integer i) {
        saveSettings();
    }

    private final void onDurchActiveChanged(Boolean z) {
        saveSettings();
    }

    private final void onDurchUsageChanged(Integer i) {
        saveSettings();
    }

    private final void onLepsiStoActiveChanged(Boolean z) {
        saveSettings();
    }

    private final void onLepsiStoLevelChanged(Integer i) {
        saveSettings();
    }

    private final void onLepsiStoUsageChanged(Integer i) {
        saveSettings();
    }

    /**
     * Writes the two global flags, then five game entries in a fixed order with the same keys
     * onCreate reads. The result is stored as a string under the key that SnimaniActivity compares
     * on resume.
     */
    public final void saveSettings() {
        try {
            JSONObject settings = new JSONObject();
            settings.put("active", getViewModel().getActive().getValue());
            settings.put("talon", getViewModel().getTalon().getValue());
            JSONArray games = new JSONArray();
            JSONObject sg2x7 = new JSONObject();
            sg2x7.put("index", Game2.sg2x7.getCode());
            sg2x7.put("active", getViewModel().getSg2x7Active().getValue());
            sg2x7.put("level", getViewModel().getSg2x7Level().getValue());
            sg2x7.put("usage", getViewModel().getSg2x7Usage().getValue());
            games.put(sg2x7);
            JSONObject durch = new JSONObject();
            durch.put("index", Game2.sgDurch.getCode());
            durch.put("active", getViewModel().getDurchActive().getValue());
            // A constant level of 1 keeps the durch entry in the same shape as the others, because
            // onCreate calls getInt("level") on every entry and would stop loading without it.
            durch.put("level", 1);
            durch.put("usage", getViewModel().getDurchUsage().getValue());
            games.put(durch);
            JSONObject lepsiSto = new JSONObject();
            lepsiSto.put("index", Game2.sgLepsiSto.getCode());
            lepsiSto.put("active", getViewModel().getLepsiStoActive().getValue());
            lepsiSto.put("level", getViewModel().getLepsiStoLevel().getValue());
            lepsiSto.put("usage", getViewModel().getLepsiStoUsage().getValue());
            games.put(lepsiSto);
            JSONObject betl = new JSONObject();
            betl.put("index", Game2.sgBetl.getCode());
            betl.put("active", getViewModel().getBetlActive().getValue());
            betl.put("level", getViewModel().getBetlLevel().getValue());
            betl.put("usage", getViewModel().getBetlUsage().getValue());
            games.put(betl);
            JSONObject sto = new JSONObject();
            sto.put("index", Game2.sgSto.getCode());
            sto.put("active", getViewModel().getStoActive().getValue());
            sto.put("level", getViewModel().getStoLevel().getValue());
            sto.put("usage", getViewModel().getStoUsage().getValue());
            games.put(sto);
            settings.put("games", games);
            // Any change here makes the stored string differ from SnimaniActivity's savedState, so
            // its list is rebuilt when it resumes.
            MariasApplication.appComponent.setJsonScan(settings.toString());
        } catch (Throwable thrown) {
            // A JSONException from put is rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ActivitySnimaniSetBinding inflateBinding(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        ActivitySnimaniSetBinding inflate = ActivitySnimaniSetBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public SetViewModel createViewModel() {
        return new ViewModelProvider(this).get(SetViewModel.class);
    }

    /**
     * Lets the anonymous back callback reach the private finishWithAnimation.
     */
    public static final /* synthetic */ void access$finishWithAnimation(SnimaniSetActivity snimaniSetActivity) {
        snimaniSetActivity.finishWithAnimation();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
