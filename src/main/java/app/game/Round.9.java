package app.game;

import android.app.Activity;

import java.util.ArrayList;

import app.bidding.BidScorer;
import app.cards.PlayingCard;
import app.layout.Deck;
import app.layout.GameType;
import app.layout.PlayMode;
import app.layout.PlayerRole;
import app.layout.Suit;
import app.layout.CardRank;
import app.layout.TableLayout;

public class Round {
  private Activity activity;
  private Player current;
  public  String  label2 = "", notice;
  public  ActionType  scoring;
  public  ArrayList<PlayingCard>  cardSlots   = new ArrayList<PlayingCard>(),
      pendingCards  = new ArrayList<PlayingCard>(),
      talonCards    = new ArrayList<PlayingCard>();
  public  ArrayList<Call>     tricks      = new ArrayList<Call>();
  public  ArrayList<Player>   players2  = new ArrayList <Player>();
  public  PlayingCard currentCard;
  public  boolean     aligned, animating;
  public  float       cardSpacing, dragStartX, dragStartY, dragY;
  public  int         dealIndex, lastBid, sortMode,  myPoints, opponentPoints, myLimit;
  public  Deck        phase;
  public  boolean     dealt;

  /**
   * Rozdělí karty ze slotů (0-31) do rukou tří hráčů a talonu podle druhu hry
   * a sestaví výpisy jejich hodnot. Vrací předaný argument beze změny.
   */

  public int sortCards (int position) {
    // cardSlots needs at least 32 entries, otherwise get throws IndexOutOfBoundsException.
    PlayingCard array[] = new PlayingCard[32];
    String  talonRanks = "", rank = "";
    for (int i = 0; i < 32; i++) {
      array[i] = cardSlots.get(i);
      rank += cardSlots.get(i).rank + ",";
    }

    // Vytvoření objektů hráčů
    Player hl0 = new Player(0, activity);
    Player hl1 = new Player(1, activity);
    Player hl2 = new Player(2, activity);
    ArrayList <PlayingCard> talon = new ArrayList<> ();
    // 5 + 5 + 5, talon 2, 5 + 5 + 5
    if (TableLayout.gameMode == PlayMode.licitovany) {
      for (int i = 0; i < 32; i++) {
        // Bidding deal by slot: 0-4 and 17-21 to hl0, 5-9 and 22-26 to hl1, 10-14 and 27-31 to
        // hl2, 15-16 to the talon, giving 10+10+10+2 = 32. Any slot that fails the outer test
        // falls into the else branch and goes to hl0.
        if (i >= 5 && (i <= 16 || i >= 22)) {
          if (i > 4 && i < 10 || i > 21 && i < 27) {
            hl1.cards.add(array[i]);
          } else {
            if (i > 9 && i < 15 || i > 26) {
              hl2.cards.add(array[i]);
            } else {
              if (i == 15 || i == 16) {
                talon.add(array[i]);
              }
            }
          }
        } else {
          hl0.cards.add(array[i]);
        }
      }
    } else { // volené: 7 + 5 + 5, 5 + 5 + 5
      for (int i = 0; i < 32; i++) {
        // Chosen-game deal by slot: 0-6 and 17-21 to hl0 (12 cards), 7-11 and 22-26 to hl1, 12-16
        // and 27-31 to hl2 (10 each), with no talon. This matches the order in dealCards2.
        if (i >= 7 && (i <= 16 || i >= 22)) {
          if (i > 6 && i < 12 || i > 21 && i < 27) {
            hl1.cards.add(array[i]);
          } else {
            if (i > 11 && i < 17 || i > 26) {
              hl2.cards.add(array[i]);
            }
          }
        } else
          hl0.cards.add(array[i]);
      }
    }
    // Výpisy hodnot karet se dále nepoužívají
    String ranks0 = "";
    for (PlayingCard item : hl0.cards) {
      ranks0 += item.rank + ",";
    }
    String ranks1 = "";
    for (PlayingCard item : hl1.cards) {
      ranks1 += item.rank + ",";
    }
    String ranks2 = "";
    for (PlayingCard item : hl2.cards) {
      ranks2 += item.rank + ",";
    }
    for (PlayingCard item : talon) {
      talonRanks += item.rank + ",";
    }
    return position;
  }
  /**
   * Zjistí, zda hráč v některém dokončeném štychu, který nevynášel,
   * zahrál kartu barvy suit, ačkoli vynesená karta byla jiné barvy.
   * @param suit sledovaná barva
   * @param position index hráče
   * @return true, pokud takový štych existuje
   */
  public boolean hasWinningTrickFor(Suit suit, int position) {
    // With a single trick on the table, the result is always false.
    if (tricks.size() > 1) {
      for (Call call : tricks) {
        // winner > -1 marks a completed trick. The leader is excluded because the led card sets
        // the suit.
        if (call.winner >  - 1 && call.leader != position) {
          if (call.cardOf(position).card.suit == suit && call.firstCard().card.suit != suit) 
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Najde index hráče v seznamu players2.
   * @param place  role hráče
   * @return  index hráče v seznamu players2, nebo -1. 
   */
  public int indexOfSeat(PlayerRole place) {

    int index = 0;

    for (Player player: players2) {
      // The first player with the role wins. Duplicate roles further down the list are never
      // reported.
      if (player.position == place) {
        return index;
      }
      index++;
    }
    return -1;
  }

  //----------------------------------------------------------------------

  /**
   * Prochází odehrané štychy a porovnává v nich hodnoty karet barvy suit
   * s hodnotou rank (při reverse podle obráceného pořadí).
   */
  public boolean canPlayCard(int position, Suit suit, CardRank rank, boolean reverse, Suit suitSymbol) {
    if (tricks.size() > 0) {
      for (Call call: tricks) {
        if (call.winner >  - 1) {
          // Only tricks the player neither led nor won are checked, since the player must have
          // played into a card that stayed on top.
          if (call.leader != position && position != call.winner) {
            Orientation first = call.firstCard(), second = call.secondCard(), third = call.thirdCard();
            if (first.card.suit == suit && second.card.suit != suitSymbol) {
              int value1 = (reverse ? first.card.rank.reverseOrder() : first.card.rank.order()), value2 = (reverse ? second.card.rank.reverseOrder() : second.card.rank.order()), value3 = (reverse ? third.card.rank.reverseOrder() : third.card.rank.order()),
                  value4 = (reverse ? rank.reverseOrder() : rank.order());
              if (call.secondPlayer() == position) {
                // As second player, the player followed suit lower than the led card even though
                // the led card ranked no higher than rank. With order values, led 5, played 3 and
                // rank 6 returns true.
                if (second.card.suit == suit && value2 < value1 && value1 <= value4) {
                  return true;
                }
              } else {
                // A higher follow by the second player raises the bar that the third player is
                // measured against.
                if (second.card.suit == suit && value2 > value1) {
                  value1 = value2;
                }
                if (third.card.suit == suit && value3 < value1 && value1 <= value4) {
                  return true;
                }
              }
            }
          }
        } else {
          // In an unfinished trick, only the second player's card can be checked. The null test
          // skips a trick that holds just the led card.
          if (call.leader != position) {
            Orientation first = call.firstCard(), second = call.secondCard();
            if (first != null && second != null) {
              if (call.secondPlayer() == position && first.card.suit == suit && second.card.suit == suit) {
                int value1 = (reverse ? first.card.rank.reverseOrder() : first.card.rank.order()), value2 = (reverse ? second.card.rank.reverseOrder() : second.card.rank.order()), value4 = (reverse ? rank.reverseOrder() : rank.order());
                if (value2 < value1 && value1 <= value4) {
                  return true;
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
  /**
   * @return text licitace aktivního hráče
   */

  public String findDominantSuit

  () {
    return current.bidLabel;
  }

  /**
   *  Resetuje stav hráčů; hráč, který kope, se stane forhontem a podle něj se přetočí role.
   */
  public void resetPhase() {
    // If no player holds kope, -1 is passed on. The value passed is the player's mode, not its
    // list index.
    int roleIndex = -1;

    for (Player player : players2) {
      player.reset();
      // Every player is reset before the new forehand is chosen, so reset does not undo the role
      // change.
      if (player.position == PlayerRole.kope) {
        player.position = PlayerRole.forhont;
        roleIndex = player.mode;
      }
    }
    rotateDealRoles (roleIndex);
  }
  /**
   * @param index index hráče
   * @return index dalšího hráče  
   */
  public int nextIndex(int index) {
    // This assumes exactly three players: 0 gives 1, 1 gives 2, and 2 gives 0.
    return (index + 1 > 2 ? 0 : 1 + index);
  }

  /** Zapíše do logu výsledky hry
   *  - skóre všech hráčů
   *  - aktuální body aktéra a opozice, případně celkový stav
   */
  public void showScores
  () {
    String s, word= "", word2= "", zal = "";
    int zalval;
    Player first = players2.get(0);
    Player second = players2.get(1);
    Player third = players2.get(2);

    if (first.bidValue > 0) {
      word = " [" + first.bidValue + "]";
    }
    if (second.bidValue > 1) {
      word2 = " [" + second.bidValue + "]";
    }
    if ((third.bidValue) > 2) {
      zal = " [" + (third.bidValue) + "]";
    }
    String zs = TableLayout.cacheTranslation("zaklad_hra", "1");
    // This throws NumberFormatException if the stored value is not an integer. When nothing is
    // stored, the default "1" leaves scores unscaled.
    zalval = Integer.parseInt(zs);
    addLog(first.shortName() + ": " + TableLayout.formatScore(first.gameScore * zalval, true) + word + ", " + second.shortName() + ": " + TableLayout.formatScore(second.gameScore * zalval, true) + word2 + ", " + third.shortName() + ": " +
        TableLayout.formatScore(third.gameScore * zalval, true) + zal);
    zs = "";

    if (current != null) {
      GameType type = current.contract;
      if (type != null) {
        int typeValue = type.getCode();
        if (typeValue < 6 || typeValue == 9 || typeValue == 11) {
          if (myPoints > 0 || opponentPoints > 0) {
            zs = opponentPoints + "";
            s = myPoints + "";
              if ((typeValue > 1 && typeValue < 6) || typeValue == 9 || typeValue == 11) {
                if (myPoints < 100) {
                  // The opposition's points are shown net of myLimit with the raw value in
                  // brackets. For example, 70 points and a limit of 40 give "30(70)".
                  zs = opponentPoints - myLimit + "(" + opponentPoints + ")";
                }
              }
              if (TableLayout.gameMode == PlayMode.voleny && typeValue < 2 && TableLayout.painter.selection != null) { 
                if (opponentPoints < 100) {
                  // In a chosen game with a selection and the opposition under 100, the player's
                  // points are shown net of dealIndex, with the raw value in brackets.
                  s =  myPoints - dealIndex + "(" + myPoints + ")";
                }
              }
            zs = "akt:opo = " + s + ":" + zs;
          }
        }
      }
    }

    if (!TableLayout.database.hideTotals) {
      if (!(zs== null || zs.isEmpty())) {
        addLog (TableLayout.cacheTranslation("edit_hracja_name", "já") + ": " + TableLayout.formatScore(third.roundNumber, false) + ", " + zs);
      } else
        addLog(TableLayout.cacheTranslation("edit_hracja_name", "já") + " celkem: " + TableLayout.formatScore(third.roundNumber, false));
    } else {
      if (!(zs== null || zs.isEmpty())) {
        addLog (zs);
      }
    }

    // A finished active player with fewer than 10 tricks means the remaining cards were laid down.
    if (tricks.size() < 10) {
      if (!tricks.isEmpty())
        if (getActivePlayer().finished) {
          addLog ("zbytek je ložený");
        }
    }
    addLog("tapnutím detailní vyúčtování");
  }
  /**
   * @param position role hráče
   * @return hráče se zadanou rolí 
   */
  public Player findSeat(PlayerRole position) {
    for (Player player : players2) {
      if (player.position == position) {
        return player;
      }
    }
    return null;
  }

  /**
   * Rozdá karty ze slotů hráčům podle jejich rolí,
   * u licitované hry také dvě karty do talonu.
   */

  public void dealCards2() {
    // If any of the three roles is missing, its variable stays null and adding cards to it throws
    // NullPointerException.
    Player hpl = null, zl2 = null, zl3 = null;
    int i;
    for (Player player : players2) {
      if (player.position == PlayerRole.forhont) {
        hpl = player;
      } else {
        if (player.position == PlayerRole.kope) {
          zl2 = player;
        } else {
          if (player.position == PlayerRole.rozdava) {
            zl3 = player;
          }
        }
      }
    }
    label2 = shuffleQueue();

    for (PlayingCard card : cardSlots) {
      card.selected = false;
      card.hidden = false;
    }
    i = 0;
    if (TableLayout.gameMode == PlayMode.licitovany) {
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        hpl.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl2.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl3.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 2; pocet++, i++) {
        talonCards.add(cardSlots.get(i));
        // Talon cards go into both talonCards and pendingCards.
        pendingCards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        hpl.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl2.cards.add(cardSlots.get(i));
      }
      for (int pocet = 0; pocet < 5; pocet++, i++) {
        zl3.cards.add(cardSlots.get(i));
      }
    } else  //volený!
      if (TableLayout.gameMode == PlayMode.voleny) {
        for (int pocet = 0; pocet < 7; pocet++, i++) {
          hpl.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl2.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl3.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          // In a chosen game, the forehand's second packet of five is dealt face down.
          cardSlots.get(i).hidden = true;
          hpl.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl2.cards.add(cardSlots.get(i));
        }
        for (int pocet = 0; pocet < 5; pocet++, i++) {
          zl3.cards.add(cardSlots.get(i));
        }
      }
    resetAll();
  }
  /**
   * Vrátí kartu hráče.
   * @param hl index hráče
   * @param card index karty v ruce hráče
   */
  public PlayingCard getCard(int hl, int card) {
    return players2.get(hl).cards.get(card);
  }

  /**
   * Vrátí jediného protihráče aktivního hráče, který má licitaci nebo hlášku;
   * mají-li ji oba nebo žádný, vrátí null.
   */

  public Player isContractSafe() {
    int check = 0;
    Player playerToCheck = null, playerChecked = null;
    for (Player player : players2) {
      if (player != current) {
        // The first opponent in list order is kept only if it has any bid, declaration or
        // announcement. The result is non-null only when exactly one of the two opponents has one.
        if (check == 0) { //first opponent
          if (player.bid != null || player.declaration != null || player.canDeclare || player.announced) {
            playerToCheck = player;
          }
          check = 1;
          continue;
        }
        // second opponent
        if (player.bid == null && player.declaration == null && !player.canDeclare && !player.announced) {
          continue;
        }
        playerChecked = player;
      }
    }
    if (playerToCheck != null && playerChecked == null)
      return playerToCheck;
    else
      if (playerToCheck == null && playerChecked != null)
        return playerChecked;
    return null;
  }

  /**
   Přepne do fáze flekování.
   Nastaví popis hry aktivního hráče, zobrazí fleky, vynuluje licitaci ostatních hráčů
   a u betlu a durchu zruší vynesenou kartu.
   */
  public void finishDoubling() {
    phase = Deck.flekovani;
    current.label = current.describeContract(1);
    String var;
    scoring.reset(current.contract, current.mode);
    var = scoring.toString();
    // An empty doubling description clears the status line instead of showing a bare "fleky: ".
    if (( var).isEmpty())
      replaceStatus("");
    else
      replaceStatus("fleky: " + var);
    for (Player player: players2) {
      player.bid = null;
      player.declaration = null;
      player. fourthSymbol = null;
      player. previousBid = null;
      if (player != current) {
        player.label = "";
        player.countW = 0;
        if (current.secondSuit != null) {
          if (current.contract.hasTrump()) {
            player.countW = player.getSuitStats(current.secondSuit).count;
          }
        }
      }
      // A player with mode 2 gets "zvolena" applied only when the setting is "y". The default is
      // "y".
      if (player.mode == 2) {
        String s= TableLayout.cacheTranslation("check_rovnat_dle_hry", "y");
        if (s.equals("y")) {
      player.applyAction ("zvolena",false);
      player.refresh();
    }
      }
    }

    if (current.contract == GameType.betl || current.contract == GameType.durch) {
      current.leadCard = null;
    }
    // This runs after the loop on purpose: countW above still reads secondSuit, which is cleared
    // here for codes below 8.
    if (current.contract.getCode() < 8) {
      current.secondSuit = null;
    }
    BidScorer.markDefenseBids(current.contract, false);
  }

  /**
   * Vrací jiného hráče než aktivního, jehož počet pro druhou barvu aktivního hráče je alespoň 4.
   * @return takového hráče, nebo null.
   */
   public Player findSeatWithScore()
   {
     // current.secondSuit is passed as is, so this must run before finishDoubling clears it.
     for (Player player : players2)
       if (player != current)
         if (player.getSuitStats(current.secondSuit).count >= 4)
           return player;
     return null;
   }
  
  /**
   * Nastaví hráče jako forhonta a otočí role.
   * @param place  Index hráče, který má být forhontem.
   */
  public void setWinnerSeat(int place) {
      // place is a players2 index and is handed unchanged to rotateDealRoles.
      players2.get(place).position = PlayerRole.forhont;
      rotateDealRoles(place);
  }
}
