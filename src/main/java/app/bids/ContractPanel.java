/*
 * Runs the contract-selection panel in which the human player (index 2 in
 * TableLayout.controller.players2) picks a game category, a trump and, for two-suit contracts, a
 * second suit, then draws that choice. startBidding takes the player's current GameType as the
 * starting point and may pre-fill a suggestion from chooseBid. After that, raiseContract,
 * lowerContract, selectSuit and updateAvailability (card taps) change contract, trumpSuit and
 * secondSuit, and each calls refresh to update button visibility, the suit buttons, the message
 * and BidScorer. layout must run for the current orientation before any draw method, because it
 * creates every bitmap and sets every position that drawing reads. applyContract writes the result
 * back to the player.
 */
package app.bids;

import app.bidding.BidScorer;
import app.cards.ActionButton;
import app.cards.CardImages;
import app.cards.CardSlot;
import app.game.CardStrategy;
import app.game.PlayerState2;
import app.layout.CardRank;
import app.layout.GameCategory;
import app.layout.GameType;
import app.layout.ScreenOrientation;
import app.layout.Suit;
import app.layout.TableLayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import eu.telmevik.licitak.MariasApplication;

import xiix.eu.licitak.R;

public class ContractPanel {
	
	/**
	 * Text shown by drawMessage; it is null until updateMessage first runs, and an empty string
	 * means nothing is drawn.
	 */
	private String message;
	private float messageY;
	private float messageX;
	private float messageSize;
	private float messageLandscapeY;
	private float messageLandscapeX;
	private float messageLandscapeSize;
	/**
	 * Panel rectangle set by layout; all positions below are derived from it.
	 */
	RectF bounds;
	private float contractCenterY;
	private float contractCenterX;
	private float contractTextSize;
	private float contractLandscapeY;
	private float contractLandscapeX;
	private float contractLandscapeTextSize;
	/**
	 * Lowest category the player may go back to with lowerContract; startBidding sets it and
	 * updateButtons compares it with contract to decide whether the previous button is shown.
	 */
	private GameCategory initialContract;
	/**
	 * True from startBidding until the first updateAvailability call finishes, so the first card
	 * tap after bidding starts is handled more freely in the seven branch.
	 */
	public  boolean bidding = false;
	/**
	 * Step buttons: prevButton leads to lowerContract and nextButton to raiseContract, and
	 * updateButtons hides each one at its end of the range.
	 */
	public  ActionButton prevButton = new ActionButton( "<", "volba_hra_prev" );
	public  ActionButton nextButton = new ActionButton( ">", "volba_hra_next" );
	private Paint paint;
	/**
	 * The four suit-choice buttons each have their own CardImages, sized by layout to fit inside
	 * the button, separate from redImages and the other sets.
	 */
	public  ActionButton redButton;
	public  ActionButton bellsButton;
	public  ActionButton greenButton;
	public  ActionButton acornsButton;
	/**
	 * Two slots under the contract label where drawSelectedSuits shows the trump (first) and the
	 * second suit.
	 */
	public  CardSlot firstSlot;
	public  CardSlot secondSlot;
	public  ActionButton okButton;
	/**
	 * Smaller suit images, scaled in layout to the slot size, used for the slots and for
	 * drawTrumpAndContract.
	 */
	public  CardImages redImages;
	public  CardImages bellsImages;
	public  CardImages greenImages;
	public  CardImages acornsImages;
	/**
	 * The human player's contract type copied at startBidding; it limits which categories and
	 * suits are offered.
	 */
	public  GameType gameType;
	public  Suit trumpSuit; 
	public  Suit secondSuit; 
	/**
	 * Currently selected category; most methods assume startBidding has set it to non-null.
	 */
	public  GameCategory contract;
	
	/**
	 * Only creates the buttons, slots and empty image holders; every bitmap and rectangle stays
	 * unset until layout runs.
	 */
	public ContractPanel() {
		paint = new Paint();
		paint.setColor( Color.parseColor( "#ffffff" ) );
		paint.setAntiAlias( true );
		redButton = new ActionButton( "", "volba_barva_cerveny" );
		redButton.images = new CardImages();
		bellsButton = new ActionButton( "", "volba_barva_kule" );
		bellsButton.images = new CardImages();
		greenButton = new ActionButton( "", "volba_barva_zeleny" );
		greenButton.images = new CardImages();
		acornsButton = new ActionButton( "", "volba_barva_zaludy" );
		acornsButton.images = new CardImages();
		firstSlot = new CardSlot();
		secondSlot = new CardSlot();
		okButton = new ActionButton( "OK", "volba_hra_ok" );
		redImages = new CardImages();
		bellsImages = new CardImages();
		greenImages = new CardImages();
		acornsImages = new CardImages();
		this.gameType = null;
		this.trumpSuit = null;
		this.secondSuit = null;
	}
	
	/**
	 * Picks the portrait or landscape bitmap of the set matching the suit and draws its top-left
	 * corner at (x, y).
	 */
	private void drawCardImage( float x, float y, Suit s, ScreenOrientation o, Canvas canvas ) {
		Bitmap image = null;
		if ( s == Suit.cerveny ) {
			image = o == ScreenOrientation.portrait ? redImages.portraitBitmap : redImages.landscapeBitmap;
		}
		else if ( s == Suit.kule ) {
			image = o == ScreenOrientation.portrait ? bellsImages.portraitBitmap : bellsImages.landscapeBitmap;
		}
		else if ( s == Suit.zeleny ) {
			image = o == ScreenOrientation.portrait ? greenImages.portraitBitmap : greenImages.landscapeBitmap;
		}
		else if ( s == Suit.zaludy ) {
			image = o == ScreenOrientation.portrait ? acornsImages.portraitBitmap : acornsImages.landscapeBitmap;
		}
		canvas.drawBitmap( image, x, y, paint );
	}

	/**
	 * Draws the suit image at the top-left of the slot rectangle for the given orientation.
	 */
	private void drawSlot( Canvas canvas, CardSlot slot, Suit s, ScreenOrientation o ) {
		RectF formerSlot = slot.portraitRect;
		if ( o == ScreenOrientation.landscape ) {
			formerSlot = slot.landscapeRect;
		}
		drawCardImage( formerSlot.left, formerSlot.top, s, o, canvas );
	}

	/**
	 * Maps a GameType to the category the panel starts on. Types with code below 2 give sedma, the
	 * lepsi variants share their base category, and any type not listed falls through to zahodim.
	 * stosedm maps to sto here, while stosedmlepsi maps to stosedm; startBidding then moves a
	 * stosedm game's contract up to stosedm but keeps initialContract at sto.
	 */
	private GameCategory contractFor( GameType type ) {
		if ( type.getCode() < 2 ) {
			return GameCategory.sedma; 
		}
		else if ( type == GameType.betl ) {
			return GameCategory.betl; 
		}
		else if ( type == GameType.durch ) {
			return GameCategory.durch; 
		}
		else if ( type == GameType.sto || type == GameType.stolepsi ) {
			return GameCategory.sto; 
		}
		else if ( type == GameType.stosedm ) { 
			return GameCategory.sto; 
		}
		else if ( type == GameType.stosedmlepsi ) {
			return GameCategory.stosedm; 
		}
		else if ( type == GameType.dvesedmy || type == GameType.dvesedmylepsi ) {
			return GameCategory.dvesedmy; 
		}
		else if ( type == GameType.dvesedmysto || type == GameType.dvesedmystolepsi ) {
			return GameCategory.dvesedmysto;
		}
		return GameCategory.zahodim; 
	}
	
	/**
	 * Shows both step buttons first, then hides them by the rules below, so each refresh starts
	 * from a known state.
	 */
	private void updateButtons() {
		prevButton.show();
		nextButton.show();
		// zahodim is the lowest stop, so there is nothing to go back to.
		if ( contract == GameCategory.zahodim ) {
			prevButton.hide();
		}
		else if ( initialContract.getCode() < GameCategory.dvesedmysto.getCode() ) {
			if ( contract == initialContract ) {
				prevButton.hide();
			}
		} 
		else if ( gameType == GameType.dvesedmystolepsi ) {
			prevButton.hide();
		}
		else if ( contract.getCode() < initialContract.getCode() ) {
			prevButton.hide();
		}
		// dvesedmysto is the top category (raiseContract stops before code 7), so next is hidden
		// there.
		if ( contract == GameCategory.dvesedmysto ) {
			nextButton.hide();
		}
	}

	/**
	 * Hides all four suit buttons, then shows the ones the current category allows and marks the
	 * chosen suits as pressed.
	 */
	private void updateSuitButtons() {
		redButton.hide();
		bellsButton.hide();
		greenButton.hide();
		acornsButton.hide();
		// With no trump chosen, clears any pressed state left from an earlier selection.
		if ( trumpSuit == null ) {
			resetSuitButtons();
		}
		// betl, durch and zahodim use no suit, so every suit button stays hidden.
		if ( contract == GameCategory.betl ) {
		}
		else if ( contract == GameCategory.durch ) {
		}
		else if ( contract == GameCategory.zahodim ) {
		}
		else {
			redButton.show();
			// In a special game (see isSpecialGame) the trump is forced to cerveny. The
			// sedmalepsi, stolepsi, stosedmlepsi and stosedm types then show only the red button,
			// while the other special types still show all four.
			if ( isSpecialGame() ) {
				this.trumpSuit = Suit.cerveny;
				if ( gameType == GameType.sedmalepsi ) {
				}
				else if ( gameType == GameType.stolepsi ) {
				}
				else if ( gameType == GameType.stosedmlepsi ) {
				}
				else if ( gameType == GameType.stosedm ) {
				}
				else {
					bellsButton.show();
					greenButton.show();
					acornsButton.show();
				}
			}
			else {
				bellsButton.show();
				greenButton.show();
				acornsButton.show();
			}
		
			// Releases all buttons before pressing them again from trumpSuit and secondSuit, so a
			// suit no longer selected is shown as released.
			resetSuitButtons();
			if ( trumpSuit == null ) {
			}
			else if ( trumpSuit == Suit.cerveny ) {
				redButton.press();
			}
			else if ( trumpSuit == Suit.kule ) {
				bellsButton.press();				
			}
			else if ( trumpSuit == Suit.zeleny ) {
				greenButton.press();				
			}
			else if ( trumpSuit == Suit.zaludy ) {
			acornsButton.press();				
			}
	
			// The second suit is pressed as well, so in two-suit contracts two buttons appear
			// pressed together.
			if ( secondSuit == null ) {
			}
			else if ( secondSuit == Suit.cerveny ) {
				redButton.press();
			}
			else if ( secondSuit == Suit.kule ) {
				bellsButton.press();				
			}
			else if ( secondSuit == Suit.zeleny ) {
				greenButton.press();				
			}
			else if ( secondSuit == Suit.zaludy ) {
				acornsButton.press();				
			}
		}
	}
	
	/**
	 * Builds the message and the OK button state from the selected contract and the human player's
	 * suit stats. Its rule is that OK is hidden while a needed suit is missing or a hard rule
	 * fails, shows "OK ?" with a warning for a weak but allowed hand, and shows plain "OK"
	 * otherwise. refresh calls it after updateSuitButtons, so it sees any trump that a special
	 * game forced.
	 */
	private void updateMessage() {
		message = "";
		okButton.text = "OK";
		// zahodim needs no suit and always asks for confirmation.
		if ( contract == GameCategory.zahodim ) {
			message = "Opravdu zahodit hru ?";
			okButton.text = "OK ?";
			okButton.show();
		}
		else if ( contract == GameCategory.sedma ) {
			if ( trumpSuit == null ) {
				message = "Není zvolen trumf.";
				okButton.hide();
			}
			else {
				// Reads suit stats from the human player; a trump without a seven blocks sedma,
				// and fewer than four trumps gives a warning that names the count.
				CardStrategy player = TableLayout.controller.players2.get( 2 );
				PlayerState2 trump = player.getSuitStats( trumpSuit );
				if ( ! trump.hasSeven ) {
					message = "Barva nemá sedmu."; 
					okButton.hide();
				}
				else {
					// Example: a trump suit with seven and 2 cards takes the cardCount == 2
					// message and OK becomes "OK ?"; with 4 or more cards the message names the
					// suit and OK stays plain.
					if ( trump.cardCount < 4 ) {
						if ( trump.cardCount == 0 ) {
							message = "Bez trumfů ?";
						}
						else if ( trump.cardCount == 1 ) {
							message = "S jedním trumfem ?";
						}
						else if ( trump.cardCount == 2 ) {
							message = "Se dvěma trumfy ?";
						}
						else if ( trump.cardCount == 3 ) {
							message = "Se třemi trumfy ?";
						}
						okButton.text = "OK ?";
					}
					else {
						message = "sedma " + trumpSuit.getLocalizedName();
						okButton.text = "OK";
					}
					okButton.show();
				}
			}
		}
		else if ( contract == GameCategory.sto || contract == GameCategory.stosedm ) {
			if ( trumpSuit == null ) {
				message = "Není zvolen trumf.";
				okButton.hide();
			}
			else {
				CardStrategy player = TableLayout.controller.players2.get( 2 );
				PlayerState2 trump = player.getSuitStats( trumpSuit );
				// For stosedm, a trump without a seven blocks OK only when the "check_107_bez_7"
				// setting is "n" (its default is "y"); otherwise the case is only warned about
				// further down.
				if ( contract == GameCategory.stosedm && TableLayout.cacheTranslation( "check_107_bez_7", "y" ).equals( "n" ) && ! trump.hasSeven ) { 
					message = "Barva nemá sedmu."; 
					okButton.hide();
				}
				else {
					// Checks run in order, so the first weakness found sets the message: tricksWon
					// of zero, then fewer than four trumps, then (stosedm only) a missing seven.
					if ( player.tricksWon == 0 ) {
						message = "Bez hlasů ?";
						okButton.text = "OK ?";
					}
					else if ( trump.cardCount < 4 ) {
						if ( trump.cardCount == 0 ) {
							message = "Bez trumfů ?";
						}
						else if ( trump.cardCount == 1 ) {
							message = "S jedním trumfem ?";
						}
						else if ( trump.cardCount == 2 ) {
							message = "Se dvěma trumfy ?";
						}
						else if ( trump.cardCount == 3 ) {
							message = "Se třemi trumfy ?";
						}
						okButton.text = "OK ?";
					}
					else if ( contract == GameCategory.stosedm && ! trump.hasSeven ) {
						message = "Bez sedmy ?";
						okButton.text = "OK ?";
					}
					else if ( contract == GameCategory.stosedm ) {
						message = "sto + 7 " + trumpSuit.getLocalizedName();
						okButton.text = "OK";
					}
					else {
						message = "sto " + trumpSuit.getLocalizedName();
						okButton.text = "OK";
					}
					okButton.show();
				}
			}
		}
		else if ( contract == GameCategory.betl ) {
			message = "malej";
			okButton.text = "OK";
			okButton.show();
		}
		else if ( contract == GameCategory.durch ) {
			// durch warns when countActiveSuits returns 0 and otherwise confirms; OK is always
			// shown.
			CardStrategy player = TableLayout.controller.players2.get( 2 );
			if ( player.countActiveSuits() == 0 ) {
				message = "Bez esa ?";
				okButton.text = "OK ?";
			}
			else {
				message = "velkej";
				okButton.text = "OK";
			}
			okButton.show();
		}
		else if ( contract == GameCategory.dvesedmy || contract == GameCategory.dvesedmysto ) {
			if ( trumpSuit == null ) {
				message = "Není zvolen trumf.";
				okButton.hide();
			}
			else if ( secondSuit == null ) {
				message = "Není zvolena strkací.";
				okButton.hide();
			}
			else {
				CardStrategy player = TableLayout.controller.players2.get( 2 );
				PlayerState2 trump = player.getSuitStats( trumpSuit );
				PlayerState2 second = player.getSuitStats( secondSuit );
				// Both suits must be chosen first. After that the checks run in order: trump
				// seven, second-suit seven, trump count, second-suit count, and for dvesedmysto
				// tricksWon of zero. Each failure only warns, so OK stays visible.
				if ( ! trump.hasSeven ) {
					message = "Bez trumfové sedmy ?";
					okButton.text = "OK ?";
				}
				else if ( ! second.hasSeven ) {
					message = "Bez strkací sedmy ?";
					okButton.text = "OK ?";
				}
				else if ( trump.cardCount < 4 ) {
					if ( trump.cardCount == 0 ) {
						message = "Bez trumfů ?";
					}
					else if ( trump.cardCount == 1 ) {
						message = "S jedním trumfem ?";
					}
					else if ( trump.cardCount == 2 ) {
						message = "Se dvěma trumfy ?";
					}
					else if ( trump.cardCount == 3 ) {
						message = "Se třemi trumfy ?";
					}
					okButton.text = "OK ?";
				}
				else if ( second.cardCount < 4 ) {
					if ( second.cardCount == 0 ) {
						message = "Bez strkacích ?";
					}
					else if ( second.cardCount == 1 ) {
						message = "S jednou strkací ?";
					}
					else if ( second.cardCount == 2 ) {
						message = "Se dvěma strkacími ?";
					}
					else if ( second.cardCount == 3 ) {
						message = "Se třemi strkacími ?";
					}
					okButton.text = "OK ?";
				}
				else if ( contract == GameCategory.dvesedmysto && player.tricksWon == 0 ) {
					message = "Bez hlasů ?";
					okButton.text = "OK ?";
				}
				else {
					message = trumpSuit.getLocalizedName() + " trumf, " + secondSuit.getLocalizedName() + " tlačí";
					okButton.text = "OK";
				}
				okButton.show();
			}
		}
	}
		
	/**
	 * True only for the listed pairs of game type and category, where the lepsi (or stosedm) type
	 * already fixes the suit; updateSuitButtons then forces the trump to cerveny.
	 */
	private boolean isSpecialGame() {
		if ( gameType == GameType.sedmalepsi && contract == GameCategory.sedma ) {
			return true;
		}
		if ( gameType == GameType.stolepsi && contract == GameCategory.sto ) {
			return true;
		}
		if ( gameType == GameType.stolepsi && contract == GameCategory.stosedm ) {
			return true;
		}
		if ( gameType == GameType.stosedm && contract == GameCategory.sto ) {
			return true;
		}
		if ( gameType == GameType.stosedmlepsi && contract == GameCategory.stosedm ) {
			return true;
		}
		if ( gameType == GameType.dvesedmylepsi && contract == GameCategory.dvesedmy ) {
			return true;
		}
		if ( gameType == GameType.dvesedmystolepsi && contract == GameCategory.dvesedmysto ) {
			return true;
		}
		return false;
	}
	
	private void resetSuitButtons() {
		redButton.release();
		bellsButton.release();
		greenButton.release();
		acornsButton.release();
	}
	
	/**
	 * Applies a suit-button tap. Categories with code below 4 take the tapped suit as trump,
	 * categories above 5 fill trump and then second suit, and codes 4 and 5 leave both suits
	 * unchanged. refresh runs in every case.
	 */
	public void selectSuit( Suit suit ) {
		if ( contract.getCode() < 4 ) {
			trumpSuit = suit;
		}
		else if ( contract.getCode() > 5 ) {
			boolean redAllowed = true;
			// For dvesedmy with a gameType code above 8, or dvesedmysto with one above 9, only
			// cerveny may become trump; a non-red tap can still become the second suit.
			if ( suit != Suit.cerveny && ( ( contract == GameCategory.dvesedmy && gameType.getCode() > 8 ) || ( contract == GameCategory.dvesedmysto && gameType.getCode() > 9 ) ) ) {
				redAllowed = false;
			}
			// Tap sequence, for example: kule sets the trump; kule again is ignored because it
			// equals the trump; zeleny sets the second suit; cerveny then restarts with cerveny as
			// trump and clears the second suit.
			if ( trumpSuit == null ) {
				if ( redAllowed ) {
					trumpSuit = suit;
				}
			}
			else if ( secondSuit == null ) {
				if ( suit != trumpSuit ) {
					secondSuit = suit;
				}
			}
			else {
				if ( redAllowed ) {
					trumpSuit = suit;
					secondSuit = null;
				}
			}
		}
		refresh();
	}
	
	/**
	 * Computes every rectangle, text size and scaled bitmap for one orientation, writing only the
	 * portrait or only the landscape fields, so each orientation needs its own call. The Float
	 * arguments are unboxed and must be non-null. It uses and changes the shared
	 * TableLayout.textPaint text size as a measuring tool.
	 */
	public void layout( Float left, Float top, Float right, Float bottom, ScreenOrientation o ) {
		bounds = new RectF();
		float gap = TableLayout.gap;
		float width;
		float height;
		float textSize;
		float textWidth;
		bounds.set( left, top, right, bottom );
		// Starting button text size is the "but_hra_text" setting (default "6") times gap; for
		// example, with gap 10 it starts at 60.
		textSize = (float) Integer.parseInt( TableLayout.cacheTranslation( "but_hra_text", "6" ) ) * TableLayout.gap;
		// Landscape splits the width 5:4. The left part holds the suit buttons in its top half and
		// the step buttons, contract label and slots in its bottom half; the right part holds the
		// message on top and OK below. For example, a width of 900 gives panelWidth 500 and
		// messageWidth 400.
		if ( o == ScreenOrientation.landscape ) {
			float panelWidth = bounds.width() * 5 / 9;
			float messageWidth = bounds.width() - panelWidth;
			float halfHeight = bounds.height() / 2;
			float buttonHeight;
			height = halfHeight - gap * 2;
			width = panelWidth / 4 - gap - gap;
			// Shrinks the text in half-gap steps until the text plus twice glowHeight fits the
			// half-height less two gaps, then shrinks further until the "<" label fits a quarter
			// of the panel width.
			while ( textSize + TableLayout.glowHeight * 2 > height ) {
				textSize = (float) ( textSize - TableLayout.gap * 0.5 );
			}
			buttonHeight = textSize + TableLayout.glowHeight * 2;
			TableLayout.textPaint.setTextSize( textSize );
			textWidth = TableLayout.textPaint.measureText( prevButton.text ) + TableLayout.glowHeight * 2;
			while ( textWidth > width ) {
				textSize = (float) ( textSize - TableLayout.gap * 0.5 );
				TableLayout.textPaint.setTextSize( textSize );
				textWidth = TableLayout.textPaint.measureText( prevButton.text ) + TableLayout.glowHeight * 2;
			}
			// Step buttons are at least square, and the text size never ends below one gap even if
			// the loops went lower.
			if ( textWidth < buttonHeight ) {
				textWidth = buttonHeight;
			}
			if ( textSize < gap ) {
				textSize = gap;
			}
			prevButton.setLandscapeTextSize( textSize );
			nextButton.setLandscapeTextSize( textSize );
			float initialLeft;
			float initialTop;
			float size;
			// Four square suit buttons with three 3×gap spaces between them. For example,
			// panelWidth 500 and gap 10 give (500 − 90 − 20) / 4 = 97.5, then capped by the row
			// height and the step-button height.
			size = ( panelWidth - 3 * gap * 3 - gap * 2 ) / 4;
			if ( size > height ) {
				size = height;
			}
			if ( size > buttonHeight ) {
				size = buttonHeight;
			}
			// Centers the row: the group is 4·size + 9·gap wide, so the left edge is the panel
			// center minus 2·size minus 4.5·gap (gap·3/2 + gap·3).
			initialLeft = bounds.left + panelWidth / 2 - gap * 3 / 2 - gap * 3 - size * 2;
			initialTop = bounds.top + halfHeight / 2 - size / 2;
			redButton.landscapeRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			initialLeft = initialLeft + size + gap * 3;
			bellsButton.landscapeRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			initialLeft = initialLeft + size + gap * 3;
			greenButton.landscapeRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			initialLeft = initialLeft + size + gap * 3;
			acornsButton.landscapeRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			Bitmap tlImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), R.drawable.but_tl );
			// Suit icons inside the buttons are smaller than the button by twice the width of the
			// but_tl drawable; the decoded source images are reused below for the slot images.
			int scaledSize = Math.round( size - tlImage.getWidth() * 2 );
			Bitmap redImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getHeartImage() );
			redButton.images.landscapeBitmap = Bitmap.createScaledBitmap( redImage, scaledSize, scaledSize, true );
			Bitmap bellsImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getBellImage() );
			bellsButton.images.landscapeBitmap = Bitmap.createScaledBitmap( bellsImage, scaledSize, scaledSize, true );
			Bitmap greenImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getLeafImage() );
			greenButton.images.landscapeBitmap = Bitmap.createScaledBitmap( greenImage, scaledSize, scaledSize, true );
			Bitmap acornsImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getAcornImage() );
			acornsButton.images.landscapeBitmap = Bitmap.createScaledBitmap( acornsImage, scaledSize, scaledSize, true );
			// Previous and next line up with the left edge of the red button and the right edge of
			// the acorns button, vertically centered in the lower half.
			initialLeft = redButton.landscapeRect.left;
			initialTop = bounds.top + halfHeight + halfHeight / 2 - buttonHeight / 2;
			prevButton.landscapeRect.set( initialLeft, initialTop, initialLeft + textWidth, initialTop + buttonHeight );
			initialLeft = acornsButton.landscapeRect.right - textWidth;
			nextButton.landscapeRect.set( initialLeft, initialTop, initialLeft + textWidth, initialTop + buttonHeight );
			
			// The contract label grows from one gap in half-gap steps while "zahodím hru" fits
			// between the step buttons and the size is below glowWidth. The last step is then
			// undone when the size ended above one gap.
			width = nextButton.landscapeRect.left - prevButton.landscapeRect.right - gap * 2;
			contractLandscapeTextSize = TableLayout.gap;
			paint.setTextSize( contractLandscapeTextSize );
			while ( paint.measureText( "zahodím hru" ) < width && contractLandscapeTextSize < TableLayout.glowWidth ) {
				contractLandscapeTextSize += TableLayout.gap / 2;
				paint.setTextSize( contractLandscapeTextSize );
			}
			if ( contractLandscapeTextSize > TableLayout.gap ) {
				contractLandscapeTextSize -= TableLayout.gap / 2;
			}
			contractLandscapeY = prevButton.landscapeRect.bottom;
			contractLandscapeX = bounds.left + panelWidth / 2;
			// textWidth is reused here as the slots' bottom edge: the label baseline, minus the
			// label size, minus half a gap. Slot size is the room above that edge down to the
			// half-height, capped at 1.5× the label size.
			textWidth = contractLandscapeY - contractLandscapeTextSize - (float) ( TableLayout.gap * 0.5 );
			size = textWidth - ( bounds.top + halfHeight );
			if ( size > contractLandscapeTextSize * 1.5f ) {
				size = contractLandscapeTextSize * 1.5f;
			}
			scaledSize = Math.round( size );
			initialLeft = bounds.left + panelWidth / 2 - gap / 2 - size;
			firstSlot.landscapeRect.set( initialLeft, textWidth - size, initialLeft + size, textWidth );
			secondSlot.landscapeRect.set( initialLeft + size + gap, textWidth - size, initialLeft + size + gap + size, textWidth );
			redImages.landscapeBitmap = Bitmap.createScaledBitmap( redImage, scaledSize, scaledSize, true );
			bellsImages.landscapeBitmap = Bitmap.createScaledBitmap( bellsImage, scaledSize, scaledSize, true );
			greenImages.landscapeBitmap = Bitmap.createScaledBitmap( greenImage, scaledSize, scaledSize, true );
			acornsImages.landscapeBitmap = Bitmap.createScaledBitmap( acornsImage, scaledSize, scaledSize, true );
			float messageTextWidth = messageWidth - gap * 2;
			messageLandscapeSize = TableLayout.gap;
			paint.setTextSize( messageLandscapeSize );
			// The message size grows by the same grow-then-step-back rule, measured against a
			// sample two-suit sentence and the message column width less two gaps.
			while ( paint.measureText( "Červený trumf, žaludy tlačí." ) < messageTextWidth && messageLandscapeSize < TableLayout.glowWidth ) {
				messageLandscapeSize += TableLayout.gap / 2;
				paint.setTextSize( messageLandscapeSize );
			}
			if ( messageLandscapeSize > TableLayout.gap ) {
				messageLandscapeSize -= TableLayout.gap / 2;
			}
			messageLandscapeY = bounds.top + halfHeight / 2 + messageLandscapeSize / 2;
			messageLandscapeX = bounds.left + panelWidth + gap;
		
			TableLayout.textPaint.setTextSize( textSize );
			textWidth = TableLayout.textPaint.measureText( "OK ?" ) + TableLayout.glowHeight * 2;
			// OK text shrinks until "OK ?" fits the message column; the textSize > 1 guard stops
			// the loop for very narrow columns.
			while ( textWidth > messageTextWidth && textSize > 1 ) {
				textSize = (float) ( textSize - TableLayout.gap * 0.5 );
				TableLayout.textPaint.setTextSize( textSize );
				textWidth = TableLayout.textPaint.measureText( "OK ?" ) + TableLayout.glowHeight * 2;
			}
			okButton.setLandscapeTextSize( textSize );
			height = textSize + TableLayout.glowHeight * 2;
			// OK is centered horizontally in the message column and vertically in the lower half.
			initialLeft = bounds.left + panelWidth + messageWidth / 2 - textWidth / 2;
			initialTop = bounds.top + halfHeight + halfHeight / 2; 
			okButton.landscapeRect.set( initialLeft, initialTop - height / 2, initialLeft + textWidth, initialTop + height / 2 );
		}
		else {
			// Portrait stacks three rows of equal height: the suit buttons, then the step buttons
			// with the contract label and slots, then the message and OK.
			float thirdHeight = bounds.height() / 3;
			float buttonHeight;
			width = bounds.width() / 4 - gap - gap;
			height = thirdHeight - gap * 2;
			while ( textSize + TableLayout.glowHeight * 2 > height ) {
				textSize = (float) ( textSize - gap * 0.5 );
			}
			buttonHeight = textSize + TableLayout.glowHeight * 2;
			TableLayout.textPaint.setTextSize( textSize );
			textWidth = TableLayout.textPaint.measureText( prevButton.text ) + TableLayout.glowHeight * 2;
			while ( textWidth > width ) {
				textSize = (float) ( textSize - gap * 0.5 );
				TableLayout.textPaint.setTextSize( textSize );
				textWidth = TableLayout.textPaint.measureText( prevButton.text ) + TableLayout.glowHeight * 2;
			}
			if ( textWidth < buttonHeight ) {
				textWidth = buttonHeight;
			}
			if ( textSize < gap ) {
				textSize = gap;
			}
			prevButton.setPortraitTextSize( textSize );
			nextButton.setPortraitTextSize( textSize );
			float initialLeft;
			float initialTop;
			float size;
			// Same button sizing and centering as landscape, using the full width instead of
			// panelWidth.
			size = ( bounds.width() - gap * 3 * 3 - gap * 2 ) / 4;
			if ( size > height ) {
				size = height;
			}
			if ( size > buttonHeight ) {
				size = buttonHeight;
			}
			initialLeft = bounds.left + bounds.width() / 2 - gap * 3 / 2 - gap * 3 - size * 2;
			initialTop = bounds.top + thirdHeight / 2 - size / 2;
			redButton.portraitRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			initialLeft = initialLeft + size + gap * 3;
			bellsButton.portraitRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			initialLeft = initialLeft + size + gap * 3;
			greenButton.portraitRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			initialLeft = initialLeft + size + gap * 3;
			acornsButton.portraitRect.set( initialLeft, initialTop, initialLeft + size, initialTop + size );
			Bitmap tlImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), R.drawable.but_tl );
			int scaledSize = Math.round( size - tlImage.getWidth() * 2 );
			Bitmap redImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getHeartImage() );
			redButton.images.portraitBitmap = Bitmap.createScaledBitmap( redImage, scaledSize, scaledSize, true );
			Bitmap bellsImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getBellImage() );
			bellsButton.images.portraitBitmap = Bitmap.createScaledBitmap( bellsImage, scaledSize, scaledSize, true );
			Bitmap greenImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getLeafImage() );
			greenButton.images.portraitBitmap = Bitmap.createScaledBitmap( greenImage, scaledSize, scaledSize, true );
			Bitmap acornsImage = BitmapFactory.decodeResource( TableLayout.activity.getResources(), MariasApplication.appComponent.getAcornImage() );
			acornsButton.images.portraitBitmap = Bitmap.createScaledBitmap( acornsImage, scaledSize, scaledSize, true );
			initialLeft = redButton.portraitRect.left;
			initialTop = bounds.top + thirdHeight + thirdHeight / 2 - buttonHeight / 2;
			prevButton.portraitRect.set( initialLeft, initialTop, initialLeft + textWidth, initialTop + buttonHeight );
			initialLeft = acornsButton.portraitRect.right - textWidth;
			nextButton.portraitRect.set( initialLeft, initialTop, initialLeft + textWidth, initialTop + buttonHeight );
			width = nextButton.portraitRect.left - prevButton.portraitRect.right - gap * 2;
			contractTextSize = TableLayout.gap;
			paint.setTextSize( contractTextSize );
			while ( paint.measureText( "zahodím hru" ) < width && contractTextSize < TableLayout.glowWidth ) {
				contractTextSize += TableLayout.gap / 2;
				paint.setTextSize( contractTextSize );
			}
			if ( contractTextSize > TableLayout.gap ) {
				contractTextSize -= TableLayout.gap / 2;
			}
			contractCenterY = prevButton.portraitRect.bottom;
			contractCenterX = bounds.left + bounds.width() / 2;
			// As in landscape, textWidth becomes the slots' bottom edge, and the slot size is
			// limited by the top of the second row and by 1.5× the label size.
			textWidth = contractCenterY - contractTextSize - (float) ( TableLayout.gap * 0.5 );
			size = textWidth - ( bounds.top + thirdHeight );
			if ( size > contractTextSize * 1.5f ) {
				size = contractTextSize * 1.5f;
			}
			scaledSize = Math.round( size );
			initialLeft = bounds.left + bounds.width() / 2 - gap / 2 - size;
			firstSlot.portraitRect.set( initialLeft, textWidth - size, initialLeft + size, textWidth );
			secondSlot.portraitRect.set( initialLeft + size + gap, textWidth - size, initialLeft + size + gap + size, textWidth );
			redImages.portraitBitmap = Bitmap.createScaledBitmap( redImage, scaledSize, scaledSize, true );
			bellsImages.portraitBitmap = Bitmap.createScaledBitmap( bellsImage, scaledSize, scaledSize, true );
			greenImages.portraitBitmap = Bitmap.createScaledBitmap( greenImage, scaledSize, scaledSize, true );
			acornsImages.portraitBitmap = Bitmap.createScaledBitmap( acornsImage, scaledSize, scaledSize, true );
		
			// OK may be at most a quarter of the width; it sits right-aligned one gap from the
			// right edge, centered in the third row.
			width = bounds.width() / 4;
			TableLayout.textPaint.setTextSize( textSize );
			textWidth = TableLayout.textPaint.measureText( "OK ?" ) + + TableLayout.glowHeight * 2;
			while ( textWidth > width && textSize > 1 ) {
				textSize = (float) ( textSize - gap * 0.5 );
				TableLayout.textPaint.setTextSize( textSize );
				textWidth = TableLayout.textPaint.measureText( "OK ?" ) + + TableLayout.glowHeight * 2;
			}
			okButton.setPortraitTextSize( textSize );
			height = textSize + TableLayout.glowHeight * 2;
			initialLeft = bounds.right - gap - textWidth;
			initialTop = bounds.top + thirdHeight * 2 + thirdHeight / 2; 
			okButton.portraitRect.set( initialLeft, initialTop - height / 2, initialLeft + textWidth, initialTop + height / 2 );
			// The message fills the space left of OK, with its baseline half its size below the
			// row center.
			width = okButton.portraitRect.left - bounds.left - gap - gap;
			messageSize = TableLayout.gap;
			paint.setTextSize( messageSize );
			while ( paint.measureText( "Červený trumf, žaludy tlačí." ) < width && messageSize < TableLayout.glowWidth ) {
				messageSize += TableLayout.gap / 2;
				paint.setTextSize( messageSize );
			}
			if ( messageSize > TableLayout.gap ) {
				messageSize -= TableLayout.gap / 2;
			}
			messageY = initialTop + messageSize / 2;
			messageX = bounds.left + gap;
		}
	}
	
	/**
	 * Draws only the suits that are set, trump in the first slot and second suit in the second.
	 */
	public void drawSelectedSuits( Canvas canvas, ScreenOrientation o ) {
		if ( trumpSuit != null ) {
			drawSlot( canvas, firstSlot, trumpSuit, o );
		}
		if ( secondSuit != null ) {
			drawSlot( canvas, secondSlot, secondSuit, o );
		}
	}
	
	/**
	 * Draws the chosen suit images left to right from left, bottom-aligned at bottom, each
	 * followed by one gap, then the contract label after them. The red image's size is used for
	 * every suit.
	 */
	public void drawTrumpAndContract( float left, float bottom, ScreenOrientation o, Canvas canvas ) {
		Bitmap image = redImages.portraitBitmap;
		if ( o == ScreenOrientation.landscape ) {
			image = redImages.landscapeBitmap;
		}
		float x = left;
		float y = bottom;
		if ( trumpSuit != null ) {
			drawCardImage( x, y - image.getHeight(), trumpSuit, o, canvas );
			x = x + image.getWidth() + TableLayout.gap;
		}
		if ( secondSuit != null ) {
			drawCardImage( x, y - image.getHeight(), secondSuit, o, canvas );
			x = x + image.getWidth() + TableLayout.gap;
		}
		float textSize = contractTextSize;
		if ( o == ScreenOrientation.landscape ) {
			textSize = contractLandscapeTextSize;
		}
		paint.setTextSize( textSize );
		float tempY;
		// Raises the text baseline to center it against the image. For example, an image 30 high
		// and text size 20 put the baseline 5 above the image bottom.
		if( image.getHeight() > textSize ) {
			tempY = y - ( image.getHeight() - textSize ) / 2;
		}
		else {
			tempY = y;
		}
		canvas.drawText( contract.getLabel(), x, tempY, paint );
	}
	
	/**
	 * Portrait and landscape keep separate positions and sizes; the landscape values are the
	 * default and portrait replaces them.
	 */
	public void drawMessage( Canvas canvas, ScreenOrientation o ) {
		if ( ! message.isEmpty() ) {
			if ( o == ScreenOrientation.portrait ) {
				paint.setTextSize( messageSize );
			}
			else {
				paint.setTextSize( messageLandscapeSize );
			}
			float x = messageLandscapeX;
			float y = messageLandscapeY;
			if(o == ScreenOrientation.portrait) {
				x = messageX;
				y = messageY;
			}
			canvas.drawText( message, x, y, paint );
		}
	}
	
	/**
	 * Centers the label horizontally on the panel center, with its baseline at the bottom edge of
	 * the step buttons.
	 */
	public void drawContract( Canvas canvas, ScreenOrientation o ) {
		String text = contract.getLabel();
		paint.setTextSize( contractTextSize );
		if ( o == ScreenOrientation.landscape ) {
			paint.setTextSize( contractLandscapeTextSize );
		}
		float textWidth = paint.measureText( text );
		float x = contractCenterX - textWidth / 2;
		float y = contractCenterY;
		if ( o == ScreenOrientation.landscape ) {
			x = contractLandscapeX - textWidth / 2;
			y = contractLandscapeY;
		}
		canvas.drawText( text, x, y, paint );
	}
	
	/**
	 * Order matters: updateSuitButtons can force trumpSuit to cerveny, and updateMessage and
	 * BidScorer.scoreRound must see that final value.
	 */
	public void refresh() {
		updateButtons();
		updateSuitButtons();
		updateMessage();
		BidScorer.scoreRound( contract, trumpSuit, secondSuit );
	}
	
	/**
	 * Writes the selection back to the human player and returns false only for zahodim. The
	 * player's previous leadCard, secondSuit and contract are cleared first, so categories without
	 * suits (and zahodim, which leaves contract null) keep no stale values.
	 */
	public boolean applyContract() {
		boolean result = true;
		CardStrategy player = TableLayout.controller.players2.get( 2 );
		player.leadCard = null;
		player.secondSuit = null;
		player.contract = null;
		if ( contract == GameCategory.zahodim ) {
			result = false;
		}
		else if ( contract == GameCategory.sedma ) {
			player.contract = GameType.sedma;
			player.leadCard = trumpSuit;
			// A cerveny trump turns each suited category into its lepsi type; for example, sto
			// with cerveny becomes GameType.stolepsi and with kule stays GameType.sto.
			if ( player.leadCard == Suit.cerveny ) {
				player.contract = GameType.sedmalepsi;
			}
		}
		else if ( contract == GameCategory.sto ) {
			player.contract = GameType.sto;
			player.leadCard = trumpSuit;
			if ( player.leadCard == Suit.cerveny ) {
				player.contract = GameType.stolepsi;
			}
		}
		else if ( contract == GameCategory.stosedm ) {
			player.contract = GameType.stosedm;
			player.leadCard = trumpSuit;
			if ( player.leadCard == Suit.cerveny ) {
				player.contract = GameType.stosedmlepsi;
			}
		}
		else if ( contract == GameCategory.betl ) {
			player.contract = GameType.betl;
		}
		else if ( contract == GameCategory.durch ) {
			player.contract = GameType.durch;
		}
		else if ( contract == GameCategory.dvesedmy ) {
			player.contract = GameType.dvesedmy;
			player.leadCard = trumpSuit;
			player.secondSuit = secondSuit;
			if ( player.leadCard == Suit.cerveny ) {
				player.contract = GameType.dvesedmylepsi;
			}
		}
		else if ( contract == GameCategory.dvesedmysto ) {
			player.contract = GameType.dvesedmysto;
			player.leadCard = trumpSuit;
			player.secondSuit = secondSuit;
			if ( player.leadCard == Suit.cerveny ) {
				player.contract = GameType.dvesedmystolepsi;
			}
		}
		return result;
	}
	
	/**
	 * Starts a selection from the human player's current GameType. It sets gameType, contract and
	 * initialContract, clears the suits and, when the "check_hra_volba_auto" setting is "y" (the
	 * default), pre-fills a suggestion. It ends with refresh so the buttons and message match.
	 */
	public void startBidding() {
		bidding = true;
		CardStrategy human = TableLayout.controller.players2.get( 2 );
		gameType = human.contract;
		contract = contractFor( gameType );
		initialContract = contract;
		// A stosedm game starts on stosedm while initialContract stays sto, so the player can
		// still step down to sto.
		if ( human.contract == GameType.stosedm ) {
			contract = GameCategory.stosedm;
		}
		// A sedma game may be lowered all the way to zahodim.
		if ( gameType == GameType.sedma ) {
			initialContract = GameCategory.zahodim;
		}
		resetSuitButtons();
		trumpSuit = null;
		secondSuit = null;
		// chooseBid writes its suggestion into human.contract (and leadCard/secondSuit); that
		// suggestion is read as oldContract and human.contract is then set back to gameType.
		if ( TableLayout.cacheTranslation( "check_hra_volba_auto", "y" ).equals( "y" ) ) {
			human.chooseBid( true, 0, gameType );
			GameType oldContract = human.contract;
			human.contract = gameType;
			// No suggestion selects zahodim only when that was already allowed. A suggestion whose
			// code is below gameType's is ignored. betl and durch map straight to their
			// categories, and any other suggestion maps to its category and copies its suits.
			if ( oldContract == null ) {
				if ( initialContract == GameCategory.zahodim ) {
					contract = GameCategory.zahodim;
				}
			}
			else if ( gameType.getCode() > oldContract.getCode() ) {
			}
			else if ( oldContract != GameType.betl && oldContract != GameType.durch ) {
				if ( oldContract == GameType.sedma || oldContract == GameType.sedmalepsi ) {
					contract = GameCategory.sedma;
				}
				else if ( oldContract == GameType.sto || oldContract == GameType.stolepsi ) {
					contract = GameCategory.sto;
				}
				else if ( oldContract == GameType.stosedm || oldContract == GameType.stosedmlepsi ) {
					contract = GameCategory.stosedm;
				}
				else if ( oldContract == GameType.dvesedmy || oldContract == GameType.dvesedmylepsi ) {
					contract = GameCategory.dvesedmy;
				}
				else if ( oldContract == GameType.dvesedmysto || oldContract == GameType.dvesedmystolepsi ) {
					contract = GameCategory.dvesedmysto;
				}
				// Copies the suggested trump, and for two-seven types also the second suit.
				trumpSuit = human.leadCard;
				if ( oldContract.isDveSedmyVariant() ) {
					secondSuit = human.secondSuit;
				}
			}
			else {
				if ( oldContract == GameType.betl ) {
					contract = GameCategory.betl;
				}
				else {
					contract = GameCategory.durch;
				}
			}
		}
		refresh();
	}
	
	/**
	 * Steps one category up and clears both suits, since a suit chosen for one category may not
	 * fit the next; code 7 is the top, so it does not go higher.
	 */
	public void raiseContract() {
		if ( contract != null ) {
			int index = contract.getCode();
			// Example: from code 3 the contract becomes fromCode(4).
			if ( index < 7 ) {
				trumpSuit = null;
				secondSuit = null;
				contract = GameCategory.fromCode( index + 1 );
			}
		}
		refresh();
	}
	
	/**
	 * Steps one category down but not below initialContract, except that a dvesedmysto game may
	 * leave code 7 even when it is the starting category. At code 0 nothing happens, and refresh
	 * is not called.
	 */
	public void lowerContract() {
		if ( contract.getCode() > 0 ) {
			int index = contract.getCode();
			if ( index > initialContract.getCode() || ( gameType == GameType.dvesedmysto && index == 7 ) ) {
				trumpSuit = null;
				secondSuit = null;
				contract = GameCategory.fromCode( index - 1 );
			}
			refresh();
		}
	}
	
	/**
	 * Reacts to the card in TableLayout.selectedCard by choosing a contract the card implies. A
	 * seven can give sedma or two-seven contracts, a kral or filek gives sto variants, an eso
	 * gives durch and a devitka or osma gives betl. Each change clears the suits where needed and
	 * calls refresh.
	 */
	public void updateAvailability() {
		CardStrategy human = TableLayout.controller.players2.get( 2 );
		boolean triggered = false;
		boolean allowed = false;
		PlayerState2 current = human.getSuitStats( TableLayout.selectedCard.color );
		int sevens = 0;
		int splitSevens = 0;
		// Counts the suits that hold their seven: suits with four or more cards add to both
		// counters, and suits with exactly three add only to splitSevens. For example, kule with 4
		// cards and zeleny with 3, both holding the seven, give sevens 1 and splitSevens 2.
		for ( Suit s : Suit.values() ) {
			PlayerState2 temp = human.getSuitStats( s );
			if ( temp.cardCount > 3 && temp.hasSeven ) {
				sevens++;
				splitSevens++;
			}
			else if ( temp.cardCount > 2 && temp.hasSeven ) {
				splitSevens++;
			}
		}
		// Seven branch: it first tries to start or complete a two-seven contract, and falls back
		// to sedma when that does not apply.
		if ( TableLayout.selectedCard.value == CardRank.sedma ) {
			boolean multiSuitGame = ( gameType == GameType.dvesedmylepsi || gameType == GameType.dvesedmystolepsi );
			boolean splitStoSeven = ( gameType == GameType.dvesedmystolepsi || gameType == GameType.dvesedmysto );
			// Two-seven handling needs a known gameType with code at least 1 and more than two
			// cards in the tapped suit.
			if ( gameType != null && current.cardCount > 2 && gameType.getCode() >= 1 ) {
				allowed = false;
				// Switching to a two-seven contract is considered on the first tap of bidding,
				// when a second suit is already set, or when the category code is between 1 and 5.
				// Multi-suit types then require cerveny, and the hand must have at least one
				// four-card seven suit and two qualifying suits in total.
				if ( bidding || secondSuit != null || ( contract.getCode() > 0 && contract.getCode() < 6 ) ) {
					allowed = TableLayout.selectedCard.color == Suit.cerveny || ! multiSuitGame;
					if ( sevens + splitSevens < 2 || sevens == 0 ) {
						allowed = false;
					}
				}
				// The tapped suit becomes trump and the second suit is cleared; dvesedmysto-type
				// games get dvesedmysto instead of dvesedmy.
				if ( allowed ) {
					triggered = true;
					contract = GameCategory.dvesedmy;
					if ( splitStoSeven ) {
						contract = GameCategory.dvesedmysto;
					}
					trumpSuit = TableLayout.selectedCard.color;
					secondSuit = null;
					refresh();
				}
				else if ( ( contract == GameCategory.dvesedmy || contract == GameCategory.dvesedmysto ) && secondSuit == null ) {
					if ( trumpSuit != TableLayout.selectedCard.color && current.cardCount > 3 ) {
						triggered = true;
						secondSuit = TableLayout.selectedCard.color;
						refresh();
					}
				}
			}
			// Fallback when neither two-seven step fired. A set second suit blocks it, and
			// multi-suit types accept only cerveny; otherwise the tapped suit qualifies when there
			// is no trump yet or it differs from the trump.
			if ( ! triggered ) {
				allowed = true;
				if ( secondSuit != null ) {
					allowed = false;
				}
				else if ( ! multiSuitGame || TableLayout.selectedCard.color == Suit.cerveny ) {
					allowed = trumpSuit == null || ( trumpSuit != null && trumpSuit != TableLayout.selectedCard.color );
				}
				else {
					allowed = false;
				}
				// From sedma with a trump already chosen, tapping another qualifying suit's seven
				// (four or more cards, at least two full seven suits) upgrades to dvesedmy with
				// the tapped suit as second.
				if ( trumpSuit != null && contract == GameCategory.sedma && allowed && current.cardCount >= 4 && sevens >= 2 ) {
					if ( sevens + splitSevens < 2 || sevens == 0 ) {
						allowed = false;
					}
					if ( trumpSuit != null && allowed && current.cardCount > 3 ) {
						contract = GameCategory.dvesedmy;
						secondSuit = TableLayout.selectedCard.color;
						refresh();
					}
				}
				else if ( initialContract.getCode() <= GameCategory.sedma.getCode() ) {
					allowed = true;
					if ( gameType == GameType.sedmalepsi && TableLayout.selectedCard.color != Suit.cerveny ) {
						allowed = false;
					}
					if ( allowed ) {
						contract = GameCategory.sedma;
						trumpSuit = TableLayout.selectedCard.color;
						secondSuit = null;
						refresh();
					}
				}
			}
		}
		else if ( TableLayout.selectedCard.value == CardRank.kral || TableLayout.selectedCard.value == CardRank.filek ) {
			// kral or filek: game types from stolepsi upward allow only cerveny as trump, but an
			// existing dvesedmy is raised to dvesedmysto whatever the suit.
			allowed = true;
			if ( gameType.getCode() >= GameType.stolepsi.getCode() && TableLayout.selectedCard.color != Suit.cerveny ) {
				allowed = false;
			}
			if ( contract == GameCategory.dvesedmy ) {
				contract = GameCategory.dvesedmysto;
				refresh();
			}
			else if ( initialContract.getCode() <= GameCategory.stosedm.getCode() && allowed ) {
				trumpSuit = TableLayout.selectedCard.color;
				secondSuit = null;
				if ( initialContract.getCode() == GameCategory.stosedm.getCode() ) {
					contract = GameCategory.stosedm;
				}
				else if ( human.getSuitStats( trumpSuit ).hasSeven ) {
					if ( contract == GameCategory.stosedm ) {
						if ( gameType == GameType.stosedm || gameType == GameType.stosedmlepsi ) {
							contract = GameCategory.stosedm;
						}
						else {
							contract = GameCategory.sto;
						}
					}
					else {
						contract = GameCategory.stosedm;
					}
				}
				else if ( gameType != GameType.stosedm && gameType != GameType.stosedmlepsi ) {
					contract = GameCategory.sto;
				}
				refresh();
			}
		}
		else if ( TableLayout.selectedCard.value == CardRank.eso ) {
			// eso selects durch, with no suits, when the starting category allows it.
			if ( initialContract.getCode() <= GameCategory.durch.getCode() ) {
				contract = GameCategory.durch;
				secondSuit = null;
				trumpSuit = null;
				refresh();
			}
		}
		else if ( TableLayout.selectedCard.value == CardRank.devitka || TableLayout.selectedCard.value == CardRank.osma ) {
			// devitka or osma selects betl, with no suits, when the starting category allows it.
			if ( initialContract.getCode() <= GameCategory.betl.getCode() ) {
				contract = GameCategory.betl;
				secondSuit = null;
				trumpSuit = null;
				refresh();
			}
		}
		// Cleared after every tap, so only the first tap after startBidding gets the bidding
		// allowance in the seven branch.
		bidding = false;
	}
}
