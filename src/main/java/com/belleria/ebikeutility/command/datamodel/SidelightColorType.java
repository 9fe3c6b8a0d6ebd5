/*
 * Pairs each side light mode that has a color setting with its SPIFlashType constant; the neon and
 * wave modes have no entry.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.command.spi.SPIFlashType;

public enum SidelightColorType {
    staticColor(SPIFlashType.sidelightStaticColor),
    BreathingColor(SPIFlashType.sidelightBreathingColor),
    snakeColor(SPIFlashType.sidelightSnakeColor),
    flashColor(SPIFlashType.sidelightFlashColor),
    alternatingFlashColor(SPIFlashType.sidelightAlternatingColor);

    public SPIFlashType spiFlashType;

    SidelightColorType(SPIFlashType spiFlashType){
        this.spiFlashType = spiFlashType;
    }
}
