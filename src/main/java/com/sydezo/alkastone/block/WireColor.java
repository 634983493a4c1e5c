/*
 * Lists sixteen wire colours, each with a lowercase serialized name for StringRepresentable and a
 * 24-bit RGB value. getColorWithAlpha ORs in a full alpha byte, so ORANGE's 0xD87F33 becomes
 * 0xFFD87F33.
 */
package com.sydezo.alkastone.block;

import net.minecraft.util.StringRepresentable;

public enum WireColor implements StringRepresentable {
    WHITE("white", 0xFFFFFF),
    ORANGE("orange", 0xD87F33),
    MAGENTA("magenta", 0xB24CD8),
    LIGHT_BLUE("light_blue", 0x6699D8),
    YELLOW("yellow", 0xE5E533),
    LIME("lime", 0x7FCC19),
    PINK("pink", 0xF27FA5),
    GRAY("gray", 0x4C4C4C),
    LIGHT_GRAY("light_gray", 0x999999),
    CYAN("cyan", 0x4C7F99),
    PURPLE("purple", 0x7F3FB2),
    BLUE("blue", 0x334CB2),
    BROWN("brown", 0x664C33),
    GREEN("green", 0x667F33),
    RED("red", 0xB23333),
    BLACK("black", 0x191919);

    private final String name;
    private final int color;

    WireColor(String name, int color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public int getColorWithAlpha() {
        return 0xFF000000 | color;
    }
}
