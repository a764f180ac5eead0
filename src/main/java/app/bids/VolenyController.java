/*
 * Runs the game-choice buttons and then the flek round that follows the active player's contract.
 * newFleks and startFlek create up to four Bid objects (hraFlek, sedmaFlek, sedmaProtiFlek,
 * stoFlek) and record the players' marks on them. nextStep then moves phase through seats 0, 1, 2
 * and calls processFlek, which lets the CardStrategy of seats 0 and 1 decide on its own and
 * recurses through nextStep. At seat 2 it stops on the buttons until confirmChoice applies the
 * toggles. Once every existing bid is closed, nextStep ends the round or broadcasts the start of
 * play. stateString and parseState save and restore this state as one character code, which
 * describeFlek, describeResult, describe100Proti and describe7Proti also read.
 */
package app.bids;

import app.cards.ActionButton;
import app.cards.CardBase;
import app.cards.CardSlot;
import app.cards.PlayingCard;
import app.game.Bid;
import app.game.CardStrategy;
import app.game.PlayerState2;
import app.layout.CardRank;
import app.layout.RoundStage;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collection;

public class VolenyController
{

    /**
     * Exactly three ActionButtons in a fixed order: index 0 is HRA, 1 is SEDMA, 2 is STO. Every
     * method reads them by position and casts, so adding or reordering entries shifts their
     * meaning. The list is static, so each new controller replaces the one seen by all others.
     */
    public static ArrayList volby;
    /**
     * Its text is both the shown label and the input to layoutButton's size search, so every text
     * change in this class is followed by a relayout when a rectangle is known.
     */
    public static ActionButton confirmOption;

    public String stateCode;
    public Activity activity;

    /**
     * playerRects holds the area for the three option buttons, buttonRects the area for
     * confirmOption; layoutButtons fills both from the table slot.
     */
    private CardSlot playerRects = null;
    private CardSlot buttonRects = null;

    /**
     * Seat index (0 to 2) whose turn it is in the flek round; startFlek sets it to the seat after
     * the declarer, nextStep wraps it from 2 back to 0.
     */
    public int phase;
    /**
     * The active player (the declarer) as captured by newFleks; its mode is compared with phase to
     * tell whether the acting seat is the declarer.
     */
    CardStrategy player;

    /**
     * Set by startFlek and cleared by processFlek on its fourth call, so new sedma proti or sto
     * proti can only be opened during the first three turns; saved as the last character of
     * stateString.
     */
    boolean flekActive;
    int tickCount;

    /**
     * hraFlek exists after newFleks and may carry the name HRA, STO, BETL or DURCH. sedmaFlek
     * exists only for contracts with SEDMA. sedmaProtiFlek and stoFlek stay null until someone
     * opens them.
     */
    public Bid hraFlek;
    public Bid sedmaFlek;
    public Bid stoFlek;
    public Bid sedmaProtiFlek;


    public VolenyController()
    {
        // A fresh list replaces the shared static one, and buttons are added in the order the
        // index-based lookups rely on.
        VolenyController.volby = new ArrayList();
        VolenyController.volby.add( new ActionButton( "HRA", "voleny_start_hra" ));
        VolenyController.volby.add( new ActionButton( "SEDMA", "voleny_start_sedma" ));
        VolenyController.volby.add( new ActionButton( "STO", "voleny_start_sto" ));
        // All three start inactive; applyVolby or refreshFlekOptions decides later which are
        // shown, enabled and toggled.
        for( Object button : VolenyController.volby )
            ((ActionButton) button).deactivate();
        VolenyController.confirmOption = new ActionButton( "OK", "voleny_start_akce" );

        playerRects = new CardSlot();
        buttonRects = new CardSlot();
        // Zeroed rectangles mean "not laid out yet": refreshChoice, refreshFlekOptions and
        // updateLabel test left and right for zero before calling layoutButton.
        buttonRects.portraitRect.set( 0, 0, 0, 0 );
        buttonRects.landscapeRect.set( 0, 0, 0, 0 );
    }


    /**
     * Builds the flek summary from a saved state code. The code is one marker character, then
     * three 6-character player blocks, then four 5-character bid blocks in the order hra, sedma,
     * sedma proti, sto. In a player block, positions 1 to 4 hold a 1-based Multiplier position or
     * 'x' for bid, declaration, previousBid and fourthSymbol; positions 5 and 6 are the '1' flags
     * for 7 proti and 100 proti. original is a GameType ordinal that picks the game word.
     */
    public static String describeFlek( String roles, int original )
    {
        String re3 = "";
        String seven = "";
        String seven2 = "";
        String hundred = "";
        String [] players;
        String pom, p1, p2, p3, p4, p5, p6;

        // Each array is indexed by Multiplier position and holds the name of the player who
        // reached that level. formatPlayers walks indexes 0 to 3, so each array needs four slots.
        String [] re = new String [4];
        String [] seven1 = new String [4];
        String [] seven1f = new String [4];
        String [] hundredf = new String [4];

        String fanous = TableLayout.cacheTranslation( "edit_hrac1_name", "Fanouš" );
        String jarous = TableLayout.cacheTranslation( "edit_hrac2_name", "Jarouš" );
        String ja = TableLayout.cacheTranslation( "edit_hracja_name", "já" );

        // The names follow the seat order of players2, where index 2 is this device's player, so
        // block i belongs to players[i].
        players = new String [] { fanous, jarous, ja };
        // Drops the leading marker character ('f' from stateString) so the first player block
        // starts at index 0.
        roles = roles.substring(1);

        for( int i = 0; i < 3; i++ )
        {
            p1 = roles.substring( 0, 1 );
            p2 = roles.substring( 1, 2 );
            p3 = roles.substring( 2, 3 );
            p4 = roles.substring( 3, 4 );
            p5 = roles.substring( 4, 5 );
            p6 = roles.substring( 5, 6 );

            // A digit d stores the player at slot d-1. Example: block "2xxx00" for seat 1 puts
            // that player's name into re[1]; 'x' leaves the slot empty.
            if( !p1.equals( "x" )) re[Integer.parseInt(p1) - 1] = players[i];
            if( !p2.equals( "x" )) seven1[Integer.parseInt(p2) - 1] = players[i];
            if( !p3.equals( "x" )) seven1f[Integer.parseInt(p3) - 1] = players[i];
            if( !p4.equals( "x" )) hundredf[Integer.parseInt(p4) - 1] = players[i];
            // If several blocks carry a flag, the last player scanned wins, because the string is
            // overwritten.
            if( p5.equals( "1" )) seven2 = "7 proti: " + players[i];
            if( p6.equals( "1" )) hundred = "100 proti: " + players[i];

            // Consumes this player's six characters so the next iteration reads the next seat.
            roles = roles.substring(6);
        }
        // The remainder now starts with the four 5-character bid blocks, so offsets 0, 5, 10 and
        // 15 give the first character of the hra, sedma, sedma proti and sto blocks.
        p1 = roles.substring(0, 1);
        p2 = roles.substring(5, 6);
        p3 = roles.substring(10, 11);
        p4 = roles.substring(15, 16);

        // A 100 proti announcement takes the place of the game line, in line with confirmChoice
        // and processFlek clearing every bid mark once stoFlek is opened.
        if( hundred.isEmpty())
        {
            if( !p1.equals( "x" ))
            {
                int rolePosition = Integer.parseInt(p1) - 1;
                // Ordinals 2 to 5 read as sto, 6 as betl, 7 as durch and anything else as hra.
                // Example: original 3 with p1 '2' gives "sto: " plus the second Multiplier
                // constant.
                if( original > 1 && original < 6 )
                    pom = "sto: " + Multiplier.values()[rolePosition];
                else if( original == 6 )
                    pom = "betl: " + Multiplier.values()[rolePosition];
                else if( original == 7 )
                    pom = "durch: " + Multiplier.values()[rolePosition];
                else
                    pom = "hra: " + Multiplier.values()[rolePosition];

                String targets = formatPlayers( re );
                // Player names are added in parentheses only when at least one level slot is
                // filled; otherwise the line shows just the top level.
                re3 = !targets.isEmpty() ? pom + " " + targets : pom;
            }
        }
        else
        {
            pom = formatPlayers( hundredf );
            re3 = !pom.isEmpty() ? hundred + " " + pom : hundred;
        }

        if( seven2.isEmpty())
        {
            if( !p2.equals( "x" ))
            {
                int rolePosition = Integer.parseInt(p2) - 1;
                pom = "sedma: " + Multiplier.values()[rolePosition];

                String targets = formatPlayers( seven1 );
                seven = !targets.isEmpty() ? pom + " " + targets : pom;
            }
        }
        else
        {
            pom = formatPlayers( seven1f );
            seven = !pom.isEmpty() ? seven2 + " " + pom : seven2;
        }

        // The two lines are joined with an HTML line break, so the caller must render this as
        // HTML.
        if( re3.isEmpty())
        {
            pom = seven;
        }
        else
        {
            if( !seven.isEmpty())
                pom = re3 + "<br/>" + seven;
            else
                pom = re3;
        }

        // Returns "žádný flek" when neither a game line nor a sedma line could be built.
        if( pom.isEmpty())
            pom = "žádný flek";

        return pom;
    }


    /**
     * Builds the result line shown after the round from the same state code. first and second are
     * the outcomes of the game and of the sedma. For a 7 proti or 100 proti announcement the ANO
     * and NE colours are swapped, because those lines are read from the side that announced
     * against.
     */
    public static String describeResult( String roles, boolean first, boolean second, int original )
    {
        String re3;
        String seven = "";
        String seven2 = "";
        String hundred = "";
        String p5, p6;

        // Skips the marker and then reads only the two flag positions of each 6-character player
        // block.
        roles = roles.substring(1);

        for( int i = 0; i < 3; i++ )
        {
            p5 = roles.substring( 4, 5 );
            p6 = roles.substring( 5, 6 );

            if( p5.equals( "1" )) seven2 = "7 proti";
            if( p6.equals( "1" )) hundred = "100 proti";

            roles = roles.substring(6);
        }

        if( hundred.isEmpty())
        {
            String tmp;
            if( original > 1 && original < 6 )
                tmp = "vyhrané sto";
            else if( original == 6 )
                tmp = "vyhraný betl";
            else if( original == 7 )
                tmp = "vyhraný durch";
            else
                tmp = "vyhraná hra";
            if( first )
                re3 = tmp + ": <font color='#00ff00'>ANO</font>";
            else
                re3 = tmp + ": <font color='#ff0000'>NE</font>";
        }
        else
        {
            if( first )
                re3 = "uhrané 100 proti: <font color='#ff0000'>NE</font>";
            else
                re3 = "uhrané 100 proti: <font color='#00ff00'>ANO</font>";
        }

        if( seven2.isEmpty())
        {
            // The sedma line appears without 7 proti only when the original contract is a sedma
            // variant; original must be a valid GameType ordinal or values() throws.
            if( GameType.values()[original].isSedmaVariant())
            {
                if( second )
                    seven = "vyhraná sedma: <font color='#00ff00'>ANO</font>";
                else
                    seven = "vyhraná sedma: <font color='#ff0000'>NE</font>";
            }
        }
        else
        {
            if( second )
                seven = "uhraná 7 proti: <font color='#ff0000'>NE</font>";
            else
                seven = "uhraná 7 proti: <font color='#00ff00'>ANO</font>";
        }

        // Example: original 0 with first true and a sedma variant absent gives only the coloured
        // "vyhraná hra" line; with a sedma line the two are joined by ", ".
        if( seven.isEmpty())
            return re3;
        else 
            return re3 + ", " + seven;
    }


    /**
     * Joins the filled slots as "(name level, name level)" from the lowest level up, and returns
     * "" when all four are null. Example: slots 0 and 2 filled give "(A M0, B M2)", where Mi is
     * Multiplier.values()[i]. The array needs at least four entries and Multiplier at least four
     * constants.
     */
    private static String formatPlayers(String [] targets)
    {
        String pom = "(";

        for( int i = 0; i < 4; i++ )
        {
            if( targets[i] == null ) continue;
            // The opening "(" alone means nothing has been added yet, so the separator is written
            // only before the second and later entries.
            if( !pom.equals( "(" )) pom += ", ";
            pom += targets[i] + " " + Multiplier.values()[i];
        }

        if( !pom.equals( "(" )) pom += ")";
        else
            pom = "";

        return pom;
    }


    /**
     * Used while the game is being chosen: the confirm label becomes "STO" or "HRA" from the third
     * button, plus " a SEDMA" when the second is toggled. Example: HRA and SEDMA toggled gives
     * "HRA a SEDMA".
     */
    private void refreshChoice()
    {
        String pom;

        TableLayout.controller.replaceStatus( "volba hry" );

        ActionButton sedma = (ActionButton) volby.get(1);
        pom = ((ActionButton) volby.get(2)).isToggled() ? "STO" : "HRA";
        if( sedma.isToggled()) pom += " a SEDMA";

        VolenyController.confirmOption.text = pom;
        // layoutButton only runs for an orientation whose rectangle has been laid out, since
        // measuring against a zero-width rectangle would shrink the text endlessly.
        if( this.buttonRects.portraitRect.left != 0 || this.buttonRects.portraitRect.right != 0 )
           layoutButton( ScreenOrientation.portrait );
        if( this.buttonRects.landscapeRect.left != 0 || this.buttonRects.landscapeRect.right != 0 )
           layoutButton( ScreenOrientation.landscape );
    }


    /**
     * One automated turn of the flek round. For phase 0 or 1 the strategy of that seat may open a
     * counter announcement and then answer each open bid in turn. It then updates the status and
     * calls nextStep, which advances to the next seat and calls back here. Phase 2 is handled by
     * the buttons instead. The chain therefore runs synchronously until it reaches this device's
     * seat or finishes.
     */
    public void processFlek()
    {
        boolean bid, a = false, b, hundredCreated = false, sevenCreated = false;

        // bid is true when the acting seat is the declarer, because startFlek and newFleks store
        // the declarer as player and compare its mode with the seat index.
        bid = this.player.mode == this.phase;

        CardStrategy current = TableLayout.controller.players2.get( this.phase );

        // Counts every call, including phase-2 calls. Example: after startFlek sets tickCount to
        // 0, the fourth call makes it 4 and closes the window for new counter announcements.
        if( ++tickCount > 3 )
            flekActive = false;

        if( this.hraFlek != null )
           Log.i( "somsac", "flekuje: " + current.bidLabel + ", " + this.hraFlek.count );

        // Seats 0 and 1 are decided by their CardStrategy; seat 2 is this device's player and goes
        // through refreshFlekOptions.
        if( this.phase < 2 )
        {
            // Only a defender, and only while the window is open, may open stoFlek or
            // sedmaProtiFlek here.
            if( flekActive && !bid )
            {
                // Opening 100 proti needs a contract code below 2, no existing stoFlek and a
                // positive canDeclare for the declarer's lead card. The new bid is flipped, so the
                // declarer side answers it first. The game bid is voided: every player's bid mark
                // is cleared, and hraFlek loses its type and is closed.
                if( this.player.contract.getCode() < 2 && this.stoFlek == null && current.canDeclare( this.player.leadCard ))
                {
                    current.announced = true;

                    this.stoFlek = new Bid();
                    this.stoFlek.flipped = true;

                    for( Object ob : TableLayout.controller.players2 )
                        ((CardStrategy) ob).bid = null;
                    this.hraFlek.type = null;
                    this.hraFlek.closed = true;

                    // Marks the bid as new, so the stoFlek branch below skips it in this same call
                    // instead of also counting it.
                    hundredCreated = true;
                }

                GameType type = this.player.contract;

                if(( type == GameType.hra || type == GameType.sto )
                && this.sedmaProtiFlek == null && current.shouldReclaim( this.player.leadCard ))
                {
                    // The canDeclare field is the 7 proti flag saved as the fifth character of the
                    // player block; it is distinct from the canDeclare(...) method called above.
                    current.canDeclare = true;

                    this.sedmaProtiFlek = new Bid();
                    this.sedmaProtiFlek.flipped = true;

                    sevenCreated = true;
                }
            }
            
            // hraFlek is only answered while no 100 proti exists; once stoFlek is open, that bid
            // takes the turn instead.
            if( this.stoFlek == null )
            {
                int level = this.hraFlek.getRank();
                // next is true when the acting side matches flipped: a flipped bid waits for the
                // declarer's seat, an unflipped one for a defender's seat.
                boolean next = ( this.hraFlek.flipped && bid ) || ( !this.hraFlek.flipped && !bid );
           
                if( !this.hraFlek.closed && next )
                {
                    // The strategy question depends on the game the bid stands for; each receives
                    // whether the actor is the declarer and the current level from getRank.
                    if( this.hraFlek.name.equals( "HRA" ))
                        a = current.decideCall( bid, level );
                    else if( this.hraFlek.name.equals( "STO" ))
                        a = current.shouldAccept( bid, level );
                    else if( this.hraFlek.name.equals( "BETL" ))
                    {
                        a = current.canEndRound( bid, level );

                        // Setting "check_lozena_povoleno_re" (default "y") set to "n" forbids the
                        // declarer from raising BETL or DURCH when isContractSafe is true.
                        if( bid && current.isContractSafe())
                        {
                            if( TableLayout.cacheTranslation( "check_lozena_povoleno_re", "y" ).equals( "n" ))
                                a = false;
                        }
                    }
                    else if( this.hraFlek.name.equals( "DURCH" ))
                    {
                        a = current.canPassBid( bid, level );

                        if( bid && current.isContractSafe())
                        {
                            if( TableLayout.cacheTranslation( "check_lozena_povoleno_re", "y" ).equals( "n" ))
                                a = false;
                        }
                    }

                    // On a raise, advance moves the bid on and the new type is copied into the
                    // actor's bid mark, which announceFlek and stateString read. A refusal only
                    // counts, except that a declarer refusing closes the bid for good.
                    if( a )
                    {
                        this.hraFlek.advance( current );
                        current.bid = this.hraFlek.type;
                    }
                    else
                    {
                        this.hraFlek.incrementCount();
                        if( bid )
                            this.hraFlek.closed = true;
                    }
                }
                else
                    this.hraFlek.incrementCount();
            }
            else if( !hundredCreated )
            {
                boolean next = (( this.stoFlek.flipped && bid ) || ( !this.stoFlek.flipped && !bid ));

                if( !this.stoFlek.closed && next )
                {
                    if( current.shouldRaise( this.stoFlek.getRank() ))
                    {
                        this.stoFlek.advance( current );
                        // The raise level is recorded in fourthSymbol, the fourth position of the
                        // player block.
                        current.fourthSymbol = this.stoFlek.type;
                    }
                    else
                        this.stoFlek.incrementCount();
                }
                else
                    this.stoFlek.incrementCount();
            }

            // sedmaProtiFlek follows the same turn rule, and a new one is likewise skipped in the
            // call that opened it; raises are kept in previousBid.
            if( this.sedmaProtiFlek != null && !sevenCreated )
            {
                boolean next = ( this.sedmaProtiFlek.flipped && bid ) || ( !this.sedmaProtiFlek.flipped && !bid );

                if( !this.sedmaProtiFlek.closed && next )
                {
                    if( current.decideCall( this.sedmaProtiFlek.getRank() ))
                    {
                        this.sedmaProtiFlek.advance( current );
                        current.previousBid = this.sedmaProtiFlek.type;
                    }
                    else
                        this.sedmaProtiFlek.incrementCount();
                }
                else
                    this.sedmaProtiFlek.incrementCount();
            }

            if( this.sedmaFlek != null )
            {
                boolean next = (( this.sedmaFlek.flipped && bid ) || ( !this.sedmaFlek.flipped && !bid ));
                int level = this.sedmaFlek.getRank();

                if( !this.sedmaFlek.closed && next )
                {
                    // Tells the strategy whether the game bid has been raised, since hraFlek.type
                    // stays null until the first raise.
                    boolean seven = this.hraFlek.type != null;

                    // Only a bid named "SEDMA" can be raised here; any other name counts as a
                    // refusal.
                    if( this.sedmaFlek.name.equals( "SEDMA" ))
                        b = current.evaluateBid( bid, level, seven );
                    else
                        b = false;

                    if( b )
                    {
                        this.sedmaFlek.advance( current );
                        current.declaration = this.sedmaFlek.type;
                    }
                    else
                    {
                        this.sedmaFlek.incrementCount();
                        if( bid )
                            this.sedmaFlek.closed = true;
                    }
                }
                else
                    this.sedmaFlek.incrementCount();
            }

            // Announcements are described and shown before nextStep, so the status shows the state
            // after this seat's turn.
            current.describeAnnouncements();
            this.announceFlek();
            this.nextStep();
        }
        else
        {
            this.announceFlek();
            // When refreshFlekOptions enables nothing, this device's player can only pass, so the
            // round continues at once without waiting for a button press.
            if( this.refreshFlekOptions())
               this.nextStep();
        }
    }


    /**
     * Fits confirmOption into the confirm area. The text size starts at the setting "but_hra_text"
     * (default 6) times gap, and the margin is 4% of the area width. The size then drops in steps
     * of 0.2 gap until the text plus two margins fits the width, and until size plus margin fits
     * the height. Example: width 500 and gap 10 give size 60 and margin 20, so the text must
     * measure at most 460. A non-numeric setting makes parseInt throw.
     */
    public void layoutButton( ScreenOrientation orientation )
    {
        RectF rect = ( orientation == ScreenOrientation.landscape ? this.buttonRects.landscapeRect : this.buttonRects.portraitRect );
        float size = Integer.parseInt( TableLayout.cacheTranslation( "but_hra_text", "6" )) * TableLayout.gap, margin = rect.width() / 50 * 2;
        float maxWidth = rect.width();

        // textPaint is a shared TableLayout paint, so its text size is left at the last value set
        // here.
        TableLayout.textPaint.setTextSize( size );
        float width = TableLayout.textPaint.measureText( VolenyController.confirmOption.text );

        while( width + margin * 2 > maxWidth )
        {
            size -= TableLayout.gap * 0.2f;
            TableLayout.textPaint.setTextSize( size );
            width = TableLayout.textPaint.measureText( VolenyController.confirmOption.text );
        }

        // The text is not measured again here; only the height bound is checked.
        while( size + margin > rect.height())
        {
            size -= TableLayout.gap * 0.2f;
        }

        TableLayout.textPaint.setTextSize( size );
        width = TableLayout.textPaint.measureText( VolenyController.confirmOption.text ) + margin * 2;

        float height = size + margin;

        // Centres the button inside the area both horizontally and vertically.
        float x = rect.left + (rect.width() / 2) - (width / 2);
        float y = rect.top + (rect.height() / 2) - (height / 2);

        width = margin * 2 + TableLayout.textPaint.measureText( VolenyController.confirmOption.text );

        if( orientation == ScreenOrientation.portrait )
        {
            VolenyController.confirmOption.portraitRect.set( x, y, width + x, height + y );
            VolenyController.confirmOption.setPortraitTextSize( size );
        }
        else
        {
            VolenyController.confirmOption.landscapeRect.set( x, y, width + x, height + y );
            VolenyController.confirmOption.setLandscapeTextSize( size );
        }

    }


    /**
     * Splits the table slot for the given orientation into two halves below a top band. The upper
     * half goes to the three option buttons and the lower half to confirmOption. Example: gap 10
     * and margin 5 give a band of 10 + 15 + 5 = 30, so the inner rectangle starts at area.top +
     * 40. Filling buttonRects here makes the nonzero checks elsewhere start laying out the confirm
     * button.
     */
    public void layoutButtons( ScreenOrientation orientation )
    {
        // playerRect and buttonRect are references to the stored rectangles, so the set calls
        // below update playerRects and buttonRects directly.
        RectF playerRect = this.playerRects.portraitRect, buttonRect = this.buttonRects.portraitRect, area = TableLayout.tableSlot.portraitRect;

        if( orientation == ScreenOrientation.landscape )
        {
            playerRect = this.playerRects.landscapeRect;
            buttonRect = this.buttonRects.landscapeRect;
            area = TableLayout.tableSlot.landscapeRect;
        }

        float top = TableLayout.gap + TableLayout.margin * 3 + ( TableLayout.gap * 2 ) / 4;
        RectF r = new RectF( area.left + TableLayout.gap, area.top + top + TableLayout.gap, area.right - TableLayout.gap, area.bottom - TableLayout.gap);

        float midY = (r.top + (r.height() / 2));

        playerRect.set( r.left, r.top, r.right, midY );
        buttonRect.set( r.left, midY, r.right, r.bottom );

        TableLayout.layoutButtons( VolenyController.volby, playerRect, orientation );
        this.layoutButton( orientation );
    }


    /**
     * Scans the painter's saved state code for a player whose sixth block character is '1'. It
     * returns the failed text when b is true, the achieved text when false, and "" when no player
     * has the flag. The loop variable only counts the seats; the code must hold one 6-character
     * block for each entry of players2.
     */
    public String describe100Proti( boolean b )
    {
        String pom = "", re = TableLayout.painter.stateCode.substring(1);

        for( Object player : TableLayout.controller.players2 )
        {
           if( re.substring( 5, 6 ).equals( "1" ))
              pom = b ? "Neuhráno 100 proti" : "Uhráno 100 proti";

           re = re.substring(6);
        }

        return pom;
    }


    /**
     * Same scan as describe100Proti, using the fifth block character, which holds the 7 proti
     * flag.
     */
    public String describe7Proti( boolean b )
    {
        String pom = "", re = TableLayout.painter.stateCode.substring(1);

        for( Object player : TableLayout.controller.players2 )
        {
           if( re.substring( 4, 5 ).equals( "1" ))
              pom = b ? "neuhráno 7 proti." : "uhráno 7 proti.";

           re = re.substring(6);
        }

        return pom;
    }


    /**
     * Serialises the round as 'f', one describe() block per player, four bid blocks in the order
     * hra, sedma, sedma proti, sto with "xxxxx" for a missing bid, and then '1' or '0' for
     * flekActive. parseState and describeFlek read fixed offsets, so each player block must be 6
     * characters and each bid block 5.
     */
    public String stateString()
    {
        String re = "f";

        for( Object player : TableLayout.controller.players2 )
           re += ((CardStrategy) player).describe();
        if( this.hraFlek != null )
           re += this.hraFlek.toString();
        else
           re += "xxxxx";
        if( this.sedmaFlek != null )
           re += this.sedmaFlek.toString();
        else
           re += "xxxxx";
        if( this.sedmaProtiFlek != null )
           re += this.sedmaProtiFlek.toString();
        else
           re += "xxxxx";
        if( this.stoFlek != null )
           re += this.stoFlek.toString();
        else
           re += "xxxxx";
        if( this.flekActive )
           re += "1";
        else
           re += "0";

        return re;
    }


    /**
     * The game bid counts as raised only when there is no 100 proti, since opening stoFlek voids
     * the game bid.
     */
    public boolean hasHraFlek()
    {
        return this.stoFlek == null && this.hraFlek != null && this.hraFlek.type != null;
    }


    /**
     * True only when the contract code is below 2, neither counter announcement exists and
     * sedmaFlek has been raised at least once.
     */
    public boolean canShowSedma()
    {
        return this.stoFlek == null && this.sedmaProtiFlek == null && TableLayout.controller.getActivePlayer().contract.getCode() < 2 && this.sedmaFlek != null && this.sedmaFlek.type != null;
    }


    /**
     * Compares the sedma side with the game side. value2 comes from sedmaProtiFlek if present,
     * otherwise from sedmaFlek: -1 when there is no bid, 0 when not raised, otherwise the type id.
     * value comes from stoFlek as id + 1, or 1 when not raised; otherwise from hraFlek in the same
     * way as value2. Example: hraFlek raised to id 1 and no sedma bid give -1 >= 1, which is
     * false.
     */
    public boolean canFinishBid()
    {
        Bid sevenVs = this.sedmaProtiFlek, seven = this.sedmaFlek, bid = this.stoFlek, game = this.hraFlek;
        int value, value2;

        if( sevenVs != null )
            value2 = ( sevenVs.type != null ) ? sevenVs.type.getId() : 0;
        else
            value2 = ( seven == null ) ? -1 : ( ( seven.type != null ) ? seven.type.getId() : 0 );

        if( bid != null )
            value = ( bid.type != null ) ? ( bid.type.getId() + 1 ) : 1;
        else
            value = ( game == null ) ? -1 : ( ( game.type != null ) ? game.type.getId() : 0 );

        return value2 >= value;
    }



    /**
     * A missing or unraised bid counts as 0. Example: hraFlek at id 2 and sedmaFlek at id 1 give
     * 1, so the result is true; both unraised give 0 and false.
     */
    public boolean isDiffOne()
    {
        int val, val2, x;

        if( this.hraFlek == null || this.hraFlek.type == null )
            val = 0;
        else
            val = this.hraFlek.type.getId();
        if( this.sedmaFlek == null || this.sedmaFlek.type == null )
            val2 = 0;
        else
            val2 = this.sedmaFlek.type.getId();

        x = val - val2;

        return x == 1;
    }



    /**
     * Matches the layout that refreshFlekOptions builds for betl and durch (HRA hidden, SEDMA
     * activated) while the confirm label still reads "PAS", that is, before any option is toggled.
     */
    public boolean isPasMode()
    {
        ActionButton b = (ActionButton) (volby.get(0));
        ActionButton c = (ActionButton) (volby.get(1));

        return b.isVisible() == false && c.isActive() == true &&
            TableLayout.controller.phase == RoundStage.volenyFlekovani && confirmOption.text.equals( "PAS" );
    }


    /**
     * Reverses stateString using the painter's saved state code. An 'x' leaves the player's mark
     * as it was, and "xxxxx" leaves an existing Bid in place, so the fields are expected to be
     * freshly reset before this runs. A digit d maps to Multiplier.values()[d-1]. phase restarts
     * at seat 0 afterwards.
     */
    public void parseState()
    {
        String re = TableLayout.painter.stateCode.substring(1);

        for( Object ob : TableLayout.controller.players2 )
        {
            CardStrategy player = (CardStrategy) ob;
            String p1, p2, p3, p4, p5, p6;

            p1 = re.substring( 0, 1 );
            p2 = re.substring( 1, 2 );
            p3 = re.substring( 2, 3 );
            p4 = re.substring( 3, 4 );
            p5 = re.substring( 4, 5 );
            p6 = re.substring( 5, 6 );

            if( !p1.equals( "x" ))
                player.bid = Multiplier.values()[Integer.parseInt(p1) - 1];
            if( !p2.equals( "x" ))
                player.declaration = Multiplier.values()[Integer.parseInt(p2) - 1];
            if( !p3.equals( "x" ))
                player.previousBid = Multiplier.values()[Integer.parseInt(p3) - 1];
            if( !p4.equals( "x" ))
                player.fourthSymbol = Multiplier.values()[Integer.parseInt(p4) - 1];

            // The two flags are always overwritten, unlike the four level marks above.
            player.canDeclare = p5.equals( "1" );
            player.announced = p6.equals( "1" );

            re = re.substring(6);
        }

        // After the three player blocks, each bid takes five characters and s5 is everything left.
        // flekActive becomes true only when that remainder is exactly "1".
        String s1 = re.substring( 0, 5 ), s2 = re.substring( 5, 10 ), s3 = re.substring( 10, 15 ), s4 = re.substring( 15, 20 ), s5 = re.substring( 20 );

        if( !s1.equals( "xxxxx" ))
        {
            // A missing bid object is created before parsing, so a restore also works without
            // newFleks having run.
            if( this.hraFlek == null ) this.hraFlek = new Bid();
            this.hraFlek.parse( s1 );
        }
        if( !s2.equals( "xxxxx" ))
        {
            if( this.sedmaFlek == null ) this.sedmaFlek = new Bid();
            this.sedmaFlek.parse( s2 );
        }
        if( !s3.equals( "xxxxx" ))
        {
            if( this.sedmaProtiFlek == null ) this.sedmaProtiFlek = new Bid();
            this.sedmaProtiFlek.parse( s3 );
        }
        if( !s4.equals( "xxxxx" ))
        {
            if( this.stoFlek == null ) this.stoFlek = new Bid();
            this.stoFlek.parse( s4 );
        }

        this.flekActive = s5.equals( "1" );
        this.phase = 0;
    }


    /**
     * Writes up to four status lines, for hraFlek, sedmaFlek, sedmaProtiFlek and stoFlek. The
     * first non-empty line replaces the status and later ones are appended with addLog; one
     * records whether a line has been written. Each line lists the player at the bid's current
     * level last, the player at Multiplier position id-2 before that, and a third marked player
     * first, but only when both others were found.
     */
    public void announceFlek()
    {
        String pom, pom2, pom3, pom4;
        boolean one = false;

        pom = "";

        if( this.hraFlek != null && this.hraFlek.type != null )
        {
            int x = this.hraFlek.type.getId();
            Multiplier g1 = null;

            // For an id of 1 or less there is no lower level to look up, so g1 stays null and only
            // the current holder is listed.
            if( x > 1 )
                g1 = Multiplier.values()[ x - 2 ];

            CardStrategy g2 = null, g3 = null;
            pom2 = "";
            pom3 = "";

            for( Object ob : TableLayout.controller.players2 )
            {
                CardStrategy player = (CardStrategy) ob;
                if( player.bid != null )
                {
                    if( player.bid == this.hraFlek.type )
                    {
                        // bidLabel names the player in the status text; the player with the
                        // current level is found by identity comparison with the enum constant.
                        pom2 = player.bidLabel + " " + player.bid.toString();
                        g2 = player;
                    }
                    if( g1 != null && player.bid == g1 )
                    {
                        pom3 = player.bidLabel + " " + player.bid.toString();
                        g3 = player;
                    }
                }
            }

            pom4 = "";
            if( g2 != null && g3 != null ) for( Object ob : TableLayout.controller.players2 )
            {
                 CardStrategy player = (CardStrategy) ob;
                 if( player.bid != null && player != g2 && player != g3 )
                     pom4 = player.bidLabel + " " + player.bid.toString();
            }
 
            if( !pom2.isEmpty())
            {
                if( !pom3.isEmpty())
                   pom2 = pom3 + ", " + pom2;
                if( !pom4.isEmpty()) pom2 = pom4 + ", " + pom2;

                // The line starts with the bid's name, so BETL, STO and so on appear as set by
                // newFleks. Example: "HRA: C m1, B m2, A m3", where A holds the current level.
                pom = this.hraFlek.name + ": " + pom2;
            }
        }

        if( !pom.isEmpty())
        {
            TableLayout.controller.replaceStatus( pom );
            one = true;
        }

        pom = "";

        if( this.sedmaFlek != null && this.sedmaFlek.type != null )
        {
            int x = this.sedmaFlek.type.getId();
            Multiplier g1 = null;
            
            if( x > 1 )
                g1 = Multiplier.values()[ x - 2 ];

            CardStrategy g2 = null, g3 = null;
            // Here pom3 holds the current level and pom2 the one below, which is the reverse of
            // the hra block, but the output order is the same.
            pom2 = pom3 = "";

            for( Object ob : TableLayout.controller.players2 )
            {
                CardStrategy player = (CardStrategy) ob;
                if( player.declaration != null )
                {
                    if( player.declaration == this.sedmaFlek.type )
                    {
                        pom3 = player.bidLabel + " " + player.declaration.toString();
                        g2 = player;
                    }
                    if( g1 != null && player.declaration == g1 )
                    {
                        pom2 = player.bidLabel + " " + player.declaration.toString();
                        g3 = player;
                    }
                }
            }

            pom4 = "";
            if( g2 != null && g3 != null ) for( Object ob : TableLayout.controller.players2 )
            {
                 CardStrategy player = (CardStrategy) ob;
                 if( player.declaration != null && player != g2 && player != g3 )
                     pom4 = player.bidLabel + " " + player.declaration.toString();
            }
 
            if( !pom3.isEmpty())
            {
                if( !pom2.isEmpty())
                    pom3 = pom2 + ", " + pom3;
                if( !pom4.isEmpty()) pom3 = pom4 + ", " + pom3;

                pom = this.sedmaFlek.name + ": " + pom3;
            }
        }

        if( !pom.isEmpty())
        {
            if( !one )
               TableLayout.controller.replaceStatus( pom );
            else
               TableLayout.controller.addLog( pom );
            one = true;
        }

        pom = "";

        // The 7 proti line starts from the player whose canDeclare flag is set; raises follow
        // after ", ", with the third player first when present.
        if( this.sedmaProtiFlek != null )
        {
            for( Object ob : TableLayout.controller.players2 )
            {
                 CardStrategy player = (CardStrategy) ob;
                 if( player.canDeclare )
                     pom = player.bidLabel + ": 7 proti";
            }

            if( this.sedmaProtiFlek.type != null )
            {
                int x = this.sedmaProtiFlek.type.getId();
                Multiplier g1 = null;
            
                if( x > 1 )
                    g1 = Multiplier.values()[ x - 2 ];

                CardStrategy g2 = null, g3 = null;
                pom2 = pom3 = "";

                for( Object ob : TableLayout.controller.players2 )
                {
                    CardStrategy player = (CardStrategy) ob;
                    if( player.previousBid != null )
                    {
                        if( player.previousBid == this.sedmaProtiFlek.type )
                        {
                            pom3 = player.bidLabel + " " + player.previousBid.toString();
                            g2 = player;
                        }
                        if( g1 != null && player.previousBid == g1 )
                        {
                            pom2 = player.bidLabel + " " + player.previousBid.toString();
                            g3 = player;
                        }
                    }
                }

                pom4 = "";
                if( g2 != null && g3 != null ) for( Object ob : TableLayout.controller.players2 )
                {
                     CardStrategy player = (CardStrategy) ob;
                     if( player.previousBid != null && player != g2 && player != g3 )
                         pom4 = player.bidLabel + " " + player.previousBid.toString();
                }
 
                if( !pom3.isEmpty())
                {
                    if( !pom2.isEmpty())
                        pom3 = pom2 + ", " + pom3;

                    pom = pom + ", " + ( !pom4.isEmpty() ? pom4 + ", " + pom3 : pom3 );
                }
            }
        }

        if( !pom.isEmpty())
        {
            if( !one )
               TableLayout.controller.replaceStatus( pom );
            else
               TableLayout.controller.addLog( pom );
            one = true;
        }

        pom = "";

        // The 100 proti line starts with the player whose announced flag is set, followed by
        // raises recorded in fourthSymbol.
        if( this.stoFlek != null )
        {
            String announcer = "";
            for( Object ob : TableLayout.controller.players2 )
            {
                 CardStrategy player = (CardStrategy) ob;
                 if( player.announced )
                     announcer = player.bidLabel + ": 100 proti";
            }

            pom = announcer;

            if( this.stoFlek.type != null )
            {
                int x = this.stoFlek.type.getId();
                Multiplier g1 = null;
            
                if( x > 1 )
                    g1 = Multiplier.values()[ x - 2 ];

                CardStrategy g2 = null, g3 = null;
                pom2 = "";
                pom3 = "";

                for( Object ob : TableLayout.controller.players2 )
                {
                    CardStrategy player = (CardStrategy) ob;
                    if( player.fourthSymbol != null )
                    {
                        if( player.fourthSymbol == this.stoFlek.type )
                        {
                            pom2 = player.bidLabel + " " + player.fourthSymbol.toString();
                            g2 = player;
                        }
                        if( g1 != null && player.fourthSymbol == g1 )
                        {
                            pom3 = player.bidLabel + " " + player.fourthSymbol.toString();
                            g3 = player;
                        }
                    }
                }

                pom4 = "";
                if( g2 != null && g3 != null ) for( Object ob : TableLayout.controller.players2 )
                {
                     CardStrategy player = (CardStrategy) ob;
                     if( player.fourthSymbol != null && player != g2 && player != g3 )
                         pom4 = player.bidLabel + " " + player.fourthSymbol.toString();
                }
 
                if( !pom2.isEmpty())
                {
                    if( !pom3.isEmpty())
                        pom2 = pom3 + ", " + pom2;

                    pom = announcer + ", " + ( !pom4.isEmpty() ? pom4 + ", " + pom2 : pom2 );
                }
            }
        }

        if( !pom.isEmpty())
        {
            if( !one )
               TableLayout.controller.replaceStatus( pom );
            else
               TableLayout.controller.addLog( pom );
        }
    }


    /**
     * Sets the three buttons for this device's player during the flek stage and returns true when
     * none can be used, so the caller moves on without input. Every button starts disabled, shown,
     * untoggled and inactive. Outside the flek stage nothing is enabled, yet the method still
     * returns false and only relays out the confirm button.
     */
    public boolean refreshFlekOptions()
    {
        boolean onlyPass = false;

        for( Object ob : volby )
        {
            ActionButton e = (ActionButton) ob;

            e.setEnabled( false );
            e.show();
            e.setToggled( false );
            e.deactivate();
        }

        ActionButton b1 = (ActionButton) volby.get(0); // hra
        ActionButton b2 = (ActionButton) volby.get(1); // sedma

        b2.setText( "SEDMA" );

        ActionButton b3 = (ActionButton) volby.get(2); // sto

        CardStrategy player = TableLayout.controller.getActivePlayer();
        // Seat 2 is this device's player; seats 0 and 1 are the two others in players2 order.
        CardStrategy me = TableLayout.controller.players2.get( 2 );
        CardStrategy partner = TableLayout.controller.players2.get( 0 );
        CardStrategy third = TableLayout.controller.players2.get( 1 );

        // the other defender, or null when this device's player is the declarer
        if( me != player )
        {
            if( partner == player )
                partner = third != player ? third : null;
        }
        else
            partner = null;

        // Suit stats of this device's player for the declarer's lead card; hasSeven gates opening
        // 7 proti.
        PlayerState2 info = me.getSuitStats( player.leadCard );
        boolean declarer = player == me;

        if( TableLayout.controller.phase == RoundStage.volenyFlekovani )
        {
            // Once the window is closed, a defender may only keep raising a bid that his side has
            // already marked. When partner is null (this device's player is the declarer) these
            // stay false, so the declarer is never blocked this way.
            boolean noGameFlek = partner != null && !this.flekActive && partner.bid == null && me.bid == null;
            boolean noSevenFlek = partner != null && !this.flekActive && partner.declaration == null && me.declaration == null;

            boolean some = !noGameFlek;
            if( this.hraFlek.closed ) some = false;

            boolean other = !noSevenFlek;
            if( this.sedmaFlek != null && this.sedmaFlek.closed ) other = false;

            // 7 proti stays available after the window closes only if someone has already
            // announced it, and never once the bid is closed.
            boolean sevenAgainst = false;
            for( Object ob : TableLayout.controller.players2 )
            {
               if( ((CardStrategy) ob).canDeclare )
                   sevenAgainst = true;
            }
            boolean seven = this.flekActive || sevenAgainst;
            if( this.sedmaProtiFlek != null && this.sedmaProtiFlek.closed ) seven = false;

            boolean hundredAgainst = false;
            for( Object ob : TableLayout.controller.players2 )
            {
               if( ((CardStrategy) ob).announced )
                   hundredAgainst = true;
            }
            boolean previous = this.flekActive || hundredAgainst;
            if( this.stoFlek != null && this.stoFlek.closed ) previous = false;

            // While the window is open, the declarer may only answer counter announcements that
            // already exist, not open them.
            if( declarer && this.flekActive )
            {
                if( !sevenAgainst ) seven = false;
                if( !hundredAgainst ) previous = false;
            }

            GameType type = player.contract;

            // For a hra contract, HRA raises the game bid and SEDMA opens or raises 7 proti, where
            // opening requires holding the seven. STO opens 100 proti at any time while allowed,
            // but raising it needs a prior raise or the declarer's turn.
            if( type == GameType.hra )
            {
               if( this.hraFlek.canRaise( me ) && some )
                   b1.setEnabled( true );

               if( seven )
               {
                  if( this.sedmaProtiFlek == null )
                  {
                      if( info.hasSeven )
                          b2.setEnabled( true );
                  }
                  else if(( this.sedmaProtiFlek.type != null || declarer ) && this.sedmaProtiFlek.canRaise( me ))
                      b2.setEnabled( true );
               }

               if( previous )
               {
                  if( this.stoFlek == null )
                  {
                      b3.setEnabled( true );
                  }
                  else if(( this.stoFlek.type != null || declarer ) && this.stoFlek.canRaise( me ))
                      b3.setEnabled( true );
               }
            }
            else if( type == GameType.sedma || type == GameType.sedmalepsi )
            {
                if( this.hraFlek.canRaise( me ) && some )
                    b1.setEnabled( true );

                if( this.sedmaFlek != null && this.sedmaFlek.canRaise( me ) && other )
                    b2.setEnabled( true );

                if( previous )
                {
                    if( this.stoFlek == null )
                       b3.setEnabled( true );
                    else if( this.stoFlek.canRaise( me ))
                       b3.setEnabled( true ); 
                }
            }
            else if( type == GameType.sto || type == GameType.stolepsi || type == GameType.stosedm || type == GameType.stosedmlepsi )
            {
                if( this.hraFlek.canRaise( me ) && some )
                    b3.setEnabled( true );

                if( seven )
                {
                   if( this.sedmaProtiFlek == null )
                   {
                       if( info.hasSeven )
                           b2.setEnabled( true );
                   }
                   else if(( this.sedmaProtiFlek.type != null || declarer ) && this.sedmaProtiFlek.canRaise( me ))
                       b2.setEnabled( true );
                }

                if(( player.contract == GameType.stosedm || player.contract == GameType.stosedmlepsi ) && this.sedmaFlek != null && other && this.sedmaFlek.canRaise( me ))
                {
                    b2.setEnabled( true );
                }
            }
            else if( type == GameType.betl || type == GameType.durch )
            {
                b1.hide();
                b3.hide();

                if( !this.hraFlek.isBlockedFor( me ) && some )
                {
                    b2.text = this.hraFlek.typeLabel();
                    b2.activate();
                    b2.setEnabled( true );
                }
            }
			
            // "PAS" is the label until a toggle makes updateLabel rebuild it.
            VolenyController.confirmOption.text = "PAS";
            if( b1.isEnabled() == false && b2.isEnabled() == false && b3.isEnabled() == false )
               onlyPass = true;
        }

        if( this.buttonRects.portraitRect.left != 0 || this.buttonRects.portraitRect.right != 0 )
           layoutButton( ScreenOrientation.portrait );
        if( this.buttonRects.landscapeRect.left != 0 || this.buttonRects.landscapeRect.right != 0 )
           layoutButton( ScreenOrientation.landscape );

        return onlyPass;
    }


    /**
     * Prepares the game choice for this device's player as declarer. All buttons start enabled and
     * untoggled, and leadCard is taken from the last trick's colour. SEDMA is disabled when the
     * hand has no seven in that suit, or when the matching seven lies in the talon (the stats'
     * seat is compared with the card colour).
     */
    public void applyVolby()
    {
        boolean hood;

        for( Object ob : volby )
        {
            ActionButton e = (ActionButton) ob;
            e.setEnabled( true );
            e.show();
            e.setToggled( false );
            e.deactivate();
        }

        ActionButton b1 = (ActionButton) volby.get(0); // hra
        ActionButton b2 = (ActionButton) volby.get(1); // sedma

        b2.setText( "SEDMA" );

        ActionButton b3 = (ActionButton) volby.get(2); // sto

        CardStrategy next = TableLayout.controller.players2.get( 2 );
        next.leadCard = TableLayout.controller.lastTrick.color;

        PlayerState2 info = next.getSuitStats( next.leadCard );
        
        if( !info.hasSeven )
            b2.setEnabled( false );
        hood = false;

        for( Object ob : TableLayout.controller.talonCards )
        {
            CardBase card = (PlayingCard) ob;
            if( card.color == info.seat && card.value == CardRank.sedma )
                hood = true;
        }
        
        if( hood )
            b2.setEnabled( false );

        // With setting "check_hra_volba_auto" (default "y") a choice is preselected. STO is picked
        // when shouldAccept agrees and at least one marriage has neither king nor filek in the
        // talon; otherwise HRA is picked. SEDMA is added when allowed above and
        // shouldPlaySuitAggressive agrees.
        String prot = TableLayout.cacheTranslation( "check_hra_volba_auto", "y" );
        if( prot.equals( "y" ))
        {
            int count = 0;

            // The values of next.players are cast to PlayerState2 unchecked; any other element
            // type would fail with ClassCastException inside the loop.
            for( PlayerState2 it : (Collection<PlayerState2>) next.players.values())
            {
                if( it.isMarriage() == false ) continue;

                boolean marry = true;
                for( Object ob : TableLayout.controller.talonCards )
                {
                    CardBase card = (PlayingCard) ob;
                    if( card.color == it.seat && ( card.value == CardRank.kral || card.value == CardRank.filek ))
                        marry = false;
                }
				
                if( marry )
                    count++;
            }

            if( next.shouldAccept( next.leadCard, false, true ) && count > 0 )
                b3.setToggled( true );
            else
                b1.setToggled( true );
            if( !hood && info.hasSeven && next.shouldPlaySuitAggressive( next.leadCard, false, true ))
                b2.setToggled( true );
        }
        else
        {
            b1.setToggled( true );
        }

        // Sets the confirm label to match the preselection, for example "STO a SEDMA".
        this.refreshChoice();
    }


    /**
     * Opens the flek round. Fresh bids are created and the window is opened. All six per-player
     * marks are cleared so stale values cannot leak into stateString. The first seat is the one
     * after the declarer: mode 0 starts at seat 1, mode 1 at seat 2, anything else at seat 0. The
     * caller has to start the turns, since nothing here calls processFlek.
     */
    public void startFlek()
    {
        this.newFleks();
        this.flekActive = true;

        for( Object ob : TableLayout.controller.players2 )
        {
            CardStrategy player = (CardStrategy) ob;

            player.bid = null;
            player.declaration = null;
            player.previousBid = null;
            player.fourthSymbol = null;
            player.canDeclare = false;
            player.announced = false;
        }

        // Keeps the contract's ordinal, the form the describe methods take as original.
        this.player.originalContract = this.player.contract.ordinal();

        this.phase = 0;
        if( this.player.mode == 0 )
            this.phase = 1;
        else if( this.player.mode == 1 )
            this.phase = 2;

        TableLayout.controller.replaceStatus( "flekování nebo hlášení proti" );
        // Restarts the counter that closes the counter-announcement window after three processFlek
        // calls.
        this.tickCount = 0;
    }


    /**
     * The bids of the active player's game, none raised yet, named by the game (describeAnnouncements
     * writes hraFlek's name); startFlek and a restore before parseState start from them.
     */
    public void newFleks()
    {
        this.sedmaFlek = null;
        this.sedmaProtiFlek = null;
        this.stoFlek = null;
        this.hraFlek = new Bid();
        this.player = TableLayout.controller.getActivePlayer();

        // Codes below 2 name the bid HRA, and codes 0 and 1 also get a sedmaFlek; code -1 (plain
        // hra in nextStep) has no sedma bid.
        if( this.player.contract.getCode() < 2 )
        {
            this.hraFlek.name = "HRA";
            if( this.player.contract.getCode() > -1 )
            {
                this.sedmaFlek = new Bid();
                this.sedmaFlek.name = "SEDMA";
            }
        }
        else
        {
            GameType type = this.player.contract;

            if( type == GameType.sto || type == GameType.stolepsi )
                this.hraFlek.name = "STO";
            else if( type == GameType.stosedm || type == GameType.stosedmlepsi )
            {
                this.hraFlek.name = "STO";
                this.sedmaFlek = new Bid();
                this.sedmaFlek.name = "SEDMA";
            }
            else if( type == GameType.betl )
                this.hraFlek.name = "BETL";
            else if( type == GameType.durch )
                this.hraFlek.name = "DURCH";
        }
    }


    /**
     * Applies this device's player's toggles. In the flek stage, each toggled button raises, opens
     * or marks a bid depending on the contract, with no toggle meaning a pass. The state is saved
     * and nextStep continues the round. In the game-choice stage the toggles become the contract,
     * and the turn ends.
     */
    public void confirmChoice()
    {
        ActionButton b1 = (ActionButton) volby.get(0); // hra
        ActionButton b2 = (ActionButton) volby.get(1); // sedma
        ActionButton b3 = (ActionButton) volby.get(2); // sto

        CardStrategy me = TableLayout.controller.players2.get( 2 );

        if( TableLayout.controller.phase == RoundStage.volenyFlekovani )
        {
            CardStrategy active = TableLayout.controller.getActivePlayer();
            boolean chosen = false;

            if( b1.isToggled())
            {
                this.hraFlek.advance( me );
                me.bid = this.hraFlek.type;
                chosen = true;
            }

            if( b2.isToggled())
            {
                // The middle button means different bids: the game bid for betl or durch,
                // sedmaFlek for sedma variants, and otherwise opening 7 proti (flipped, so the
                // declarer answers first) or raising it.
                if( active.contract == GameType.betl || active.contract == GameType.durch )
                {
                    this.hraFlek.advance( me );
                    me.bid = this.hraFlek.type;
                }
                else if( active.contract.isSedmaVariant())
                {
                    if( this.sedmaFlek != null )
                    {
                        this.sedmaFlek.advance( me );
                        me.declaration = this.sedmaFlek.type;
                    }
                }
                else if( this.sedmaProtiFlek == null )
                {
                    this.sedmaProtiFlek = new Bid();
                    this.sedmaProtiFlek.flipped = true;
                    me.canDeclare = true;
                }
                else
                {
                    this.sedmaProtiFlek.advance( me );
                    me.previousBid = this.sedmaProtiFlek.type;
                }
                chosen = true;
            }

            if( b3.isToggled())
            {
                // For sto contracts STO raises the game bid. Otherwise it opens 100 proti, which
                // voids the game bid as processFlek does, or raises an existing stoFlek.
                if( active.contract.isStoVariant())
                {
                    this.hraFlek.advance( me );
                    me.bid = this.hraFlek.type;
                }
                else if( this.stoFlek == null )
                {
                    this.stoFlek = new Bid();
                    this.stoFlek.flipped = true;
                    me.announced = true;

                    for( Object ob : TableLayout.controller.players2 )
                        ((CardStrategy) ob).bid = null;
                    this.hraFlek.type = null;
                    this.hraFlek.closed = true;
                }
                else
                {
                    this.stoFlek.advance( me );
                    me.fourthSymbol = this.stoFlek.type;
                }
                chosen = true;
            }

            // A pass counts on every existing bid, so each records this turn.
            if( !chosen )
            {
                this.hraFlek.incrementCount();
                if( this.sedmaFlek != null )
                    this.sedmaFlek.incrementCount();
                if( this.sedmaProtiFlek != null )
                    this.sedmaProtiFlek.incrementCount();
                if( this.stoFlek != null )
                    this.stoFlek.incrementCount();
            }

            // The state is saved with a trailing "|" before moving on, so a restore resumes after
            // this choice.
            TableLayout.database.updateKarty( this.stateString() + "|" );
            this.nextStep();
            return;
        }

        if( TableLayout.controller.phase == RoundStage.volenyVolbaHry )
        {
            if( b3.isToggled())
            {
                // The cerveny lead suit picks the lepsi form of each contract. Example: STO and
                // SEDMA toggled with a cerveny lead give stosedmlepsi; nothing toggled gives hra.
                if( b2.isToggled())
                    me.contract = me.leadCard == Suit.cerveny ? GameType.stosedmlepsi : GameType.stosedm;
                else
                    me.contract = me.leadCard == Suit.cerveny ? GameType.stolepsi : GameType.sto;
            }
            else if( b2.isToggled())
                me.contract = me.leadCard == Suit.cerveny ? GameType.sedmalepsi : GameType.sedma;
            else
                me.contract = GameType.hra;

            TableLayout.controller.endTurn( me );
        }
    }


    /**
     * In the game choice, HRA and STO act as a radio pair: clicking an untoggled one switches from
     * the other, and clicking the one already on does nothing, so exactly one stays on after
     * applyVolby. SEDMA flips independently.
     */
    public void onOptionClicked( String name )
    {
        ActionButton b1 = (ActionButton) volby.get(0); // hra
        ActionButton b2 = (ActionButton) volby.get(1); // sedma
        ActionButton b3 = (ActionButton) volby.get(2); // sto

        if( name.equals( "voleny_start_hra" ))
        {
            if( !b1.isToggled())
            {
                b3.setToggled( false );
                b1.setToggled( true );
            }
        }
        else if( name.equals( "voleny_start_sedma" ))
        {
            b2.setToggled( !b2.isToggled());
        }
        else if( name.equals( "voleny_start_sto" ))
        {
            if( !b3.isToggled())
            {
                b1.setToggled( false );
                b3.setToggled( true );
            }
        }

        this.refreshChoice();
    }


    /**
     * Rebuilds the flek-stage confirm label after the named button's toggle has changed, keeping
     * HRA and STO exclusive. Example: in a sedma contract with HRA and SEDMA toggled, the label is
     * "HRA x, SEDMA y", with each part from typeLabel. With no toggle it reads "PAS".
     */
    public void updateLabel( String name )
    {
        ActionButton b1 = (ActionButton) volby.get(0); // hra
        ActionButton b2 = (ActionButton) volby.get(1); // sedma
        ActionButton b3 = (ActionButton) volby.get(2); // sto

        if( name.equals( "voleny_start_hra" ))
        {
            if( b1.isToggled())
               b3.setToggled( false );
        }
        else if( name.equals( "voleny_start_sto" ))
        {
            if( b3.isToggled())
               b1.setToggled( false );
        }

        CardStrategy player = TableLayout.controller.getActivePlayer();

        String pom = "";

        if( b1.isToggled()) pom = "HRA " + this.hraFlek.typeLabel();
        if( b2.isToggled())
        {
            if( player.contract.isSedmaVariant())
            {
                if( this.sedmaFlek != null )
                    pom = ( pom.isEmpty() ? "" : pom + ", " ) + "SEDMA " + this.sedmaFlek.typeLabel();
            }
            else
            {
                // Outside sedma variants the middle button means 7 proti: "7 PROTI" before the bid
                // exists, then "7" plus its level label.
                pom = ( pom.isEmpty() ? "" : pom + ", " ) + ( this.sedmaProtiFlek == null ? ( "7 PROTI" ) : ( "7 " + this.sedmaProtiFlek.typeLabel() ));
            }
        }

        if( b3.isToggled())
        {
            // Likewise STO raises the game bid in sto contracts and otherwise means 100 proti.
            pom = ( pom.isEmpty() ? "" : pom + ", " ) + ((player.contract.isStoVariant())
                    ? ( "STO " + this.hraFlek.typeLabel())
                    : ( this.stoFlek == null ? ( "100 PROTI" ) : ( "100 " + this.stoFlek.typeLabel() )));
        }

        if( pom.isEmpty()) pom = "PAS";

        VolenyController.confirmOption.text = pom;
        if( this.buttonRects.portraitRect.left != 0 || this.buttonRects.portraitRect.right != 0 )
           layoutButton( ScreenOrientation.portrait );
        if( this.buttonRects.landscapeRect.left != 0 || this.buttonRects.landscapeRect.right != 0 )
           layoutButton( ScreenOrientation.landscape );
    }


    /**
     * Decides whether the flek round is over. If not, it moves to the next seat (wrapping 2 to 0)
     * and runs processFlek, so the two call each other until seat 2 waits for input or the round
     * finishes. The round finishes once hraFlek and every other existing bid are closed.
     */
    public void nextStep()
    {
        // An open 100 proti closes the game bid, so only the counter announcements can keep the
        // round going.
        if( this.stoFlek != null )
           this.hraFlek.closed = true;

        boolean finish = this.hraFlek.closed;

        if( this.sedmaFlek != null && !this.sedmaFlek.closed )
           finish = false;

        if( this.sedmaProtiFlek != null && !this.sedmaProtiFlek.closed )
           finish = false;

        if( this.stoFlek != null && !this.stoFlek.closed )
           finish = false;

        if( finish )
        {
            boolean re = false;
            CardStrategy active = TableLayout.controller.getActivePlayer();
            boolean n1, n2, n3;
            n1 = n2 = n3 = false;

            // Three settings can end the round unplayed. n1: plain hra (code -1) with no counter
            // announcement and the game bid at exactly Multiplier.flek. n2: code 0 or 1 with the
            // game bid at flek and sedmaFlek unraised. n3, off by default: code 0 or 1 with
            // nothing raised.
            if( TableLayout.cacheTranslation( "check_voleny_nehrat_hru_bez_re", "y" ).equals( "y" ))
               if( active.contract.getCode() == -1 && this.sedmaProtiFlek == null && this.stoFlek == null )
                  if( this.hraFlek.type != null && this.hraFlek.type == Multiplier.flek ) n1 = true;
            if( TableLayout.cacheTranslation( "check_voleny_nehrat_sedmu_jen_flek_hra", "y" ).equals( "y" ))
               if( active.contract.getCode() == 0 || active.contract.getCode() == 1 )
                  if( this.stoFlek == null && this.hraFlek.type != null && this.hraFlek.type == Multiplier.flek && ( this.sedmaFlek != null && this.sedmaFlek.type != null ) == false ) n2 = true;
            if( TableLayout.cacheTranslation( "check_voleny_nehrat_sedmu_zadny_flek", "n" ).equals( "y" ))
               if( active.contract.getCode() == 0 || active.contract.getCode() == 1 )
                  if( this.stoFlek == null && this.hraFlek.type == null && ( this.sedmaFlek == null || this.sedmaFlek.type == null )) n3 = true;
            
            // With both bednaMode and alwaysPlay set, none of the three rules applies.
            if( TableLayout.database.bednaMode && TableLayout.alwaysPlay )
               n1 = n2 = n3 = false;

            // Plain hra with nothing raised and no counter announcement ends unplayed with
            // modifier 1, or 2 with a cerveny lead. When bednaMode and alwaysPlay are both set,
            // the inner test fails, the else-if chain is skipped and the round is played.
            if( active.contract.getCode() == -1 && this.hraFlek.type == null && this.sedmaProtiFlek == null && this.stoFlek == null )
            {
                if( !TableLayout.database.bednaMode || !TableLayout.alwaysPlay )
                {
                    int ro = active.leadCard != Suit.cerveny ? 1 : 2;
                    TableLayout.controller.setModifier( ro );
                    TableLayout.controller.replaceStatus( "Hra, žádný flek, nehraje se." );
                    TableLayout.controller.won = true;
                    re = true;
                }
            }
            else if( n1 )
            {
                // The modifiers below are the values passed to setModifier: n1 gives -2 or -4 with
                // cerveny, n2 gives 0, n3 gives 3 or 6 with cerveny.
                int ro = active.leadCard == Suit.cerveny ? -4 : -2;
                TableLayout.controller.setModifier( ro );
                TableLayout.controller.replaceStatus( "Hra se bez RE nehraje." );
                TableLayout.controller.won = false;
                re = true;
            }
            else if( n2 )
            {
                TableLayout.controller.setModifier( 0 );
                TableLayout.controller.replaceStatus( "Hra+7 se jen s flekem na hru nehraje." );
                TableLayout.controller.won = false;
                TableLayout.controller.achieved = true;
                re = true;
            }
            else if( n3 )
            {
                int ro = active.leadCard == Suit.cerveny ? 6 : 3;
                TableLayout.controller.setModifier( ro );
                TableLayout.controller.replaceStatus( "Hra+7, žádný flek, nehraje se." );
                TableLayout.controller.won = true;
                TableLayout.controller.achieved = true;
                re = true;
            }
            else if( active.isContractSafe() )
            {
                CardStrategy player = TableLayout.controller.isContractSafe();

                TableLayout.database.updateSetLozena();

                TableLayout.controller.scoreRound( true, player );
                TableLayout.fullscreen = true;
                re = true;
            }

            // Every branch that ends the round sets re, shows the scores and finishes the round.
            if( re )
            {
                TableLayout.debugMode = true;
                TableLayout.database.finishGame();
                TableLayout.controller.showScores();
                TableLayout.finishRound();
            }
            else
            {
                // Otherwise play starts: the painter state and status "kolo" are saved, and a
                // local broadcast with extra "akce" = "start_kolo" is sent. activity must have
                // been set, because it is the context for LocalBroadcastManager.
                Intent added;

                String s1, s2, s3;

                s1 = "eu.telmevik.licitak.game";
                s2 = "akce";
                s3 = "start_kolo";

                TableLayout.database.updateKarty( TableLayout.painter.stateString() + "|" );
                TableLayout.database.updateOnlyStatus( "kolo" );

                added = new Intent( s1 );
                added.putExtra( s2, s3 );
                LocalBroadcastManager.getInstance( activity ).sendBroadcast( added );
            }
        }
        else
        {
            this.phase += 1;
            if( this.phase > 2 )
                this.phase = 0;

            this.processFlek();
        }
    }
}
