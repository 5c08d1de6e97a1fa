package com.fr.base.unit;

/**
 * A length given in millimetres.
 */
public class MM extends UNIT {

    public MM(float mm) {
        // 914400 / 25.4 is exactly 36000 FU per millimetre. For example, 10 mm gives 360000 FU.
        super(Math.round(mm * (FU_PER_INCH / 25.4)));
    }
}
