/*
 * Upgrades the game's libGDX preferences from older save layouts and computes the centred canvas
 * rectangle. Each migrateToVersionN runs only while the stored VERSION integer, read as 0 when
 * absent, is below N, and then writes N. Callers must therefore invoke them in ascending order,
 * because running a later one first raises VERSION past the earlier thresholds and they are
 * skipped. The private helpers parse comma-separated save strings in which a mode's board fills
 * size×size×3 tokens, and they re-encode score tokens through ProtectedCounter. Bests are reported
 * to the BoardListener from MainGame's singleton, which also supplies the shared Preferences.
 */
package app.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Preferences;
import app.game.BoardListener;
import app.game.ProtectedCounter;
import app.grid.GameMode;
import com.badlogic.gdx.math.Rectangle;

/**
 * Has only static members; no instance state is read or kept.
 */
abstract class SaveDataMigrator {


    /**
     * Height is the display height minus both insets. Width is the full display width when that
     * area is narrower than 0.52 width-to-height, otherwise ceil(height × 0.52), and the rectangle
     * is centred horizontally. Example: 1200×1920 with no insets gives ratio 0.625, width
     * ceil(998.4) = 999 and x = 600 − 499.5 = 100.5. Example: 1080×2340 with insets 100 and 40
     * gives height 2200 and ratio about 0.49, so the full 1080 width at x = 0.
     */
    static Rectangle computeCanvasRect(GameHost.Insets insets) {

        // Width over the height left after both insets.
        float aspectRatio = ((1.0f * Gdx.graphics.getWidth()) / (Gdx.graphics.getHeight() - insets.bottomMargin - insets.topMargin));

        float rectH = Gdx.graphics.getHeight() - insets.bottomMargin - insets.topMargin;
        float rectW;

        // A remaining height of zero makes the float division infinite or NaN instead of throwing.
        // Either compares false here, so the width becomes ceil(0) = 0.
        if (aspectRatio < 0.52F)
            rectW = Gdx.graphics.getWidth();
        else{
            rectW = (float) (Math.ceil(rectH * 0.52));
        }

        // Half the unused width goes on each side, which can leave a fractional x such as 100.5.
        float rectX = (Gdx.graphics.getWidth()/2.0f) - (rectW / 2.0f);
        // The canvas starts below the top inset.
        float rectY = insets.topMargin;

        return new Rectangle(rectX, rectY, rectW, rectH);
    }

    /**
     * Turns the integer stored at <MODE>_BEST into the counter's encoded string for that mode. An
     * absent key reads as 0, so an encoded zero is written. The key is removed and then rewritten,
     * so under the same name it changes from an integer entry to a string entry.
     */
    private static void saveBestScore(GameMode mode){

        Preferences prefs = MainGame.getInstance().getPrefs();

        ProtectedCounter counter = new ProtectedCounter();
        counter.setCounter(prefs.getInteger(mode.name() + "_BEST"));
        prefs.remove(mode.name() + "_BEST");
        prefs.putString(mode.name() + "_BEST", counter.encode(mode.name()));
        prefs.flush();
    }

    /**
     * Re-encodes one token of the comma-separated string at key, counting endOffset back from the
     * end: for "4,7,120" an offset of 1 picks 120 and an offset of 2 picks 7. The other tokens are
     * rejoined unchanged with commas and no trailing comma; String.split has already dropped any
     * trailing empty tokens.
     */
    private static void updateScoreEntry(String key, GameMode mode, int endOffset){

        Preferences prefs = MainGame.getInstance().getPrefs();
        ProtectedCounter tempCounter = new ProtectedCounter();
        String tokens[] = prefs.getString(key).split(",");

        StringBuilder buffer = new StringBuilder();

        // The key is removed before parsing. If the chosen token is not an integer, or endOffset
        // exceeds the token count, the catch returns with the entry gone. An absent key splits to
        // a single empty token and ends the same way.
        prefs.remove(key);

        try {
            tempCounter.setCounter(Integer.parseInt(tokens[tokens.length - endOffset]));
            tokens[tokens.length - endOffset] = tempCounter.encode(mode.name());

            for (int n = 0; n < tokens.length; n++) {
                buffer.append(tokens[n]);
                if (n < (tokens.length - 1))
                    buffer.append(",");
            }
            prefs.putString(key, buffer.toString());
            prefs.flush();

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            //Ignore
        }
    }

    /**
     * Reads the counter stored right after a mode's board in its save string. If getSize() returns
     * 8, the board fills tokens 0 to 191 and the counter is token 192. Absent, short or malformed
     * data yields 0.
     */
    private static int loadLinesCleared(GameMode mode) {

        Preferences prefs = MainGame.getInstance().getPrefs();

        String serialInput = prefs.getString(mode.name(), "");

        int count = 0;

        // This compares characters, not tokens, so a string that passes with too few tokens still
        // lands in the catch and returns 0.
        if (serialInput.length() > ((mode.getSize() * mode.getSize() * 3))) {

            String[] tokens = serialInput.split(",");
            try {
                count = Integer.parseInt(tokens[mode.getSize() * mode.getSize() * 3]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                // a malformed or missing counter counts as zero
            }
        }
        return count;
    }

    /**
     * Copies the six tokens at offset+2 through offset+7 into <MODE>_DISPENSER, each followed by a
     * comma. The tokens at offset and offset+1 are not copied, and the source entry is left as it
     * is.
     */
    private static void copyDispenserState(GameMode mode) {

        Preferences prefs = MainGame.getInstance().getPrefs();

        String serialInput = prefs.getString(mode.name(), "");
        String[] tokens = serialInput.split(",");

        // At least board + 8 tokens are needed so that offset+7 is in range; for a size of 8 that
        // is 200 tokens. Shorter or absent data writes nothing.
        if (tokens.length < ((mode.getSize() * mode.getSize() * 3) + 8))
            return;

        int offset = (mode.getSize() * mode.getSize() * 3);

        StringBuilder builder = new StringBuilder();
        builder.append(tokens[offset + 2]).append(",");
        builder.append(tokens[offset + 3]).append(",");
        builder.append(tokens[offset + 4]).append(",");
        builder.append(tokens[offset + 5]).append(",");
        builder.append(tokens[offset + 6]).append(",");
        builder.append(tokens[offset + 7]).append(",");

        prefs.putString(mode.name() + "_DISPENSER", builder.toString());
        prefs.flush();
    }

    /**
     * Restores the encoded best at <MODE>_BEST for each of the seven listed modes and passes the
     * value to the listener. One ProtectedCounter is reused and restored afresh before each read.
     */
    private static void submitBestScores(){

        BoardListener boardListener = MainGame.getInstance().getBoardListener();
        Preferences prefs = MainGame.getInstance().getPrefs();

        ProtectedCounter tempCounter = new ProtectedCounter();

        tempCounter.restore(prefs.getString(GameMode.MINI.name() + "_BEST"), GameMode.MINI.name());
        boardListener.onScored(GameMode.MINI, tempCounter.getCounter());

        tempCounter.restore(prefs.getString(GameMode.MINI_PLUS.name() + "_BEST"), GameMode.MINI_PLUS.name());
        boardListener.onScored(GameMode.MINI_PLUS, tempCounter.getCounter());

        tempCounter.restore(prefs.getString(GameMode.BASIC.name() + "_BEST"), GameMode.BASIC.name());
        boardListener.onScored(GameMode.BASIC, tempCounter.getCounter());

        tempCounter.restore(prefs.getString(GameMode.BASIC_PLUS.name() + "_BEST"), GameMode.BASIC_PLUS.name());
        boardListener.onScored(GameMode.BASIC_PLUS, tempCounter.getCounter());

        tempCounter.restore(prefs.getString(GameMode.EXTENDED.name() + "_BEST"), GameMode.EXTENDED.name());
        boardListener.onScored(GameMode.EXTENDED, tempCounter.getCounter());

        tempCounter.restore(prefs.getString(GameMode.EXTENDED_PLUS.name() + "_BEST"), GameMode.EXTENDED_PLUS.name());
        boardListener.onScored(GameMode.EXTENDED_PLUS, tempCounter.getCounter());

        tempCounter.restore(prefs.getString(GameMode.EXTRA.name() + "_BEST"), GameMode.EXTRA.name());
        boardListener.onScored(GameMode.EXTRA, tempCounter.getCounter());
    }

    /**
     * Splits each mode's dispenser values out of its save string into a separate key. VERSION is
     * written after the loop, and each copy also flushes on its own.
     */
    static void migrateToVersion10() {

        Preferences prefs = MainGame.getInstance().getPrefs();

        if (prefs.getInteger("VERSION", 0) < 10) {

            for (GameMode mode : GameMode.values()) {
                copyDispenserState(mode);
            }

            prefs.putInteger("VERSION", 10);
            prefs.flush();
        }
    }

    static void migrateToVersion12() {

        Preferences prefs = MainGame.getInstance().getPrefs();

        if (prefs.getInteger("VERSION", 0) < 12) {

            for (GameMode mode : GameMode.values()) {

                // An absent key splits to one empty token, so only stored nine-value entries are
                // widened. Because split drops trailing empty tokens, a stored trailing comma does
                // not change the count.
                String tokens[] = prefs.getString(mode.name() + "_DISPENSER_PREV").split(",");

                if (tokens.length == 9) {
                    // Widens the nine stored values to twelve by inserting a zero
                    // after the seventh, eighth and ninth value.
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(tokens[0]).append(",");
                    buffer.append(tokens[1]).append(",");
                    buffer.append(tokens[2]).append(",");
                    buffer.append(tokens[3]).append(",");
                    buffer.append(tokens[4]).append(",");
                    buffer.append(tokens[5]).append(",");
                    buffer.append(tokens[6]).append(",");
                    buffer.append(0).append(",");
                    buffer.append(tokens[7]).append(",");
                    buffer.append(0).append(",");
                    buffer.append(tokens[8]).append(",");
                    buffer.append(0).append(",");
                    // The rebuilt string holds twelve values and ends in a comma, so it no longer
                    // passes the nine-token test.
                    prefs.putString(mode.name() + "_DISPENSER_PREV", buffer.toString());
                }
            }
            // Written after the loop whatever the entries held, so entries with other token counts
            // are never widened later.
            prefs.putInteger("VERSION", 12);
            prefs.flush();
        }
    }

    static void migrateToVersion14() {

        BoardListener boardListener = MainGame.getInstance().getBoardListener();
        Preferences prefs = MainGame.getInstance().getPrefs();


        if (prefs.getInteger("VERSION", 0) < 14) {


            // Reports the integer bests of the five modes other than MINI and MINI_PLUS, and an
            // absent key reports 0. This must come before saveBestScore below, which replaces
            // those integers with encoded strings.
            boardListener.onScored(GameMode.BASIC, prefs.getInteger(GameMode.BASIC.name() + "_BEST"));
            boardListener.onScored(GameMode.BASIC_PLUS, prefs.getInteger(GameMode.BASIC_PLUS.name() + "_BEST"));
            boardListener.onScored(GameMode.EXTENDED, prefs.getInteger(GameMode.EXTENDED.name() + "_BEST"));
            boardListener.onScored(GameMode.EXTENDED_PLUS, prefs.getInteger(GameMode.EXTENDED_PLUS.name() + "_BEST"));
            boardListener.onScored(GameMode.EXTRA, prefs.getInteger(GameMode.EXTRA.name() + "_BEST"));

            // Encodes the last token of each of the five modes' save strings.
            updateScoreEntry(GameMode.BASIC.name(), GameMode.BASIC, 1);

            updateScoreEntry(GameMode.BASIC_PLUS.name(), GameMode.BASIC_PLUS, 1);

            updateScoreEntry(GameMode.EXTENDED.name(), GameMode.EXTENDED, 1);

            updateScoreEntry(GameMode.EXTENDED_PLUS.name(), GameMode.EXTENDED_PLUS, 1);

            updateScoreEntry(GameMode.EXTRA.name(), GameMode.EXTRA, 1);

            saveBestScore(GameMode.BASIC);
            saveBestScore(GameMode.BASIC_PLUS);
            saveBestScore(GameMode.EXTENDED);
            saveBestScore(GameMode.EXTENDED_PLUS);
            saveBestScore(GameMode.EXTRA);

            // For the _PREV entries, the second-to-last token is re-encoded instead.
            updateScoreEntry(GameMode.BASIC.name() +  "_PREV", GameMode.BASIC, 2);
            updateScoreEntry(GameMode.BASIC_PLUS.name() + "_PREV", GameMode.BASIC_PLUS, 2);
            updateScoreEntry(GameMode.EXTENDED.name() + "_PREV", GameMode.EXTENDED, 2);
            updateScoreEntry(GameMode.EXTENDED_PLUS.name() + "_PREV", GameMode.EXTENDED_PLUS, 2);
            updateScoreEntry(GameMode.EXTRA.name() + "_PREV", GameMode.EXTRA, 2);

            // Drops the save string, best and timer keys of the five timed modes.
            prefs.remove(GameMode.BASIC_TIMED.name());
            prefs.remove(GameMode.BASIC_PLUS_TIMED.name());
            prefs.remove(GameMode.EXTENDED_TIMED.name());
            prefs.remove(GameMode.EXTENDED_PLUS_TIMED.name());
            prefs.remove(GameMode.EXTRA_TIMED.name());

            prefs.remove(GameMode.BASIC_TIMED.name() + "_BEST");
            prefs.remove(GameMode.BASIC_PLUS_TIMED.name() + "_BEST");
            prefs.remove(GameMode.EXTENDED_TIMED.name() + "_BEST");
            prefs.remove(GameMode.EXTENDED_PLUS_TIMED.name() + "_BEST");
            prefs.remove(GameMode.EXTRA_TIMED.name() + "_BEST");

            prefs.remove(GameMode.BASIC_TIMED.name() + "_TIMER");
            prefs.remove(GameMode.BASIC_PLUS_TIMED.name() + "_TIMER");
            prefs.remove(GameMode.EXTENDED_TIMED.name() + "_TIMER");
            prefs.remove(GameMode.EXTENDED_PLUS_TIMED.name() + "_TIMER");
            prefs.remove(GameMode.EXTRA_TIMED.name() + "_TIMER");

            prefs.putInteger("VERSION", 14);
            prefs.flush();
        }
    }

    /**
     * Removes the same three kinds of timed-mode keys as version 14, now also for MINI_TIMED and
     * MINI_PLUS_TIMED, so installs already past 14 lose those as well.
     */
    static void migrateToVersion27() {

        Preferences prefs = MainGame.getInstance().getPrefs();

        if (prefs.getInteger("VERSION", 0) < 27) {

            prefs.remove(GameMode.MINI_TIMED.name());
            prefs.remove(GameMode.MINI_PLUS_TIMED.name());
            prefs.remove(GameMode.BASIC_TIMED.name());
            prefs.remove(GameMode.BASIC_PLUS_TIMED.name());
            prefs.remove(GameMode.EXTENDED_TIMED.name());
            prefs.remove(GameMode.EXTENDED_PLUS_TIMED.name());
            prefs.remove(GameMode.EXTRA_TIMED.name());

            prefs.remove(GameMode.MINI_TIMED.name() + "_BEST");
            prefs.remove(GameMode.MINI_PLUS_TIMED.name() + "_BEST");
            prefs.remove(GameMode.BASIC_TIMED.name() + "_BEST");
            prefs.remove(GameMode.BASIC_PLUS_TIMED.name() + "_BEST");
            prefs.remove(GameMode.EXTENDED_TIMED.name() + "_BEST");
            prefs.remove(GameMode.EXTENDED_PLUS_TIMED.name() + "_BEST");
            prefs.remove(GameMode.EXTRA_TIMED.name() + "_BEST");

            prefs.remove(GameMode.MINI_TIMED.name() + "_TIMER");
            prefs.remove(GameMode.MINI_PLUS_TIMED.name() + "_TIMER");

            prefs.remove(GameMode.BASIC_TIMED.name() + "_TIMER");
            prefs.remove(GameMode.BASIC_PLUS_TIMED.name() + "_TIMER");

            prefs.remove(GameMode.EXTENDED_TIMED.name() + "_TIMER");
            prefs.remove(GameMode.EXTENDED_PLUS_TIMED.name() + "_TIMER");

            prefs.remove(GameMode.EXTRA_TIMED.name() + "_TIMER");

            // Nothing reaches storage until the flush below, which persists VERSION together with
            // the submission flag.
            prefs.putInteger("VERSION", 27);

            // Bests are submitted on iOS only. The IOS_GC_SUBMITED flag, not VERSION, stops a
            // second submission.
            if (Gdx.app.getType() == Application.ApplicationType.iOS){
                if (! prefs.getBoolean("IOS_GC_SUBMITED", false)){
                    submitBestScores();
                    prefs.putBoolean("IOS_GC_SUBMITED", true);
                }
            }

            prefs.flush();
        }
    }

    /**
     * Seeds TOTAL_LINES_CLEARED with the sum of the counters in the five non-MINI modes' save
     * strings. 1LINE_CLEARED is set only when the sum is positive, and an existing true value is
     * never cleared.
     */
    static void migrateToVersion7() {

        Preferences prefs = MainGame.getInstance().getPrefs();

        if (prefs.getInteger("VERSION", 0) < 7) {

            int count = 0;

            count += SaveDataMigrator.loadLinesCleared(GameMode.BASIC);
            count += SaveDataMigrator.loadLinesCleared(GameMode.BASIC_PLUS);
            count += SaveDataMigrator.loadLinesCleared(GameMode.EXTENDED);
            count += SaveDataMigrator.loadLinesCleared(GameMode.EXTENDED_PLUS);
            count += SaveDataMigrator.loadLinesCleared(GameMode.EXTRA);

            prefs.putInteger("TOTAL_LINES_CLEARED", count);

            if (count > 0) prefs.putBoolean("1LINE_CLEARED", true);

            prefs.putInteger("VERSION", 7);

            prefs.flush();
        }
    }
}
