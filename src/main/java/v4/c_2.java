package v4;

import c5.k_2;

import java.io.Serializable;

import app.util.i_2;

final class c_2 extends s4.c_2 implements v4.a_2, Serializable {
    private final Enum[] j;

    public c_2(Enum[] entries) {
        k_2.e(entries, "entries");
        this.j = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-Enum arguments give false here, and -1 in the index methods, instead of throwing.
        if (!(obj instanceof Enum)) {
            return false;
        }
        return i((Enum) obj);
    }

    @Override
    public int g() {
        return this.j.length;
    }

    public boolean i(Enum element) {
        k_2.e(element, "element");
        // Uses the ordinal as the array position, so this holds only while j lists the entries in
        // ordinal order. The identity check rejects a constant of another enum with the same
        // ordinal.
        return (Enum) i_2.p(this.j, element.ordinal()) == element;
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
        s4.c_2.i.a(index, this.j.length);
        return this.j[index];
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return q((Enum) obj);
    }

    public int n(Enum element) {
        k_2.e(element, "element");
        int ordinal = element.ordinal();
        if ((Enum) i_2.p(this.j, ordinal) == element) {
            return ordinal;
        }
        return -1;
    }

    // Entries are unique, so the last index equals the first.
    public int q(Enum element) {
        k_2.e(element, "element");
        return n(element);
    }
}
