package eu.telmevik.licitak.rules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.cards.CardBase;
import app.cards.PlayingCard;
import app.game.BidCard;
import app.game.CardStrategy;
import app.game.Round;
import app.game.Trick;
import app.layout.CardRank;
import app.layout.GameType;
import app.layout.Suit;
import app.layout.TableLayout;
import eu.telmevik.licitak.AppTestSupport;

/**
 * Table state for the rule tests: the app started as after a launch (cards, database), a deal
 * controller made as the menu's "hra" makes it, and hands dealt through the controller's own deal.
 */
final class Table {

    /** Broadcasts the controller sends to the game screen ("akce" + "kod"). */
    static final ArrayList<String> sent = new ArrayList<>();

    private static final BroadcastReceiver SCREEN = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sent.add(intent.getStringExtra("akce") + " " + intent.getStringExtra("kod"));
        }
    };

    private Table() {
    }

    static Round start(Map<String, String> settings) throws Exception {
        AppTestSupport.freshProcess(settings);
        AppTestSupport.startMain();
        sent.clear();
        newRound();
        LocalBroadcastManager screen = LocalBroadcastManager.getInstance(TableLayout.activity);
        screen.unregisterReceiver(SCREEN);
        screen.registerReceiver(SCREEN, new IntentFilter("eu.telmevik.licitak.game"));
        return TableLayout.controller;
    }

    /** A new deal controller, as the menu's "hra" makes it. */
    static Round newRound() {
        TableLayout.controller = new Round(TableLayout.activity);
        return TableLayout.controller;
    }

    static PlayingCard card(Suit suit, CardRank rank) {
        return TableLayout.cardList.get(suit.getIndex() * 8 + rank.ordinal());
    }

    /** Lays the deck so that Round.dealCards2 gives each seat its hand and the talon, seat forhont first. */
    static void deal(Round round, int forhont, PlayingCard[][] hands, PlayingCard[] talon) {
        round.cardSlots.clear();
        for (int half = 0; half < 10; half += 5) {
            for (int i = 0; i < 3; i++) {
                round.cardSlots.addAll(Arrays.asList(hands[(forhont + i) % 3]).subList(half, half + 5));
            }
            if (half == 0) {
                round.cardSlots.addAll(Arrays.asList(talon));
            }
        }
        round.setWinnerSeat(forhont);
        round.dealCards2();
    }

    static PlayingCard[] cards(Suit suit, CardRank... ranks) {
        return Arrays.stream(ranks).map(r -> card(suit, r)).toArray(PlayingCard[]::new);
    }

    static PlayingCard[] join(PlayingCard[]... parts) {
        return Arrays.stream(parts).flatMap(Arrays::stream).toArray(PlayingCard[]::new);
    }

    /** The declarer and game fixed after the talon, then play opened as Round.bidding(true) does. */
    static void play(Round round, int declarer, GameType game, Suit trump) {
        CardStrategy p = round.players2.get(declarer);
        p.contract = game;
        p.leadCard = trump;
        round.setActivePlayer(p);
        round.scoring.reset(game, declarer);
        round.bidding(true);
    }

    /** Lays a card of the given seat into the open trick and tells every board, as the game screen does. */
    static void lay(Round round, int seat, PlayingCard card) {
        lay(round, seat, card, false);
    }

    /** As lay, with a marriage announced by the card (announced) or not. */
    static void lay(Round round, int seat, PlayingCard card, boolean announced) {
        BidCard laid = new BidCard(card, announced);
        boolean lead = round.lastCall.firstCard() == null;
        if (seat == 0) round.lastCall.card1 = laid;
        else if (seat == 1) round.lastCall.card2 = laid;
        else round.lastCall.card3 = laid;
        round.players2.get(seat).cards.remove(card);
        for (CardStrategy p : round.players2) {
            p.board.priority = 0;
            if (lead) p.board.setOrientation(laid);
            else p.board.addOrientation(laid);
        }
        round.players2.get((seat + 1) % 3).board.priority = lead ? 2 : 3;
    }

    /**
     * The seat lays a card as Round.selectCardAt hands it on with the "check_card_by_click" setting
     * (the hit test needs the game screen's layout). Returns the status line, "" when taken.
     */
    static String click(Round round, int seat, PlayingCard card) {
        round.activePlayer = round.players2.get(seat);
        round.discardPile.clear();
        sent.clear();
        round.currentCard = card;
        round.removeCurrentPanel();
        AppTestSupport.idle(10);
        return round.discardPile.isEmpty() ? "" : round.discardPile.get(0);
    }

    /** Who takes the trick: the highest card of the led suit, or the highest trump. */
    static int winner(Trick trick, Suit trump) {
        boolean order = trump == null;
        int best = trick.leader;
        for (int seat : new int[]{trick.secondPlayer(), trick.thirdPlayer()}) {
            CardBase c = trick.cardFor(seat).card, b = trick.cardFor(best).card;
            if (c.color == b.color ? c.value.getRankFor(order) > b.value.getRankFor(order) : c.color == trump) {
                best = seat;
            }
        }
        return best;
    }

    /**
     * Closes the open trick as the game screen does and opens the next one unless the deal ends
     * (Round.canEndBidding, or ten tricks).
     */
    static int take(Round round, Suit trump) {
        int seat = winner(round.lastCall, trump);
        round.lastCall.winner = seat;
        if (!round.canEndBidding() && round.tricks.size() < 10) {
            round.lastCall = new Trick(seat);
            round.tricks.add(round.lastCall);
            round.players2.get(seat).board.priority = 1;
        }
        return seat;
    }
}
