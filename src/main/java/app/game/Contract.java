/*
 * Holds a contract's main bid and optional partner bid, which reset builds from the game type,
 * plus a doubled flag and a phase that cycles 0, 1, 2. The predicates read the two Bid slots to
 * classify the bidding state. isRestricted also consults table settings and the controller's
 * active player and scoring phase. toString summarizes both slots, or yields an empty string when
 * both passed.
 */
package app.game;

import app.layout.TableLayout;
import app.layout.GameType;
import app.layout.Multiplier;

public class Contract {

  public int phase;
  public Bid bid;
  public Bid partner;
  public boolean doubled;
  public String label;

  /**
   * A raised partner slot makes this false; otherwise it is true only for an unraised or flek main
   * bid, or when there is no main bid at all.
   */
  public boolean isFlekOrEmpty() {
    if (this.partner != null && this.partner.type != null)
      return false;

    if (this.bid != null)
      return this.bid.type == null || this.bid.type == Multiplier.flek;

    return true;
  }

  public boolean hasFirstBid() {
    return bid != null && bid.type != null;
  }

  public boolean isHra() {
    if (bid != null && bid.name.equals("HRA")) {
      if (partner != null && partner.type != null)
        return true;
    }
    return false;
  }

  public boolean isSto2x7() {
    if (bid != null && bid.name.equals("2x7")) {
      if (partner != null && partner.name.equals("STO") && partner.type != null)
        return true;
    }
    return false;
  }

  /**
   * True when every existing slot is closed, or when doubled and the check_2x7_flek setting is n.
   * Also true in scoring phase 2 when the active player in mode 2 holds a safe contract with code
   * above 5 and check_lozena_povoleno_re is n.
   */
  public boolean isRestricted() {
    if (bid != null) {
      if (partner == null) {
        if (bid.closed)
          return true;
      } else if (bid.closed && partner.closed)
        return true;
    }

    if (doubled) {
      if (TableLayout.cacheTranslation("check_2x7_flek", "y").equals("n"))
        return true;
    }

    if (TableLayout.controller.scoring.phase == 2) {
      CardStrategy activeAgent = TableLayout.controller.getActivePlayer();
      if (activeAgent != null && activeAgent.contract != null && activeAgent.mode == 2)
        if (activeAgent.isContractSafe() && activeAgent.contract.getCode() > 5)
          if (TableLayout.cacheTranslation("check_lozena_povoleno_re", "y").equals("n"))
            return true;
    }

    return false;
  }

  public boolean isEmpty() {
    if (bid != null && bid.type != null)
      return false;

    return partner == null || partner.type == null;
  }

  public boolean isAtLeastRe() {
    if (this.bid != null && this.bid.type != null) {
      if (this.bid.type.getId() >= Multiplier.re.getId())
        return true;

    }
    return false;
  }

  public boolean isSedmaSequence() {
    if (bid == null || partner == null)
      return false;

    if (bid.name.equals("HRA") && partner.name.equals("SEDMA")) {
      if (bid.type == null)
        return false;

      // An unraised partner counts as 0, so a bid with id 1 over an empty partner gives 1 and
      // matches, while id 2 gives 2 and does not.
      int d = bid.type.getId() - (partner.type != null ? partner.type.getId() : 0);
      return d == 1;
    }
    return false;
  }

  public boolean isHraAtLeast() {
    if (bid != null && bid.name.equals("HRA")) {
      // An unraised HRA counts; a raised one needs the partner raised to at least the same id.
      if (bid.type == null)
        return true;

      if (partner != null && partner.type != null) {
        if (partner.type.getId() >= bid.type.getId())
          return true;
      }
    }
    return false;
  }

  public void nextPhase() {
    if (++phase > 2) phase = 0;
  }

  public void reset(GameType type, int hand) {
    doubled = false;

    partner = null;
    bid = new Bid();
    // Game type codes below 2 pair HRA with a SEDMA partner; a type matching no branch leaves the
    // new bid's name unset.
    if (type.getCode() < 2) {
      bid.name = "HRA";
      partner = new Bid();
      partner.name = "SEDMA";
    } else if (type == GameType.sto || type == GameType.stolepsi) {
      bid.name = "STO";
    } else if (type == GameType.stosedm || type == GameType.stosedmlepsi) {
      bid.name = "STO";
      partner = new Bid();
      partner.name = "SEDMA";
    } else if (type == GameType.betl) {
      bid.name = "BETL";
    } else if (type == GameType.durch) {
      bid.name = "DURCH";
    } else if (type == GameType.dvesedmy || type == GameType.dvesedmylepsi) {
      bid.name = "2x7";
    } else if (type == GameType.dvesedmysto || type == GameType.dvesedmystolepsi) {
      bid.name = "2x7";
      partner = new Bid();
      partner.name = "STO";
    }
    phase = 0;
    // Hand 0 starts at phase 1 and hand 1 at phase 2; any other hand stays at 0.
    if (hand == 0)
      phase = 1;
    else if (hand == 1)
      phase = 2;
  }

  @Override
  public String toString() {
    String txt = "";
    boolean passout = true;
    if (bid != null) {
      txt = bid.name + " " + bid.nameLabel();
      if (!bid.nameLabel().equals("pas"))
        passout = false;
    }
    if (partner != null) {
      txt += ", " + partner.name + " " + partner.nameLabel();
      if (!partner.nameLabel().equals("pas"))
        passout = false;
    }
    if (passout)
      txt = "";
    return txt;
  }

}
