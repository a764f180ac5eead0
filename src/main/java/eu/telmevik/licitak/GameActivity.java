package eu.telmevik.licitak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.bids.ContractPanel;
import app.bids.VolenyController;
import app.cards.ActionButton;
import app.cards.Button2;
import app.cards.CardBase;
import app.cards.PlayingCard;
import app.game.Bid;
import app.game.BidCard;
import app.game.CardRegistry;
import app.game.CardStrategy;
import app.game.Contract;
import app.game.Round;
import app.game.Trick;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.RoundStage;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;
import eu.telmevik.licitak.img.GameImageView;
import xiix.eu.licitak.R;

/******************************************************************************
 * game screen: runs a deal from the cut to the scoring through Round, CardStrategy
 * and VolenyController; player 2 (me) plays by touches on the table, players 0 and 1 are computers
 */

public class GameActivity extends AppCompatActivity {

    /** Round whose describe() has run (a screen rebuilt after a rotation must not load the state again). */
    private static Round describedRound = null;
    /**
     * What the screen waits for: kopani, licitace, talon, zahodit, flek, kolo, voleny_volba, voleny_barva
     * (ŠPATNÁ/DOBRÁ), voleny_durch (durch after betl), voleny_zahodit, voleny_hra, voleny_flek, finale.
     */
    private static String step = "";
    private static boolean scoreTableShown = false;
    private static boolean trickShown = true;

    /** Delay of a computer's move and of showing a full trick (ms). */
    public static long delay = 400;

    private GameImageView table;
    private Handler handler;
    private Round round;

    private final BroadcastReceiver gameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String akce = intent.getStringExtra("akce");
            if (akce == null || isFinishing() || TableLayout.controller != round) return;
            if (akce.equals("karta_stych")) {
                // the person's card passed validatePlay; hlasim = with a marriage
                if (round.phase == RoundStage.kolo && step.equals("kolo")) {
                    humanCardPlayed("hlasim".equals(intent.getStringExtra("kod")));
                }
            } else if (akce.equals("start_kolo")) {
                startPlay();
            }
            table.invalidate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        table = (GameImageView) findViewById(R.id.imageViewGame);
        handler = new Handler(Looper.getMainLooper());
        round = TableLayout.controller;
        if (round == null) {
            finish();
            return;
        }
        TableLayout.painter.activity = this;
        LocalBroadcastManager.getInstance(this).registerReceiver(gameReceiver, new IntentFilter("eu.telmevik.licitak.game"));
        if (describedRound != round) {
            describedRound = round;
            step = "";
            scoreTableShown = false;
            trickShown = true;
            // as in startCut: items game_1/game_2 of TableLayout.init are not buttons of a resumed phase either
            clearBottomButtons();
            startPhase(round.describe());
        } else {
            resumeStep();
        }
        table.invalidate();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (TableLayout.painter != null && TableLayout.painter.activity == this) TableLayout.painter.activity = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gameReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // the state is saved in the database after each step; describe() restores it on the next start
        handler.removeCallbacksAndMessages(null);
        describedRound = null;
        step = "";
        TableLayout.bidPainter.bidding = false;
        finish();
    }

    public boolean isTalonOpen() {
        return step.equals("talon") || step.equals("voleny_volba");
    }

    public boolean isTrickShown() {
        return trickShown;
    }

    public boolean isScoreTableShown() {
        return scoreTableShown;
    }

    /** The person cuts: the table shows the deck at TableLayout.bidSlot, and a tap on it cuts. */
    public boolean isPersonCutting() {
        CardStrategy kope = seat(PlayerRole.kope);
        return step.equals("kopani") && kope != null && kope.mode == 2;
    }

    public boolean isWaitingFlek() {
        return step.equals("flek");
    }

    public boolean isVolenyFirstChoice() {
        return step.equals("voleny_volba") && round.phase == RoundStage.volenyOdhodTalon && round.talonCards.size() == 2;
    }

    /** The ŠPATNÁ/DOBRÁ or DURCH question, or the talon discarded after ŠPATNÁ or DURCH (then DURCH/BETL, OK). */
    public boolean isVolenyColourChoice() {
        return step.equals("voleny_barva") || step.equals("voleny_durch") || step.equals("voleny_volba") && round.talonCards.size() == 2
                && (round.phase == RoundStage.volenyOdhodTalonBarvaSpatna || round.phase == RoundStage.volenyOdhodTalonDurchPoBetlu);
    }

    public boolean isVolenyChoice() {
        return step.equals("voleny_hra") || step.equals("voleny_flek");
    }

    private CardStrategy me() {
        return round.players2.get(2);
    }

    /** A computer's move and taking a trick come after a delay; once the screen is left they don't run. */
    private void later(final Runnable r) {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing() && TableLayout.controller == round) r.run();
            }
        }, delay);
    }

    private void refresh() {
        table.invalidate();
    }

    // =========================================================
    // PHASES FROM describe()
    // =========================================================

    private void startPhase(String key) {
        // describe left the cut's words (kope, kopu) on the labels; a Volený phase resumes with them cleared, as deal() leaves them
        if (key.startsWith("voleny_")) round.clearLabels();
        if (key.equals("kopani")) {
            startCut();
        } else if (key.equals("rozdavani")) {
            deal();
        } else if (key.equals("volba")) {
            // describe names the computers' bids; a computer without one passed (its label kept the cut's word)
            for (int i = 0; i < 2; i++) {
                if (round.players2.get(i).discard == null) round.players2.get(i).label = "pas";
            }
            humanTakesTalon(false);
        } else if (key.equals("flek")) {
            round.finishDoubling();
            flekLoop();
        } else if (key.equals("kolo")) {
            // Volený fleks: describe gave only stateCode (as with "final", parseState loads them) and the declarer's
            // game, which names them (newFleks, as startFlek does)
            if (TableLayout.gameMode == PlayMode.voleny && !TableLayout.painter.stateCode.isEmpty()) {
                TableLayout.painter.newFleks();
                TableLayout.painter.parseState();
            }
            resumePlay();
        } else if (key.equals("slozeni")) {
            gatherCards();
        } else if (key.equals("voleny_odhod_talon")) {
            round.phase = RoundStage.volenyOdhodTalon;
            round.finished3 = true;
            step = "voleny_volba";
        } else if (key.equals("voleny_ja_barva_after")) {
            startVolenyGameChoice();
        } else if (key.equals("voleny_spatna_barva_odhod_talon")) {
            round.phase = RoundStage.volenyOdhodTalonBarvaSpatna;
            round.finished3 = true;
            round.setActivePlayer(me());
            TableLayout.setColorChoicesDurchBetl();
            step = "voleny_volba";
        } else if (key.equals("voleny_durch_po_betlu")) {
            round.phase = RoundStage.volenyOdhodTalonDurchPoBetlu;
            round.finished3 = true;
            round.setActivePlayer(me());
            TableLayout.setOkChoice();
            step = "voleny_volba";
        } else if (key.equals("voleny_flek")) {
            CardStrategy declarer = round.getActivePlayer();
            round.endTurn(declarer);
            volenyFlek();
        } else if (key.equals("oprava_chyby")) {
            startPhase(round.describe());
        } else {
            // "" = the deal is already scored (describe showed the result) or an unknown state
            if (round.phase == RoundStage.finale) {
                step = "finale";
            } else {
                nextDeal();
            }
        }
        refresh();
    }

    /** After a rotation, goes on where the screen waited. */
    private void resumeStep() {
        if (step.equals("kopani")) {
            startCut();
        } else if (step.equals("flek")) {
            flekLoop();
        } else if (step.equals("kolo")) {
            if (countCards(round.lastCall) == 3) {
                finishTrick();
            } else {
                nextTurn();
            }
        }
    }

    // =========================================================
    // CUT AND DEAL
    // =========================================================

    private CardStrategy seat(PlayerRole role) {
        for (CardStrategy p : round.players2) {
            if (p.position == role) return p;
        }
        return null;
    }

    private void startCut() {
        step = "kopani";
        // items game_1/game_2 of TableLayout.init are not buttons: they must not catch the cut's touch
        clearBottomButtons();
        CardStrategy kope = seat(PlayerRole.kope);
        if (kope == null || kope.mode != 2) {
            later(new Runnable() {
                public void run() {
                    cut(2 + new Random().nextInt(29));
                }
            });
        } else if (TableLayout.cacheTranslation("check_snimani_auto", "n").equals("y")) {
            // "Snímání auto": the app cuts for me
            later(new Runnable() {
                public void run() {
                    cut(autoCutPosition());
                }
            });
        }
    }

    /**
     * A cut of this deck that the stored cut control (SnimaniSetActivity) leaves, worked out as
     * SnimaniActivity does; any cut when no control is stored or it eliminates every cut.
     */
    private int autoCutPosition() {
        String deck = "";
        for (PlayingCard karta : round.cardSlots) {
            if (!deck.isEmpty()) deck += "_";
            deck += karta.rank;
        }
        boolean voleny = TableLayout.gameMode == PlayMode.voleny;
        card.game.CardSet cardSet = card.game.Dealer.INSTANCE.createDeal(deck, voleny ? 1 : 0);
        java.util.List deals = card.game.Dealer.INSTANCE.applyJsonState(cardSet, MariasApplication.appComponent.getJsonScan(), true, voleny);
        ArrayList<Integer> left = new ArrayList<Integer>();
        if (deals != null) {
            for (Object deal : deals) {
                card.game.PlayersList layout = (card.game.PlayersList) deal;
                if (!layout.getEliminate()) left.add(layout.getSnimani());
            }
        }
        if (left.isEmpty()) return 2 + new Random().nextInt(29);
        return left.get(new Random().nextInt(left.size()));
    }

    /** Cuts the deck at position 2..30. */
    private void cut(int position) {
        if (!step.equals("kopani")) return;
        round.currentPlayer = position;
        round.discardTalon();
        deal();
        refresh();
    }

    private void deal() {
        round.clearLabels();
        round.dealCards2();
        for (CardStrategy p : round.players2) {
            p.markAllDone();
            p.startGame();
        }
        for (PlayingCard c : round.talonCards) {
            c.revealed = false;
        }
        if (TableLayout.gameMode == PlayMode.voleny) {
            startVoleny();
        } else {
            startBidding();
        }
    }

    // =========================================================
    // BIDDING (Licitovaný)
    // =========================================================

    private void startBidding() {
        step = "licitace";
        // the computers' games are worked out beforehand; discard = the game the computer bids
        for (int i = 0; i < 2; i++) {
            CardStrategy p = round.players2.get(i);
            p.chooseBid(false, 0, null);
            p.discard = p.contract;
        }
        clearBottomButtons();
        round.processBidButton();
        afterBid();
    }

    private void clearBottomButtons() {
        for (Object item : TableLayout.bottomList) {
            ((Button2) item).reset();
        }
    }

    private boolean bottomButtonsShown() {
        for (Object item : TableLayout.bottomList) {
            if (!((Button2) item).hint.isEmpty()) return true;
        }
        return false;
    }

    /** After each bidding step: the declarer is known, or a button is awaited, or nobody bid. */
    private void afterBid() {
        if (round.getActivePlayer() != null) {
            clearBottomButtons();
            round.announcements.clear();
            declarerTakesTalon();
        } else if (!bottomButtonsShown()) {
            // nobody holds a game: forhont plays from the talon
            round.startTalonPhase();
            declarerTakesTalon();
        }
    }

    private void bidButton(String hint) {
        clearBottomButtons();
        if (hint.equals("hra_hra")) {
            round.loadLevel();
        } else if (hint.equals("hra_pas")) {
            round.bidderPasses();
        } else if (hint.equals("mam_mam")) {
            round.acceptBid();
        } else if (hint.equals("mam_pas")) {
            round.thirdPlayerPasses();
        } else if (hint.equals("talon_talon")) {
            round.startTalonPhase();
        } else if (hint.equals("talon_pas")) {
            round.passAll();
            round.announcements.clear();
            endDeal(false);
            return;
        }
        afterBid();
    }

    // =========================================================
    // TALON AND GAME CHOICE (Licitovaný)
    // =========================================================

    private void declarerTakesTalon() {
        CardStrategy declarer = round.getActivePlayer();
        if (declarer.mode == 2) {
            humanTakesTalon(true);
            return;
        }
        round.confirmTalon();
        if (!round.decideBid()) {
            // the computer threw the game (resetSeats has written the points)
            endThrown();
            return;
        }
        round.finishHand();
        flekLoop();
    }

    /** The person takes the talon, discards 2 cards and picks the game on the panel. */
    private void humanTakesTalon(boolean take) {
        if (take) {
            round.confirmTalon();
        }
        me().markAllDone();
        me().startGame();
        round.phase = RoundStage.odhodTalon;
        round.finished3 = true;
        TableLayout.bidPainter.startBidding();
        step = "talon";
    }

    private void panelButton(String hint) {
        ContractPanel panel = TableLayout.bidPainter;
        if (hint.equals("volba_hra_prev")) {
            panel.lowerContract();
        } else if (hint.equals("volba_hra_next")) {
            panel.raiseContract();
        } else if (hint.equals("volba_barva_cerveny")) {
            panel.selectSuit(Suit.cerveny);
        } else if (hint.equals("volba_barva_kule")) {
            panel.selectSuit(Suit.kule);
        } else if (hint.equals("volba_barva_zeleny")) {
            panel.selectSuit(Suit.zeleny);
        } else if (hint.equals("volba_barva_zaludy")) {
            panel.selectSuit(Suit.zaludy);
        } else if (hint.equals("volba_hra_ok")) {
            if (!panel.applyContract()) {
                // throwing the game: confirm ANO/NE
                step = "zahodit";
                TableLayout.showDiscardYesNo();
                return;
            }
            if (round.talonCards.size() < 2) {
                return;
            }
            panel.bidding = false;
            round.setActivePlayer(me());
            round.saveFlek();
            round.finishDoubling();
            flekLoop();
        }
    }

    private void throwButton(String hint) {
        clearBottomButtons();
        if (hint.equals("talon_zahodim")) {
            step = "zahodit";
            TableLayout.showDiscardYesNo();
        } else if (hint.equals("talon_zahodim_ano")) {
            TableLayout.bidPainter.bidding = false;
            round.setActivePlayer(me());
            if (TableLayout.gameMode == PlayMode.voleny) {
                round.updatePositions();
            } else {
                round.resetSeats();
            }
            endThrown();
        } else if (hint.equals("talon_zahodim_ne")) {
            if (TableLayout.gameMode == PlayMode.voleny) {
                startVolenyGameChoice();
            } else {
                step = "talon";
            }
        } else if (hint.equals("talon_hrat")) {
            TableLayout.painter.applyVolby();
            TableLayout.painter.layoutButtons(table.getOrientation());
            step = "voleny_hra";
        }
    }

    // =========================================================
    // FLEK (Licitovaný): Contract.phase is the player to act
    // =========================================================

    private void flekLoop() {
        step = "flek";
        Contract scoring = round.scoring;
        int guard = 0;
        while (!scoring.isRestricted() && guard++ < 60) {
            int seat = scoring.phase;
            if (seat == 2) {
                TableLayout.updateBidButtons();
                Button2 bidOne = (Button2) TableLayout.backCards.get(0);
                Button2 bidTwo = (Button2) TableLayout.backCards.get(1);
                if (bidOne.visible || bidTwo.visible) {
                    // waits for the FLEK/PAS button
                    refresh();
                    return;
                }
                passFlek();
            } else {
                round.players2.get(seat).chooseAction();
            }
            scoring.nextPhase();
            showFleks();
        }
        TableLayout.database.updateFleks();
        TableLayout.database.updateGameStatus(round.describeAnnouncements(), "kolo");
        startPlay();
    }

    private void passFlek() {
        Contract scoring = round.scoring;
        if (scoring.bid != null && !scoring.bid.closed) scoring.bid.incrementCount();
        if (scoring.partner != null && !scoring.partner.closed) scoring.partner.incrementCount();
    }

    private void showFleks() {
        String fleky = round.scoring.toString();
        if (!fleky.isEmpty()) round.replaceStatus("fleky: " + fleky);
    }

    private void flekButton(String hint) {
        Contract scoring = round.scoring;
        CardStrategy me = me();
        Bid bid = scoring.bid;
        Bid partner = scoring.partner;
        if (hint.equals("flek_hra") || hint.equals("flek_oboji")) {
            bid.advance(me);
            me.bid = bid.type;
        }
        if ((hint.equals("flek_plus") || hint.equals("flek_oboji")) && partner != null) {
            partner.advance(me);
            me.declaration = partner.type;
        }
        if (hint.equals("flek_pas")) {
            passFlek();
        }
        scoring.nextPhase();
        showFleks();
        flekLoop();
    }

    // =========================================================
    // VOLENÝ
    // =========================================================

    private void startVoleny() {
        CardStrategy forhont = seat(PlayerRole.forhont);
        if (forhont.mode == 2) {
            // trump chosen by a card of the first seven or blind (locked)
            round.phase = RoundStage.volenyVolbaBarvy;
            step = "voleny_volba";
            return;
        }
        step = "";
        // a computer chooses trumps from its first seven cards (chooseTarget), else blind
        forhont.chooseTarget();
        if (round.lastTrick == null) {
            ArrayList<PlayingCard> people = new ArrayList<PlayingCard>();
            for (Object item : forhont.cards) {
                if (((PlayingCard) item).locked) people.add((PlayingCard) item);
            }
            if (people.isEmpty()) people.addAll(forhont.cards);
            round.lastTrick = people.get(new Random().nextInt(people.size()));
        }
        forhont.leadCard = round.lastTrick.color;
        for (Object item : forhont.cards) {
            ((PlayingCard) item).locked = false;
        }
        forhont.applyAction("start", false);
        forhont.discardTalon();
        round.addVolenyTalon(forhont.mode);
        forhont.updateLayouts();
        forhont.decideResult();
        if (forhont.contract == null) {
            forhont.contract = GameType.hra;
        }
        round.setActivePlayer(forhont);
        if (forhont.contract == GameType.betl || forhont.contract == GameType.durch) {
            round.replaceStatus(forhont.bidLabel + ": " + forhont.contract.getDisplayName());
            declareVoleny(forhont);
        } else {
            round.replaceStatus(forhont.bidLabel + ": barva");
            askBarva(round.nextIndex(forhont.mode));
        }
    }

    private void volenyOption(String hint) {
        CardStrategy me = me();
        round.setActivePlayer(me);
        round.replaceStatus(me.bidLabel + ": " + hint.substring("voleny_first_".length()));
        if (hint.equals("voleny_first_barva")) {
            askBarva(round.nextIndex(me.mode));
        } else if (hint.equals("voleny_first_betl") || hint.equals("voleny_first_durch")) {
            me.contract = hint.equals("voleny_first_betl") ? GameType.betl : GameType.durch;
            me.leadCard = null;
            declareVoleny(me);
        }
    }

    /**
     * After BARVA the players after the forhont say in turn dobrá or špatná: a computer's betl or durch
     * (CardStrategy.updateComplete) is its špatná, the person answers by the buttons. All dobrá: the forhont's game.
     */
    private void askBarva(int seat) {
        CardStrategy forhont = seat(PlayerRole.forhont);
        if (seat == forhont.mode) {
            if (forhont.mode == 2) {
                TableLayout.database.updateGameStatus(round.buildLicitationText(), "voleny_ja_barva");
                startVolenyGameChoice();
            } else {
                round.endTurn(forhont);
                volenyFlek();
            }
            return;
        }
        CardStrategy p = round.players2.get(seat);
        if (p.mode == 2) {
            TableLayout.setSpatnaDobraChoices();
            step = "voleny_barva";
            return;
        }
        p.updateComplete(p.level < 2 ? 0 : 1, true);
        if (p.contract == null) {
            round.addLog(p.bidLabel + ": dobrá");
            askBarva(round.nextIndex(seat));
            return;
        }
        round.addLog(p.bidLabel + ": špatná, " + p.contract.getDisplayName());
        takeTalon(p);
        p.discardTalon();
        p.updateLayouts();
        declareVoleny(p);
    }

    /** The talon passes to p; the cards discarded into it leave the hand of the player who discarded them. */
    private void takeTalon(CardStrategy p) {
        round.removeTalonFrom(round.getActivePlayer());
        round.dealTalonToPlayer(p);
        round.setActivePlayer(p);
        if (p.mode == 2) {
            p.markAllDone();
            p.startGame();
        }
    }

    /** A betl or durch is called: after a betl the others are offered durch in turn. */
    private void declareVoleny(CardStrategy declarer) {
        round.setActivePlayer(declarer);
        if (declarer.contract == GameType.betl) {
            offerDurch(round.nextIndex(declarer.mode));
        } else {
            round.endTurn(declarer);
            volenyFlek();
        }
    }

    private void offerDurch(int seat) {
        CardStrategy betl = round.getActivePlayer();
        if (seat == betl.mode) {
            round.endTurn(betl);
            volenyFlek();
            return;
        }
        CardStrategy p = round.players2.get(seat);
        if (p.mode == 2) {
            TableLayout.setColorChoice("DOBRÁ", "voleny_barva_dobra");
            step = "voleny_durch";
            return;
        }
        p.updateComplete(p.level < 2 ? 0 : 1, true);
        if (p.contract != GameType.durch) {
            round.addLog(p.bidLabel + ": dobrá");
            offerDurch(round.nextIndex(seat));
            return;
        }
        round.addLog(p.bidLabel + ": durch");
        takeTalon(p);
        p.discardTalon();
        round.endTurn(p);
        volenyFlek();
    }

    /** I take the talon and discard two cards in this phase; its status lets a restart resume there. */
    private void humanTakesVolenyTalon(RoundStage phase, String status) {
        takeTalon(me());
        round.phase = phase;
        round.finished3 = true;
        round.replaceStatus("Odhoď 2 karty do talonu.");
        TableLayout.database.updateGameStatus(round.buildLicitationText(), status);
        step = "voleny_volba";
    }

    /** ŠPATNÁ/DOBRÁ, DURCH after a betl, and after the talon's two cards DURCH/BETL or OK. */
    private void colourButton(String hint) {
        CardStrategy me = me();
        if (hint.equals("voleny_barva_dobra")) {
            if (step.equals("voleny_barva")) askBarva(round.nextIndex(me.mode));
            else offerDurch(round.nextIndex(me.mode));
        } else if (hint.equals("voleny_barva_spatna")) {
            TableLayout.setColorChoicesDurchBetl();
            humanTakesVolenyTalon(RoundStage.volenyOdhodTalonBarvaSpatna, "voleny_muj_talon_barva_spatna");
        } else if (step.equals("voleny_durch")) {
            TableLayout.setOkChoice();
            humanTakesVolenyTalon(RoundStage.volenyOdhodTalonDurchPoBetlu, "voleny_muj_talon_durch_po_betlu");
        } else {
            me.contract = hint.equals("voleny_barva_betl") ? GameType.betl : GameType.durch;
            me.leadCard = null;
            declareVoleny(me);
        }
    }

    /** After the trump call: first ZAHODÍM HRU / BUDU HRÁT, then the game (HRA, SEDMA, STO). */
    private void startVolenyGameChoice() {
        round.phase = RoundStage.volenyVolbaHry;
        round.setActivePlayer(me());
        TableLayout.showDiscardButtons();
        step = "voleny_zahodit";
    }

    private void volenyButton(String hint, ActionButton button) {
        VolenyController painter = TableLayout.painter;
        if (!button.isEnabled()) return;
        if (painter.isPasMode() && button == VolenyController.volby.get(1)) {
            // betl and durch: the middle button shows the game flek's next level; confirmChoice raises it for HRA
            ((ActionButton) VolenyController.volby.get(0)).setToggled(true);
            hint = "voleny_start_akce";
        }
        if (hint.equals("voleny_start_akce")) {
            clearBottomButtons();
            painter.confirmChoice();
            if (round.phase == RoundStage.volenyFlekovani && step.equals("voleny_hra")) {
                volenyFlek();
            } else {
                afterVolenyFlek();
            }
        } else if (round.phase == RoundStage.volenyVolbaHry) {
            painter.onOptionClicked(hint);
        } else {
            button.click();
            painter.updateLabel(hint);
        }
    }

    /** VolenyController runs the Volený flek round (processFlek/nextStep). */
    private void volenyFlek() {
        step = "voleny_flek";
        TableLayout.painter.processFlek();
        afterVolenyFlek();
    }

    private void afterVolenyFlek() {
        if (round.phase == RoundStage.finale) {
            // the game is not played (no RE, laid ...): VolenyController has scored it
            step = "finale";
        }
        // else it waits for me (options + confirm) or start_kolo arrives
    }

    // =========================================================
    // PLAY: TRICKS
    // =========================================================

    private void startPlay() {
        round.bidding(true);
        step = "kolo";
        trickShown = true;
        nextTurn();
    }

    /** Resumes a deal in play from the database (describe "kolo"). */
    private void resumePlay() {
        // describe left the cut's words (kope, kopu) on the labels: they read again as the flek round left them
        CardStrategy declarer = round.getActivePlayer();
        if (TableLayout.gameMode == PlayMode.licitovany) {
            // the declarer's game (Round.finishDoubling), the computers' fleks (chooseAction)
            for (CardStrategy p : round.players2) {
                p.label = "";
                if (p == declarer) {
                    p.label = p.describeContract(1);
                } else if (p.mode != 2) {
                    p.describeRound();
                }
            }
        } else {
            // Volený (processFlek): a computer's fleks on its turn (describeAnnouncements), mine none; the
            // declarer's turn came only after a defender's flek or proti (two passes close every bid before it)
            boolean raised = false;
            for (CardStrategy p : round.players2) {
                raised |= p != declarer && (p.bid != null || p.declaration != null || p.canDeclare || p.announced);
            }
            for (CardStrategy p : round.players2) {
                p.label = "";
                if (p.mode != 2 && (p != declarer || raised)) p.describeAnnouncements();
            }
        }
        Trick trick = round.lastCall;
        if (trick == null || round.tricks.isEmpty()) {
            startPlay();
            return;
        }
        round.bidding(false);
        step = "kolo";
        if (countCards(trick) == 3) {
            finishTrick();
        } else {
            round.activePlayer = round.players2.get(seatToPlay(trick));
            nextTurn();
        }
    }

    private int countCards(Trick trick) {
        int n = 0;
        for (int seat = 0; seat < 3; seat++) {
            if (trick.cardFor(seat) != null) n++;
        }
        return n;
    }

    private int seatToPlay(Trick trick) {
        int n = countCards(trick);
        if (n == 0) return trick.leader;
        if (n == 1) return trick.secondPlayer();
        return trick.thirdPlayer();
    }

    /** The player to move (activePlayer) gets priority 1..3 by the number of cards in the trick. */
    private void nextTurn() {
        if (!step.equals("kolo")) return;
        Trick trick = round.lastCall;
        for (CardStrategy p : round.players2) {
            p.board.priority = 0;
        }
        CardStrategy player = round.activePlayer;
        player.board.priority = countCards(trick) + 1;
        if (player.mode != 2) {
            later(new Runnable() {
                public void run() {
                    computerPlays();
                }
            });
        }
        refresh();
    }

    private void computerPlays() {
        if (!step.equals("kolo")) return;
        CardStrategy player = round.activePlayer;
        if (player.mode == 2) return;
        CardBase choice = player.board.chooseCard();
        if (choice == null) {
            endDeal(false);
            return;
        }
        boolean announced = announces(player, choice);
        PlayingCard card = player.removeCurrentPanel();
        layCard(player, card, announced);
    }

    /** Marriage: a king or queen while the other of the pair is in hand (not in betl, durch and 2x7). */
    private boolean announces(CardStrategy player, CardBase card) {
        GameType contract = round.getActivePlayer().contract;
        if (contract == GameType.betl || contract == GameType.durch || contract == GameType.dvesedmy || contract == GameType.dvesedmylepsi) {
            return false;
        }
        if (card.value != CardRank.kral && card.value != CardRank.filek) {
            return false;
        }
        CardRank pair = card.value == CardRank.kral ? CardRank.filek : CardRank.kral;
        for (Object item : player.cards) {
            PlayingCard held = (PlayingCard) item;
            if (held.color == card.color && held.value == pair) return true;
        }
        return false;
    }

    private void humanCardPlayed(boolean announced) {
        CardStrategy player = round.activePlayer;
        if (player.mode != 2) return;
        PlayingCard card = player.removeCurrentPanel();
        if (card == null) return;
        layCard(player, card, announced);
    }

    private void layCard(CardStrategy player, PlayingCard card, boolean announced) {
        Trick trick = round.lastCall;
        BidCard laid = new BidCard(card, announced);
        boolean lead = countCards(trick) == 0;
        if (player.mode == 0) trick.card1 = laid;
        else if (player.mode == 1) trick.card2 = laid;
        else trick.card3 = laid;
        for (CardStrategy p : round.players2) {
            if (lead) p.board.setOrientation(laid);
            else p.board.addOrientation(laid);
        }
        player.board.priority = 0;
        saveState();
        if (countCards(trick) == 3) {
            later(new Runnable() {
                public void run() {
                    finishTrick();
                }
            });
        } else {
            round.activePlayer = round.players2.get(seatToPlay(trick));
            nextTurn();
        }
        refresh();
    }

    private void saveState() {
        String cards;
        if (TableLayout.gameMode == PlayMode.voleny) {
            cards = TableLayout.painter.stateString() + "|" + round.describeRound();
        } else {
            cards = round.describeAnnouncements();
        }
        TableLayout.database.updateColors(cards);
    }

    /** Who takes the trick: each later card that beats the one winning so far, by the rule of the declarer's board. */
    private int trickWinner(Trick trick) {
        CardRegistry rules = round.getActivePlayer().board;
        int best = trick.leader;
        BidCard top = trick.firstCard();
        int[] others = {trick.secondPlayer(), trick.thirdPlayer()};
        for (int seat : others) {
            BidCard c = trick.cardFor(seat);
            if (rules.beats(c.card, top.card)) {
                best = seat;
                top = c;
            }
        }
        return best;
    }

    private void finishTrick() {
        if (!step.equals("kolo")) return;
        Trick trick = round.lastCall;
        trick.winner = trickWinner(trick);
        round.showSummary();
        if (round.canEndBidding() || round.tricks.size() >= 10) {
            endDeal(TableLayout.fullscreen);
            return;
        }
        Trick next = new Trick(trick.winner);
        round.tricks.add(next);
        round.lastCall = next;
        round.activePlayer = round.players2.get(trick.winner);
        nextTurn();
    }

    // =========================================================
    // END OF THE DEAL
    // =========================================================

    /** laid = the player laid down his cards (the rest is his). */
    private void endDeal(boolean laid) {
        if (round.getActivePlayer() != null && round.getActivePlayer().contract != null) {
            round.scoreRound(laid, laid ? round.isContractSafe() : null);
        }
        finishDeal();
    }

    /** A thrown game: resetSeats/updatePositions have written the points; the declarer is written, the game stays -1. */
    private void endThrown() {
        CardStrategy declarer = round.getActivePlayer();
        if (declarer != null) {
            TableLayout.database.updateAkter(declarer.mode);
            round.replaceStatus(declarer.bidLabel + " zahodil hru");
        }
        finishDeal();
    }

    private void finishDeal() {
        TableLayout.bidPainter.bidding = false;
        clearBottomButtons();
        TableLayout.database.finishGame();
        round.showScores();
        TableLayout.finishRound();
        step = "finale";
        refresh();
    }

    private void finaleButton(String hint) {
        if (hint.equals("hrat_dal")) {
            nextDeal();
        } else if (hint.equals("result_srovnat")) {
            me().applyAction("konec", false);
            me().updateLayouts();
        } else if (hint.equals("result_stychy")) {
            trickShown = !trickShown;
        }
    }

    /** Next deal: the game ends, the cards are gathered and the new round starts with the cut. */
    private void nextDeal() {
        scoreTableShown = false;
        if (TableLayout.gameMode == PlayMode.voleny) {
            TableLayout.database.endVolenyGame();
        } else {
            TableLayout.database.endGame();
        }
        round.reset2();
        for (CardStrategy p : round.players2) {
            p.cards.clear();
        }
        TableLayout.fullscreen = false;
        startPhase(round.describe());
    }

    /** Gathering: the players' cards (with their tricks) and the talon make the next deal's deck. */
    private void gatherCards() {
        round.cardSlots.clear();
        TableLayout.cachedSettings = "";
        ArrayList<Integer> order = new ArrayList<Integer>();
        order.add(0);
        order.add(1);
        order.add(2);
        if (TableLayout.cacheTranslation("radio_slozeni_karet", "nahodne").equals("nahodne")) {
            Collections.shuffle(order);
        }
        for (int seat : order) {
            round.collectPlayerCards(seat);
        }
        round.collectTalon();
        if (TableLayout.gameMode == PlayMode.voleny) {
            TableLayout.putSetting("skladani_jak_za_sebou_new_voleny", TableLayout.cachedSettings);
        } else {
            TableLayout.putSetting("skladani_jak_za_sebou_new", TableLayout.cachedSettings);
        }
        // cards discarded to the talon are also in the hand of the player who threw the game: each card once
        ArrayList<PlayingCard> deck = new ArrayList<PlayingCard>();
        for (PlayingCard card : round.cardSlots) {
            if (!deck.contains(card)) deck.add(card);
        }
        round.resetPhase();
        round.reset2();
        round.cardSlots.clear();
        round.cardSlots.addAll(deck);
        TableLayout.database.startNewGame();
        startCut();
    }

    // =========================================================
    // TOUCHES
    // =========================================================

    public void onTableTouch(int action, float x, float y, ScreenOrientation orientation) {
        if (action == MotionEvent.ACTION_DOWN) {
            touchDown(x, y, orientation);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (round.currentCard != null) {
                round.dragX = x;
                round.dragY = y;
                round.recountSuitFlags();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (round.currentCard != null) {
                round.dragX = x;
                round.dragY = y;
                round.recountSuitFlags();
                round.removeCurrentPanel();
                afterCardGesture();
            }
        }
        refresh();
    }

    private void touchDown(float x, float y, ScreenOrientation orientation) {
        ActionButton pressed = null;
        for (ActionButton button : table.visibleButtons(round, this)) {
            if (button.contains(x, y, orientation)) {
                pressed = button;
            }
        }
        if (pressed != null) {
            buttonPressed(pressed);
            return;
        }
        if (step.equals("kopani")) {
            if (isPersonCutting() && TableLayout.bidSlot.contains(x, y, orientation)) {
                // cut at the depth of the tap in the deck (TableLayout.splitRowBounds parts it there)
                RectF deck = orientation == ScreenOrientation.landscape ? TableLayout.bidSlot.landscapeRect : TableLayout.bidSlot.portraitRect;
                cut(2 + Math.min(28, (int) ((y - deck.top) / deck.height() * 29)));
            }
            return;
        }
        if (step.equals("finale")) {
            if (round.phase == RoundStage.finale && !round.selectCardAt(x, y)) {
                scoreTableShown = !scoreTableShown;
            }
            return;
        }
        if (step.equals("talon") || step.equals("voleny_volba")) {
            // a touch on a talon card returns it to the hand
            for (int i = 0; i < round.talonCards.size() && i < TableLayout.buttons.size(); i++) {
                if (TableLayout.buttons.get(i).contains(x, y, orientation)) {
                    round.removeFromTalon(i);
                    return;
                }
            }
            round.selectCardAt(x, y);
            return;
        }
        if (step.equals("kolo") && round.phase == RoundStage.kolo && round.activePlayer == me()) {
            round.selectCardAt(x, y);
        }
    }

    /** After a card is dragged: the Volený trump choice and a full talon need the screen's next step. */
    private void afterCardGesture() {
        if (step.equals("voleny_volba") && round.phase == RoundStage.volenyOdhodTalon && round.talonCards.isEmpty()) {
            // trumps chosen (removeCurrentPanel unlocked the cards)
            me().markAllDone();
        }
    }

    private void buttonPressed(ActionButton button) {
        String hint = button.hint;
        if (hint == null) return;
        if (hint.startsWith("hra_") || hint.startsWith("mam_") || hint.equals("talon_talon") || hint.equals("talon_pas")) {
            bidButton(hint);
        } else if (hint.startsWith("volba_")) {
            panelButton(hint);
        } else if (hint.startsWith("talon_zahodim") || hint.equals("talon_hrat")) {
            throwButton(hint);
        } else if (hint.startsWith("flek_")) {
            flekButton(hint);
        } else if (hint.startsWith("hlasim_")) {
            clearBottomButtons();
            round.announcements.clear();
            round.phase = RoundStage.kolo;
            humanCardPlayed(hint.equals("hlasim_ano"));
        } else if (hint.startsWith("voleny_first_")) {
            volenyOption(hint);
        } else if (hint.startsWith("voleny_start_")) {
            volenyButton(hint, button);
        } else if (hint.startsWith("voleny_barva_")) {
            colourButton(hint);
        } else if (hint.startsWith("result_") || hint.equals("hrat_dal")) {
            finaleButton(hint);
        }
    }
}
