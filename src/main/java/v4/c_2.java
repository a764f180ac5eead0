/*
 * Read-only list view over an array of enum constants, exposed as EnumEntries. Lookups rely on
 * each element sitting at its own ordinal. contains, indexOf and lastIndexOf read the slot at
 * element.ordinal() and compare identity instead of scanning. A non-enum argument gives false or
 * -1, and so does an enum whose slot holds another constant.
 */
package v4;

import java.io.Serializable;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

final class c_2 extends AbstractList implements EnumEntries, Serializable {
    private final Enum[] j;

    public c_2(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.j = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        return i((Enum) obj);
    }

    @Override
    public int getSize() {
        return this.j.length;
    }

    public boolean i(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // getOrNull returns null for an ordinal past the end, so a constant from a larger enum
        // with ordinal 5, checked against a three-entry array, yields false instead of throwing.
        return (Enum) ArraysKt.getOrNull(this.j, element.ordinal()) == element;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return n((Enum) obj);
    }

    @Override
    public Enum get(int index) {
        // An index outside 0 to length-1 throws IndexOutOfBoundsException from checkElementIndex.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.j.length);
        return this.j[index];
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return q((Enum) obj);
    }

    /**
     * Returns the ordinal only when that slot holds this exact element: an entry at ordinal 2
     * gives 2, while another enum's constant with ordinal 2 gives -1.
     */
    public int n(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        if ((Enum) ArraysKt.getOrNull(this.j, ordinal) == element) {
            return ordinal;
        }
        return -1;
    }

    // Entries are unique, so the last index equals the first.
    public int q(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return n(element);
    }
}
