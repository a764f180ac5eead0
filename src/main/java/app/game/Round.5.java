package app.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;
import eu.telmevik.licitak.main.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.audio.CardSound;
import app.cards.ActionButton;
import app.cards.CardBase;
import app.cards.Message;
import app.cards.PlayingCard;
import app.layout.CardRank;
import app.layout.Deck;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;
import app.settings.SoundSettings;

public class Round {
    //zadavatel
    private CardStrategy current;

    //karta, za kterou se přesouvaná karta vloží
    public PlayingCard cardAfter;

    //karta, před kterou se přesouvaná karta vloží
    public PlayingCard cardBefore;

    public int currentIndex;
    public int dealIndex;
    public boolean animating;
    public boolean aligned;
    public boolean finished;
    public boolean modified;
    public int myLimit;

    //počet karet kopnutých z balíčku
    public int currentPlayer;

    //stav hry
    public Deck phase;

    //hráč na tahu
    public CardStrategy activePlayer;

    public float cardSpacing;
    public float dragY;
    public boolean finished4 = false;
    public String label2 = "";

    //balíček karet
    public ArrayList<PlayingCard> cardSlots = new ArrayList<>();

    //karty v talonu
    public ArrayList<PlayingCard> talonCards = new ArrayList<>();

    public ArrayList<PlayingCard> pendingCards = new ArrayList<>();

    //odehrané štychy
    public ArrayList<Trick> tricks = new ArrayList<>();

    //hráči
    public ArrayList<CardStrategy> players2 = new ArrayList<>();

    public ArrayList<Message> messages = new ArrayList<>();
    public ArrayList<String> discardPile = new ArrayList<>();
    private Activity activity;

    //právě přesouvaná karta
    public PlayingCard currentCard;

    //karta zvolená ve volené hře
    public PlayingCard lastTrick;

    public boolean finished3;
    public boolean finished2;
    public float dragStartX;
    public float dragStartY;

    public void endTurn(CardStrategy sj) {
        setActivePlayer(sj);
        // For betl and durch the lead suit is cleared before saving, so no trumps are stored for
        // those contracts.
        if (sj.contract != null && (sj.contract == GameType.betl || sj.contract == GameType.durch))
            sj.leadCard = null;

        kartyDoTalonu(sj);
        sj.refresh();
        TableLayout.database.saveState(TableLayout.controller.buildLicitationText(), "voleny_flek");
        TableLayout.database.setContract(sj.contract.getCode());
        if (sj.leadCard != null) TableLayout.database.setTrumps(sj.leadCard.getIndex());
        TableLayout.database.setMode(sj.mode);
        // The phase changes only after the state is saved. finished4 is reset for the flek step.
        phase = Deck.volenyFlekovani;
        finished4 = false;
        TableLayout.painter.update();
        TableLayout.painter.redraw();
    }

    public void removeCurrentPanel() {

        if (currentCard != null) {
            // The card rectangle depends on the current orientation, so the drag threshold below
            // uses the visible height.
            RectF nn = currentCard.region.landscapeRect;
            if (TableLayout.currentOrientation == ScreenOrientation.portrait) nn = currentCard.region.portraitRect;

            if (phase == Deck.finale) {

                // In finale, dropping a card only reorders the hand of players2.get(2). cardAfter
                // takes precedence over cardBefore.
                if (cardAfter != null) {
                    CardStrategy sjs = players2.get(2);
                    // The card is removed before the search, so the found index already reflects
                    // its absence. If cardAfter is not found, ix stays -1 and the card goes to
                    // position 0.
                    sjs.cards.remove(currentCard);
                    //nalezení indexu karty, za kterou se vkládá
                    int ix = -1;
                    int idx = 0;

                    for (Object c : sjs.cards) {
                        if (c == cardAfter) {
                            ix = idx;
                            break;
                        }
                        idx++;
                    }
                    sjs.cards.add(ix + 1, currentCard);
                    sjs.refresh();
                } else if (cardBefore != null) {

                    CardStrategy sjs = players2.get(2);
                    sjs.cards.remove(currentCard);
                    //nalezení indexu karty, před kterou se vkládá
                    int ix = -1;
                    int idx = 0;
                    for (Object c : sjs.cards) {
                        if (c == cardBefore) {
                            ix = idx;
                            break;
                        }
                        idx++;
                    }
                    sjs.cards.add(ix, currentCard);
                    sjs.refresh();

                }


            } else if (
                    (cardSpacing - dragY > 3 * nn.height() / 4 && dragY > 0) ||
                            TableLayout.cacheTranslation("check_card_by_click", "n").equals("y")) {

                if (phase == Deck.odhodTalon) {

                    if (canDiscard()) {
                        currentCard.revealed = false;
                        talonCards.add(currentCard);
                        SoundSettings sound = TableLayout.soundSettings;
                        CardSound.play(sound.cardSoundEnabled, sound.cardSoundId, sound.cardSoundVolume);

                        // finished3 is cleared only when the second card lands. removeFromTalon
                        // sets it back.
                        if (talonCards.size() == 2) {
                            finished3 = false;
                        }
                    }

                } else if (phase == Deck.volenyOdhodTalon) {
                    //odhoz do talonu ve volené hře

                    currentCard.revealed = false;
                    talonCards.add(currentCard);

                    if (talonCards.size() == 2) {
                        finished3 = false;

                        if (TableLayout.gameMode == PlayMode.voleny)
                            addVolenyTalon(2);

                        //pokud jsou v talonu esa/desítky nebo zvolená karta,
                        //nelze hlásit barvu
                        ArrayList<PlayingCard> karty = talonCards;
                        // A ten or ace in the talon, or the chosen card itself, hides the BARVA
                        // button. All other option buttons are shown.
                        boolean b_flek = false;
                        boolean b_flekTalon = false;

                        for (PlayingCard c : karty) {
                            if (c.value.isTenOrAce()) b_flek = true;
                            if (c == lastTrick) b_flekTalon = true;
                        }

                        for (Object o : TableLayout.optionButtons) {
                            ActionButton ab = (ActionButton) o;
                            if ((b_flek || b_flekTalon) && ab.text.equals("BARVA"))
                                ab.hide();
                            else
                                ab.show();
                        }

                    }
                } else if (phase == Deck.volenyOdhodTalonBarvaSpatna) {
                    //odhoz do talonu ve volené hře

                    currentCard.revealed = false;
                    talonCards.add(currentCard);

                    if (talonCards.size() == 2) {
                        finished3 = false;

                        if (TableLayout.gameMode == PlayMode.voleny)
                            addVolenyTalon(2);

                        // These bid buttons appear only once both talon cards are discarded and
                        // stay hidden after the first.
                        for (Object button3 : TableLayout.bidList2)
                            ((ActionButton) button3).show();
                    } else
                        for (Object button3 : TableLayout.bidList2)
                            ((ActionButton) button3).hide();


                } else if (phase == Deck.volenyOdhodTalonDurchPoBetlu) {
                    //odhoz do talonu ve volené hře

                    currentCard.revealed = false;
                    talonCards.add(currentCard);

                    // bidList2 must hold at least two buttons.
                    ActionButton a_dir = (ActionButton) TableLayout.bidList2.get(1);

                    if (talonCards.size() == 2) {
                        finished3 = false;

                        if (TableLayout.gameMode == PlayMode.voleny)
                            addVolenyTalon(2);

                        a_dir.show();
                    } else
                        a_dir.hide();

                } else if (phase == Deck.kolo) {
                    //validuje kartu
                    if (validatePlay()) {
                        finished3 = false;
                        //nastaví zahranou kartu
                        activePlayer.board.playedCard = new CardBase(currentCard.color, currentCard.value);
                        // ve stays true unless a king or queen announcement applies. Announcements
                        // are considered only outside betl, durch, dvesedmy and dvesedmylepsi.
                        boolean ve = true;
                        if (current.contract != GameType.betl
                                && current.contract != GameType.durch
                                && current.contract != GameType.dvesedmy
                                && current.contract != GameType.dvesedmylepsi
                        ) {
                            if (currentCard.value == CardRank.kral || currentCard.value == CardRank.filek) {
                                Candidate candidate = activePlayer.board.candidateFor(currentCard.color);

                                if ((currentCard.value == CardRank.kral && candidate.analysis.canAnnounceKing) ||
                                        (currentCard.value == CardRank.filek && candidate.analysis.canAnnounceQueen)) {
                                    ve = false;

                                    // The default "y" announces automatically. "n" asks and
                                    // switches the controller to the hlasim phase, and neither
                                    // branch sends "nehlasim".
                                    if (TableLayout.cacheTranslation("check_hlas_auto", "y").equals("n")) {
                                        //dotaz na hlášení
                                        TableLayout.controller.showQuestion("Hlásím ?");
                                        TableLayout.controller.questionKey = "hlasimAnoNe";
                                        TableLayout.showYesNoButtons();
                                        TableLayout.controller.phase = Deck.hlasim;
                                        Intent i2 = new Intent("eu.telmevik.licitak.game");
                                        i2.putExtra("akce", "invalidate");
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(i2);

                                    } else {
                                        //automatické hlášení
                                        Intent intent23 = new Intent("eu.telmevik.licitak.game");
                                        intent23.putExtra("akce", "karta_stych");
                                        intent23.putExtra("kod", "hlasim");
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent23);
                                    }
                                }

                            }
                        }
                        if (ve) { //nehlásil
                            Intent intent23 = new Intent("eu.telmevik.licitak.game");
                            intent23.putExtra("akce", "karta_stych");
                            intent23.putExtra("kod", "nehlasim");
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent23);
                        }

                    }


                } else if (phase == Deck.volenyVolbaBarvy) {
                    //uživatel zvolil barvu ve volení

                    lastTrick = currentCard;
                    CardStrategy sj4 = players2.get(2);
                    sj4.leadCard = lastTrick.color;
                    String s1 = lastTrick.locked ? "lidu" : "prvních";
                    TableLayout.controller.showInfo("Volba z " + s1 + ".");
                    TableLayout.controller.addLog("Odhoď 2 karty do talonu.");

                    //zruší zamčení karet
                    for (Object c : sj4.cards)
                        ((PlayingCard) c).locked = false;

                    sj4.applyAction("start", false);

                    sj4.refresh();
                    TableLayout.database.saveState(TableLayout.controller.buildLicitationText(), "voleny_volba");

                    // After the suit is chosen, two cards must be discarded. finished4 and
                    // finished3 are set so that step can start.
                    phase = Deck.volenyOdhodTalon;
                    finished4 = true;
                    finished3 = true;
                }
            }
        }

        //nastaví karty do defaultního stavu
        dragStartX = dragStartY = -1;
        currentCard = null;
        cardAfter = null;
        cardBefore = null;
    }

    /**
     * Every player at that position gets the label. If none matches, nothing changes.
     */
    public void setPlayerNote(PlayerRole sc, String text) {

        for (CardStrategy sj : players2) {

            if (sj.position == sc) {
                sj.label = text;
            }
        }
    }

    /**
     * The card is turned face up before it leaves the talon. index must be within the talon.
     */
    public void removeFromTalon(int index) {

        ((PlayingCard) talonCards.get(index)).revealed = true;
        talonCards.remove(index);
        finished3 = true;
    }

    /**
     * With three players the scores sum to zero: -12 + 6 + 6 = 0. Scores are reset in the database
     * before addBaseScores runs.
     */
    public void resetSeats() {
        for (CardStrategy sjs:players2) {
            if (sjs==current) sjs.gameScore = -12;
            else sjs.gameScore = 6;
        }
        TableLayout.database.resetScores();
        addBaseScores();
    }


    /**
     * Cuts the deck at currentPlayer. Cards 0..currentPlayer-1 go to the bottom and the rest move
     * up. A cut of 5 gives cards 5..31 followed by 0..4. The order assumes exactly 32 cards. Any
     * exception is logged and returns false.
     */
    public boolean discardTalon() {
        //kopnutí balíčku

        try {

            String startCards = "";

            for (PlayingCard karta : cardSlots) {
                if (!startCards.isEmpty()) startCards += "_";
                startCards += karta.rank;
            }

            // The order before the cut and the cut count are saved first, so they stay saved even
            // if a later step fails.
            JSONObject jo = new JSONObject();
            jo.put("cards_start", startCards);
            jo.put("kopnuti", currentPlayer);

            TableLayout.database.setStartCards(jo.toString());

            //horní kopnuté karty
            ArrayList<PlayingCard> karty2 = new ArrayList<>();

            for (int i = 0; i < currentPlayer; i++)
                karty2.add(cardSlots.get(i));

            //zbytek balíčku
            ArrayList<PlayingCard> karty3 = new ArrayList<>();

            // Both copy loops run before cardSlots.clear(). A cut outside 0..32, or a short deck,
            // throws here and leaves cardSlots untouched.
            for (int i = currentPlayer; i < 32; i++)
                karty3.add(cardSlots.get(i));

            String kartyTxtStart = "";
            String kartyTxtCards = "";
            cardSlots.clear();

            for (PlayingCard karta : karty3) {
                cardSlots.add(karta);
                if (kartyTxtCards.isEmpty())
                    kartyTxtCards += karta.formatRank();

                else
                    kartyTxtCards += "_" + karta.formatRank();
            }

            for (PlayingCard karta : karty2) {
                cardSlots.add(karta);
                if (kartyTxtStart.isEmpty())
                    kartyTxtStart += karta.formatRank();

                else
                    kartyTxtStart += "_" + karta.formatRank();
            }

            // The setting is stored as "cut cards*remaining cards", both joined by "_". Its key
            // differs between licitovany and voleny play.
            if (TableLayout.gameMode == PlayMode.licitovany)
                TableLayout.putSetting("kopnuti_horni_dolni_new", kartyTxtStart + "*" + kartyTxtCards);

            else
                TableLayout.putSetting("kopnuti_horni_dolni_new_voleny", kartyTxtStart + "*" + kartyTxtCards);

            TableLayout.database.saveState(shuffleQueue(), "kopnuti");

            return true;

        } catch (Exception e) {
            Log.i("appLog", "kartyKopnuti " + e.getMessage());
            return false;
        }
    }

    public void updatePositions() {
        CardBase called = TableLayout.controller.lastTrick;
        int value1;
        int value2;

        // A red (cerveny) called card doubles the stakes. The values are -8/4 instead of -4/2, and
        // each pair sums to zero across three players.
        if (called != null && called.color == Suit.cerveny) {
            value1 = -8;
            value2 = 4;
        } else {
            value1 = -4;
            value2 = 2;
        }

        for (CardStrategy sjs:players2) {
            if (sjs == current) sjs.gameScore = value1;
            else sjs.gameScore = value2;
        }

        TableLayout.database.resetScores();
        addBaseScores();
    }

    //karty balíčku jako text
    public String shuffleQueue() {

        // Ranks are concatenated with no separator, unlike the "_"-joined text in discardTalon. An
        // empty deck shows a toast and returns "".
        if (cardSlots.size() == 0)
            Toast.makeText(MainActivity.currentActivity, "kartyToRetezec size=0", Toast.LENGTH_LONG).show();

        String karty = "";

        for (PlayingCard karta : cardSlots)
            karty += karta.formatRank();

        return karty;
    }

    public void addMessage(String text) {
        Message msg = new Message();
        msg.text = text;
        messages.add(msg);
    }

    /**
     * Layout: "#1#", talon, "_", each hand followed by "_", pending cards, "_", then each trick. A
     * trick is three slots of player code plus card code, or "xxx" when empty, then the leader,
     * then the points or "x", then "_".
     */
    public String describeAnnouncements() {

        String out = "#1#";

        for (PlayingCard c : talonCards)
            out += c.formatRank();

        out += "_";

        for (CardStrategy sjs:players2) {
            for (Object c:sjs.cards) {
                out += ((PlayingCard) c).formatRank();
            }
            out += "_";
        }

        for (PlayingCard c:pendingCards) {
            out += c.formatRank();
        }

        out += "_";

        for (Trick trick:tricks) {

            if (trick.first != null)
                out += trick.first.player.code() + trick.first.cardCode();
            else
                out += "xxx";

            if (trick.second != null)
                out += trick.second.player.code() + trick.second.cardCode();
            else
                out += "xxx";

            if (trick.third != null)
                out += trick.third.player.code() + trick.third.cardCode();
            else
                out += "xxx";

            out += trick.leader;

            // Points of -1 or below mean the trick is not counted yet.
            if (trick.points > -1)
                out += trick.points;
            else
                out += "x";

            out += "_";
        }

        return out;
    }

    public void addLog(String text) {
        discardPile.add(text);
    }

    /**
     * Starts from buildLicitationText, which may fill pendingCards, then appends tricks in the
     * same format as describeAnnouncements.
     */
    public String describeRound() {
        String out = buildLicitationText();


        for (Trick trick : tricks) {

            if (trick.first != null)
                out += trick.first.player.code() + trick.first.cardCode();
            else
                out += "xxx";

            if (trick.second != null)
                out += trick.second.player.code() + trick.second.cardCode();
            else
                out += "xxx";

            if (trick.third != null)
                out += trick.third.player.code() + trick.third.cardCode();
            else
                out += "xxx";

            out += trick.leader;

            if (trick.points > -1)
                out += trick.points;
            else
                out += "x";

            out += "_";
        }

        return out;
    }

    public void dealTalonToPlayer(CardStrategy player) {

        //přidá talon do ruky hráče
        player.cards.add(talonCards.get(0));
        player.cards.add(talonCards.get(1));
        talonCards.clear();

        // The hand must have had exactly 10 cards, so the talon cards land at 10 and 11. The talon
        // must hold at least two cards. Mode 2 keeps them face down and does not call startGame.
        if (player.mode == 2) {
            ((PlayingCard) player.cards.get(10)).revealed = false;
            ((PlayingCard) player.cards.get(11)).revealed = false;
        } else {
            ((PlayingCard) player.cards.get(10)).revealed = true;
            ((PlayingCard) player.cards.get(11)).revealed = true;
            player.startGame();
        }
    }

    //stav licitace jako text
    public String buildLicitationText() {

        String out = "#A#";

        //talon
        for (PlayingCard c : talonCards)
            out += c.formatRank();

        out += "_";

        //karty každého z hráčů
        for (CardStrategy sjs:players2) {
            for (Object c:sjs.cards) {
                out += ((PlayingCard) c).formatRank();
            }
            out += "_";
        }

        // This text builder has a side effect. The first time pendingCards is empty and the talon
        // holds two or more cards, it copies the first two. describeRound inherits this.
        if (pendingCards.size() == 0 && talonCards.size() > 1) {
            pendingCards.add(talonCards.get(0));
            pendingCards.add(talonCards.get(1));
        }

        for (PlayingCard c : pendingCards)
            out += c.formatRank();

        out += "_";

        // The chosen-card field appears only when a card was chosen, so the number of "_" fields
        // varies.
        if (TableLayout.controller.lastTrick != null)
            out += TableLayout.controller.lastTrick.formatRank() + "_"; //zvolená karta

        out += label2 + "_";

        return out;
    }

    public void addVolenyTalon(int kdo) {

        // Only a full two-card talon is recorded, prefixed with the player number. A new entry is
        // added when the last one came from another player. A repeat for player 2 replaces its
        // last entry, and a repeat for any other player is ignored.
        if (talonCards.size() == 2) {
            String cards = talonCards.get(0).formatRank() + talonCards.get(1).formatRank();
            Log.i("appLog", "addVolenyKartyTalon " + kdo + ", " + cards);

            if (TableLayout.codeChunks.size() == 0)
                TableLayout.codeChunks.add(kdo + cards);

            else if (!((String) TableLayout.codeChunks.get(TableLayout.codeChunks.size() - 1)).startsWith("" + kdo))
                TableLayout.codeChunks.add(kdo + cards);

            else if (kdo == 2) {
                TableLayout.codeChunks.remove(TableLayout.codeChunks.size() - 1);
                TableLayout.codeChunks.add(kdo + cards);
            }
        }
    }

}
