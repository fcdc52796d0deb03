/*
 * Checks the start-up migration of old save data under Robolectric. Before each test,
 * writeOldPrefs stores a version 0 preferences file, and AppDriver.startWithAge then starts the
 * app over it. The first test reads the migrated keys directly, decoding encoded values with a
 * fresh ProtectedCounter. It then follows the statistics screen, the resumed Basic board and the
 * score_store shared preferences written on pause. The second test starts twice and requires the
 * data to match apart from LAUNCHES, so the migration must leave already migrated data as it is.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.ProtectedCounter;
import app.grid.GameField;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The save-data migrations at start on an old preferences file (issue 19).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveMigrationTest {

    /** A board save: x,y,index per cell (cells (0,0) and (1,0) filled), then the given tail. */
    private static String board(int size, String tail) {
        // Writes size*size triples "x,y,index," with x outer and y inner, then appends the tail
        // straight after the last comma. For example, board(2, "") gives 0,0,1,0,1,0,1,0,1,1,1,0,
        // and a 10x10 board gives 300 cell tokens.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                builder.append(i).append(',').append(j).append(',').append(j == 0 && i < 2 ? 1 : 0).append(',');
            }
        }
        return builder.append(tail).toString();
    }

    /** Writes a version 0 preferences file (no VERSION, plain int bests) where the game keeps it. */
    @Before
    public void writeOldPrefs() throws IOException {
        Properties old = new Properties();
        // The tail 1000,340 comes back below as 1000 lines cleared and a score of 340 in the
        // resumed Basic game.
        old.setProperty("BASIC", board(10, "1000,340"));
        // One hundred zeros, then 990,300,10. After migration, the second-to-last token of
        // BASIC_PREV must decode to 300.
        old.setProperty("BASIC_PREV", "0,".repeat(100) + "990,300,10");
        old.setProperty("BASIC_BEST", "900");
        // The last three names have no number after them. The migrated string gives each of them a
        // 0 and ends with a comma.
        old.setProperty("BASIC_DISPENSER_PREV", "Point,1,I5,0,BigSquare,2,Point,I5,BigSquare");
        // Everything after 42,50 must move from the board save to EXTENDED_DISPENSER. The 42 is
        // counted together with Basic's 1000 on the statistics screen.
        old.setProperty("EXTENDED", board(10, "42,50,Point,0,I5,1,BigSquare,0"));
        old.setProperty("EXTENDED_BEST", "120");
        // The BASIC_TIMED keys and MINI_TIMED_BEST must all be gone after the migration.
        old.setProperty("BASIC_TIMED", board(10, "3,70"));
        old.setProperty("BASIC_TIMED_BEST", "70");
        old.setProperty("BASIC_TIMED_TIMER", "5000");
        old.setProperty("MINI_TIMED_BEST", "10");
        // A board save cut short of its lines and score, and one six tokens past the cells.
        old.setProperty("BASIC_PLUS", board(10, ""));
        old.setProperty("MINI", board(8, "5,60,Point,0,I5,1"));
        // HeadlessPreferences loads a Properties XML file, so storeToXML writes the format the
        // game's preferences read, in the files folder under 1012.prefs.
        try (OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "1012.prefs"))) {
            old.storeToXML(out, null);
        }
    }

    /**
     * Restores the encoded string into a new ProtectedCounter under the same mode key and returns
     * the plain value, so the test needs no knowledge of the encoding.
     */
    private static int decode(String encoded, String mode) {
        ProtectedCounter counter = new ProtectedCounter();
        counter.restore(encoded, mode);
        return counter.getCounter();
    }

    @Test
    public void startBringsOldSavesToTheNewFormat() {
        AppDriver app = AppDriver.startWithAge();
        Preferences prefs = AppDriver.game().getPrefs();
        // 27 is the version the migration must end on.
        assertEquals(27, prefs.getInteger("VERSION"));
        assertEquals("Point,0,I5,1,BigSquare,0,", prefs.getString("EXTENDED_DISPENSER"));
        assertEquals("Point,1,I5,0,BigSquare,2,Point,0,I5,0,BigSquare,0,", prefs.getString("BASIC_DISPENSER_PREV"));
        String[] undo = prefs.getString("BASIC_PREV").split(",");
        assertEquals(300, decode(undo[undo.length - 2], "BASIC"));
        // MINI_DISPENSER must not appear, even though the MINI save carries figure tokens after
        // its cells.
        for (String key : new String[] {"BASIC_TIMED", "BASIC_TIMED_BEST", "BASIC_TIMED_TIMER", "MINI_TIMED_BEST", "MINI_DISPENSER"}) {
            assertFalse(key, prefs.contains(key));
        }

        // Statistics: the encoded bests, 1042 lines (1000 + 42) and the single line flag unlock 5.
        app.tap(AppDriver.actors(a -> a instanceof ImageButton && ((ImageButton) a).getStyle()
                == AppDriver.game().getSkin().get("stats", ImageButton.ImageButtonStyle.class)).get(0));
        List<String> stats = AppDriver.texts();
        assertTrue(stats.toString(), stats.contains("5/76"));
        int basic = stats.indexOf(AppDriver.game().getBundle().get("basic"));
        // The two texts right after the Basic label must be 900 and 0.
        assertEquals(List.of("900", "0"), stats.subList(basic + 1, basic + 3));
        int extended = stats.indexOf(AppDriver.game().getBundle().get("extended"));
        assertEquals("120", stats.get(extended + 1));

        // The resumed Basic game: its encoded score, lines, best, the two blocks and the undo step.
        app.tap("5/76").tap(AppDriver.game().getBundle().get("basic"));
        GameField field = (GameField) AppDriver.actors(a -> a instanceof GameField).get(0);
        assertEquals(340, field.getScore());
        assertEquals(1000, field.getLinesCleared());
        assertEquals(900, field.getBestScore());
        // The two children are the cells (0,0) and (1,0), which board() marks with index 1.
        assertEquals(2, field.getChildren().size);
        assertTrue(field.isPlaced());

        // The plain bests went to the score outbox, which a pause stores.
        app.controller.pause();
        // Mode 0 is MODE_PRIVATE. A missing key would read as the default 0 and fail both checks.
        assertEquals(900, RuntimeEnvironment.getApplication().getSharedPreferences("score_store", 0).getInt("BASIC", 0));
        assertEquals(120, RuntimeEnvironment.getApplication().getSharedPreferences("score_store", 0).getInt("EXTENDED", 0));
    }

    @Test
    public void secondStartChangesNothing() {
        AppDriver.startWithAge();
        // The prefs are copied into new maps so that the snapshot from the first start cannot
        // change under the second.
        Map<String, Object> first = new HashMap<>(AppDriver.game().getPrefs().get());
        AppDriver.startWithAge();
        Map<String, Object> second = new HashMap<>(AppDriver.game().getPrefs().get());
        // LAUNCHES is dropped from both maps because each start is expected to change it. Every
        // other key must be equal, so any change made by a second migration pass shows up here.
        first.remove("LAUNCHES");
        second.remove("LAUNCHES");
        assertEquals(first, second);
    }
}
