/*
 * Four suits, each with an index from 0 to 3 and a three-letter short code; getLocalizedName asks
 * the application-wide appComponent for the matching suit name.
 */
package app.layout;

import eu.telmevik.licitak.MariasApplication;

public enum Suit {
    cerveny(0, "cer"),
    kule(1, "kul"),
    zeleny(2, "zel"),
    zaludy(3, "zal");

    private int index;
    private String shortName;

    private Suit(int ix, String shortName2) {
        this.index = ix;
        this.shortName = shortName2;
    }

    public String getShortName() {
        return this.shortName;
    }

    public String getLocalizedName() {
        int ix = this.index;
        // Any index other than 0, 1 or 2 reaches the final branch, so zaludy (index 3) gets
        // getAcornName.
        if (ix == 0) {
            return MariasApplication.appComponent.getHeartName();
        }
        if (ix == 1) {
            return MariasApplication.appComponent.getBellName();
        }
        if (ix == 2) {
            return MariasApplication.appComponent.getLeafName();
        }
        return MariasApplication.appComponent.getAcornName();
    }

    public int getIndex() {
        return this.index;
    }
}
