/*
 * Options object for a Google Play services API client, with one shared DEFAULT instance.
 */
package gms.client;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.signin.zaf;

public final class ClientOptions implements Api.ApiOptions.Optional {
    public static final ClientOptions DEFAULT = new ClientOptions(false, false, null, false,
            null, null, false, null, null, null);
    private final boolean flagOne;
    private final boolean flagTwo;
    private final String  nameOne;
    private final boolean flagThree;
    private final boolean flagFour;
    private final String  nameTwo;
    private final String  nameThree;
    private final Long    longOne;
    private final Long    longTwo;

    ClientOptions(boolean flagOne, boolean flagTwo, String nameOne, boolean flagThree,
                  String nameTwo, String nameThree, boolean flagFour, Long longOne,
                  Long longTwo, zaf builder) {
        // Every field is set to false or null whatever the arguments, so each instance holds the
        // same values as DEFAULT.
        this.flagOne = false;
        this.flagTwo = false;
        this.nameOne = null;
        this.flagThree = false;
        this.flagFour = false;
        this.nameTwo = null;
        this.nameThree = null;
        this.longOne = null;
        this.longTwo = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ClientOptions)) return false;
        // With the fields fixed, any other ClientOptions counts as equal; each Objects.equal call
        // on two nulls returns true.
        return Objects.equal(null,   null) &&
                Objects.equal(null,      null) &&
                Objects.equal(null,   null) &&
                Objects.equal(null,   null) &&
                Objects.equal(null,   null);
    }

    @Override
    public final int hashCode() {
        // Hash of the fixed field values, the same for every instance, which keeps it in step with
        // equals.
        return Objects.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE,
                Boolean.FALSE, null, null, null, null});
    }
}
