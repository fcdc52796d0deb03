/*
 * Lists the playable modes; each one fixes the board size (8, 10 or 12), a tier number, whether
 * figures may rotate and whether play is timed. Every mode comes in an untimed and a timed form,
 * and GameField uses the constant's name as its save key.
 */
package app.grid;

public enum GameMode {
    BASIC(10, 0, false, false),
    BASIC_PLUS(10, 0, true, false),
    EXTENDED(10, 1, false, false),
    EXTENDED_PLUS(10, 1, true, false),
    EXTRA(12, 2, true, false),
    BASIC_TIMED(10, 0, false, true),
    BASIC_PLUS_TIMED(10, 0, true, true),
    EXTENDED_TIMED(10, 1, false, true),
    EXTENDED_PLUS_TIMED(10, 1, true, true),
    EXTRA_TIMED(12, 2, true, true),
    MINI(8, 3, false, false),
    MINI_PLUS(8, 4, true, false),
    MINI_TIMED(8, 3, false, true),
    MINI_PLUS_TIMED(8, 4, true, true);

    private final int tier;
    private final int size;
    private final boolean plus;
    private final boolean timed;

    GameMode(int size, int tier, boolean plus, boolean timed) {
        this.size = size;
        this.tier = tier;
        this.plus = plus;
        this.timed = timed;
    }
    
    public int getTier() {
        return tier;
    }

    public int getSize() {
        return size;
    }

    /**
     * Rotation is allowed exactly in the PLUS and EXTRA modes.
     */
    public boolean isRotatable() {
        return plus;
    }

    public boolean isTimed() {
        return timed;
    }
}
