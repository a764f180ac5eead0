package app.selector;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xiix.eu.licitak.R;

/**
 * Represents a selector-like structure where each state can have an associated
 * numeric size threshold.
 */
public class SelectorResource {

	/**
	 * How a Threshold's value is read: PERCENT holds a fraction of the container size, and PIXELS
	 * holds an absolute size.
	 */
	public enum ThresholdUnit {
		PERCENT,
		PIXELS
	}

	public static class Threshold {
		ThresholdUnit unit;
		float value;
		Threshold(ThresholdUnit unit, float value) {
			this.unit = unit;
			this.value = value;
		}
		public int resolve(int containerSize) {
			// Example: a value of 0.25 against a container of 200 resolves to 50. The result is
			// cut toward zero.
			if (unit == ThresholdUnit.PERCENT) return (int) (containerSize * value);
			if (unit == ThresholdUnit.PIXELS) return (int) value;
			return 0;
		}
	}

	public static class StateEntry {
		public Threshold threshold;
		StateEntry(Threshold t) {
			threshold = t;
		}
	}

	/**
	 * Parallel arrays: stateSets[i] belongs to entries[i]. Only indexes below size are filled.
	 * Both arrays start at 10 slots.
	 */
	int[][] stateSets = new int[10][];
	StateEntry[] entries = new StateEntry[10];
	int size;
	private StateEntry fallback;

	// Adds a new state set + its StateEntry to the internal arrays
	private void addEntry(int[] states, StateEntry e) {
		// The first entry, and any later entry with an empty state set, becomes the fallback. The
		// last such entry wins.
		if (size == 0 || states.length == 0) fallback = e;
		// Grows both arrays by 10 slots together so their indexes stay paired.
		if (size >= stateSets.length) growArrays(size, size + 10);

		stateSets[size] = states;
		entries[size] = e;
		size++;
	}

	// Loads a SelectorResource from a given attribute index in a TypedArray
	public static SelectorResource load(Context context, TypedArray array, int attributeId) {
		int resourceId = array.getResourceId(attributeId, 0);
		// Returns null when the attribute has no resource, when the resource is not in the xml
		// folder, or when parsing fails.
		if (resourceId == 0) return null;
		// Ensure the resource is from the XML folder
		if (!context.getResources().getResourceTypeName(resourceId).equals("xml")) {
			return null;
		}
		// Attempt to parse the XML resource
		try (XmlResourceParser p = context.getResources().getXml(resourceId)) {
			SelectorResource s = new SelectorResource();
			AttributeSet attrs = Xml.asAttributeSet(p);
			// Look for the <selector> root tag
			int t;
			while ((t = p.next()) != XmlPullParser.START_TAG && t != XmlPullParser.END_DOCUMENT);
			if (t != XmlPullParser.START_TAG) throw new XmlPullParserException("No start tag found");
			// A root tag other than selector still yields a selector, but with no entries.
			if (p.getName().equals("selector")) s.parseItems(context, p, attrs, context.getTheme());
			return s;
		} catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
			return null;
		}
	}

	// Reads a threshold value (in pixels or percent) from a TypedArray
	private Threshold readThreshold(TypedArray a, int index, Threshold def) {
		TypedValue tv = a.peekValue(index);
		if (tv != null) {
			if (tv.type == TypedValue.TYPE_DIMENSION) {
				DisplayMetrics m = a.getResources().getDisplayMetrics();
				return new Threshold(ThresholdUnit.PIXELS,
					TypedValue.complexToDimensionPixelSize(tv.data, m));
			} else if (tv.type == TypedValue.TYPE_FRACTION) {
				// A fraction resource is stored as a fraction of 1, so 25% is stored as 0.25.
				return new Threshold(ThresholdUnit.PERCENT, tv.getFraction(1, 1));
			}
		}
		// Any other value type, or a missing value, falls back to def.
		return def;
	}

	// Expands the internal arrays if more state sets need to be stored
	private void growArrays(int olds, int news) {
		int[][] tmpi = new int[news][];
		System.arraycopy(stateSets, 0, tmpi, 0, olds);
		stateSets = tmpi;

		StateEntry[] tmpe = new StateEntry[news];
		System.arraycopy(entries, 0, tmpe, 0, olds);
		entries = tmpe;
	}

	// Finds the index of a state set that matches the given states
	private int findStateIndex(int[] states) {
		int[][] stateSets = this.stateSets;
		for (int i = 0; i < size; i++) {
			// The first match in XML order wins, so more specific items must come before general
			// ones.
			if (StateSet.stateSetMatches(stateSets[i], states)) return i;
		}
		return -1;
	}

	// Parses the <item> children of the <selector> element
	private void parseItems(Context context, XmlPullParser p, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
		int innerDepth = p.getDepth() + 1;
		int tt;
		// The loop ends at the end tag that closes the selector element.
		while ((tt = p.next()) != XmlPullParser.END_DOCUMENT && (p.getDepth() >= innerDepth || tt != XmlPullParser.END_TAG)) {
			// Only direct item children count. Nested tags are skipped.
			if (tt != XmlPullParser.START_TAG || p.getDepth() > innerDepth || !p.getName().equals("item")) continue;
			Resources r = context.getResources();
			TypedArray a = (theme == null) ? r.obtainAttributes(attrs, R.styleable.SelectorItem)
			: theme.obtainStyledAttributes(attrs, R.styleable.SelectorItem, 0, 0);

			// Items without a threshold attribute get a null threshold.
			Threshold threshold = readThreshold(a, R.styleable.SelectorItem_threshold, null);
			a.recycle();

			int numAttrs = attrs.getAttributeCount();
			int[] states = new int[numAttrs];
			int stateIndex = 0;
			for (int i = 0; i < numAttrs; i++) {
				int attrNameRes = attrs.getAttributeNameResource(i);
				// The threshold attribute is not a state. Every other attribute becomes a state:
				// its resource id when true, or the negated id when false.
				if (attrNameRes != R.attr.threshold) {
					states[stateIndex++] = attrs.getAttributeBooleanValue(i, false)
						? attrNameRes
						: -attrNameRes;
				}
			}
			addEntry(StateSet.trimStateSet(states, stateIndex), new StateEntry(threshold));
		}
	}

	// Returns the largest threshold resolved against the given size, starting from its negated value
	public int resolveSize(int percent) {
		// With no entries, the result is -percent.
		int res = -percent;
		for (int i = 0; i < size; i++) {
			StateEntry e = entries[i];
			Threshold t = e.threshold;
			if (t == null) continue;
			// Example: percent 200 with entries PIXELS 50 and PERCENT 0.4 gives max(-200, 50, 80)
			// = 80.
			if (t.unit == ThresholdUnit.PIXELS) res = (int) Math.max(res, t.value);
			else if (t.unit == ThresholdUnit.PERCENT) res = (int) Math.max(res, percent * t.value);
			else continue;
		}
		return res;
	}

	public StateEntry getEntry(int[] states) {
		int index = findStateIndex(states);
		// Lookup order is an exact state match first, then a wildcard entry, then the fallback.
		// The result may be null when nothing was parsed.
		if (index < 0) index = findStateIndex(StateSet.WILD_CARD);
		if (index < 0) return fallback;
		return entries[index];
	}
}
