/*
 * Splits a packed alignment by masking. The results keep their bit positions, so 0x20001 gives x 1
 * and y 0x20000.
 */
package com.belrozo.videobox.confapp.meeting.immersive.model;

/**
 * An alignment packs a horizontal part in its low 16 bits (1 left, 2 right, 4 centre) and a
 * vertical part in its high bits (0x10000 top, 0x20000 bottom, 0x40000 centre).
 */
public final class CustomLayoutAlignment {
    private CustomLayoutAlignment() {
    }

    public static int getXAlignment(int align) {
        return align & 0xFFFF;
    }

    public static int getYAlignment(int align) {
        return align & 0xFFFF0000;
    }
}
