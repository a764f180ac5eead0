package app.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import app.cards.PlayingCard;
import app.db.ContractScorer;
import app.layout.GameType;
import app.layout.PlayerRole;
import app.layout.TableLayout;

/**
 * State of one round: players, talon, tricks and bidding.
 */
public class Round {

    // =========================================================
    // FIELDS
    // =========================================================

    private TarockPlayerModel             bidder;
    private TarockPlayerModel             bidder2;
    private TarockPlayerModel             current;
    public ContractScorer                 contractListScorer;
    public int                            dealerIndex;
    public int                            contractLevel;
    public String                         lastAction;
    public int                            countF;
    public Trick                          lastCall;
    public String                         displayLabel = "";
    public ArrayList<PlayingCard>         cardSlots    = new ArrayList<>();
    public ArrayList<PlayingCard>         talonCards   = new ArrayList<>();
    public ArrayList<PlayingCard>         pendingCards = new ArrayList<>();
    public ArrayList<Trick>               tricks       = new ArrayList<>();
    public ArrayList<TarockPlayerModel>   players      = new ArrayList<>();
    public ArrayList                      discardPile  = new ArrayList<>();
    public PlayingCard                    lastTrick;
    public RoundSummary                   summary;
    public boolean                        gameOver;
    public String                         notice;

    // =========================================================
    // PRIVATE METHODS
    // =========================================================

    /** Restores talon, hands and tricks from an encoded round state. */
    private void applyBiddingState(String state, boolean moveCards, String action) {
        // Cards and tricks are appended to the existing lists, and nothing is cleared here. At
        // least three players must be present.
        boolean addedTrick = false;

        TarockPlayerModel hand1 = (TarockPlayerModel) this.players.get(0);
        TarockPlayerModel hand2 = (TarockPlayerModel) this.players.get(1);
        TarockPlayerModel hand3 = (TarockPlayerModel) this.players.get(2);

        // Cleared first so a label from an earlier state does not survive a state without a flag.
        this.summary.label = "";
        String flag = "";
        // The flag keeps its leading "f" and runs up to the first "|". A state starting with "f"
        // must contain a "|".
        if (state.startsWith("f")) {
            int split = state.indexOf("|");
            flag = state.substring(0, split);
            state = state.substring(split + 1);
        }

        if (this.contractListScorer != null) {
            String variant = this.contractListScorer.variant;
            // The flag becomes the label only under the "flek" variant. Otherwise it is dropped.
            if (variant != null && variant.equals("flek") && flag.isEmpty() == false) {
                this.summary.label = flag;
            }
        }

        // Sections are concatenated two-digit indices into TableLayout.cardList, each closed by
        // "_". The "#1#" form has five sections: talon, seats 0 to 2, then pending cards. The
        // other form has no pending section. Every section, even an empty one, needs its "_", and
        // an odd-length section makes the two-digit read throw.
        if (state.startsWith("#1#")) {
            state = state.substring(3);
            int index = state.indexOf("_");

            String cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                this.talonCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand1.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand2.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand3.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                this.pendingCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);

            // Each trick takes eleven characters and a "_". There are three 3-character cards (a
            // two-digit card index plus a state digit, where only "1" sets the flag, or "xxx" for
            // an empty slot), then a one-digit winner seat, then a one-digit score or "x". For
            // example "05110007123_" holds cards 05, 10 and 07 with states 1, 0 and 1, winner 2
            // and score 3. A remainder of one character or less ends the loop.
            while (state.length() > 1) {
                index = state.indexOf("_");
                String trickText = state.substring(0, index);
                String cardOne = trickText.substring(0, 3);
                String cardTwo = trickText.substring(3, 6);
                String cardThree = trickText.substring(6, 9);
                int winnerIndex = Integer.parseInt(trickText.substring(9, 10));
                String score = trickText.substring(10, 11);

                Trick trick = new Trick(winnerIndex);
                if (cardOne.equals("xxx") == false) {
                    String cardIndex = cardOne.substring(0, 2);
                    String cardState = cardOne.substring(2, 3);
                    trick.firstCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardTwo.equals("xxx") == false) {
                    String cardIndex = cardTwo.substring(0, 2);
                    String cardState = cardTwo.substring(2, 3);
                    trick.secondCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardThree.equals("xxx") == false) {
                    String cardIndex = cardThree.substring(0, 2);
                    String cardState = cardThree.substring(2, 3);
                    trick.thirdCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (score.equals("x") == false) {
                    trick.score = Integer.parseInt(score);
                }
                this.tricks.add(trick);
                addedTrick = true;
                state = state.substring(index + 1);
            }
        } else {
            int index = state.indexOf("_");

            String cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                this.talonCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand1.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand2.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand3.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);

            while (state.length() > 1) {
                index = state.indexOf("_");
                String trickText = state.substring(0, index);
                String cardOne = trickText.substring(0, 3);
                String cardTwo = trickText.substring(3, 6);
                String cardThree = trickText.substring(6, 9);
                int winnerIndex = Integer.parseInt(trickText.substring(9, 10));
                String score = trickText.substring(10, 11);

                Trick trick = new Trick(winnerIndex);
                if (cardOne.equals("xxx") == false) {
                    String cardIndex = cardOne.substring(0, 2);
                    String cardState = cardOne.substring(2, 3);
                    trick.firstCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardTwo.equals("xxx") == false) {
                    String cardIndex = cardTwo.substring(0, 2);
                    String cardState = cardTwo.substring(2, 3);
                    trick.secondCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (cardThree.equals("xxx") == false) {
                    String cardIndex = cardThree.substring(0, 2);
                    String cardState = cardThree.substring(2, 3);
                    trick.thirdCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(cardIndex)), cardState.equals("1"));
                }
                if (score.equals("x") == false) {
                    trick.score = Integer.parseInt(score);
                }
                this.tricks.add(trick);
                addedTrick = true;
                state = state.substring(index + 1);
            }
        }

        // When no trick was parsed, lastCall keeps its previous value.
        if (addedTrick) this.lastCall = (Trick) this.tricks.get(this.tricks.size() - 1);

        // Every hand card is revealed before each player applies the action, and resetAll runs
        // only after all players have done so.
        if (moveCards) {
            Iterator playerIterator = this.players.iterator();
            while (playerIterator.hasNext()) {
                TarockPlayerModel player = (TarockPlayerModel) playerIterator.next();

                Iterator cardIterator = player.cards.iterator();
                while (cardIterator.hasNext()) {
                    PlayingCard card = (PlayingCard) cardIterator.next();
                    card.revealed = true;
                }

                player.applyAction(action, false);
            }
            resetAll();
        }
    }


    /** Restores a "#A#"-encoded state, including the called card and the label. */
    private void applyContractState(String state, String action, boolean moveCards) {
        boolean addedTrick = false;

        TarockPlayerModel hand1 = (TarockPlayerModel) this.players.get(0);
        TarockPlayerModel hand2 = (TarockPlayerModel) this.players.get(1);
        TarockPlayerModel hand3 = (TarockPlayerModel) this.players.get(2);

        // Reset so a state without a flag clears the previous code. Unlike the bidding state, no
        // variant check applies here.
        TableLayout.painter.stateCode = "";
        String flag = "";
        if (state.startsWith("f")) {
            int split = state.indexOf("|");
            flag = state.substring(0, split);
            state = state.substring(split + 1);
        }

        if (flag.isEmpty() == false) TableLayout.painter.stateCode = flag;

        // Without the "#A#" prefix only the flag is applied, and no cards or tricks are read.
        if (state.startsWith("#A#")) {
            state = state.substring(3);
            int index = state.indexOf("_");

            String cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                this.talonCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand1.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand2.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                hand3.cards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            cards = state.substring(0, index);
            while (cards.length() > 0) {
                int cardIndex = Integer.parseInt(cards.substring(0, 2));
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(cardIndex);
                this.pendingCards.add(card);
                cards = cards.substring(2);
            }
            state = state.substring(index + 1);
            index = state.indexOf("_");

            // This section is parsed as a whole number rather than a fixed two digits. It must
            // name a valid cardList index.
            int cardIndex = Integer.parseInt(state.substring(0, index));
            this.lastTrick = (PlayingCard) TableLayout.cardList.get(cardIndex);
            state = state.substring(index + 1);
            index = state.indexOf("_");

            // The label may hold any text except "_", and it may be empty.
            this.displayLabel = state.substring(0, index);
            state = state.substring(index + 1);

            while (state.length() > 1) {
                index = state.indexOf("_");
                String trickText = state.substring(0, index);
                String cardOne = trickText.substring(0, 3);
                String cardTwo = trickText.substring(3, 6);
                String cardThree = trickText.substring(6, 9);
                int winnerIndex = Integer.parseInt(trickText.substring(9, 10));
                String score = trickText.substring(10, 11);

                Trick trick = new Trick(winnerIndex);
                if (cardOne.equals("xxx") == false) {
                    String oneIndex = cardOne.substring(0, 2);
                    String oneState = cardOne.substring(2, 3);
                    trick.firstCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(oneIndex)), oneState.equals("1"));
                }
                if (cardTwo.equals("xxx") == false) {
                    String oneIndex = cardTwo.substring(0, 2);
                    String oneState = cardTwo.substring(2, 3);
                    trick.secondCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(oneIndex)), oneState.equals("1"));
                }
                if (cardThree.equals("xxx") == false) {
                    String oneIndex = cardThree.substring(0, 2);
                    String oneState = cardThree.substring(2, 3);
                    trick.thirdCard = new BidCard((PlayingCard) TableLayout.cardList.get(Integer.parseInt(oneIndex)), oneState.equals("1"));
                }
                if (score.equals("x") == false) {
                    trick.score = Integer.parseInt(score);
                }
                this.tricks.add(trick);
                addedTrick = true;
                state = state.substring(index + 1);
            }
        }

        if (addedTrick) this.lastCall = (Trick) this.tricks.get(this.tricks.size() - 1);

        if (moveCards) {
            Iterator playerIterator = this.players.iterator();
            while (playerIterator.hasNext()) {
                TarockPlayerModel player = (TarockPlayerModel) playerIterator.next();

                Iterator cardIterator = player.cards.iterator();
                while (cardIterator.hasNext()) {
                    PlayingCard card = (PlayingCard) cardIterator.next();
                    card.revealed = true;
                }

                player.applyAction(action, false);
            }
            resetAll();
        }

        // With a two-card talon, the talon cards in a full hand stay hidden
        if (this.talonCards.size() == 2) {
            PlayingCard talonOne = (PlayingCard) this.talonCards.get(0);
            PlayingCard talonTwo = (PlayingCard) this.talonCards.get(1);

            Iterator playerIterator = this.players.iterator();
            while (playerIterator.hasNext()) {
                TarockPlayerModel player = (TarockPlayerModel) playerIterator.next();
                // Only a hand of exactly 12 cards is considered here.
                if (player.cards.size() != 12) continue;

                Iterator cardIterator = player.cards.iterator();
                while (cardIterator.hasNext()) {
                    PlayingCard card = (PlayingCard) cardIterator.next();
                    if (card == talonOne) {
                        card.revealed = false;
                        continue;
                    }
                    if (card == talonTwo) card.revealed = false;
                }
            }
        }
    }

    /** Gives kope to the seat after the given one and rozdava to the seat after that. */
    private void rotateDealRoles(int kopoIndex) {
        // The next seat wraps with three seats: 0 becomes 1, 1 becomes 2, and 2 or more becomes 0.
        // For kopoIndex 1, seat 2 gets kope with the label "kopu" and seat 0 gets rozdava.
        int kopuIndex = 0;
        if (kopoIndex < 2) kopuIndex = kopoIndex + 1;

        TarockPlayerModel kopu = (TarockPlayerModel) this.players.get(kopuIndex);
        kopu.position = PlayerRole.kope;
        kopu.phaseLabel = "kope";
        if (kopuIndex == 2) kopu.phaseLabel = "kopu";

        int rozdavaIndex = 0;
        if (kopuIndex < 2) rozdavaIndex = kopuIndex + 1;

        TarockPlayerModel rozdava = (TarockPlayerModel) this.players.get(rozdavaIndex);
        rozdava.position = PlayerRole.rozdava;
    }

    /** Sets the declarer's phase label from its contract. */
    private void updateDeclarer() {
        // Without a contract the label stays "talon".
        if (this.current != null) {
            GameType declarerBid = this.current.contract;
            String label = "talon";
            if (declarerBid != null) {
                String title = declarerBid.getDisplayName();
                if (this.current.position == PlayerRole.forhont) {
                    // This count includes the declarer itself. When two players have no bid, a
                    // forhont declarer loses its contract and keeps the "talon" label.
                    int passCount = 0;
                    Iterator playerIterator = this.players.iterator();
                    while (playerIterator.hasNext()) {
                        TarockPlayerModel player = (TarockPlayerModel) playerIterator.next();
                        if (player.discard == null) passCount++;
                    }

                    if (passCount == 2) {
                        this.current.contract = null;
                    } else {
                        label = title;
                    }
                } else {
                    label = title;
                }
            }
            this.current.phaseLabel = label;
        }
    }

    /** Resolves the two bids and picks the declarer. */
    private void updatePlayable() {
        // If both passed, current is left as it was before the declarer label is updated.
        if (this.bidder.discard == null && this.bidder2.discard == null) {
            this.bidder2.phaseLabel = "pas";
            this.bidder.phaseLabel = "pas";
            updateDeclarer();
            return;
        }
        if (this.bidder.discard == null) {
            this.bidder.phaseLabel = "pas";
            this.current = this.bidder2;
            updateDeclarer();
            return;
        }
        if (this.bidder2.discard == null) {
            this.bidder2.phaseLabel = "pas";
            this.current = this.bidder;
            updateDeclarer();
            return;
        }

        int bidderTwo = this.bidder2.discard.getCode();
        int bidderOne = this.bidder.discard.getCode();
        // A bid code of 2 or 4 is bumped by one when the check_107_bez_7 setting is "y", which is
        // also its default. Bidder one is bumped when bidder two bid at least as much; bidder two,
        // below, only when bidder one bid strictly more, and that test sees bidder one's already
        // bumped code. With both bids at 2, bidder one becomes 3, then bidder two also becomes 3,
        // and the tie goes to bidder two.
        if ((bidderOne == 2 || bidderOne == 4) && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y") && bidderTwo >= bidderOne) {
            bidderOne++;
            this.bidder.discard = GameType.fromCode(bidderOne);
        }
        if ((bidderTwo == 2 || bidderTwo == 4) && TableLayout.cacheTranslation("check_107_bez_7", "y").equals("y") && bidderOne > bidderTwo) {
            bidderTwo++;
            this.bidder2.discard = GameType.fromCode(bidderTwo);
        }
        // Bidder one's bid is recorded unless all of these hold: bidder two is forhont, seat 2 has
        // a last bid whose code equals bidder one's, and bidder two bid at least as much.
        if (this.bidder2.position != PlayerRole.forhont || ((TarockPlayerModel) this.players.get(2)).lastBid == null || ((TarockPlayerModel) this.players.get(2)).lastBid.getCode() != bidderOne || bidderTwo < bidderOne) {
            TableLayout.database.recordBid(this.bidder, bidderOne);
        }

        // Equal codes fall to the else branch, so bidder two wins ties. Bidder one must end above
        // bidder two's code; bidder two need only match bidder one's.
        if (bidderOne > bidderTwo) {
            TableLayout.database.recordBid(this.bidder2, bidderTwo);
            this.current = this.bidder;
            // The contract is raised to the entry of GameType.values() just above bidder two's
            // code, and only when it is not already higher. With bidderTwo = 3 and a contract code
            // of 3, it becomes values()[4].
            if (this.current.contract.getCode() <= bidderTwo) this.current.contract = GameType.values()[bidderTwo + 1];
            this.bidder2.phaseLabel = "(" + this.bidder2.discard.getDisplayName() + ")";
        } else {
            TableLayout.database.recordBid(this.bidder2, bidderOne);
            this.current = this.bidder2;
            if (this.current.contract.getCode() < bidderOne) this.current.contract = GameType.values()[bidderOne];
            this.bidder.phaseLabel = "(" + this.bidder.discard.getDisplayName() + ")";
        }
        updateDeclarer();
    }

    /** Chooses one card from the requested range and tags it. */
    private boolean dealCardInRange(int start, int finish) {
        Random random = new Random();
        // The coin picks the scan direction. Ascending takes the lowest unhighlighted index in
        // start..finish, both ends inclusive. Descending takes the highest.
        int randomNumber = random.nextInt(2);

        if (randomNumber == 0) {
            for (int count = start; count <= finish; count++) {
                PlayingCard card = (PlayingCard) TableLayout.cardList.get(count);
                // highlighted marks a card as already chosen. It is never cleared here, so the
                // caller must reset it before a new deal.
                if (card.highlighted) continue;
                this.cardSlots.add(card);
                card.highlighted = true;
                return true;
            }
            // Every card in the range is already taken, and nothing is added.
            return false;
        }
        for (int count = finish; count >= start; count--) {
            PlayingCard card = (PlayingCard) TableLayout.cardList.get(count);
            if (card.highlighted) continue;
            this.cardSlots.add(card);
            card.highlighted = true;
            return true;
        }
        return false;
    }

    /** Makes a random seat forhont and assigns the other roles after it. */
    private void shortName() {
        Random random = new Random();
        // The seat is drawn uniformly from 0 to 2. The seat after it gets kope, and the one after
        // that gets rozdava.
        int playerIndex = random.nextInt(3);
        if (playerIndex > 2) playerIndex = 2;

        ((TarockPlayerModel) this.players.get(playerIndex)).position = PlayerRole.forhont;
        rotateDealRoles(playerIndex);
    }

}
