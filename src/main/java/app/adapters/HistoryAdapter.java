/*
 * Fills one history row per ScoreDisplay record: a time stamp, a line naming the declaring player
 * and the contract, the money tally for three players, optional points and bonus lines, a total,
 * per-player flek strings, suit icons and a star. getView reads player names from TableLayout's
 * static lists and suit bitmaps from MariasApplication.appComponent. The contract wording follows
 * one of two rule sets, chosen by TableLayout.gameMode. Widgets that are not filled for a record
 * keep the look of the freshly inflated layout, because every call inflates a new row.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telmevik.licitak.MariasApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.db.ScoreDisplay;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.TableLayout;

import xiix.eu.licitak.R;

public class HistoryAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public HistoryAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is ignored, which is why fields
        // left untouched below still show the layout's defaults.
        View row = ((LayoutInflater) this.context.getSystemService("layout_inflater"))
                .inflate(R.layout.row_historie, parent, false);
        // A position past the end of the list yields the empty inflated row instead of an
        // IndexOutOfBoundsException. A null element does the same.
        if (this.items.size() > position) {
            ScoreDisplay score = (ScoreDisplay) this.items.get(position);
            TextView txtGame = (TextView) row.findViewById(R.id.txtHra);
            TextView txtTimeEnd = (TextView) row.findViewById(R.id.txtTimeEnd);
            TextView txtActor = (TextView) row.findViewById(R.id.txtAkter);
            TextView txtMoney = (TextView) row.findViewById(R.id.txtPenize);
            TextView txtPoints = (TextView) row.findViewById(R.id.txtBody);
            TextView txtBonus = (TextView) row.findViewById(R.id.txtPremiove);
            TextView txtGameId = (TextView) row.findViewById(R.id.txtHraID);
            TextView txtTotal = (TextView) row.findViewById(R.id.txtCelkem);
            TextView txtFlek = (TextView) row.findViewById(R.id.txtLicFlek);
            ImageView imgTrump = (ImageView) row.findViewById(R.id.imgTrumf);
            ImageView imgPushed = (ImageView) row.findViewById(R.id.imgTlaci);
            ImageView imgStar = (ImageView) row.findViewById(R.id.imgHistoryStar);
            if (score != null) {
                // Visibility 4 is View.INVISIBLE, so the total keeps its space. This runs before
                // the level check, so it also applies to placeholder rows.
                if (score.passed) {
                    txtTotal.setVisibility(4);
                }
                // A level of zero or less marks a record that is not loaded yet. Only the bold
                // placeholder text in the actor field is shown, and every other widget stays as
                // inflated.
                if (score.level <= 0) {
                    txtActor.setText(Html.fromHtml("<b>na\u010d\u00edt\u00e1m data...</b>"));
                    return row;
                }
                int gameIndex = score.suit;
                // Suit values 6 and 7 skip both suit icons. The second icon also needs suit above
                // 7.
                if (gameIndex != 6 && gameIndex != 7) {
                    // suit images indexed 0..3
                    int trump = score.declarer;
                    if (trump > -1) {
                        if (trump == 0) {
                            imgTrump.setImageBitmap(MariasApplication.appComponent.getHeartBitmap());
                        } else if (trump == 1) {
                            imgTrump.setImageBitmap(MariasApplication.appComponent.getBellBitmap());
                        } else if (trump == 2) {
                            imgTrump.setImageBitmap(MariasApplication.appComponent.getLeafBitmap());
                        } else if (trump == 3) {
                            imgTrump.setImageBitmap(MariasApplication.appComponent.getAcornBitmap());
                        }
                    }
                    // contractLevel selects the second icon with the same 0 to 3 mapping, but only
                    // when it is not negative and suit exceeds 7.
                    int pushed = score.contractLevel;
                    if (pushed > -1 && score.suit > 7) {
                        if (pushed == 0) {
                            imgPushed.setImageBitmap(MariasApplication.appComponent.getHeartBitmap());
                        } else if (pushed == 1) {
                            imgPushed.setImageBitmap(MariasApplication.appComponent.getBellBitmap());
                        } else if (pushed == 2) {
                            imgPushed.setImageBitmap(MariasApplication.appComponent.getLeafBitmap());
                        } else if (pushed == 3) {
                            imgPushed.setImageBitmap(MariasApplication.appComponent.getAcornBitmap());
                        }
                    }
                }
                // timestamp is read as milliseconds since the epoch. The pattern prints day and
                // month without zero padding, then 24-hour time, wrapped in small text.
                Date date = new Date(score.timestamp);
                txtTimeEnd.setText(Html.fromHtml("<small>" + new SimpleDateFormat("d.M. HH:mm").format(date) + "</small>"));
                String flekText = "";
                String actorText;
                boolean showPoints;
                // A negative seat makes the actor line show the no-bid text and leaves the game
                // name blank. Otherwise seat indexes playerNames and must be in range.
                if (score.seat > -1) {
                    actorText = "akt\u00e9r: <b>" + (String) TableLayout.playerNames.get(score.seat) + "</b>";
                    // suit -1 gives the thrown-away text. Any other value indexes
                    // GameType.values(), so it must be below the enum's size.
                    if (score.suit != -1) {
                        GameType gameType = GameType.values()[score.suit];
                        String gameName = "hra";
                        String seventh = "sedma";
                        // There are two wordings. The licitovany mode shows the GameType display
                        // name as the game, while the other mode builds a short code such as sto+7
                        // from the contract.
                        if (TableLayout.gameMode == PlayMode.licitovany) {
                            boolean sevenFlek;
                            // Codes 0 and 1 with rankOne 1 and rankTwo -1 take a special case:
                            // fixed text is appended, no colored parts are built and points are
                            // hidden.
                            if (gameType.getCode() < 2 && score.rankOne == 1 && score.rankTwo == -1) {
                                actorText = actorText + " sedma - flek na hru";
                                sevenFlek = true;
                            } else {
                                sevenFlek = false;
                            }
                            if (!sevenFlek) {
                                // The second word starts as sedma and is kept for codes 0, 1, 3
                                // and 5. Codes 9 and 11 switch it to sto, and every other code
                                // clears it.
                                if (gameType.getCode() >= 2 && gameType.getCode() != 3 && gameType.getCode() != 5) {
                                    if (gameType.getCode() != 9 && gameType.getCode() != 11) {
                                        seventh = "";
                                    } else {
                                        seventh = "sto";
                                    }
                                }
                                // In this mode green means vulnerable is true and red means false.
                                // The second word follows redoubled the same way, and an empty
                                // word gets no color tag.
                                String gameText = score.vulnerable
                                        ? "<font color='#00aa00'>" + "hra" + "</font>"
                                        : "<font color='#ff0000'>" + "hra" + "</font>";
                                if (!seventh.isEmpty()) {
                                    if (score.redoubled) {
                                        seventh = "<font color='#00aa00'>" + seventh + "</font>";
                                    } else {
                                        seventh = "<font color='#ff0000'>" + seventh + "</font>";
                                    }
                                }
                                actorText = actorText + " " + gameText + " " + seventh;
                                // Points are shown for codes below 6 and for codes 9 and 11.
                                showPoints = gameType.getCode() < 6 || gameType.getCode() == 9 || gameType.getCode() == 11;
                            } else {
                                showPoints = false;
                            }
                            txtGame.setText(gameType.getDisplayName());
                        } else {
                            String gameText;
                            // A dummy of zero or more replaces the game word with 100 proti, with
                            // the colors reversed: red when vulnerable is true.
                            if (score.dummy > -1) {
                                gameText = score.vulnerable ? "<font color='#ff0000'>100 proti</font>"
                                        : "<font color='#00aa00'>100 proti</font>";
                                gameName = "100p";
                            } else {
                                // Codes 2 to 5 read sto, 6 reads betl and 7 reads durch. Codes 0,
                                // 1 and anything above 7 keep hra.
                                if (gameType.getCode() > 1) {
                                    if (gameType.getCode() < 6) {
                                        gameName = "sto";
                                    } else if (gameType.getCode() == 6) {
                                        gameName = "betl";
                                    } else if (gameType.getCode() == 7) {
                                        gameName = "durch";
                                    }
                                }
                                gameText = score.vulnerable ? "<font color='#00aa00'>" + gameName + "</font>"
                                        : "<font color='#ff0000'>" + gameName + "</font>";
                            }
                            String sevenText;
                            // A lead of zero or more adds 7 proti, again with reversed colors, and
                            // appends +7p to the game name. Otherwise codes 0, 1, 3 and 5 add
                            // sedma and +7: code 3 with dummy and lead both -1 gives the game name
                            // sto+7.
                            if (score.lead > -1) {
                                if (score.redoubled) {
                                    sevenText = "<font color='#ff0000'>7 proti</font>";
                                } else {
                                    sevenText = "<font color='#00aa00'>7 proti</font>";
                                }
                                gameName = gameName + "+7p";
                            } else {
                                if (gameType.getCode() != 0 && gameType.getCode() != 1 && gameType.getCode() != 3
                                        && gameType.getCode() != 5) {
                                    sevenText = "";
                                } else {
                                    sevenText = "sedma";
                                }
                                if (!sevenText.isEmpty()) {
                                    gameName = gameName + "+7";
                                    if (score.redoubled) {
                                        sevenText = "<font color='#00aa00'>" + sevenText + "</font>";
                                    } else {
                                        sevenText = "<font color='#ff0000'>" + sevenText + "</font>";
                                    }
                                }
                            }
                            actorText = actorText + " " + gameText + " " + sevenText;
                            // Outside licitovany mode, points show only for codes below 6.
                            showPoints = gameType.getCode() < 6;
                            txtGame.setText(gameName);
                        }
                    } else {
                        txtGame.setText("");
                        actorText = actorText + " zahozen\u00e1 hra";
                        showPoints = false;
                    }
                } else {
                    txtGame.setText("");
                    actorText = "nikdo nelicitoval";
                    showPoints = false;
                }
                txtActor.setText(Html.fromHtml(actorText));
                // The three players are paired in order with tricks, gameBonus and partScore. Each
                // value is formatted with formatScore's second argument set to true, while the
                // total below passes false.
                txtMoney.setText(Html.fromHtml((String) TableLayout.playerNames.get(0) + ": "
                        + TableLayout.colorText(TableLayout.formatScore(score.tricks, true), "#00aa00") + ", "
                        + (String) TableLayout.playerNames.get(1) + ": "
                        + TableLayout.colorText(TableLayout.formatScore(score.gameBonus, true), "#00aa00") + ", "
                        + (String) TableLayout.playerNames.get(2) + ": "
                        + TableLayout.colorText(TableLayout.formatScore(score.partScore, true), "#00aa00")));
                // The points line needs showPoints and at least one positive value. Otherwise it
                // is made invisible and its height set to 0, so it takes no vertical room.
                if (showPoints && (score.multiplier > 0 || score.penalty > 0)) {
                    txtPoints.setText("body akt\u00e9r: " + score.multiplier + ", proti: " + score.penalty);
                } else {
                    txtPoints.setVisibility(4);
                    txtPoints.setHeight(0);
                }
                txtGameId.setText(Html.fromHtml("<small>" + score.level + "</small>"));
                String bonusText;
                // Only the first positive bonus field is shown, checked for players 0, 1 and 2 in
                // that order. With trumpPoints 0 and honorPoints 20, the text is the second
                // player's name followed by ": 20".
                if (score.trumpPoints > 0) {
                    bonusText = (String) TableLayout.playerNames.get(0) + ": " + score.trumpPoints;
                } else if (score.honorPoints > 0) {
                    bonusText = (String) TableLayout.playerNames.get(1) + ": " + score.honorPoints;
                } else if (score.bonusPoints > 0) {
                    bonusText = (String) TableLayout.playerNames.get(2) + ": " + score.bonusPoints;
                } else {
                    bonusText = "";
                }
                if (!bonusText.isEmpty()) {
                    txtBonus.setText(bonusText);
                } else {
                    txtBonus.setVisibility(4);
                }
                txtTotal.setText(Html.fromHtml(TableLayout.colorText(TableLayout.formatScore(score.slamBonus, false), "#00aa00")));
                // Non-empty lines are joined with ", " using the short names. lineOne "2", an
                // empty lineTwo and lineThree "4" give the first short name with (2), then the
                // third with (4).
                if (!score.lineOne.isEmpty()) {
                    flekText = (String) TableLayout.playerShortNames.get(0) + "(" + score.lineOne + ")";
                }
                if (!score.lineTwo.isEmpty()) {
                    if (!flekText.isEmpty()) {
                        flekText = flekText + ", ";
                    }
                    flekText = flekText + (String) TableLayout.playerShortNames.get(1) + "(" + score.lineTwo + ")";
                }
                if (!score.lineThree.isEmpty()) {
                    if (!flekText.isEmpty()) {
                        flekText = flekText + ", ";
                    }
                    flekText = flekText + (String) TableLayout.playerShortNames.get(2) + "(" + score.lineThree + ")";
                }
                txtFlek.setText(Html.fromHtml(flekText));
                // Only a maxRank of exactly 1 adds the star image. Any other value leaves the
                // image view as inflated.
                if (score.maxRank == 1) {
                    imgStar.setImageResource(R.drawable.star);
                    return row;
                }
            }
        }
        return row;
    }
}
