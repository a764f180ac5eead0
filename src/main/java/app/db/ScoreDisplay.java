/*
 * Builds three HTML-coloured text lines, lineOne to lineThree, one per seat index. Their content
 * comes from suit, the rank fields and the extraSuit fields, and the format depends on
 * TableLayout.gameMode. In licitovany mode, up to two magenta multiplier parts are built per line,
 * and then a blue game name is prepended for each seat index that differs from seat. In voleny
 * mode, the lines come from voleText through HistoryCache.formatLine. The remaining fields are
 * plain holders that buildTexts does not read.
 */
package app.db;

import app.history.HistoryCache;
import app.layout.GameType;
import app.layout.Multiplier;
import app.layout.PlayMode;
import app.layout.TableLayout;

/**
 * Presentation model for a single score history entry.
 */
public class ScoreDisplay {
	public int minRank = -1;
	public int seat = -1;
	public int tricks = 0;
	public int gameBonus = 0;
	public int partScore = 0;
	public int level = -1;
	public int suit = -1;
	public int declarer = -1;
	public int contractLevel = -1;
	public int multiplier = 0;
	public int penalty = 0;
	public boolean vulnerable = false;
	public boolean redoubled = false;
	public long timestamp = 0L;
	public int rankOne = -1;
	public int rankTwo = -1;
	public int slamBonus = 0;
	public int overtrick = 0;
	public int undertrick = 0;
	public boolean passed = false;
	public int lead = -1;
	public int dummy = -1;
	public int trumpPoints = 0;
	public int honorPoints = 0;
	public int bonusPoints = 0;
	public int rank1a = -1;
	public int rank2a = -1;
	public int rank3a = -1;
	public int rank1b = -1;
	public int rank2b = -1;
	public int rank3b = -1;
	public int extraSuit0 = -1;
	public int extraSuit1 = -1;
	public int extraSuit2 = -1;
	public String voleText = "";
	public String lineOne = "";
	public String lineTwo = "";
	public String lineThree = "";
	public int maxRank = -1;

	// Compose combined bid/interval text lines based on mode and data
	public void buildTexts() {
		String primary = "";
		String secondary = "";
		// When suit is -1, primary and secondary stay empty.
		if (suit > -1) {
			GameType g = GameType.values()[suit];
			primary = g.getGenitiveName();
			// The name "sedma" is shown as "7".
			if (primary.equals("sedma")) primary = "7";
			secondary = g.getDativeName();
			if (secondary.equals("sedma")) secondary = "7";
		}
		if (TableLayout.gameMode == PlayMode.licitovany) {
			if (suit > -1) {
				// Ranks are 1-based into Multiplier: rank1a 2 shows Multiplier.values()[1], and 0
				// or less adds nothing. An assignment here replaces any earlier lineOne text.
				if (rank1a > 0) lineOne = "<font color='#cc00cc'>" + primary + " " + Multiplier.values()[rank1a - 1] + "</font>";
				if (rank1b > 0) {
					// The comma appears only when a primary part is already present.
					if (!lineOne.isEmpty()) lineOne += ", ";
					lineOne += "<font color='#cc00cc'>" + secondary + " " + Multiplier.values()[rank1b - 1] + "</font>";
				}
				if (rank2a > 0) lineTwo = "<font color='#cc00cc'>" + primary + " " + Multiplier.values()[rank2a - 1] + "</font>";
				if (rank2b > 0) {
					if (!lineTwo.isEmpty()) lineTwo += ", ";
					lineTwo += "<font color='#cc00cc'>" + secondary + " " + Multiplier.values()[rank2b - 1] + "</font>";
				}
				if (rank3a > 0) lineThree = "<font color='#cc00cc'>" + primary + " " + Multiplier.values()[rank3a - 1] + "</font>";
				if (rank3b > 0) {
					if (!lineThree.isEmpty()) lineThree += ", ";
					lineThree += "<font color='#cc00cc'>" + secondary + " " + Multiplier.values()[rank3b - 1] + "</font>";
				}
			}
			String genitive;
			String suffix;
			String suffixHighlighted;
			// Seat 0's extra game is omitted when seat is 0. isLepsiVariant adds a "*" to the
			// name, and the blue part goes in front of any multiplier text.
			if (extraSuit0 > -1 && seat != 0) {
				genitive = GameType.values()[extraSuit0].getNominativeName();
				if (genitive.equals("sedma")) genitive = "7";
				suffix = GameType.values()[extraSuit0].isLepsiVariant() ? (genitive + "*") : genitive;
				suffixHighlighted = "<font color='#4040cc'>" + suffix + "</font>";
				if (lineOne.isEmpty()) lineOne = suffixHighlighted;
				else                   lineOne = suffixHighlighted + "  | " + lineOne;
			}
			// The same rule as for lineOne applies, for seat index 1 and lineTwo.
			if (extraSuit1 > -1 && seat != 1) {
				genitive = GameType.values()[extraSuit1].getNominativeName();
				if (genitive.equals("sedma")) genitive = "7";
				suffix = GameType.values()[extraSuit1].isLepsiVariant() ? (genitive + "*") : genitive;
				suffixHighlighted = "<font color='#4040cc'>" + suffix + "</font>";
				if (lineTwo.isEmpty()) lineTwo = suffixHighlighted;
				else                   lineTwo = suffixHighlighted + " | " + lineTwo;
			}
			// The same rule applies for seat index 2 and lineThree.
			if (extraSuit2 > -1 && seat != 2) {
				genitive = GameType.values()[extraSuit2].getNominativeName();
				if (genitive.equals("sedma")) genitive = "7";
				suffix = GameType.values()[extraSuit2].isLepsiVariant() ? (genitive + "*") : genitive;
				suffixHighlighted = "<font color='#4040cc'>" + suffix + "</font>";
				if (lineThree.isEmpty()) lineThree = suffixHighlighted;
				else                     lineThree = suffixHighlighted + " | " + lineThree;
			}
		} else if (TableLayout.gameMode == PlayMode.voleny) {
			// Split the code after the leading "f" into three consecutive 6-character parts
			if (suit > -1 && voleText.startsWith("f")) {
				// voleText must contain "|"; otherwise indexOf returns -1 and substring throws.
				int idx = voleText.indexOf("|");
				String code = voleText.substring(0, idx);
				code = code.substring(1);
				// Each call gets the whole remaining tail. For an 18-character code, lineOne sees
				// 18 characters, lineTwo the last 12 and lineThree the last 6. Fewer than 12
				// characters throws StringIndexOutOfBoundsException.
				lineOne = HistoryCache.formatLine(code, primary, secondary, "<font color='#cc00cc'>");
				code = code.substring(6);
				lineTwo = HistoryCache.formatLine(code, primary, secondary, "<font color='#cc00cc'>");
				code = code.substring(6);
				lineThree = HistoryCache.formatLine(code, primary, secondary, "<font color='#cc00cc'>");
			}
		}
	}
}
