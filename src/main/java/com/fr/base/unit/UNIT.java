package com.fr.base.unit;

import java.io.Serializable;

/**
 * A length, held as a whole number of fine units (FU): one inch is 914400 FU, one millimetre
 * 36000 FU. Values are immutable; the arithmetic returns new values.
 */
public class UNIT implements Cloneable, Serializable {
    /** Fine units in one inch. */
    public static final long FU_PER_INCH = 914400L;

    public static final UNIT ZERO = new UNIT(0L);

    private long fu;

    protected UNIT(long fu) {
        this.fu = fu;
    }

    /**
     * The length of pix pixels at the resolution dpi.
     */
    static UNIT fromPix(double pix, int dpi) {
        // For example, 96 pixels at 96 dpi gives 914400 FU, one inch. Rounding is to the nearest
        // FU.
        return new UNIT(Math.round(pix * FU_PER_INCH / dpi));
    }

    public static UNIT min(UNIT a, UNIT b) {
        // On a tie, a is returned.
        return a.fu <= b.fu ? a : b;
    }

    public UNIT add(UNIT u) {
        return new UNIT(fu + u.fu);
    }

    public UNIT subtract(UNIT u) {
        return new UNIT(fu - u.fu);
    }

    public long toFU() {
        return fu;
    }

    /**
     * @return the length in pixels at the resolution dpi, rounded to the nearest pixel
     */
    public int toPixI(int dpi) {
        // The product is taken in double so fu * dpi cannot overflow long. For example, 914400 FU
        // at 96 dpi is 96 pixels.
        return (int) Math.round((double) fu * dpi / FU_PER_INCH);
    }

    public float toPixF(int dpi) {
        return (float) ((double) fu * dpi / FU_PER_INCH);
    }

    public boolean more_than_zero() {
        return fu > 0;
    }

    public boolean less_than_zero() {
        return fu < 0;
    }

    public boolean less_than_or_equal_zero() {
        return fu <= 0;
    }

    public boolean equals(Object obj) {
        // Equal by length alone, so an MM and a UNIT with the same FU are equal.
        return obj instanceof UNIT && ((UNIT) obj).fu == fu;
    }

    public int hashCode() {
        // Folds the long the same way Long.hashCode does, consistent with equals on fu.
        return (int) (fu ^ (fu >>> 32));
    }

    public Object clone() {
        try {
            // The class implements Cloneable, so the catch is never reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    public String toString() {
        return fu + "FU";
    }
}
