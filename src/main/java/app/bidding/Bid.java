package app.bidding;

/**
 * One premium-point criterion of BidScorer.initBids: who earns it, in which game, on which
 * condition, and its points with the lead (points) and without it (doublePoints).
 */
public class Bid {
	public BidScorer.Side side;
	public BidScorer.GameType gameType;
	public BidScorer.Condition condition;
	public BidScorer.Variant variant;
	public int requiredCount;
	public int flag;
	public int points;
	public int doublePoints;
	public String description;
	public int id;

	public Bid(BidScorer.Side side, BidScorer.GameType gameType, BidScorer.Condition condition, BidScorer.Variant variant, int requiredCount, int flag, int points, int doublePoints, String description, int id) {
		this.side = side;
		this.gameType = gameType;
		this.condition = condition;
		this.variant = variant;
		this.requiredCount = requiredCount;
		this.flag = flag;
		this.points = points;
		this.doublePoints = doublePoints;
		this.description = description;
		this.id = id;
	}

	/** A sto criterion on four trumps or fewer; with the seven held it earns half again. */
	public boolean isSpecial() {
		return this.gameType == BidScorer.GameType.sto && this.condition == BidScorer.Condition.pocetTrumfu && this.requiredCount <= 4;
	}
}
