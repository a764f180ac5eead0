/*
 * Builds one settings screen for the game out of nine possible sections and ties each control to a
 * stored value. onCreate reads the section key, inflates the matching layout into the scroll view,
 * stores it in rootView and then calls the single setup method for that key; every setup method
 * and helper finds its views through rootView. Values are read with TableLayout.cacheTranslation
 * and a per-key default, and written with TableLayout.putSetting: checkboxes as "y" or "n",
 * steppers as decimal strings mirrored in int fields. Deck style changes and the CSV export go out
 * as local broadcasts and are carried out by statusReceiver, which is registered between onResume
 * and onPause.
 */
package eu.telmevik.licitak.set;

import app.cards.CardImages2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import eu.telmevik.licitak.ClipboardActivity;
import eu.telmevik.licitak.MariasApplication;
import eu.telmevik.licitak.cards.CardsActivity;
import eu.telmevik.licitak.snimani.SnimaniSetActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.db.ContractScorer;
import app.layout.SuitColor;
import app.layout.TableLayout;
import app.layout.PlayMode;
import app.layout.RegionalSuitOne;
import app.layout.RegionalSuitThree;
import app.layout.RegionalSuitTwo;
import app.network.RequestManager;
import app.ui.GameSettingsSummary;
import ui.ImageAdapter;
import app.ui.StoragePermission;

import xiix.eu.licitak.R;

/**
 * Shows one settings section, chosen by the "index" extra into SetupActivity.items. There is no
 * save or cancel step. Every control writes its value at once into GameManager settings, as
 * strings, or into MariasApplication.appComponent. Restoring a control's state always happens
 * before its listener is attached, so opening a section does not write anything back.
 */
public class SetupDetailActivity extends AppCompatActivity {

    /**
     * Root of the section layout inflated in onCreate. It stays null when the index extra is
     * missing or the key matches no section. Every setup method, the refresh helpers and
     * statusReceiver look their views up here, so it must be assigned before any of them runs.
     */
    private View rootView = null;
    /**
     * Set to this in onCreate so that anonymous listeners can hand the screen to the launch
     * helpers and to the storage permission check without qualifying the outer class.
     */
    private Activity activity = null;

    /**
     * Drawables offered by selectCervenyImg and stored through setHeartImage. A spinner position
     * is an index into this array, so the order here is the order shown, and the value stored is
     * the drawable id rather than the position.
     */
    int[] cervenyImages = {
            R.drawable.barva_cer_0,
            R.drawable.barva_cer_1,
            R.drawable.barva_cer_2,
            R.drawable.barva_cer_3,
            R.drawable.barva_cer_4,
            R.drawable.barva_cer_5
    };
    /**
     * Enum constant names of SuitColor, filled in setupCardsFields. It is null until then;
     * selectSpinnerValues and the name spinner's listener both rely on it having been built first.
     */
    private ArrayList cervenyNames;
    /**
     * Drawables for selectKuleImg, stored through setBellImage; spinner position i selects
     * kuleImages[i].
     */
    int[] kuleImages = {
            R.drawable.barva_kul_0,
            R.drawable.barva_kul_1,
            R.drawable.barva_kul_2,
            R.drawable.barva_kul_3,
            R.drawable.barva_kul_4,
            R.drawable.barva_kul_5
    };
    /**
     * Enum constant names of RegionalSuitOne, built in setupCardsFields and indexed by the
     * selectKuleName position.
     */
    private ArrayList kuleNames;

    /**
     * Drawables for selectZelenyImg, stored through setLeafImage; spinner position i selects
     * zelenyImages[i].
     */
    int[] zelenyImages = {
            R.drawable.barva_zel_0,
            R.drawable.barva_zel_1,
            R.drawable.barva_zel_2,
            R.drawable.barva_zel_3,
            R.drawable.barva_zel_4,
            R.drawable.barva_zel_5
    };
    /**
     * Enum constant names of RegionalSuitThree, built in setupCardsFields and indexed by the
     * selectZelenyName position.
     */
    private ArrayList zelenyNames;
    /**
     * Drawables for selectZaludyImg, stored through setAcornImage; spinner position i selects
     * zaludyImages[i].
     */
    int[] zaludyImages = {
            R.drawable.barva_zal_0,
            R.drawable.barva_zal_1,
            R.drawable.barva_zal_2,
            R.drawable.barva_zal_3,
            R.drawable.barva_zal_4,
            R.drawable.barva_zal_5
    };
    /**
     * Enum constant names of RegionalSuitTwo, built in setupCardsFields and indexed by the
     * selectZaludyName position.
     */
    private ArrayList zaludyNames;

    /**
     * Current stepper values. Each is loaded from settings by its setup method and afterwards
     * changed only by its plus and minus buttons, which write the new value back as a decimal
     * string and redraw its label, so the field and the stored value stay equal.
     */
    private int startMoney, baseBet, introTextHeight, introMargin, gameTextSize;
    /**
     * touchDelay holds the trick delay (0..50) and autoStackDelay the stacking delay (0..20), both
     * bounded by their button handlers.
     */
    private int touchDelay, autoStackDelay;
    /**
     * Two pairs of risk bounds, each kept between 1 and 3 with From never above To by the button
     * guards in setupPlayerFields; refreshRiskLabels prints all four.
     */
    private int fanousRiskFrom, fanousRiskTo, jarousRiskFrom, jarousRiskTo;

    /**
     * finish comes first and overridePendingTransition right after it, so the slide-out animation
     * is applied to this exit rather than the default transition.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Fills the three licitovany totals labels and the starting-game label. Any exception inside,
     * such as a missing view or a wrong element type, is caught and only logged, so the screen
     * keeps whatever text was there.
     */
    private void refreshLicitovanyPrices(final View view) {
        try {
            // The two refresh methods differ in the second getWinnings flag; this one passes
            // false, refreshVolenyPrices passes true.
            ArrayList ceny = TableLayout.database.getWinnings(false, false);
            // Labels are filled only when exactly three totals come back, one per entry of
            // TableLayout.playerNames; any other size leaves their previous text in place.
            if (ceny.size()==3) {
                TextView tPenize0 = (TextView) view.findViewById(R.id.txtPenize0);
                TextView tPenize1 = (TextView) view.findViewById(R.id.txtPenize1);
                TextView tPenize2 = (TextView) view.findViewById(R.id.txtPenize2);
                ArrayList ceny2 = TableLayout.database.getBonusBodies(false, false);
                String penizSuffix0 = "";
                String penizSuffix1 = "";
                String penizSuffix2 = "";
                // The bracketed suffix is added only when the bonus list also has three entries;
                // e.g. totals [120, -40, -80] with bonuses [3, 0, 1] give "<name 0>:
                // <formatScore(120, false)> [3]" for the first label, and a bonus list of another
                // size gives no suffix at all.
                if (ceny2.size()==3) {
                    penizSuffix0 = " [" + ceny2.get(0) + "]";
                    penizSuffix1 = " [" + ceny2.get(1) + "]";
                    penizSuffix2 = " [" + ceny2.get(2) + "]";
                }
                // The (int) cast unboxes each element, so a list holding anything other than
                // Integer throws here and the catch below logs it.
                tPenize0.setText(TableLayout.playerNames.get(0) + ": " + TableLayout.formatScore((int) ceny.get(0), false) + penizSuffix0);
                tPenize1.setText(TableLayout.playerNames.get(1) + ": " + TableLayout.formatScore((int) ceny.get(1), false) + penizSuffix1);
                tPenize2.setText(TableLayout.playerNames.get(2) + ": " + TableLayout.formatScore((int) ceny.get(2), false) + penizSuffix2);
            }
            // The starting-game label is updated even when the totals list is not three long,
            // showing the stored penize_od_hry value or "0".
            TextView textOdHry = (TextView) view.findViewById(R.id.textOdHry);
            textOdHry.setText("Od kolikáté hry počítat: " + TableLayout.cacheTranslation("penize_od_hry", "0"));
        } catch (Exception e) {
            Log.i("somsac", "error refreshCeny: " + e.getMessage());
        }
    }

    /**
     * Same pattern as refreshLicitovanyPrices for the voleny labels, but without bonus suffixes
     * and without the starting-game label. It runs on opening the voleny section and after a
     * successful delete.
     */
    private void refreshVolenyPrices(final View view) {
        try {
            ArrayList ceny = TableLayout.database.getWinnings(false, true);
            if (ceny.size()==3) {
                TextView tPenize0 = (TextView) view.findViewById(R.id.txtPenize0Voleny);
                TextView tPenize1 = (TextView) view.findViewById(R.id.txtPenize1Voleny);
                TextView tPenize2 = (TextView) view.findViewById(R.id.txtPenize2Voleny);
                tPenize0.setText(TableLayout.playerNames.get(0) + ": " + TableLayout.formatScore((int) ceny.get(0), false));
                tPenize1.setText(TableLayout.playerNames.get(1) + ": " + TableLayout.formatScore((int) ceny.get(1), false));
                tPenize2.setText(TableLayout.playerNames.get(2) + ": " + TableLayout.formatScore((int) ceny.get(2), false));
            }
        } catch (Exception e) {
            Log.i("somsac", "error refreshCeny: " + e.getMessage());
        }
    }

    /**
     * Returns what saveGamesToCsv returns, or the string "not" when storage permission is not
     * granted; statusReceiver compares against that same string to choose its status text.
     */
    private String getSavedFilePath() {
        String filename = "not";

        if (StoragePermission.INSTANCE.checkStoragePermission(this)) {
            filename = TableLayout.database.saveGamesToCsv(this);
        }

        return filename;
    }


    /**
     * Moves each of the eight suit spinners to the entry matching the stored name or image. The
     * loops do not stop at a match, so if several entries matched, the last one would win; with no
     * match the spinner keeps its current position. It needs the four name lists, so it may only
     * run after setupCardsFields has built them.
     */
    private void selectSpinnerValues() {
        int i;

        // Names are compared with equals against the stored string, so the stored value has to be
        // exactly an enum constant name for a match.
        Spinner selectCervenyName = (Spinner) rootView.findViewById(R.id.selectCervenyName);
        i = 0;
        for (Object item : cervenyNames) {
            if (MariasApplication.appComponent.getHeartName().equals(item)) {
                selectCervenyName.setSelection(i);
            }
            i++;
        }

        // Images are compared by drawable id with ==, which works because the arrays hold
        // primitive ints.
        Spinner selectCervenyImg = (Spinner) rootView.findViewById(R.id.selectCervenyImg);
        i = 0;
        for (int item : cervenyImages) {
            if (MariasApplication.appComponent.getHeartImage() == item) {
                selectCervenyImg.setSelection(i);
            }
            i++;
        }

        Spinner selectKuleName = (Spinner) rootView.findViewById(R.id.selectKuleName);
        i = 0;
        for (Object item : kuleNames) {
            if (MariasApplication.appComponent.getBellName().equals(item)) {
                selectKuleName.setSelection(i);
            }
            i++;
        }

        Spinner selectKuleImg = (Spinner) rootView.findViewById(R.id.selectKuleImg);
        i = 0;
        for (int item : kuleImages) {
            if (MariasApplication.appComponent.getBellImage() == item) {
                selectKuleImg.setSelection(i);
            }
            i++;
        }

        Spinner selectZelenyName = (Spinner) rootView.findViewById(R.id.selectZelenyName);
        i = 0;
        for (Object item : zelenyNames) {
            if (MariasApplication.appComponent.getLeafName().equals(item)) {
                selectZelenyName.setSelection(i);
            }
            i++;
        }

        Spinner selectZelenyImg = (Spinner) rootView.findViewById(R.id.selectZelenyImg);
        i = 0;
        for (int item : zelenyImages) {
            if (MariasApplication.appComponent.getLeafImage() == item) {
                selectZelenyImg.setSelection(i);
            }
            i++;
        }

        Spinner selectZaludyName = (Spinner) rootView.findViewById(R.id.selectZaludyName);
        i = 0;
        for (Object item : zaludyNames) {
            if (MariasApplication.appComponent.getAcornName().equals(item)) {
                selectZaludyName.setSelection(i);
            }
            i++;
        }

        Spinner selectZaludyImg = (Spinner) rootView.findViewById(R.id.selectZaludyImg);
        i = 0;
        for (int item : zaludyImages) {
            if (MariasApplication.appComponent.getAcornImage() == item) {
                selectZaludyImg.setSelection(i);
            }
            i++;
        }
    }

    /**
     * Binds three name fields, two name-form fields and two pairs of risk steppers. Each field is
     * filled from settings before its watcher is attached, so opening the section stores nothing.
     */
    private void setupPlayerFields() {
        TextView textHracJa = (EditText) rootView.findViewById(R.id.editHrac1Name);
        textHracJa.setText(TableLayout.cacheTranslation("edit_hrac1_name", "Fanouš"));
        textHracJa.addTextChangedListener(new TextWatcher() {
            // Stores the trimmed text only when it has 1 to 10 characters. E.g. "  Pepa " is saved
            // as "Pepa", while an empty or 11-character entry is not saved and the last stored
            // value stays, even though the field shows the new text.
            public void afterTextChanged(Editable s) {
                String novaHodnota = s.toString().trim();
                if ((novaHodnota.length() > 0) && (novaHodnota.length() < 11)) {
                    TableLayout.putSetting("edit_hrac1_name", novaHodnota);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        TextView textHracJaKoho = (EditText) rootView.findViewById(R.id.editHrac1Koho);
        textHracJaKoho.setText(TableLayout.cacheTranslation("edit_hrac1_koho", "Fanouše"));
        textHracJaKoho.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String novaHodnota = s.toString().trim();
                if ((novaHodnota.length() > 0) && (novaHodnota.length() < 11)) {
                    TableLayout.putSetting("edit_hrac1_koho", novaHodnota);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // parseInt expects a decimal integer under risk0_od and risk0_do; the defaults give the
        // range 2 - 3.
        fanousRiskFrom = Integer.parseInt(TableLayout.cacheTranslation("risk0_od", "2"));
        fanousRiskTo = Integer.parseInt(TableLayout.cacheTranslation("risk0_do", "3"));
        Button buttonFanousRiskOdMinus = (Button) rootView.findViewById(R.id.buttonFanousRiskOdMinus);
        Button buttonFanousRiskOdPlus = (Button) rootView.findViewById(R.id.buttonFanousRiskOdPlus);
        Button buttonFanousRiskDoMinus = (Button) rootView.findViewById(R.id.buttonFanousRiskDoMinus);
        Button buttonFanousRiskDoPlus = (Button) rootView.findViewById(R.id.buttonFanousRiskDoPlus);

        buttonFanousRiskOdMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The lower bound may drop as far as 1; lowering it never breaks From <= To.
                if (fanousRiskFrom > 1) {
                    fanousRiskFrom--;
                    TableLayout.putSetting("risk0_od", "" + fanousRiskFrom);
                    refreshRiskLabels();
                }
            }
        });
        buttonFanousRiskOdPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Raising the lower bound needs room below 3 and below the upper bound, so From
                // never passes To. E.g. from 2 - 3 one press gives 3 - 3, and a second press is
                // refused.
                if (fanousRiskFrom < 3 && fanousRiskTo > fanousRiskFrom) {
                    fanousRiskFrom++;
                    TableLayout.putSetting("risk0_od", "" + fanousRiskFrom);
                    refreshRiskLabels();
                }
            }
        });
        buttonFanousRiskDoMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Lowering the upper bound stops at 1 and at the lower bound. E.g. at 3 - 3 this
                // press is refused until From is lowered first.
                if (fanousRiskTo > 1 && fanousRiskFrom < fanousRiskTo) {
                    fanousRiskTo--;
                    TableLayout.putSetting("risk0_do", "" + fanousRiskTo);
                    refreshRiskLabels();
                }
            }
        });
        buttonFanousRiskDoPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The upper bound may rise as far as 3; raising it never breaks From <= To.
                if (fanousRiskTo < 3) {
                    fanousRiskTo++;
                    TableLayout.putSetting("risk0_do", "" + fanousRiskTo);
                    refreshRiskLabels();
                }
            }
        });


        // Second player's name field, with the same 1 to 10 character rule and key
        // edit_hrac2_name.
        TextView textHracRadek = (EditText) rootView.findViewById(R.id.editHrac2Name);
        textHracRadek .setText(TableLayout.cacheTranslation("edit_hrac2_name", "Jarouš"));
        textHracRadek .addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String novaHodnota = s.toString().trim();
                if ((novaHodnota.length()>0) && (novaHodnota.length() < 11)) {
                    TableLayout.putSetting("edit_hrac2_name", novaHodnota);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Second player's name-form field, stored under edit_hrac2_koho with the same length rule.
        TextView textHracRadekKoho = (EditText) rootView.findViewById(R.id.editHrac2Koho);
        textHracRadekKoho.setText(TableLayout.cacheTranslation("edit_hrac2_koho", "Jarouše"));
        textHracRadekKoho.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String novaHodnota = s.toString().trim();
                if ((novaHodnota.length()>0) && (novaHodnota.length() < 11)) {
                    TableLayout.putSetting("edit_hrac2_koho", novaHodnota);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Same bounds and guards as the first pair, stored under risk1_od and risk1_do, default 2
        // - 3.
        jarousRiskFrom = Integer.parseInt(TableLayout.cacheTranslation("risk1_od", "2"));
        jarousRiskTo = Integer.parseInt(TableLayout.cacheTranslation("risk1_do", "3"));
        Button buttonJarousRiskOdMinus = (Button) rootView.findViewById(R.id.buttonJarousRiskOdMinus);
        Button buttonJarousRiskOdPlus = (Button) rootView.findViewById(R.id.buttonJarousRiskOdPlus);
        Button buttonJarousRiskDoMinus = (Button) rootView.findViewById(R.id.buttonJarousRiskDoMinus);
        Button buttonJarousRiskDoPlus = (Button) rootView.findViewById(R.id.buttonJarousRiskDoPlus);

        buttonJarousRiskOdMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (jarousRiskFrom > 1) {
                    jarousRiskFrom--;
                    TableLayout.putSetting("risk1_od", "" + jarousRiskFrom);
                    refreshRiskLabels();
                }
            }
        });
        buttonJarousRiskOdPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (jarousRiskFrom < 3 && jarousRiskTo > jarousRiskFrom) {
                    jarousRiskFrom++;
                    TableLayout.putSetting("risk1_od", "" + jarousRiskFrom);
                    refreshRiskLabels();
                }
            }
        });
        buttonJarousRiskDoMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (jarousRiskTo > 1 && jarousRiskFrom < jarousRiskTo) {
                    jarousRiskTo--;
                    TableLayout.putSetting("risk1_do", "" + jarousRiskTo);
                    refreshRiskLabels();
                }
            }
        });
        buttonJarousRiskDoPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (jarousRiskTo < 3) {
                    jarousRiskTo++;
                    TableLayout.putSetting("risk1_do", "" + jarousRiskTo);
                    refreshRiskLabels();
                }
            }
        });


        // Called once after both pairs are loaded, because refreshRiskLabels prints both; calling
        // it earlier would show the second pair's field defaults 0 - 0.
        refreshRiskLabels();


        // Third name field, stored under edit_hracja_name with the same 1 to 10 character rule.
        TextView textHracJA = (EditText) rootView.findViewById(R.id.editHracJaName);
        textHracJA.setText(TableLayout.cacheTranslation("edit_hracja_name", "já"));
        textHracJA.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String novaHodnota = s.toString().trim();
                if ((novaHodnota.length()>0) && (novaHodnota.length() < 11)) {
                    TableLayout.putSetting("edit_hracja_name", novaHodnota);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

    }

    /**
     * Binds deck, back and suit name controls, the shuffle toggle and the sorting options. The
     * deck radios store nothing themselves: they broadcast an action that statusReceiver turns
     * into setDeckType, image reloads and clearing of the other radios.
     */
    private void setupCardsFields() {
        final TextView textKartyChvilkuStrpeni = (TextView) rootView.findViewById(R.id.textKartyChvilkuStrpeni);

        RadioButton radioJednohlave = (RadioButton) rootView.findViewById(R.id.radioJednohlave);
        RadioButton radioDvouhlave = (RadioButton) rootView.findViewById(R.id.radioDvouhlave);
        RadioButton radioPikety = (RadioButton) rootView.findViewById(R.id.radioPikety);
        RadioButton radioStredovek = (RadioButton) rootView.findViewById(R.id.radioStredovek);
        RadioButton radioHungary = (RadioButton) rootView.findViewById(R.id.radioHungary);
        RadioButton radioKarikatury = (RadioButton) rootView.findViewById(R.id.radioKarikatury);
        RadioButton radioKarbanik = (RadioButton) rootView.findViewById(R.id.radioKarbanik);
        final TextView textBarvy = (TextView) rootView.findViewById(R.id.txt_barvy);
        // All seven radios are cleared first and then one is checked from getDeckType. An unknown
        // code falls back to the first radio and leaves textBarvy with its layout text. This runs
        // before any listener is attached, so no broadcast is sent.
        radioJednohlave.setChecked(false);
        radioDvouhlave.setChecked(false);
        radioPikety.setChecked(false);
        radioHungary.setChecked(false);
        radioStredovek.setChecked(false);
        radioKarikatury.setChecked(false);
        radioKarbanik.setChecked(false);
        if (MariasApplication.appComponent.getDeckType().equals("a")) {
            radioJednohlave.setChecked(true);
            textBarvy.setText("Barvy pro jednohlavé karty:");
        } else if (MariasApplication.appComponent.getDeckType().equals("b")) {
            radioDvouhlave.setChecked(true);
            textBarvy.setText("Barvy pro dvouhlavé karty:");
        } else if (MariasApplication.appComponent.getDeckType().equals("c")) {
            radioPikety.setChecked(true);
            textBarvy.setText("Barvy pro pikety:");
        } else if (MariasApplication.appComponent.getDeckType().equals("d")) {
            radioStredovek.setChecked(true);
            textBarvy.setText("Barvy pro středověké karty:");
        } else if (MariasApplication.appComponent.getDeckType().equals("e")) {
            radioHungary.setChecked(true);
            textBarvy.setText("Barvy pro maďarské karty:");
        } else if (MariasApplication.appComponent.getDeckType().equals("f")) {
            radioKarikatury.setChecked(true);
            textBarvy.setText("Barvy pro historické karikatury:");
        } else if (MariasApplication.appComponent.getDeckType().equals("g")) {
            radioKarbanik.setChecked(true);
            textBarvy.setText("Barvy pro karty karbaník:");
        } else {
            radioJednohlave.setChecked(true);
        }

        // Fires only for the newly checked radio; the cleared radios arrive with isChecked false
        // and are ignored. The wait text shown here is hidden by statusReceiver once the new
        // images are loaded.
        radioJednohlave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    textKartyChvilkuStrpeni.setVisibility(View.VISIBLE);
                    textBarvy.setText("Barvy pro jednohlavé karty:");
                    // LocalBroadcastManager delivers this later on the main thread to
                    // statusReceiver, which maps "jednohlave" to deck code "a".
                    Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                    intent.putExtra("akce", "jednohlave");
                    LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);
                }
            }
        });

        // Same flow with action "dvouhlave", which statusReceiver maps to deck code "b".
        radioDvouhlave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    textKartyChvilkuStrpeni.setVisibility(View.VISIBLE);
                    textBarvy.setText("Barvy pro dvouhlavé karty:");
                    Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                    intent.putExtra("akce", "dvouhlave");
                    LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);
                }
            }
        });

        // Same flow with action "pikety", mapped to deck code "c".
        radioPikety.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    textKartyChvilkuStrpeni.setVisibility(View.VISIBLE);
                    textBarvy.setText("Barvy pro pikety:");
                    Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                    intent.putExtra("akce", "pikety");
                    LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);
                }
            }
        });
        // Same flow with action "stredovek", mapped to deck code "d".
        radioStredovek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    textKartyChvilkuStrpeni.setVisibility(View.VISIBLE);
                    textBarvy.setText("Barvy pro středověké karty:");
                    Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                    intent.putExtra("akce", "stredovek");
                    LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);
                }
            }
        });
        // Same flow with action "hungary", mapped to deck code "e".
        radioHungary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    textKartyChvilkuStrpeni.setVisibility(View.VISIBLE);
                    textBarvy.setText("Barvy pro maďarské karty:");
                    Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                    intent.putExtra("akce", "hungary");
                    LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);
                }
            }
        });

        // Same flow with action "karikatury", mapped to deck code "f".
        radioKarikatury.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    textKartyChvilkuStrpeni.setVisibility(View.VISIBLE);
                    textBarvy.setText("Barvy pro historické karikatury:");
                    Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                    intent.putExtra("akce", "karikatury");
                    LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);
                }
            }
        });

        // Same flow with action "karbanik", mapped to deck code "g".
        radioKarbanik.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    textKartyChvilkuStrpeni.setVisibility(View.VISIBLE);
                    textBarvy.setText("Barvy pro karty karbaník:");
                    Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                    intent.putExtra("akce", "karbanik");
                    LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);
                }
            }
        });



        // Opens the card preview screen through the CardsActivity launch helper, passing this
        // screen.
        Button okButton = (Button) rootView.findViewById(R.id.buttonShowCards);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CardsActivity.companion.launch(activity);
            }
        });

        // Back radios: stored code "a" checks the first and "g" the second; any other code leaves
        // both unchecked until one is tapped.
        final RadioButton radioRubPiatnik = (RadioButton) rootView.findViewById(R.id.radioRubPiatnik);
        final RadioButton radioRubKarbanik = (RadioButton) rootView.findViewById(R.id.radioRubKarbanik);
        radioRubPiatnik.setChecked(false);
        radioRubKarbanik.setChecked(false);
        if (MariasApplication.appComponent.getBackName().equals("a")) {
            radioRubPiatnik.setChecked(true);
        } else if (MariasApplication.appComponent.getBackName().equals("g")) {
            radioRubKarbanik.setChecked(true);
        }

        // Stores the back code and clears the other radio; that radio's own listener then fires
        // with false and does nothing, so there is no loop.
        radioRubPiatnik.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    MariasApplication.appComponent.setBackName("a");
                    radioRubKarbanik.setChecked(false);
                }
            }
        });

        radioRubKarbanik.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    MariasApplication.appComponent.setBackName("g");
                    radioRubPiatnik.setChecked(false);
                }
            }
        });

        // The list is built in enum order, so spinner position i maps to SuitColor.values()[i],
        // and the listener casts that entry to String.
        cervenyNames = new ArrayList();
        for (SuitColor b : SuitColor.values()) {
            cervenyNames.add(b.name());
        }
        Spinner selectCervenyName = (Spinner) rootView.findViewById(R.id.selectCervenyName);
        // Tints the spinner's background drawable black with SRC_ATOP, the same treatment each of
        // the eight spinners gets.
        Drawable drawable = selectCervenyName.getBackground();
        drawable.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter ad0 = new ArrayAdapter(this, R.layout.selected_text, cervenyNames);
        ad0.setDropDownViewResource(R.layout.select_text);
        selectCervenyName.setAdapter(ad0);
        // The listener is attached before selectSpinnerValues runs, so the selection callback the
        // spinner delivers after its position is restored writes the same name back through
        // setHeartName.
        selectCervenyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String vybranyNazev = (String) cervenyNames.get(pos);
                MariasApplication.appComponent.setHeartName(vybranyNazev);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner selectCervenyImg = (Spinner) rootView.findViewById(R.id.selectCervenyImg);
        drawable = selectCervenyImg.getBackground();
        drawable.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        // ImageAdapter receives the drawable array itself, so a selected position indexes
        // cervenyImages directly.
        selectCervenyImg.setAdapter(new ImageAdapter(getApplicationContext(), cervenyImages));
        selectCervenyImg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                int vybranyObrazek = cervenyImages[pos];
                MariasApplication.appComponent.setHeartImage(vybranyObrazek);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // kule names come from RegionalSuitOne and are stored through setBellName.
        kuleNames = new ArrayList();
        for (RegionalSuitOne b : RegionalSuitOne.values()) {
            kuleNames.add(b.name());
        }
        Spinner selectKuleName = (Spinner) rootView.findViewById(R.id.selectKuleName);
        Drawable drawablek = selectKuleName.getBackground();
        drawablek.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter adk = new ArrayAdapter(this, R.layout.selected_text, kuleNames);
        adk.setDropDownViewResource(R.layout.select_text);
        selectKuleName.setAdapter(adk);
        selectKuleName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String vybranyNazev = (String) kuleNames.get(pos);
                MariasApplication.appComponent.setBellName(vybranyNazev);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner selectKuleImg = (Spinner) rootView.findViewById(R.id.selectKuleImg);
        drawablek = selectKuleImg.getBackground();
        drawablek.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        selectKuleImg.setAdapter(new ImageAdapter(getApplicationContext(), kuleImages));
        selectKuleImg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                int vybranyObrazek = kuleImages[pos];
                MariasApplication.appComponent.setBellImage(vybranyObrazek);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // zeleny names come from RegionalSuitThree and are stored through setLeafName.
        zelenyNames = new ArrayList();
        for (RegionalSuitThree b : RegionalSuitThree.values()) {
            zelenyNames.add(b.name());
        }
        Spinner selectZelenyName = (Spinner) rootView.findViewById(R.id.selectZelenyName);
        Drawable drawablez = selectZelenyName.getBackground();
        drawablez.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter adz = new ArrayAdapter(this, R.layout.selected_text, zelenyNames);
        adz.setDropDownViewResource(R.layout.select_text);
        selectZelenyName.setAdapter(adz);
        selectZelenyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String vybranyNazev = (String) zelenyNames.get(pos);
                MariasApplication.appComponent.setLeafName(vybranyNazev);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner selectZelenyImg = (Spinner) rootView.findViewById(R.id.selectZelenyImg);
        drawablez = selectZelenyImg.getBackground();
        drawablez.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        selectZelenyImg.setAdapter(new ImageAdapter(getApplicationContext(), zelenyImages));
        selectZelenyImg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                int vybranyObrazek = zelenyImages[pos];
                MariasApplication.appComponent.setLeafImage(vybranyObrazek);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // zaludy names come from RegionalSuitTwo and are stored through setAcornName.
        zaludyNames = new ArrayList();
        for (RegionalSuitTwo b : RegionalSuitTwo.values()) {
            zaludyNames.add(b.name());
        }
        Spinner selectZaludyName = (Spinner) rootView.findViewById(R.id.selectZaludyName);
        Drawable drawableza = selectZaludyName.getBackground();
        drawableza.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        ArrayAdapter adza = new ArrayAdapter(this, R.layout.selected_text, zaludyNames);
        adza.setDropDownViewResource(R.layout.select_text);
        selectZaludyName.setAdapter(adza);
        selectZaludyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String vybranyNazev = (String) zaludyNames.get(pos);
                MariasApplication.appComponent.setAcornName(vybranyNazev);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner selectZaludyImg = (Spinner) rootView.findViewById(R.id.selectZaludyImg);
        drawableza = selectZaludyImg.getBackground();
        drawableza.setColorFilter(getResources().getColor(R.color.color_black), PorterDuff.Mode.SRC_ATOP);
        selectZaludyImg.setAdapter(new ImageAdapter(getApplicationContext(), zaludyImages));
        selectZaludyImg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                int vybranyObrazek = zaludyImages[pos];
                MariasApplication.appComponent.setAcornImage(vybranyObrazek);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs after all eight adapters, name lists and listeners exist, since setSelection needs
        // the adapters and the comparisons need the lists.
        selectSpinnerValues();


        // Label and hint are drawn from the stored flag before the first click, then redrawn after
        // each toggle.
        final Button butMichat = (Button) rootView.findViewById(R.id.buttonZamichat);
        updateShuffleButton(rootView);
        updateSharedShuffleHint(rootView);
        butMichat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the flag for the current game mode only, between "y" and "n". A gameMode
                // other than licitovany or voleny changes nothing, but the label and hint are
                // still refreshed.
                if (TableLayout.gameMode == PlayMode.licitovany) {
                    if (TableLayout.cacheTranslation("licitovany_zamichat_karty", "n").equals("y")) {
                        TableLayout.putSetting("licitovany_zamichat_karty", "n");
                    } else {
                        TableLayout.putSetting("licitovany_zamichat_karty", "y");
                    }
                } else if (TableLayout.gameMode == PlayMode.voleny) {
                    if (TableLayout.cacheTranslation("voleny_zamichat_karty", "n").equals("y")) {
                        TableLayout.putSetting("voleny_zamichat_karty", "n");
                    } else {
                        TableLayout.putSetting("voleny_zamichat_karty", "y");
                    }
                }
                updateShuffleButton(rootView);
                updateSharedShuffleHint(rootView);
            }
        });

        // The checkboxes below share one pattern: checked when the stored value is "y", with a
        // per-key default, and every change stores "y" or "n" at once.
        final CheckBox checkNaZacatkuSrovnat = (CheckBox) rootView.findViewById(R.id.checkNaZacatkuSrovnat);
        checkNaZacatkuSrovnat.setChecked(TableLayout.cacheTranslation("check_start_rovnat", "y").equals("y"));
        checkNaZacatkuSrovnat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_start_rovnat", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkNaZacatku10Spodek = (CheckBox) rootView.findViewById(R.id.checkNaZacatku10Spodek);
        checkNaZacatku10Spodek.setChecked(TableLayout.cacheTranslation("check_start_10_spodek", "y").equals("y"));
        checkNaZacatku10Spodek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_start_10_spodek", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkDoZacatkuMenit10 = (CheckBox) rootView.findViewById(R.id.checkDoZacatkuMenit10);
        checkDoZacatkuMenit10.setChecked(TableLayout.cacheTranslation("check_do_zacatku_menit_10", "y").equals("y"));
        checkDoZacatkuMenit10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_do_zacatku_menit_10", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkDoZacatkuSrovnat = (CheckBox) rootView.findViewById(R.id.checkDoZacatkuSrovnat);
        checkDoZacatkuSrovnat.setChecked(TableLayout.cacheTranslation("check_do_zacatku_srovnat", "y").equals("y"));
        checkDoZacatkuSrovnat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_do_zacatku_srovnat", isChecked ? "y" : "n");
            }
        });
        final CheckBox checkNaZacatkuHrySrovnat = (CheckBox) rootView.findViewById(R.id.checkNaZacatkuHrySrovnat);
        checkNaZacatkuHrySrovnat.setChecked(TableLayout.cacheTranslation("check_hra_srovnat", "y").equals("y"));
        checkNaZacatkuHrySrovnat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_hra_srovnat", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkNaZacatkuHry10 = (CheckBox) rootView.findViewById(R.id.checkNaZacatkuHry10);
        checkNaZacatkuHry10.setChecked(TableLayout.cacheTranslation("check_hra_10", "y").equals("y"));
        checkNaZacatkuHry10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_hra_10", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkNaKonciHryRozhazet = (CheckBox) rootView.findViewById(R.id.checkNaKonciHryRozhazet);
        checkNaKonciHryRozhazet.setChecked(TableLayout.cacheTranslation("check_hra_konec_rozhazet", "y").equals("y"));
        checkNaKonciHryRozhazet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_hra_konec_rozhazet", isChecked ? "y" : "n");
            }
        });

        final RadioButton radioKartyOdNejnizsi = (RadioButton) rootView.findViewById(R.id.radioKartyOdNejnizsi);
        final RadioButton radioKartyOdNejvyssi = (RadioButton) rootView.findViewById(R.id.radioKartyOdNejvyssi);
        radioKartyOdNejnizsi.setChecked(false);
        radioKartyOdNejvyssi.setChecked(false);
        // Only the exact value "09" selects the lowest-first radio; any other stored value shows
        // highest-first.
        if (TableLayout.cacheTranslation("radio_smer_karet", "09").equals("09")) {
            radioKartyOdNejnizsi.setChecked(true);
        } else {
            radioKartyOdNejvyssi.setChecked(true);
        }
        // setChecked(true) on the button already checked changes nothing and so does not notify
        // again; unchecking the partner fires its listener with false, which is ignored.
        radioKartyOdNejnizsi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioKartyOdNejnizsi.setChecked(true);
                    radioKartyOdNejvyssi.setChecked(false);
                    TableLayout.putSetting("radio_smer_karet", "09");
                }
            }
        });
        radioKartyOdNejvyssi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioKartyOdNejnizsi.setChecked(false);
                    radioKartyOdNejvyssi.setChecked(true);
                    TableLayout.putSetting("radio_smer_karet", "90");
                }
            }
        });

        // Unlike most boxes in this section, the default here is "n", so the box starts unchecked
        // until set.
        final CheckBox checkCardByClick = (CheckBox) rootView.findViewById(R.id.checkCardByClick);
        checkCardByClick.setChecked(TableLayout.cacheTranslation("check_card_by_click", "n").equals("y"));
        checkCardByClick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                TableLayout.putSetting("check_card_by_click", isChecked ? "y" : "n");
            }
        });

    }


    /**
     * Binds the deal composition and end-of-stacking radio pairs, the automatic stacking delay
     * stepper and two display checkboxes.
     */
    private void setupEndOfDealFields() {
        final RadioButton radioSlozeniKaretPevne = (RadioButton) rootView.findViewById(R.id.radioSlozeniKaretPevne);
        final RadioButton radioSlozeniKaretNahodne = (RadioButton) rootView.findViewById(R.id.radioSlozeniKaretNahodne);
        radioSlozeniKaretPevne.setChecked(false);
        radioSlozeniKaretNahodne.setChecked(false);
        // Stored "nahodne" or "pevne"; any other value leaves both radios unchecked.
        String pravidlo = TableLayout.cacheTranslation("radio_slozeni_karet", "nahodne");
        if (pravidlo.equals("nahodne")) {
            radioSlozeniKaretNahodne.setChecked(true);
        } else if (pravidlo.equals("pevne")) {
            radioSlozeniKaretPevne.setChecked(true);
        }

        // Each handler of a pair checks itself, clears its partner and stores its own code, so the
        // pair behaves as a single choice.
        radioSlozeniKaretPevne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioSlozeniKaretPevne.setChecked(true);
                    radioSlozeniKaretNahodne.setChecked(false);
                    TableLayout.putSetting("radio_slozeni_karet", "pevne");
                }
            }
        });
        radioSlozeniKaretNahodne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioSlozeniKaretNahodne.setChecked(true);
                    radioSlozeniKaretPevne.setChecked(false);
                    TableLayout.putSetting("radio_slozeni_karet", "nahodne");
                }
            }
        });

        final RadioButton radioUkonceniSkladaniDotykem = (RadioButton) rootView.findViewById(R.id.radioUkonceniSkladaniDotykem);
        final RadioButton radioUkonceniSkladaniAutomaticky = (RadioButton) rootView.findViewById(R.id.radioUkonceniSkladaniAutomaticky);
        radioUkonceniSkladaniDotykem.setChecked(false);
        radioUkonceniSkladaniAutomaticky.setChecked(false);
        // Stored "dotyk" or "auto"; any other value leaves both radios unchecked.
        String endRule = TableLayout.cacheTranslation("radio_slozeni_end", "auto");
        if (endRule.equals("dotyk")) {
            radioUkonceniSkladaniDotykem.setChecked(true);
        } else if (endRule.equals("auto")) {
            radioUkonceniSkladaniAutomaticky.setChecked(true);
        }

        radioUkonceniSkladaniDotykem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioUkonceniSkladaniDotykem.setChecked(true);
                    radioUkonceniSkladaniAutomaticky.setChecked(false);
                    TableLayout.putSetting("radio_slozeni_end", "dotyk");
                }
            }
        });
        radioUkonceniSkladaniAutomaticky.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioUkonceniSkladaniAutomaticky.setChecked(true);
                    radioUkonceniSkladaniDotykem.setChecked(false);
                    TableLayout.putSetting("radio_slozeni_end", "auto");
                }
            }
        });

        final TextView txtAutoSkladaniProdleva = (TextView) rootView.findViewById(R.id.txtAutoSkladaniProdleva);
        // The delay is stepped by one between 0 and 20, default 2, and shown as the raw number.
        autoStackDelay = Integer.parseInt(TableLayout.cacheTranslation("radio_skladani_auto_prodleva", "2"));
        txtAutoSkladaniProdleva.setText("" + autoStackDelay);
        Button butAutoSkladaniMinus = (Button) rootView.findViewById(R.id.butAutoSkladaniMinus);
        Button butAutoSkladaniPlus = (Button) rootView.findViewById(R.id.butAutoSkladaniPlus);
        butAutoSkladaniMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (autoStackDelay > 0) {
                    autoStackDelay--;
                    TableLayout.putSetting("radio_skladani_auto_prodleva", "" + autoStackDelay);
                    txtAutoSkladaniProdleva.setText("" + autoStackDelay);
                }
            }
        });
        butAutoSkladaniPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (autoStackDelay < 20) {
                    autoStackDelay++;
                    TableLayout.putSetting("radio_skladani_auto_prodleva", "" + autoStackDelay);
                    txtAutoSkladaniProdleva.setText("" + autoStackDelay);
                }
            }
        });


        // Default "n" for this box and the next, so both start unchecked.
        final CheckBox checkPoHreDetail = (CheckBox) rootView.findViewById(R.id.checkPoHreDetail);
        checkPoHreDetail.setChecked(TableLayout.cacheTranslation("check_po_hre_detail", "n").equals("y"));
        checkPoHreDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_po_hre_detail", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkShowButtonRovnat = (CheckBox) rootView.findViewById(R.id.checkShowButtonRovnat);
        checkShowButtonRovnat.setChecked(TableLayout.cacheTranslation("check_show_but_srovnat", "n").equals("y"));
        checkShowButtonRovnat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_show_but_srovnat", isChecked ? "y" : "n");
            }
        });

    }

    /**
     * Binds the totals view, game deletion, the starting-game slider, CSV export, rule checkboxes
     * and, for one account, the clipboard import row.
     */
    private void setupLicitovanyFields() {
        refreshLicitovanyPrices(rootView);

        // Declared final because the delete dialog resets it after all games are removed.
        final SeekBar slidePocitatOd = (SeekBar) rootView.findViewById(R.id.slidePocitatOd);

        Button butSmazatHry = (Button) rootView.findViewById(R.id.buttonSmazatHru);
        butSmazatHry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                new AlertDialog.Builder(SetupDetailActivity.this)
                        .setTitle("Smazání hry")
                        .setMessage("Opravdu smazat všechny hry licitovaného mariáše? Po vymazání se začne hrát odznovu.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // On success the starting game is reset to 0 in settings and on
                                // the slider before the totals are redrawn; a failed delete leaves
                                // settings and slider as they were and shows a toast.
                                if (TableLayout.database.deleteAllGames()) {
                                    TableLayout.putSetting("penize_od_hry", "0");
                                    // setMax(0) then setProgress(0) leaves the slider at its only
                                    // position; the progress listener, attached by then, may also
                                    // store "0" and redraw.
                                    slidePocitatOd.setMax(0);
                                    slidePocitatOd.setProgress(0);
                                    refreshLicitovanyPrices(rootView);
                                    Toast.makeText(SetupDetailActivity.this, "Vymazáno.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SetupDetailActivity.this, "Nepodařilo se vymazat.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        // The slider ranges over 0 to the last game id, with a negative id taken as 0, and the
        // stored start is clamped into that range. E.g. stored 15 with last id 10 shows 10, while
        // the setting keeps 15 until the slider moves.
        int maxPocitat = TableLayout.database.getLastGameId();
        if (maxPocitat<0) maxPocitat = 0;
        slidePocitatOd.setMax(maxPocitat);
        int nastaveno = Integer.parseInt(TableLayout.cacheTranslation("penize_od_hry", "0"));
        slidePocitatOd.setProgress((nastaveno<=maxPocitat) ? nastaveno : maxPocitat);
        // fromUser is ignored, so any progress change after this point is stored and redrawn; the
        // initial setProgress above runs before the listener exists and stores nothing.
        slidePocitatOd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TableLayout.putSetting("penize_od_hry", "" + progress);
                refreshLicitovanyPrices(rootView);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        Button butUlozitHry = (Button) rootView.findViewById(R.id.buttonUlozitHry);
        butUlozitHry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                // Shows the wait text and hands the export to statusReceiver through a broadcast,
                // so the save runs in a later main-thread message instead of inside this click.
                final TextView textUlozitChvilkuStrpeni = (TextView) rootView.findViewById(R.id.textUlozitChvilkuStrpeni);
                textUlozitChvilkuStrpeni.setText("chvilku strpení...");
                textUlozitChvilkuStrpeni.setVisibility(View.VISIBLE);
                Intent intent = new Intent("eu.telmevik.licitak.spolecne");
                intent.putExtra("akce", "save_to_csv");
                LocalBroadcastManager.getInstance(SetupDetailActivity.this).sendBroadcast(intent);

            }
        });

        final CheckBox checkVolbaPuvodniVzhled = (CheckBox) rootView.findViewById(R.id.checkVolbaPuvodniVzhled);
        checkVolbaPuvodniVzhled.setChecked(TableLayout.cacheTranslation("check_hra_volba_old", "n").equals("y"));
        checkVolbaPuvodniVzhled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_hra_volba_old", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkDveSedmyFlek4 = (CheckBox) rootView.findViewById(R.id.checkDveSedmyFlek4);
        checkDveSedmyFlek4.setChecked(TableLayout.cacheTranslation("check_2x7_flek", "y").equals("y"));
        // In licitovany mode the change is refused while a game is in progress, meaning bednaMode
        // is false and the next state's noText is neither "end" nor "final"; in voleny mode it is
        // always stored.
        checkDveSedmyFlek4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (TableLayout.gameMode == PlayMode.licitovany) {
                    ContractScorer engineScore = TableLayout.database.loadNextState();
                    if (!TableLayout.database.bednaMode && !engineScore.noText.equals("end") && !engineScore.noText.equals("final")) {
                        // Reverts the box. CompoundButton does not notify again while it is
                        // already dispatching to this listener, so the revert neither re-enters
                        // this code nor stores a value.
                        checkDveSedmyFlek4.setChecked(!isChecked);
                        Toast.makeText(SetupDetailActivity.this, "Nelze měnit při rozehrané hře. Nejprve dohraj hru.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                TableLayout.putSetting("check_2x7_flek", isChecked ? "y" : "n");
            }
        });

        final CheckBox check107Bez7 = (CheckBox) rootView.findViewById(R.id.check107Bez7);
        check107Bez7.setChecked(TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y"));
        check107Bez7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_107_bez_7", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkKamLicitovalHra = (CheckBox) rootView.findViewById(R.id.checkKamLicitovalHra);
        checkKamLicitovalHra.setChecked(TableLayout.cacheTranslation("check_licitoval_hra", "y").equals("y"));
        checkKamLicitovalHra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_licitoval_hra", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkPuvodniTlacitka = (CheckBox) rootView.findViewById(R.id.checkPuvodniTlacitka);
        checkPuvodniTlacitka.setChecked(TableLayout.cacheTranslation("check_puvodni_tlacitka", "n").equals("y"));
        checkPuvodniTlacitka.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_puvodni_tlacitka", isChecked ? "y" : "n");
            }
        });

        // Credentials are loaded first; the clipboard row is moved and its button shown only when
        // credentials exist and currentName equals one fixed account. Otherwise the button keeps
        // its layout visibility.
        RequestManager.loadCredentials();
        if (RequestManager.hasCredentials() && TableLayout.currentName.equals("owner@mail.example")) {
            RelativeLayout rlClipboardToDB = (RelativeLayout) rootView.findViewById(R.id.rlClipboardToDB);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rlKamLicitovalBehemHry);
            // Places the row under the rlKamLicitovalBehemHry row, with a top margin of
            // TableLayout.gap rounded to whole pixels.
            layoutParams.setMargins(0, Math.round(TableLayout.gap), 0, 0);
            rlClipboardToDB.setLayoutParams(layoutParams);

            Button butClipboardToDB = (Button) rootView.findViewById(R.id.buttonClipboardToDB);
            butClipboardToDB.setVisibility(View.VISIBLE);
            butClipboardToDB.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With no clipboard service a toast is shown and nothing else happens.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard == null) {
                        Toast.makeText(SetupDetailActivity.this, "ClipboardManager is null", Toast.LENGTH_SHORT).show();
                    } else {
                        ClipData abc = clipboard.getPrimaryClip();
                        if (abc != null) {
                            // Only the first clip item is read, coerced to plain text.
                            String endl = abc.getItemAt(0).coerceToText(SetupDetailActivity.this).toString();
                            // Text is passed on only when it contains one of the markers "#1#" or
                            // "#A#"; ClipboardActivity receives it in the "text" extra.
                            if (endl.contains("#1#") || endl.contains("#A#")) {
                                Intent intent = new Intent(SetupDetailActivity.this, ClipboardActivity.class);
                                intent.putExtra("text", endl);
                                startActivity(intent);
                            } else {
                                Toast.makeText(SetupDetailActivity.this, "Není záznam ve schránce", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SetupDetailActivity.this, "PrimaryClip is null", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Binds orientation, background colour, screen and voice flags, the trick end mode and delay,
     * and game text size options.
     */
    private void setupOrientationFields() {
        final RadioButton radioOrientaceSenzor = (RadioButton) rootView.findViewById(R.id.radioOrientaceSenzor);
        final RadioButton radioOrientacePortrait = (RadioButton) rootView.findViewById(R.id.radioOrientacePortrait);
        final RadioButton radioOrientaceLandscape = (RadioButton) rootView.findViewById(R.id.radioOrientaceLandscape);
        radioOrientaceSenzor.setChecked(false);
        radioOrientacePortrait.setChecked(false);
        radioOrientaceLandscape.setChecked(false);
        // Stored values "senzor", "portrait" or "landscape"; any other value leaves all three
        // radios unchecked.
        String jakOtocit = TableLayout.cacheTranslation("radio_game_orientace", "senzor");
        if (jakOtocit.equals("senzor")) {
            radioOrientaceSenzor.setChecked(true);
        } else if (jakOtocit.equals("portrait")) {
            radioOrientacePortrait.setChecked(true);
        } else if (jakOtocit.equals("landscape")) {
            radioOrientaceLandscape.setChecked(true);
        }

        // Each of the three handlers checks itself, clears the other two and stores its value; the
        // cleared radios' listeners get false and ignore it.
        radioOrientaceSenzor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioOrientaceSenzor.setChecked(true);
                    radioOrientacePortrait.setChecked(false);
                    radioOrientaceLandscape.setChecked(false);
                    TableLayout.putSetting("radio_game_orientace", "senzor");
                }
            }
        });
        radioOrientaceLandscape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioOrientaceSenzor.setChecked(false);
                    radioOrientacePortrait.setChecked(false);
                    radioOrientaceLandscape.setChecked(true);
                    TableLayout.putSetting("radio_game_orientace", "landscape");
                }
            }
        });
        radioOrientacePortrait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioOrientaceSenzor.setChecked(false);
                    radioOrientacePortrait.setChecked(true);
                    radioOrientaceLandscape.setChecked(false);
                    TableLayout.putSetting("radio_game_orientace", "portrait");
                }
            }
        });


        final TextView editPozadi = (EditText) rootView.findViewById(R.id.editBarvaPozadi);
        // Colour is stored as six hex digits without "#", default "000000". The preview is
        // coloured from the stored value before the watcher is attached.
        String nacacheno = TableLayout.cacheTranslation("edit_barva_pozadi", "000000");
        editPozadi.setText(nacacheno);
        RelativeLayout rlPozadiBarva = (RelativeLayout) rootView.findViewById(R.id.rlPozadiBarva);
        rlPozadiBarva.setBackgroundColor(Color.parseColor("#" + nacacheno));
        editPozadi.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String novaHodnota = s.toString().trim();
                // Only a trimmed value of exactly six characters, each in 0-9, a-f or A-F, is
                // applied and stored. E.g. "1a2B3c" paints the preview and is saved, while "12345"
                // or "12345g" is ignored and the last valid colour stays.
                if (novaHodnota.length() == 6) {
                    boolean hodnota = true;
                    for (int i = 0; i < 6; i++) if (!"0123456789abcdefABCDEF".contains(novaHodnota.substring(i, i+1))) hodnota = false;
                    if (hodnota) {
                        // The preview row is looked up again through rootView on each valid edit
                        // rather than reusing the outer local.
                        RelativeLayout rlPozadiBarva = (RelativeLayout) rootView.findViewById(R.id.rlPozadiBarva);
                        rlPozadiBarva.setBackgroundColor(Color.parseColor("#" + novaHodnota));
                        TableLayout.putSetting("edit_barva_pozadi", novaHodnota);
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        final CheckBox checkNotScreenOff = (CheckBox) rootView.findViewById(R.id.checkNotScreenOff);
        checkNotScreenOff.setChecked(TableLayout.cacheTranslation("check_not_screen_off", "n").equals("y"));
        checkNotScreenOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_not_screen_off", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkHlasAuto = (CheckBox) rootView.findViewById(R.id.checkHlasAuto);
        checkHlasAuto.setChecked(TableLayout.cacheTranslation("check_hlas_auto", "y").equals("y"));
        checkHlasAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_hlas_auto", isChecked ? "y" : "n");
            }
        });

        final RadioButton radioStychDotykem = (RadioButton) rootView.findViewById(R.id.radioStychDotykem);
        final RadioButton radioStychAutoJa3 = (RadioButton) rootView.findViewById(R.id.radioStychAutoJa3);
        final RadioButton radioStychAutoJaVzdy = (RadioButton) rootView.findViewById(R.id.radioStychAutoJaVzdy);
        radioStychDotykem.setChecked(false);
        radioStychAutoJa3.setChecked(false);
        radioStychAutoJaVzdy.setChecked(false);
        // Stored "dotek", "autoja" or "autovzdy"; any other value leaves all three radios
        // unchecked.
        String stychUkonceni = TableLayout.cacheTranslation("radio_stych_konec", "dotek");
        if (stychUkonceni.equals("dotek")) {
            radioStychDotykem.setChecked(true);
        } else if (stychUkonceni.equals("autoja")) {
            radioStychAutoJa3.setChecked(true);
        } else if (stychUkonceni.equals("autovzdy")) {
            radioStychAutoJaVzdy.setChecked(true);
        }

        radioStychDotykem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioStychDotykem.setChecked(true);
                    radioStychAutoJa3.setChecked(false);
                    radioStychAutoJaVzdy.setChecked(false);
                    TableLayout.putSetting("radio_stych_konec", "dotek");
                }
            }
        });
        radioStychAutoJaVzdy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioStychDotykem.setChecked(false);
                    radioStychAutoJa3.setChecked(false);
                    radioStychAutoJaVzdy.setChecked(true);
                    TableLayout.putSetting("radio_stych_konec", "autovzdy");
                }
            }
        });
        radioStychAutoJa3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioStychDotykem.setChecked(false);
                    radioStychAutoJa3.setChecked(true);
                    radioStychAutoJaVzdy.setChecked(false);
                    TableLayout.putSetting("radio_stych_konec", "autoja");
                }
            }
        });

        final TextView txtAutoStychProdleva = (TextView) rootView.findViewById(R.id.txtAutoStychProdleva);
        // Trick delay is stepped by one between 0 and 50, default 11, and always displayed through
        // TableLayout.formatTenths.
        touchDelay = Integer.parseInt(TableLayout.cacheTranslation("radio_stych_auto_prodleva", "11"));
        txtAutoStychProdleva.setText(TableLayout.formatTenths(touchDelay));
        Button butAutoProdlevaMinus = (Button) rootView.findViewById(R.id.butAutoProdlevaMinus);
        Button butAutoProdlevaPlus = (Button) rootView.findViewById(R.id.butAutoProdlevaPlus);
        // Guards keep the delay between 0 and 50; label and setting are updated together on each
        // step.
        butAutoProdlevaMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (touchDelay > 0) {
                    touchDelay--;
                    TableLayout.putSetting("radio_stych_auto_prodleva", "" + touchDelay);
                    txtAutoStychProdleva.setText(TableLayout.formatTenths(touchDelay));
                }
            }
        });
        butAutoProdlevaPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (touchDelay < 50) {
                    touchDelay++;
                    TableLayout.putSetting("radio_stych_auto_prodleva", "" + touchDelay);
                    txtAutoStychProdleva.setText(TableLayout.formatTenths(touchDelay));
                }
            }
        });

        final CheckBox checkSedmaAutoFlek = (CheckBox) rootView.findViewById(R.id.checkSedmaAutoFlek);
        checkSedmaAutoFlek.setChecked(TableLayout.cacheTranslation("check_sedma_auto_flek", "n").equals("y"));
        checkSedmaAutoFlek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_sedma_auto_flek", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkHratDalVlevo = (CheckBox) rootView.findViewById(R.id.checkHratDalVlevo);
        checkHratDalVlevo.setChecked(TableLayout.cacheTranslation("check_hrat_dal_vlevo", "y").equals("y"));
        checkHratDalVlevo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_hrat_dal_vlevo", isChecked ? "y" : "n");
            }
        });

        final TextView textVyskaMaxTl = (TextView) rootView.findViewById(R.id.textVyskaMaxTl);
        // Game text size steps between 1 and 20, default 6, and is shown as the raw number.
        gameTextSize = Integer.parseInt(TableLayout.cacheTranslation("but_hra_text", "6"));
        textVyskaMaxTl.setText(String.valueOf(gameTextSize));
        ((Button)rootView.findViewById(R.id.buttonVyskaTextMaxTlMinus)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (gameTextSize > 1) {
                    gameTextSize--;
                    TableLayout.putSetting("but_hra_text", "" + gameTextSize);
                    textVyskaMaxTl.setText(String.valueOf(gameTextSize));
                }
            }
        });
        ((Button)rootView.findViewById(R.id.buttonVyskaTextMaxTlPlus)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (gameTextSize < 20) {
                    gameTextSize++;
                    TableLayout.putSetting("but_hra_text", "" + gameTextSize);
                    textVyskaMaxTl.setText(String.valueOf(gameTextSize));
                }
            }
        });

        final CheckBox checkBiggerHra = (CheckBox) rootView.findViewById(R.id.checkBiggerHra);
        checkBiggerHra.setChecked(TableLayout.cacheTranslation("check_game_bigger_font", "y").equals("y"));
        checkBiggerHra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_game_bigger_font", isChecked ? "y" : "n");
            }
        });

    }

    /**
     * Binds two buttons: one mails a text report of the last game states and settings, the other
     * zips the game table file into the public Downloads folder.
     */
    private void setupFeedbackFields() {
        Button butMailPoslatHru = (Button) rootView.findViewById(R.id.buttonLastGameMail);
        butMailPoslatHru.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                String bednaCheck;
                // Collects last-game strings for both game kinds and their bedna states, plus
                // stored report, last game, shuffle message and one flag, each with a "not found"
                // or "n" default.
                String bezeliminace = TableLayout.database.getLastGameString();
                String bezbedny = TableLayout.database.getLastBednaString();
                bednaCheck = "isBedna: " + TableLayout.database.isInBedna();

                String bezeliminaceV = TableLayout.database.getLastVolenyString();
                String bezbednyV = TableLayout.database.getLastVolenyBednaString();

                String report = TableLayout.cacheTranslation("report_game", "not found");
                String last = TableLayout.cacheTranslation("last_game", "not found");
                String michaniZprava = TableLayout.cacheTranslation("michani", "not found");
                String spodekMusiMichat = TableLayout.cacheTranslation("check_lozena_michat", "n");

                // The app version is appended last, on its own line.
                String verze = "\n" + TableLayout.appVersion;
                // message/rfc822 with a chooser lists mail apps; if none can take the intent,
                // ActivityNotFoundException is caught and a toast shown.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mariáš");
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        "\n\n\nTohle prosím nemažete:\n\nhra: \n" + bezeliminace +
                                "\n\nbedna: \n" + bezbedny + "\n\n" + bednaCheck +
                                "\n\n\nvoleny: \n" + bezeliminaceV +
                                "\n\nbedna voleny: \n" + bezbednyV +
                                "\n\nreport: \n" + report + "\n\nlast: \n" + last +
                                "\n\n***\n" + michaniZprava + "\n" + spodekMusiMichat + "\n" + verze);
                try {
                    startActivity(Intent.createChooser(emailIntent, "Poslat mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SetupDetailActivity.this, "Nenalezen žádný mailový klient.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button butDatabaseMail = (Button) rootView.findViewById(R.id.buttonDBMail);
        butDatabaseMail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                // When checkStoragePermission returns false nothing else happens and no toast is
                // shown.
                if (StoragePermission.INSTANCE.checkStoragePermission(activity)) {
                    try {
                        // Replaces the VM policy with a builder default that enables no checks
                        // before the file in Downloads is written.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        // Any earlier marias.ii is deleted so the new archive is written from
                        // empty.
                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "marias.ii");
                        if (f.exists()) f.delete();
                        FileOutputStream dest = new FileOutputStream(f);
                        byte data[] = new byte[2048];
                        // The file from getLastTable is copied in 2048-byte chunks into one
                        // archive entry named "licitak.zip"; try-with-resources closes all three
                        // streams, also after the explicit close below.
                        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                             FileInputStream fi = new FileInputStream(TableLayout.database.getLastTable());
                             BufferedInputStream origin = new BufferedInputStream(fi, 2048)) {
                            ZipEntry entry = new ZipEntry("licitak.zip");
                            out.putNextEntry(entry);
                            int count;
                            while ((count = origin.read(data, 0, 2048)) != -1) {
                                out.write(data, 0, count);
                            }
                            out.close();
                        }
                        Toast.makeText(SetupDetailActivity.this, "Vygenerováno.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.i("somsac", "error: " + e.getMessage());
                        Toast.makeText(SetupDetailActivity.this, "Něco se pokazilo.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Binds game kind, starting money, base bet, main menu style, intro text height and margin,
     * fullscreen and one more checkbox.
     */
    private void setupZakladniFields() {

        RadioButton radioLicitovany = (RadioButton) rootView.findViewById(R.id.radioLicitovany);
        RadioButton radioVoleny = (RadioButton) rootView.findViewById(R.id.radioVoleny);
        radioLicitovany.setChecked(false);
        radioVoleny.setChecked(false);
        // Any stored value other than "licitovany" shows voleny checked.
        if (TableLayout.cacheTranslation("druh_mariase", "licitovany").equals("licitovany")) {
            radioLicitovany.setChecked(true);
        } else {
            radioVoleny.setChecked(true);
        }

        radioLicitovany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioLicitovany.setChecked(true);
                    radioVoleny.setChecked(false);
                    TableLayout.putSetting("druh_mariase", "licitovany");
                    // The mode is changed in three places together: the setting,
                    // TableLayout.gameMode and the database in-game state. The database call is
                    // skipped when db is not open yet.
                    TableLayout.gameMode = PlayMode.licitovany;
                    if (TableLayout.database != null) TableLayout.database.updateInGame();
                }
            }
        });

        // Mirror of the licitovany handler: stores "voleny", sets gameMode and updates the
        // database in-game state when it is open.
        radioVoleny.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioVoleny.setChecked(true);
                    radioLicitovany.setChecked(false);
                    TableLayout.putSetting("druh_mariase", "voleny");
                    TableLayout.gameMode = PlayMode.voleny;
                    if (TableLayout.database != null) TableLayout.database.updateInGame();
                }
            }
        });

        final TextView txtStartPenize = (TextView) rootView.findViewById(R.id.txtStartPenize);
        // Starting money steps between 0 and 100, default 10, and is shown as the raw number.
        startMoney = Integer.parseInt(TableLayout.cacheTranslation("penize_start", "10"));
        txtStartPenize.setText("" + startMoney);
        Button butStartPenizeMinus = (Button) rootView.findViewById(R.id.butStartPenizeMinus);
        Button butStartPenizePlus = (Button) rootView.findViewById(R.id.butStartPenizePlus);
        butStartPenizeMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (startMoney > 0) {
                    startMoney--;
                    TableLayout.putSetting("penize_start", "" + startMoney);
                    txtStartPenize.setText("" + startMoney);
                }
            }
        });
        butStartPenizePlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (startMoney < 100) {
                    startMoney++;
                    TableLayout.putSetting("penize_start", "" + startMoney);
                    txtStartPenize.setText("" + startMoney);
                }
            }
        });


        final TextView txtZakladHra = (TextView) rootView.findViewById(R.id.txtZakladHra);
        // Base bet steps between 1 and 10, default 1, displayed through TableLayout.formatScore.
        baseBet = Integer.parseInt(TableLayout.cacheTranslation("zaklad_hra", "1"));
        txtZakladHra.setText(TableLayout.formatScore(baseBet));
        Button butZakladHraMinus = (Button) rootView.findViewById(R.id.butZakladHraMinus);
        Button butZakladHraPlus = (Button) rootView.findViewById(R.id.butZakladHraPlus);
        butZakladHraMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (baseBet > 1) {
                    baseBet--;
                    TableLayout.putSetting("zaklad_hra", "" + baseBet);
                    txtZakladHra.setText(TableLayout.formatScore(baseBet));
                }
            }
        });
        butZakladHraPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (baseBet < 10) {
                    baseBet++;
                    TableLayout.putSetting("zaklad_hra", "" + baseBet);
                    txtZakladHra.setText(TableLayout.formatScore(baseBet));
                }
            }
        });

        final RadioButton radioMainOld = (RadioButton) rootView.findViewById(R.id.radioMainOld);
        final RadioButton radioMainSit = (RadioButton) rootView.findViewById(R.id.radioMainSit);
        final RadioButton radioMainDevil = (RadioButton) rootView.findViewById(R.id.radioMainDevil);
        radioMainOld.setChecked(false);
        radioMainSit.setChecked(false);
        radioMainDevil.setChecked(false);
        // Stored "old" and "new" pick the first two radios; any other value, including the default
        // "devil", selects the third.
        if (TableLayout.cacheTranslation("main_menu", "devil").equals("old")) {
            radioMainOld.setChecked(true);
        } else if (TableLayout.cacheTranslation("main_menu", "devil").equals("new")) {
            radioMainSit.setChecked(true);
        } else {
            radioMainDevil.setChecked(true);
        }

        radioMainOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioMainOld.setChecked(true);
                    radioMainSit.setChecked(false);
                    radioMainDevil.setChecked(false);
                    TableLayout.putSetting("main_menu", "old");
                }
            }
        });
        radioMainSit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioMainSit.setChecked(true);
                    radioMainOld.setChecked(false);
                    radioMainDevil.setChecked(false);
                    TableLayout.putSetting("main_menu", "new");
                }
            }
        });
        radioMainDevil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    radioMainDevil.setChecked(true);
                    radioMainOld.setChecked(false);
                    radioMainSit.setChecked(false);
                    TableLayout.putSetting("main_menu", "devil");
                }
            }
        });

        Button butMainSet = (Button) rootView.findViewById(R.id.buttonSetMain);
        butMainSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                Intent intent = new Intent(SetupDetailActivity.this, MainSetActivity.class);
                // mode is set on the static field before startActivity, since the intent carries
                // no extras.
                MainSetActivity.mode = "main";
                startActivity(intent);
            }
        });

        final TextView textVyskaTextUvodni = (TextView) rootView.findViewById(R.id.textVyskaTextUvodni);
        // Intro text height steps between 1 and 20, default 5.
        introTextHeight = Integer.parseInt(TableLayout.cacheTranslation("but_uvodni_text_vyska", "5"));
        textVyskaTextUvodni.setText(String.valueOf(introTextHeight));
        ((Button)rootView.findViewById(R.id.buttonVyskaTextUvodniMinus)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (introTextHeight > 1) {
                    introTextHeight--;
                    TableLayout.putSetting("but_uvodni_text_vyska", "" + introTextHeight);
                    textVyskaTextUvodni.setText(String.valueOf(introTextHeight));
                }
            }
        });
        ((Button)rootView.findViewById(R.id.buttonVyskaTextUvodniPlus)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (introTextHeight < 20) {
                    introTextHeight++;
                    TableLayout.putSetting("but_uvodni_text_vyska", "" + introTextHeight);
                    textVyskaTextUvodni.setText(String.valueOf(introTextHeight));
                }
            }
        });

        final TextView textOkrajUvodni = (TextView) rootView.findViewById(R.id.textOkrajUvodni);
        // Intro margin steps between 1 and 10, default 3.
        introMargin = Integer.parseInt(TableLayout.cacheTranslation("but_uvodni_okraj", "3"));
        textOkrajUvodni.setText(String.valueOf(introMargin));
        ((Button)rootView.findViewById(R.id.buttonOkrajUvodniMinus)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (introMargin > 1) {
                    introMargin--;
                    TableLayout.putSetting("but_uvodni_okraj", "" + introMargin);
                    textOkrajUvodni.setText(String.valueOf(introMargin));
                }
            }
        });
        ((Button)rootView.findViewById(R.id.buttonOkrajUvodniPlus)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (introMargin < 10) {
                    introMargin++;
                    TableLayout.putSetting("but_uvodni_okraj", "" + introMargin);
                    textOkrajUvodni.setText(String.valueOf(introMargin));
                }
            }
        });

        final CheckBox checkFullScreen = (CheckBox) rootView.findViewById(R.id.checkFullScreen);
        checkFullScreen.setChecked(TableLayout.cacheTranslation("check_fullscreen", "y").equals("y"));
        checkFullScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies FLAG_FULLSCREEN to this screen's window at once, stores the choice, then
                // passes the value read back from settings to CardImages2.settings.apply.
                if (isChecked) {
                    SetupDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    TableLayout.putSetting("check_fullscreen", "y");
                } else {
                    SetupDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    TableLayout.putSetting("check_fullscreen", "n");
                }
                CardImages2.settings.apply(TableLayout.cacheTranslation("check_fullscreen", "y"));
            }
        });

        final CheckBox stoNasobena = (CheckBox) rootView.findViewById(R.id.checkStoNasobene);
        stoNasobena.setChecked(TableLayout.cacheTranslation("check_sto_nasobena", "n").equals("y"));
        stoNasobena.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_sto_nasobena", isChecked ? "y" : "n");
            }
        });
    }

    /**
     * Binds the automatic check toggle with its dependent button, and the remaining options as
     * "y"/"n" checkboxes.
     */
    private void setupSnimaniFields() {
        final CheckBox checkSnimaniAuto = (CheckBox) rootView.findViewById(R.id.checkSnimaniAuto);
        checkSnimaniAuto.setChecked(TableLayout.cacheTranslation("check_snimani_auto", "n").equals("y"));
        checkSnimaniAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                String hodnota = isChecked ? "y" : "n";
                // The check button is enabled and disabled together with the setting.
                rootView.findViewById(R.id.buttonKontrolaSnimani).setEnabled(isChecked);
                TableLayout.putSetting("check_snimani_auto", hodnota);
            }
        });

        View view = (View) rootView.findViewById(R.id.buttonKontrolaSnimani);
        // The initial enabled state is set here because setChecked ran before the listener
        // existed, so the listener did not enable it.
        view.setEnabled(TableLayout.cacheTranslation("check_snimani_auto", "n").equals("y"));

        Button butSpodky = (Button) rootView.findViewById(R.id.buttonKontrolaSnimani);
        butSpodky.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                // Opens the check setup screen through the SnimaniSetActivity launch helper;
                // reachable only while the button is enabled.
                SnimaniSetActivity.Companion.launch(activity);
            }
        });

        final CheckBox checkSnimaniAnimace = (CheckBox) rootView.findViewById(R.id.checkSnimaniAnimace);
        checkSnimaniAnimace.setChecked(TableLayout.cacheTranslation("check_snimani_animace", "y").equals("y"));
        checkSnimaniAnimace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_snimani_animace", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkSnimaniNotLozena = (CheckBox) rootView.findViewById(R.id.checkSnimaniNotLozena);
        checkSnimaniNotLozena.setChecked(TableLayout.cacheTranslation("check_snimani_not_lozena", "y").equals("y"));
        checkSnimaniNotLozena.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_snimani_not_lozena", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkLozeny = (CheckBox) rootView.findViewById(R.id.checkLozenyBetlDurchMichat);
        checkLozeny.setChecked(TableLayout.cacheTranslation("check_lozena_michat", "n").equals("y"));
        checkLozeny.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_lozena_michat", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkLozenaPovolenoReSpodek = (CheckBox) rootView.findViewById(R.id.checkLozenaPovolenoRe);
        checkLozenaPovolenoReSpodek.setChecked(TableLayout.cacheTranslation("check_lozena_povoleno_re", "y").equals("y"));
        checkLozenaPovolenoReSpodek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_lozena_povoleno_re", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkLozenaTrumfyZiteiSpodek = (CheckBox) rootView.findViewById(R.id.checkLozenaTrumfy);
        checkLozenaTrumfyZiteiSpodek.setChecked(TableLayout.cacheTranslation("check_lozena_trumfy_objedu", "y").equals("y"));
        checkLozenaTrumfyZiteiSpodek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_lozena_trumfy_objedu", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkDohratZbytek = (CheckBox) rootView.findViewById(R.id.checkDohratZbytekPocitac);
        checkDohratZbytek.setChecked(TableLayout.cacheTranslation("check_dohrat_zbytek_pocitac", "n").equals("y"));
        checkDohratZbytek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_dohrat_zbytek_pocitac", isChecked ? "y" : "n");
            }
        });
        final CheckBox checkDohratZbytekJa = (CheckBox) rootView.findViewById(R.id.checkDohratZbytekJa);
        checkDohratZbytekJa.setChecked(TableLayout.cacheTranslation("check_dohrat_zbytek_ja", "n").equals("y"));
        checkDohratZbytekJa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_dohrat_zbytek_ja", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkVolbaAuto = (CheckBox) rootView.findViewById(R.id.checkVolbaAutoNavrh);
        checkVolbaAuto.setChecked(TableLayout.cacheTranslation("check_hra_volba_auto", "y").equals("y"));
        checkVolbaAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_hra_volba_auto", isChecked ? "y" : "n");
            }
        });

    }

    /**
     * Same delete dialog as licitovany, but it calls deleteAllVolenyGames and has no starting-game
     * slider to reset.
     */
    private void setupVolenyFields() {
        refreshVolenyPrices(rootView);

        Button butSmazatHry = (Button) rootView.findViewById(R.id.buttonSmazatHryVoleny);
        butSmazatHry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                new AlertDialog.Builder(SetupDetailActivity.this)
                        .setTitle("Smazání hry")
                        .setMessage("Opravdu smazat všechny hry voleného mariáše? Po vymazání se začne hrát odznovu.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (TableLayout.database.deleteAllVolenyGames()) {
                                    refreshVolenyPrices(rootView);
                                    Toast.makeText(SetupDetailActivity.this, "Vymazáno.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SetupDetailActivity.this, "Nepodařilo se vymazat.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        final CheckBox checkVolenyNehratHruBezRe = (CheckBox) rootView.findViewById(R.id.checkVolenyNehratHruBezRe);
        checkVolenyNehratHruBezRe.setChecked(TableLayout.cacheTranslation("check_voleny_nehrat_hru_bez_re", "y").equals("y"));
        checkVolenyNehratHruBezRe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_voleny_nehrat_hru_bez_re", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkVolenySedmuJenFlek = (CheckBox) rootView.findViewById(R.id.checkVolenyNehratSedmuJenFlekHra);
        checkVolenySedmuJenFlek.setChecked(TableLayout.cacheTranslation("check_voleny_nehrat_sedmu_jen_flek_hra", "y").equals("y"));
        checkVolenySedmuJenFlek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_voleny_nehrat_sedmu_jen_flek_hra", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkVolenySedmuJenFlek2 = (CheckBox) rootView.findViewById(R.id.checkVolenyNehratSedmuZadnyFlek);
        checkVolenySedmuJenFlek2.setChecked(TableLayout.cacheTranslation("check_voleny_nehrat_sedmu_zadny_flek", "n").equals("y"));
        checkVolenySedmuJenFlek2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_voleny_nehrat_sedmu_zadny_flek", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkVolenyRukaMichatPocitac = (CheckBox) rootView.findViewById(R.id.checkVolenyRukaMichatPocitac);
        checkVolenyRukaMichatPocitac.setChecked(TableLayout.cacheTranslation("check_voleny_ruka_michat_pocitac", "n").equals("y"));
        checkVolenyRukaMichatPocitac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_voleny_ruka_michat_pocitac", isChecked ? "y" : "n");
            }
        });

        final CheckBox checkVolenyRukaMichatClovek = (CheckBox) rootView.findViewById(R.id.checkVolenyRukaMichatClovek);
        checkVolenyRukaMichatClovek.setChecked(TableLayout.cacheTranslation("check_voleny_ruka_michat_clovek", "n").equals("y"));
        checkVolenyRukaMichatClovek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TableLayout.putSetting("check_voleny_ruka_michat_clovek", isChecked ? "y" : "n");
            }
        });

    }

    /**
     * Writes a one-line notice when the current mode's shuffle flag is "y" and clears the text
     * otherwise; returns without change when the layout has no such view.
     */
    private void updateSharedShuffleHint(final View view) {
        final TextView textSpolecneZamichat = (TextView) view.findViewById(R.id.textSpolecneZamichat);
        if (textSpolecneZamichat == null) return;
        String zprava = "";
        if (TableLayout.gameMode == PlayMode.licitovany) {
            if (TableLayout.cacheTranslation("licitovany_zamichat_karty", "n").equals("y"))
                zprava = "Licitovaný - před příští hrou budou karty zamíchány.";
        } else if (TableLayout.gameMode == PlayMode.voleny) {
            if (TableLayout.cacheTranslation("voleny_zamichat_karty", "n").equals("y"))
                zprava = "Volený - před příští hrou budou karty zamíchány.";
        }
        textSpolecneZamichat.setText(zprava);
    }

    /**
     * Sets the toggle label from the current mode's flag; for a mode other than licitovany or
     * voleny the label is left as it is.
     */
    private void updateShuffleButton(final View view) {
        final Button butMichat = (Button) view.findViewById(R.id.buttonZamichat);
        if (butMichat == null) return;
        if (TableLayout.gameMode == PlayMode.licitovany) {
            if (TableLayout.cacheTranslation("licitovany_zamichat_karty", "n").equals("y")) {
                butMichat.setText("ZRUŠIT ZAMÍCHÁNÍ");
            } else {
                butMichat.setText("ZAMÍCHAT KARTY");
            }
        } else if (TableLayout.gameMode == PlayMode.voleny) {
            if (TableLayout.cacheTranslation("voleny_zamichat_karty", "n").equals("y")) {
                butMichat.setText("ZRUŠIT ZAMÍCHÁNÍ");
            } else {
                butMichat.setText("ZAMÍCHAT KARTY");
            }
        }
    }

    /**
     * Prints both ranges as "from - to", e.g. "2 - 3"; it needs the risk views, so it is only used
     * in the players section.
     */
    private void refreshRiskLabels() {
        TextView txtFanousRisk = (TextView) rootView.findViewById(R.id.txtFanousRisk);
        txtFanousRisk.setText(fanousRiskFrom + " - " + fanousRiskTo);
        TextView txtJarousRisk = (TextView) rootView.findViewById(R.id.txtJarousRisk);
        txtJarousRisk.setText(jarousRiskFrom + " - " + jarousRiskTo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_detail);
        activity = this;

        // Keeps the soft keyboard closed when a section with text fields opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // -1 means no extra; then nothing is inflated, no setup runs and the title keeps its
        // layout text.
        int index = getIntent().getIntExtra("index", -1);
        if (index > -1){
            ScrollView sv_setup_detail = (ScrollView) findViewById(R.id.sv_setup_detail);
            TextView txt_setup_detail_title = (TextView) findViewById(R.id.txt_setup_detail_title);
            LayoutInflater inflater = LayoutInflater.from(this);
            // The index must be within SetupActivity.items and its entry must be a
            // GameSettingsSummary; its key picks the section.
            GameSettingsSummary itemSetup = (GameSettingsSummary) SetupActivity.items.get(index);
            txt_setup_detail_title.setText("Nastavení - " + itemSetup.getTitle());
            String key = itemSetup.getKey();
            if (key.equals("zakladni")) {
                // Inflated with the scroll view as parent for layout params but not attached; it
                // is added once below, after its setup method has bound the controls.
                rootView = inflater.inflate(R.layout.setup_zakladni,sv_setup_detail, false);
                setupZakladniFields();
            } else if (key.equals("hraci")) {
                rootView = inflater.inflate(R.layout.setup_hraci,sv_setup_detail, false);
                setupPlayerFields();
            } else if (key.equals("karty")) {
                rootView = inflater.inflate(R.layout.setup_karty,sv_setup_detail, false);
                setupCardsFields();
            } else if (key.equals("snimani")) {
                rootView = inflater.inflate(R.layout.setup_snimani,sv_setup_detail, false);
                setupSnimaniFields();
            } else if (key.equals("prihre")) {
                rootView = inflater.inflate(R.layout.setup_prihre,sv_setup_detail, false);
                setupOrientationFields();
            } else if (key.equals("konechry")) {
                rootView = inflater.inflate(R.layout.setup_konechry,sv_setup_detail, false);
                setupEndOfDealFields();
            } else if (key.equals("zpetnavazba")) {
                rootView = inflater.inflate(R.layout.setup_zpetna_vazba,sv_setup_detail, false);
                setupFeedbackFields();
            } else if (key.equals("licitovany")) {
                rootView = inflater.inflate(R.layout.setup_licitovany,sv_setup_detail, false);
                setupLicitovanyFields();
            } else if (key.equals("voleny")) {
                rootView = inflater.inflate(R.layout.setup_voleny,sv_setup_detail, false);
                setupVolenyFields();
            }
            // A key matching no section leaves rootView null and the scroll view empty.
            if (rootView != null) sv_setup_detail.addView(rootView);
        }

        // Back presses go through closeScreen so the exit uses the slide animation.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeScreen();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume, so there is one registration only while
        // resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
                new IntentFilter("eu.telmevik.licitak.spolecne"));
    }

    /**
     * Receives the "eu.telmevik.licitak.spolecne" broadcasts that this screen's own controls send. It
     * is registered only between onResume and onPause, so an action sent while the screen is not
     * resumed is never handled here. Card style actions take effect only when the karty layout is
     * shown. "save_to_csv" is handled whatever the layout.
     */
    private final BroadcastReceiver statusReceiver  = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The action is one of the strings sent by this screen's own controls.
            String akce = intent.getStringExtra("akce");

            final TextView textKartyChvilkuStrpeni = (TextView) rootView.findViewById(R.id.textKartyChvilkuStrpeni);
            final RadioButton radioDvouhlave = (RadioButton) rootView.findViewById(R.id.radioDvouhlave);
            final RadioButton radioJednohlave = (RadioButton) rootView.findViewById(R.id.radioJednohlave);
            final RadioButton radioPikety = (RadioButton) rootView.findViewById(R.id.radioPikety);
            final RadioButton radioStredovek = (RadioButton) rootView.findViewById(R.id.radioStredovek);
            final RadioButton radioHungary = (RadioButton) rootView.findViewById(R.id.radioHungary);
            final RadioButton radioKarikatury = (RadioButton) rootView.findViewById(R.id.radioKarikatury);
            final RadioButton radioKarbanik = (RadioButton) rootView.findViewById(R.id.radioKarbanik);


            // The card branch runs only in the karty layout, detected by its wait text view. It
            // stores the matching deck code, reloads images, clears the other six radios and hides
            // the wait text.
            if (textKartyChvilkuStrpeni != null) {
                if (akce.equals("jednohlave")) {
                    MariasApplication.appComponent.setDeckType("a");
                    // Image ids are reloaded before bitmaps after each deck change; each of the
                    // seven branches uses the same order.
                    TableLayout.loadCardImageIds();
                    TableLayout.loadCardViewBitmaps();
                    radioDvouhlave.setChecked(false);
                    radioPikety.setChecked(false);
                    radioStredovek.setChecked(false);
                    radioHungary.setChecked(false);
                    radioKarikatury.setChecked(false);
                    radioKarbanik.setChecked(false);
                    textKartyChvilkuStrpeni.setVisibility(View.INVISIBLE);
                } else if (akce.equals("dvouhlave")) {
                    MariasApplication.appComponent.setDeckType("b");
                    TableLayout.loadCardImageIds();
                    TableLayout.loadCardViewBitmaps();
                    radioJednohlave.setChecked(false);
                    radioPikety.setChecked(false);
                    radioStredovek.setChecked(false);
                    radioHungary.setChecked(false);
                    radioKarikatury.setChecked(false);
                    radioKarbanik.setChecked(false);
                    textKartyChvilkuStrpeni.setVisibility(View.INVISIBLE);
                } else if (akce.equals("pikety")) {
                    MariasApplication.appComponent.setDeckType("c");
                    TableLayout.loadCardImageIds();
                    TableLayout.loadCardViewBitmaps();
                    radioJednohlave.setChecked(false);
                    radioDvouhlave.setChecked(false);
                    radioStredovek.setChecked(false);
                    radioHungary.setChecked(false);
                    radioKarikatury.setChecked(false);
                    radioKarbanik.setChecked(false);
                    textKartyChvilkuStrpeni.setVisibility(View.INVISIBLE);
                } else if (akce.equals("stredovek")) {
                    MariasApplication.appComponent.setDeckType("d");
                    TableLayout.loadCardImageIds();
                    TableLayout.loadCardViewBitmaps();
                    radioJednohlave.setChecked(false);
                    radioDvouhlave.setChecked(false);
                    radioPikety.setChecked(false);
                    radioHungary.setChecked(false);
                    radioKarikatury.setChecked(false);
                    radioKarbanik.setChecked(false);
                    textKartyChvilkuStrpeni.setVisibility(View.INVISIBLE);
                } else if (akce.equals("hungary")) {
                    MariasApplication.appComponent.setDeckType("e");
                    TableLayout.loadCardImageIds();
                    TableLayout.loadCardViewBitmaps();
                    radioJednohlave.setChecked(false);
                    radioDvouhlave.setChecked(false);
                    radioPikety.setChecked(false);
                    radioStredovek.setChecked(false);
                    radioKarikatury.setChecked(false);
                    radioKarbanik.setChecked(false);
                    textKartyChvilkuStrpeni.setVisibility(View.INVISIBLE);
                } else if (akce.equals("karikatury")) {
                    MariasApplication.appComponent.setDeckType("f");
                    TableLayout.loadCardImageIds();
                    TableLayout.loadCardViewBitmaps();
                    radioJednohlave.setChecked(false);
                    radioDvouhlave.setChecked(false);
                    radioPikety.setChecked(false);
                    radioStredovek.setChecked(false);
                    radioHungary.setChecked(false);
                    radioKarbanik.setChecked(false);
                    textKartyChvilkuStrpeni.setVisibility(View.INVISIBLE);
                } else if (akce.equals("karbanik")) {
                    MariasApplication.appComponent.setDeckType("g");
                    TableLayout.loadCardImageIds();
                    TableLayout.loadCardViewBitmaps();
                    radioJednohlave.setChecked(false);
                    radioDvouhlave.setChecked(false);
                    radioPikety.setChecked(false);
                    radioStredovek.setChecked(false);
                    radioHungary.setChecked(false);
                    radioKarikatury.setChecked(false);
                    textKartyChvilkuStrpeni.setVisibility(View.INVISIBLE);
                }

                // Re-applies the suit spinner positions after any action received in this layout.
                selectSpinnerValues();
            }

            // The export runs here on the main thread; the status view is found on the activity
            // and then shows either the file name or the failure text.
            if (akce.equals("save_to_csv")) {
                final TextView textUlozitChvilkuStrpeni = (TextView) findViewById(R.id.textUlozitChvilkuStrpeni);
                String filename = getSavedFilePath();
                if (filename.equals("not")) {
                    textUlozitChvilkuStrpeni.setText("nepodařilo se uložit");
                } else {
                    textUlozitChvilkuStrpeni.setText("uloženo do souboru " + filename);
                }
            }

        }
    };

}
