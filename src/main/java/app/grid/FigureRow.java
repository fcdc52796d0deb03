/*
 * A scene2d group that shows up to three figures for the player to pick from and lays them out
 * side by side. Depending on the control scheme, rotation goes through one shared rotate button or
 * through touch, with an icon shown over each column. addFigures fills the row from the backup set
 * or at random, and if the validator finds that none of them fits, it swaps the first for a
 * PointFigure. removeFigure saves the row into the snapshot before clearing the slot, and
 * reloadFigures rebuilds the row from that snapshot. Size must be set before setRotatable, and the
 * validator, block size and confirm button must be set before addFigures.
 */
package app.grid;

import figure.Figure;
import figure.FigureFactory;
import app.game.Listener;
import app.game.SoundEffect;
import app.main.MainGame;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class FigureRow extends Group {

    private final MainGame game = MainGame.getInstance();
    private final Listener listener;
    /**
     * Three fixed slots; a null slot is a figure already taken, and figureCount tracks how many
     * slots are non-null.
     */
    private final Figure[] figures;
    private final FigureFactory figureFactory;
    private final ImageButton rotateButton;
    private final Snapshot snapshot;

    /**
     * Max block size handed to every figure's configure; addFigures throws while it is still 0.
     */
    private int blockSize;

    private boolean rotatable = false;
    private int figureWidth;
    private float gap;

    private Image rotationIconLeft, rotationIconMiddle, rotationIconRight;

    private int figureCount = 0;
    /**
     * True once a figure has been taken (saveState); confirmButton is kept enabled exactly when
     * this is true.
     */
    private boolean ready = false;

    private FigureValidator validator;
    private Button confirmButton;

    public FigureRow(Listener listener) {
        super();
        this.listener = listener;
        figures = new Figure[3];
        figureFactory = new FigureFactory();
        rotateButton = new ImageButton(game.getThemeAssets().getSkin(), "rotate");
        rotateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only a left click rotates; the click rotates every figure in the row that
                // reports itself rotatable, all at once.
                if (event.getButton() != Input.Buttons.LEFT)
                    return;
                game.getSoundManager().play(SoundEffect.CLICK);
                for (int i = 0; i < 3; i++) {
                    if (figures[i] != null && figures[i].isRotatable())
                        figures[i].rotate();
                }
            }
        });
        snapshot = new Snapshot();
    }

    /**
     * Worked example with width 1000 and gap 20 (2% from sizeChanged): a fixed row gives
     * (980-40)/3 = 313, touch gives (1000-40)/3 = 320, and button schemes use four columns,
     * (1000-60)/4 = 235, where the extra column holds the rotate button.
     */
    private void layoutFigures() {
        // set sizes
        int columns = 3;
        if (rotatable) {
            if (game.getRotateMethod() == ControlScheme.TOUCH)
                columns = 3;
            else
                columns = 4;
            figureWidth = (int) ((getWidth() - gap * (columns - 1)) / columns);
        } else {
            figureWidth = (int) ((getWidth() * 0.98f - gap * 2) / 3);
        }
        // Keeps each column no wider than the row is tall; the unused width is spread into the
        // gaps, e.g. height 200 with three columns gives gap (1000-600)/2 = 200.
        if (figureWidth > getHeight()) {
            figureWidth = (int) getHeight();
            float space = getWidth() - figureWidth * columns;
            gap = space / (columns - 1);
        }

        // size rotation button
        if (rotatable) {
            // A square button 18.4% of screen width, vertically centred, on the right edge for
            // RIGHT_BUTTON and on the left edge otherwise.
            rotateButton.setSize(MainGame.screenWidth * 0.184f, MainGame.screenWidth * 0.184f);
            if (game.getRotateMethod() == ControlScheme.RIGHT_BUTTON) {
                rotateButton.setPosition(getWidth() - rotateButton.getWidth(), (getHeight() - rotateButton.getHeight()) / 2);
            } else {
                rotateButton.setPosition(0, (getHeight() - rotateButton.getHeight()) / 2);
            }
        }
    }

    /**
     * Releases and detaches each figure and resets the count; the snapshot and the ready flag are
     * left untouched.
     */
    private void removeFigures() {
        for (int i = 0; i < 3; i++) {
            if (figures[i] != null) {
                figures[i].release();
                removeActor(figures[i]);
                figures[i] = null;
            }
        }
        figureCount = 0;
    }

    /**
     * Runs before a slot is cleared, so names/rotations record the row including the figure just
     * taken; rotations are truncated to int and empty slots are stored as null/0.
     */
    private void saveState() {
        ready = true;
        confirmButton.setDisabled(false);
        for (int i = 0; i < 3; i++) {
            if (figures[i] != null) {
                snapshot.names[i] = figures[i].toString();
                snapshot.rotations[i] = (int) figures[i].getRotation();
            } else {
                snapshot.names[i] = null;
                snapshot.rotations[i] = 0;
            }
        }
    }

    private void placeFigure(Figure f, int i) {
        float offset;
        // With LEFT_BUTTON the button takes the first column, so slot i moves one column right,
        // e.g. width 235 and gap 20 put slot 1 at 255+255 plus centring.
        if (!rotatable || game.getRotateMethod() != ControlScheme.LEFT_BUTTON) offset = 0;
        else offset = figureWidth + gap;
        f.setTouchMode(rotatable && game.getRotateMethod() == ControlScheme.TOUCH);
        f.setListener(listener);
        f.configure(figureWidth / 5f, blockSize);
        f.setStartPosition(offset + (figureWidth + gap) * i + (figureWidth - f.getWidth()) / 2, (getHeight() - f.getHeight()) / 2);
        addActor(f);
    }

    /**
     * Overrides Group.clear without calling super, so the rotate button and icons stay attached;
     * this empties the slots, wipes the whole snapshot including the backup, and disables confirm.
     */
    @Override
    public void clear() {
        removeFigures();
        snapshot.reset();
        ready = false;
        confirmButton.setDisabled(true);
    }

    public boolean isReady() {
        return ready;
    }

    public void addFigures() {
        game.getSoundManager().play(SoundEffect.ADD);
        // Preconditions: the row must be empty, and setBlockSize must have been called.
        if (figureCount != 0) throw new IllegalStateException("Adding figures when there are already figures on stage");
        if (blockSize == 0) throw new IllegalStateException("Figure max block size not set");

        for (int i = 0; i < 3; i++) {
            Figure f;
            // A backup set saved by reloadFigures is replayed with its rotations; otherwise the
            // figure is drawn at random for the game mode's tier.
            if (snapshot.backupNames[i] != null) {
                f = figureFactory.create(snapshot.backupNames[i]);
                if (f.getRotation() != snapshot.backupRotations[i])
                    f.setRotation(snapshot.backupRotations[i]);
            } else {
                f = figureFactory.createRandom(game.getGameMode().getTier());
            }
            figures[i] = f;
            placeFigure(f, i);
            f.activate();
            // Only the name is written to the backup here; backupRotations changes only in
            // reloadFigures and Snapshot.parse.
            snapshot.backupNames[i] = f.toString();
        }
        figureCount = 3;
        // The row counts as playable if the validator accepts at least one figure, with rotation
        // allowed as the game mode says.
        boolean free = false;
        for (int i = 0; i < 3; i++) {
            if (validator.canPlace(figures[i], game.getGameMode().isRotatable())) {
                free = true;
                break;
            }
        }
        if (!free) {
            // replace first figure with single point
            figures[0].release();
            removeActor(figures[0]);
            // The fallback PointFigure is placed, activated and written into the backup like the
            // others.
            Figure f = figureFactory.create("PointFigure");
            figures[0] = f;
            placeFigure(f, 0);
            f.activate();
            snapshot.backupNames[0] = f.toString();
        }
    }

    /**
     * Returns the live array, so taken slots show up as null.
     */
    public Figure[] getFigures() {
        return figures;
    }

    public String serializeSnapshot() {
        return snapshot.serialize();
    }

    /**
     * Format is name,rotation three times and then the ready flag, e.g. "A,90,null,0,B,0,true",
     * which gives the seven tokens restoreFigures checks for.
     */
    public String serialize() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (figures[i] != null) {
                builder.append(figures[i]).append(",");
                builder.append((int) figures[i].getRotation()).append(",");
            } else {
                builder.append("null,").append(0).append(",");
            }
        }
        builder.append(ready);
        return builder.toString();
    }

    /**
     * When parsing fails the row becomes not ready; a successful parse leaves ready as it was.
     */
    public void loadSnapshot(String serial) {
        if (!snapshot.parse(serial)) {
            ready = false;
            confirmButton.setDisabled(true);
        }
    }

    public void restoreFigures(String serial) {
        // clear also wipes the snapshot, so loadSnapshot should come after this call, not before
        // it.
        clear();
        String[] tokens = serial.split(",");
        // Any other token count falls back to a fresh row from addFigures.
        if (tokens.length != 7) {
            addFigures();
            return;
        }
        try {
            for (int i = 0; i < 3; i++) {
                // "null" slots stay empty and are not counted; restored figures are placed but,
                // unlike in addFigures, not activated.
                if (!"null".equals(tokens[i * 2])) {
                    Figure f = figureFactory.create(tokens[i * 2]);
                    int rotation = Integer.parseInt(tokens[i * 2 + 1]);
                    if (f.getRotation() != rotation)
                        f.setRotation(rotation);
                    figures[i] = f;
                    placeFigure(f, i);
                    figureCount++;
                }
            }
            ready = Boolean.parseBoolean(tokens[6]);
            confirmButton.setDisabled(!ready);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            clear();
            addFigures();
        }
    }

    /**
     * Worked sequence: taking the first of three leaves 2 and keeps the backup; taking the second
     * leaves 1 and drops it, so taking the third refills the row at random. The match is by
     * reference, and saveState runs even when f is not in the row.
     */
    public void removeFigure(Figure f) {
        saveState();
        for (int i = 0; i < 3; i++) {
            if (figures[i] == f) {
                figures[i] = null;
                figureCount--;
                break;
            }
        }
        if (figureCount == 1) {
            // drop the backup once only one figure is left
            for (int i = 0; i < 3; i++) snapshot.backupNames[i] = null;
        }
        if (figureCount == 0) addFigures();
    }

    public void setValidator(FigureValidator validator) {
        this.validator = validator;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * Throws if the width is still zero, because layoutFigures needs it to compute columns.
     */
    public void setRotatable(boolean rotatable) {
        if (getWidth() < 0.1f) throw new IllegalStateException("Set size first");
        this.rotatable = rotatable;
        layoutFigures();
        if (rotatable) {
            // Button schemes show the shared button and hide the touch icons; TOUCH does the
            // reverse.
            if (game.getRotateMethod() != ControlScheme.TOUCH) {
                addActor(rotateButton);
                removeActor(rotationIconLeft);
                removeActor(rotationIconMiddle);
                removeActor(rotationIconRight);
            } else {
                if (rotationIconLeft == null)
                    rotationIconLeft = new Image(game.getThemeAssets().getAtlas().findRegion("rotation"));
                if (rotationIconMiddle == null)
                    rotationIconMiddle = new Image(game.getThemeAssets().getAtlas().findRegion("rotation"));
                if (rotationIconRight == null)
                    rotationIconRight = new Image(game.getThemeAssets().getAtlas().findRegion("rotation"));
                // Icons are 31% of screen width and centred on the three columns; since all three
                // share one size, using the left icon's width for every offset gives the same
                // result.
                rotationIconLeft.setSize(MainGame.screenWidth * 0.31f, MainGame.screenWidth * 0.31f);
                rotationIconMiddle.setSize(MainGame.screenWidth * 0.31f, MainGame.screenWidth * 0.31f);
                rotationIconRight.setSize(MainGame.screenWidth * 0.31f, MainGame.screenWidth * 0.31f);
                rotationIconLeft.setPosition(0 * (figureWidth + gap) + (figureWidth - rotationIconLeft.getWidth()) / 2,
                        (getHeight() - rotationIconLeft.getHeight()) / 2);
                rotationIconMiddle.setPosition(1 * (figureWidth + gap) + (figureWidth - rotationIconLeft.getWidth()) / 2,
                        (getHeight() - rotationIconRight.getHeight()) / 2);
                rotationIconRight.setPosition(2 * (figureWidth + gap) + (figureWidth - rotationIconLeft.getWidth()) / 2,
                        (getHeight() - rotationIconRight.getHeight()) / 2);
                removeActor(rotateButton);
                addActor(rotationIconLeft);
                addActor(rotationIconMiddle);
                addActor(rotationIconRight);
            }
        } else {
            removeActor(rotateButton);
            removeActor(rotationIconLeft);
            removeActor(rotationIconMiddle);
            removeActor(rotationIconRight);
        }
    }

    public void setConfirmButton(Button confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The gap is reset to 2% of the width before layout, because layoutFigures may have
        // widened it when it clamped the column width.
        gap = getWidth() * 0.02f;
        layoutFigures();
    }

    /**
     * Rebuilds the row as it was at the last saveState, first keeping the current set as a backup
     * only when all three slots are filled. Slots for which the factory returns null stay empty,
     * and the row is made not ready.
     */
    public void reloadFigures() {
        if (figureCount == 3) {
            // only when all figures are present
            for (int i = 0; i < 3; i++) {
                snapshot.backupNames[i] = figures[i].toString();
                snapshot.backupRotations[i] = (int) figures[i].getRotation();
            }
        }
        ready = false;
        confirmButton.setDisabled(true);
        removeFigures();
        for (int i = 0; i < 3; i++) {
            Figure f = figureFactory.create(snapshot.names[i]);
            if (f != null) {
                if (f.getRotation() != snapshot.rotations[i])
                    f.setRotation(snapshot.rotations[i]);
                figures[i] = f;
                figureCount++;
                placeFigure(f, i);
            }
        }
    }

    /**
     * names/rotations hold the row at the last saveState; backupNames/backupRotations hold a full
     * set to replay on the next addFigures.
     */
    private static class Snapshot {

        private final String[] names;
        private final int[] rotations;
        private final String[] backupNames;
        private final int[] backupRotations;

        Snapshot() {
            names = new String[3];
            rotations = new int[3];
            backupNames = new String[3];
            backupRotations = new int[3];
        }

        /**
         * Clears both the last-saved row and the backup set.
         */
        public void reset() {
            for (int i = 0; i < 3; i++) {
                names[i] = null;
                rotations[i] = 0;
                backupNames[i] = null;
                backupRotations[i] = 0;
            }
        }

        /**
         * Twelve tokens, each followed by a comma; null names come out as "null" through
         * StringBuilder, and split drops the trailing empty token.
         */
        public String serialize() {
             StringBuilder builder = new StringBuilder();
             for (int i = 0; i < 3; i++) {
                 builder.append(names[i]).append(",");
                 builder.append(rotations[i]).append(",");
             }
            for (int i = 0; i < 3; i++) {
                builder.append(backupNames[i]).append(",");
                builder.append(backupRotations[i]).append(",");
            }
            return builder.toString();
        }

        boolean parse(String snapshot) {
            String[] tokens = snapshot.split(",");
            // Tokens 0-5 alternate name and rotation for the saved row, and tokens 6-11 do the
            // same for the backup.
            if (tokens.length != 12) return false;
            try {
                for (int i = 0; i < 3; i++) {
                    names[i] = "null".equals(tokens[i * 2]) ? null : tokens[i * 2];
                    rotations[i] = Integer.parseInt(tokens[i * 2 + 1]);
                    backupNames[i] = "null".equals(tokens[i * 2 + 6]) ? null : tokens[i * 2 + 6];
                    backupRotations[i] = Integer.parseInt(tokens[i * 2 + 7]);
                }
                return true;
            } catch (NumberFormatException e) {
                // A bad number clears the partly filled arrays; a wrong token count returns false
                // before anything is written.
                reset();
                return false;
            }
        }

    }
}
