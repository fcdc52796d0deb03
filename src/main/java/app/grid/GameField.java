/*
 * Keeps a square grid of block sprites indexed by [x][y], takes figures dropped onto it, clears
 * full lines with an animation and tracks the score. placePiece checks every block of a figure
 * against the grid and snapshots the board into the Memento for undo. It then copies the blocks
 * in, marks the touched rows and columns, and hands off to clearMarked, which scores the full
 * lines and animates them outward from the figure's centre. canPlace answers whether a figure
 * still fits anywhere, optionally rotated. Board state round-trips through comma-separated save
 * and undo texts, with scores encoded per game mode.
 */
package app.grid;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

import figure.Figure;
import app.game.ProtectedCounter;
import app.game.SoundEffect;
import app.game.SoundManager;
import app.main.MainGame;

/*
    Square board of cells onto which figures are placed.
        In case of placing a figure:
          1. The figure's blocks are copied onto the board cells and moved
             to their place; the figure itself is removed.
          2. Rows/columns that are filled are found and removed,
             with an animation spreading out from the figure position.

        Number of possible figure positions:
            For n x n field and m x m figure:
              * Without rotation: (n - m + 1)^2
                    - top-left corner
              * With rotation (4 * (n - m + 1)^2)
                    - 4 top-left corners
    */

public class GameField extends Group implements FigureValidator {
    /**
     * Snapshot of the board taken before each placement: one byte sprite index per cell, where 0
     * means empty, plus the lines count and the score.
     */
    private static class Memento {
        private byte cells[][];
        private int lines;
        private final ProtectedCounter score;
        private int size;

        public Memento(int size) {
            lines = 0;
            this.size = size;
            this.cells = new byte[size][size];
            score = new ProtectedCounter();
        }

        public void reset() {
            score.setCounter(0);
            lines = 0;
            for (int i = 0; i < size; i++)
                for (int j = 0; j < size; j++)
                    cells[i][j] = 0;
        }

        /**
         * Writes size*size cell values, then lines, the score encoded for the mode and the size,
         * each followed by a comma; a 10 x 10 board gives 103 fields.
         */
        public String toText(GameMode mode) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    builder.append(cells[i][j]);
                    builder.append(",");
                }
            }
            builder.append(lines).append(",");
            builder.append(score.encode(mode.name()));
            builder.append(",");
            builder.append(size);
            builder.append(",");

            return builder.toString();
        }

        public boolean fromText(String string, GameMode mode) {
            // split drops the trailing empty field, so text from toText splits into exactly
            // size*size + 3 parts, with the size last.
            String parts[] = string.split(",");
            int textSize;

            try {
                textSize = Integer.parseInt(parts[parts.length - 1]);
            } catch (NumberFormatException e) {
                reset();
                return false;
            }

            // Text saved for another board size, or with the wrong field count, returns false and
            // leaves the snapshot as it was.
            if (textSize != size || parts.length != size * size + 3) return false;

            // A bad number part way through leaves earlier cells already overwritten, so reset
            // wipes the whole snapshot rather than leave it half old, half new.
            try {
                for (int i = 0; i < size; i++)
                    for (int j = 0; j < size; j++)
                        cells[i][j] = Byte.parseByte(parts[i * size + j]);

                lines = Integer.parseInt(parts[size * size]);

                score.restore(parts[size * size + 1], mode.name());

                return true;
            } catch (NumberFormatException e) {
                reset();
                return false;
            }
        }

        /**
         * Starts an empty snapshot of the new size; score and lines are zeroed as well.
         */
        public void resize(int size) {
            this.size = size;
            score.setCounter(0);
            lines = 0;
            this.cells = new byte[size][size];
        }
    }

    private float cellSize;
    private float frameWidth;
    private float frameInset;
    private int size;

    /**
     * Total full lines removed; a row and a column cleared by one placement count as two.
     */
    private int linesCleared = 0;

    /**
     * Per-line state for the current placement: 1 when a placed block touched the line, -1 once it
     * is found full and scheduled for removal, 0 otherwise. rowMarks is indexed by y and colMarks
     * by x.
     */
    private int rowMarks[];
    private int colMarks[];
    /**
     * True after a placement has filled the undo snapshot, or after loadUndo read one back;
     * getUndoText returns empty text while it is false.
     */
    private boolean placed = false;

    // Animation timings and offsets
    private static final float BLAST_DURATION = 0.3F;
    /**
     * The fade runs from 0.75 s to 1.0 s, so it ends just as the 1.0 s rise ends and the popup is
     * removed.
     */
    private static final float FLOATING_SCORE_DURATION = 0.75F;
    private static final float FLOATING_DISMISS_DURATION = 0.25F;
    private static final float FLOATING_RISE_DURATION = 1.0F;
    private static final float FLOATING_SCORE_OFFSET = 2.0F;

    private final SoundManager sounds;
    private final Memento history;
    private final Pool<FloatingScore> popupPool;
    private final TextureRegion fieldTile;
    private final TextureRegion emptyTile;

    private final ProtectedCounter score;
    private final ProtectedCounter bestScore;

    /**
     * Block sprites on the board, indexed [x][y]; null marks an empty cell. Cell (x, y) sits at (x
     * * cellSize, y * cellSize) inside the group.
     */
    private PooledSprite cells[][];

    public GameField(int size, MainGame game) {
        this.size = size;
        rowMarks = new int[size];
        colMarks = new int[size];

        // The empty-cell texture name comes from preferences, with a default when none is stored.
        emptyTile = game.getThemeAssets().getAtlas().findRegion(game.getPrefs().getString("empty_texture", "empty_light"));
        cells = new PooledSprite[size][size];
        fieldTile = game.getThemeAssets().getAtlas().findRegion("game_field");
        sounds = game.getSoundManager();

        history = new Memento(size);
        // Popups are pooled with an initial capacity of 3; each new one receives the pool itself.
        popupPool = new Pool<FloatingScore>(3) {
            @Override
            protected FloatingScore newObject() {
                return new FloatingScore(game.getThemeAssets().getSkin().getFont("bubble-font"), this);
            }
        };
        score = new ProtectedCounter();
        bestScore = new ProtectedCounter();
    }

    /**
     * Only lines touched by the latest placement are checked, since no other line can have just
     * become full. rowMarks[i] is paired with isColumnFull(i), which scans cells[*][i], so both
     * refer to the horizontal line y = i; colMarks[i] with isRowFull(i) likewise refers to the
     * vertical line x = i.
     */
    private void clearMarked(int px, int py) {
        boolean rows = false;
        boolean columns = false;

        for (int i = 0; i < size; i++) {
            if ((rowMarks[i] == 1) && (isColumnFull(i))) {
                rowMarks[i] = -1;
                linesCleared++;
                rows = true;
            }

            if ((colMarks[i] == 1) && (isRowFull(i))) {
                colMarks[i] = -1;
                linesCleared++;
                columns = true;
            }
        }

        // One clear sound per placement, however many lines went.
        if ( (sounds != null) && ((rows) || (columns)) ) sounds.play(SoundEffect.CLEAR);

        // Must run before the marks are zeroed below, because it finds the lines to remove by
        // their -1 marks.
        animateBlast(px, py); // px and py = figure position on the board
        for (int i = 0; i < size; i++) rowMarks[i] = colMarks[i] = 0;
    }

    /**
     * Scores the cleared lines and removes their sprites in square rings of growing distance from
     * (px, py), each ring starting 0.06 s later than the one inside it. Each removed cell is
     * nulled at once, so the board treats it as empty while its shrink animation still plays; the
     * dismiss action keeps its own reference to the sprite.
     */
    private void animateBlast(int px, int py) {
        float blastDuration = BLAST_DURATION;
        int lines = 0;

        for (int i = 0; i < size; i++) {
            if (rowMarks[i] == -1) lines++;
            if (colMarks[i] == -1) lines++;
        }

        if (lines == 0) return;

        int oldScore = score.getCounter();

        // Clearing n lines scores (5n + 5) * n: 1 line gives 10, 2 give 30, 3 give 60, so clearing
        // several lines at once pays more than clearing them one at a time.
        score.add((lines * 5 + 5) * lines);
        if (score.getCounter() > bestScore.getCounter())
            bestScore.setCounter(score.getCounter());

        showPopup((int) (px * cellSize - cellSize / 2),
                (int) (py * cellSize),
                score.getCounter() - oldScore);

        // The cell at the blast centre goes first
        if ((rowMarks[py] == -1) || (colMarks[px] == -1)) {
            DelayedDismissAction dismiss = Actions.action(DelayedDismissAction.class);
            dismiss.setSprite(cells[px][py]);

            // The sprite shrinks to zero while moving by half a cell, so it collapses toward its
            // own centre before the dismiss action runs.
            cells[px][py].addAction(Actions.sequence(
                    Actions.delay(0.06F),
                    Actions.parallel(Actions.sizeTo(0, 0, blastDuration), Actions.moveBy(cellSize / 2, cellSize / 2, blastDuration)),
                    dismiss
            ));

            cells[px][py] = null;
        }

        // Rings grow up to size - 1, which reaches every cell from any centre on the board;
        // positions off the board fail the bounds checks.
        for (int i = 1; i < size; i++) {
            // Ring at distance i: the rows py + i and py - i
            for (int dx = -i; dx <= i; dx++) {
                int curX = px + dx;
                if ((curX >= 0) && (curX < size) && (py + i >= 0) && (py + i < size)
                        && ((rowMarks[py + i] == -1) || (colMarks[curX] == -1))) {
                    DelayedDismissAction dismiss = Actions.action(DelayedDismissAction.class);
                    dismiss.setSprite(cells[curX][py + i]);

                    cells[curX][py + i].addAction(Actions.sequence(
                            Actions.delay(0.06F * i),
                            Actions.parallel(Actions.sizeTo(0, 0, blastDuration), Actions.moveBy(cellSize / 2, cellSize / 2, blastDuration)),
                            dismiss
                    ));

                    cells[curX][py + i] = null;
                }

                curX = px + dx;
                if ((curX >= 0) && (curX < size) && (py - i >= 0) && (py - i < size)
                        && ((rowMarks[py - i] == -1) || (colMarks[curX] == -1))) {
                    DelayedDismissAction dismiss = Actions.action(DelayedDismissAction.class);
                    dismiss.setSprite(cells[curX][py - i]);

                    cells[curX][py - i].addAction(Actions.sequence(
                            Actions.delay(0.06F * i),
                            Actions.parallel(Actions.sizeTo(0, 0, blastDuration), Actions.moveBy(cellSize / 2, cellSize / 2, blastDuration)),
                            dismiss
                    ));

                    cells[curX][py - i] = null;
                }
            }
        }

        // dy runs from 1 - i to i - 1, leaving out the ring corners that the row pass above
        // already handled; for i = 1 only the cells directly left and right of the centre are
        // visited.
        for (int i = 1; i < size; i++) {
            // Ring at distance i: the columns px + i and px - i, without the corners
            for (int dy = 1 - i; dy < i; dy++) {
                int curX = px + i;
                int curY = py + dy;
                if ((curX >= 0) && (curX < size) && (curY >= 0) && (curY < size)
                        && ((rowMarks[curY] == -1) || (colMarks[curX] == -1))) {
                    DelayedDismissAction dismiss = Actions.action(DelayedDismissAction.class);
                    dismiss.setSprite(cells[curX][curY]);

                    cells[curX][curY].addAction(Actions.sequence(
                            Actions.delay(0.06F * i),
                            Actions.parallel(Actions.sizeTo(0, 0, blastDuration), Actions.moveBy(cellSize / 2, cellSize / 2, blastDuration)),
                            dismiss
                    ));

                    cells[curX][curY] = null;
                }

                curX = px - i;
                curY = py + dy;
                if ((curX >= 0) && (curX < size) && (curY >= 0) && (curY < size)
                        && ((rowMarks[curY] == -1) || (colMarks[curX] == -1))) {
                    DelayedDismissAction dismiss = Actions.action(DelayedDismissAction.class);
                    dismiss.setSprite(cells[curX][curY]);

                    cells[curX][curY].addAction(Actions.sequence(
                            Actions.delay(0.06F * i),
                            Actions.parallel(Actions.sizeTo(0, 0, blastDuration), Actions.moveBy(cellSize / 2, cellSize / 2, blastDuration)),
                            dismiss
                    ));

                    cells[curX][curY] = null;
                }
            }
        }
    }

    /**
     * True when every cell of cells[row] is filled, that is, the vertical line x = row.
     */
    private boolean isRowFull(int row) {
        for (int i = 0; i < size; i++)
            if (cells[row][i] == null) return false;

        return true;
    }

    /**
     * True when every cells[*][column] is filled, that is, the horizontal line y = column.
     */
    private boolean isColumnFull(int column) {
        for (int i = 0; i < size; i++)
            if (cells[i][column] == null) return false;

        return true;
    }

    /**
     * Reconciles the live sprites with the snapshot cell by cell: sprites where the snapshot is
     * empty are removed and freed, kept ones take the stored index, and missing ones are taken
     * from the timer pool and placed. The best score is left as it is.
     */
    private void restore(Memento from) {
        if (size != from.size)
            throw new IllegalArgumentException("Wrong memento (wrong size))");

        linesCleared = from.lines;
        score.setCounter(from.score.getCounter());

        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                if (cells[i][j] != null)
                    if (from.cells[i][j] == 0) {
                        removeActor(cells[i][j]);
                        cells[i][j].free();
                        cells[i][j] = null;
                    } else cells[i][j].setIndex(from.cells[i][j]);
                else if (from.cells[i][j] != 0) {
                    cells[i][j] = MainGame.getInstance().getTimerPool().getSprite(from.cells[i][j]);

                    cells[i][j].setSize(cellSize, cellSize);
                    cells[i][j].setPosition(i * cellSize, j * cellSize);

                    addActor(cells[i][j]);
                }
    }

    /**
     * Each sprite index is stored as a byte, with 0 for an empty cell.
     */
    private void save() {
        history.lines = linesCleared;
        history.score.setCounter(score.getCounter());

        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                history.cells[i][j] = (byte) ((cells[i][j] == null) ? 0 : cells[i][j].getIndex());
    }

    /**
     * x and y are relative to the field; the popup is added to the field's parent, so the field's
     * own position is added to them.
     */
    private void showPopup(int x, int y, int score) {
        FloatingScore popup = popupPool.obtain();

        popup.setPosition(getX() + x, getY() + y);
        popup.setAmount(score);

        // The popup rises two cells over 1.0 s, fades out from 0.75 s to 1.0 s, and is removed at
        // 1.0 s.
        popup.addAction(Actions.moveBy(0.0F, cellSize * FLOATING_SCORE_OFFSET, FLOATING_RISE_DURATION));
        popup.addAction(Actions.sequence(
                Actions.delay(FLOATING_SCORE_DURATION),
                Actions.alpha(0.0F, FLOATING_DISMISS_DURATION)
        ));
        popup.addAction(Actions.sequence(Actions.delay(FLOATING_RISE_DURATION), Actions.removeActor(popup)));

        // With no parent the popup is not added anywhere and is not shown.
        if (getParent() != null) getParent().addActor(popup);
    }

    // Interface implementation
    @Override
    public boolean canPlace(Figure figure, boolean allowRotation) {
        // Tries up to four orientations, each a quarter turn from the last. For each one it tries
        // every top-left position where the figure's box fits and returns at the first position
        // where no block lands on a filled cell. Rotated arrays are always new, so the figure's
        // own block array is never written to.
        PooledSprite template[][] = figure.getBlocks();
        PooledSprite blocks[][] = figure.getBlocks();

        // Without rotation the orientation never changes, so the later passes repeat the same
        // check.
        for (int i = 0; i < 4; i++) {
            // Check if it could be placed
            for (int fieldX = 0; fieldX < size - blocks.length + 1; fieldX++) {
                // top-left position
                for (int fieldY = 0; fieldY < size - blocks[0].length + 1; fieldY++) {
                    boolean canBePlaced = true;

                    for (int blockX = 0; blockX < blocks.length; blockX++) {
                        for (int blockY = 0; blockY < blocks[0].length; blockY++) {
                            if ( (blocks[blockX][blockY] != null) &&
                                    (cells[fieldX + blockX][fieldY + blockY] != null) ) {
                                canBePlaced = false;
                                break;
                            }
                        }

                        if (!canBePlaced) break; // This position is wrong
                    }

                    if (canBePlaced) // All OK
                        return true;
                }
            }

            // No position in this orientation, the next one is checked
            if ( (allowRotation) && (figure.isRotatable()) ) {
                // Rotation is required and allowed
                // Prefer non-rotation in case of equal possibility
                blocks = new PooledSprite[template[0].length][template.length];
                // Quarter turn: a w x h template becomes h x w, with new[x][y] = old[w - y -
                // 1][x]; a 1 x 3 bar becomes a 3 x 1 bar.
                for (int x = 0; x < template[0].length; x++)
                    for (int y = 0; y < template.length; y++)
                        blocks[x][y] = template[template.length - y - 1][x];
                template = blocks;
            }
        }

        return false;
    }

    public boolean isPlaced() {
        return placed;
    }

    // Group overrides
    @Override
    public void clear() {
        // Every block sprite is freed before clearChildren removes the children; the undo snapshot
        // is emptied and placed is reset, so no undo is offered afterwards.
        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                if (cells[i][j] != null) {
                    cells[i][j].free();
                    cells[i][j] = null;
                }

        score.setCounter(0);
        linesCleared = 0;

        clearChildren();
        history.reset();
        placed = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The frame is 1.1 times the field's height and starts frameInset (height / 20) below and
        // to the left of the field, so it overhangs evenly by that margin. Empty tiles go under
        // every cell, and the block sprites are drawn last, on top.
        batch.draw(fieldTile, getX() - frameInset, getY() - frameInset,
                frameWidth, frameWidth);

        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                batch.draw(emptyTile, getX() + i * cellSize, getY() + j * cellSize, cellSize, cellSize);

        super.draw(batch, parentAlpha);
    }

    public int getBestScore() {
        return bestScore.getCounter();
    }

    public String getBestScoreText(GameMode mode) {
        // The best score text is encoded with the mode's name, like the score in the save text.
        return bestScore.encode(mode.name());
    }

    public int getLinesCleared() {
        return linesCleared;
    }

    public String getUndoText(GameMode mode) {
        if (placed) return history.toText(mode);
        else return "";
    }

    public int getScore() {
        return score.getCounter();
    }

    /**
     * Writes x, y and sprite index for each cell, then lines and the encoded score, each followed
     * by a comma: 3 * size * size + 2 fields, the count loadGame checks for.
     */
    public String getSaveText(GameMode mode) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++) {
                int index = (cells[i][j] == null) ? 0 : cells[i][j].getIndex();

                builder.append(i).append(",");
                builder.append(j).append(",");
                builder.append(index).append(",");
            }

        builder.append(getLinesCleared()).append(",");
        builder.append(score.encode(mode.name()));
        builder.append(",");

        return builder.toString();
    }

    public void loadUndo(String text, GameMode mode) {
        // placed follows whether the text parsed, so an unreadable undo text offers no undo.
        placed = history.fromText(text, mode);
    }

    /**
     * Only non-zero indices create sprites, and empty saved cells leave the grid entries as they
     * are. A field count other than 3 * size * size + 2, as from a save of another board size,
     * throws IllegalStateException; a non-numeric field throws NumberFormatException from
     * parseInt.
     */
    public void loadGame(Preferences prefs, GameMode mode) {
        // {x,y,index}[size*size], lines, score
        bestScore.restore(prefs.getString(mode.name() + "_BEST"), mode.name());

        String parts[] = prefs.getString(mode.name(), "").split(",");

        if (parts.length != size * size * 3 + 2)
            throw new IllegalStateException("Wrong game field save data");

        for (int i = 0; i < size * size; i++) {
            int index = Integer.parseInt(parts[i * 3 + 2]);

            if (index != 0) {
                PooledSprite item = MainGame.getInstance().getTimerPool().getSprite(index);

                cells[Integer.parseInt(parts[i * 3])][Integer.parseInt(parts[i * 3 + 1])] = item;
            }
        }

        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                if (cells[i][j] != null) {
                    cells[i][j].setBounds(i * cellSize, j * cellSize, cellSize, cellSize);
                    addActor(cells[i][j]);
                }

        linesCleared = Integer.parseInt(parts[size * size * 3]);
        score.restore(parts[size * size * 3 + 1], mode.name());
    }

    /**
     * Returns false and changes nothing if any block would fall off the board or onto a filled
     * cell. Otherwise it places the figure, scores one point per block and clears full lines.
     */
    public boolean placePiece(Figure figure) {
        // The parent's x is added to bring the figure into the field's frame; only x is offset by
        // the parent here. Adding half a cell makes the truncation below snap each block to the
        // nearest cell: with cellSize 40, a block 15 units past cell 0's edge gives 35 and cell 0,
        // one at 25 gives 45 and cell 1.
        float baseX = figure.getX() + figure.getParent().getX() - getX() + cellSize / 2;
        float baseY = figure.getY() - getY() + cellSize / 2;

        PooledSprite blocks[][] = figure.getBlocks();

        for (int i = 0; i < blocks.length; i++)
            for (int j = 0; j < blocks[i].length; j++)
                if (blocks[i][j] != null) {
                    float x = baseX + i * cellSize;
                    float y = baseY + j * cellSize;

                    // This check comes before the int cast because casting truncates toward zero,
                    // which would turn a small negative position such as -0.5 cells into cell 0.
                    if ((x < 0.0F) || (y < 0.0F)) return false; // Less than actual board

                    int imax = (int) (x / cellSize);
                    int jmax = (int) (y / cellSize);

                    if ((imax < 0) || (jmax < 0) || (imax >= size) || (jmax >= size)
                            || cells[imax][jmax] != null) return false; // Wrong position
                }

        save(); // Board state before placing, used for undo

        placed = true;

        // Calculate coordinates and place item
        int cx = (int) (baseX / cellSize + blocks.length / 2);
        int cy = (int) (baseY / cellSize + blocks[0].length / 2);

        // Stops any action still running on the figure before it is released.
        figure.clearActions();

        int oldScore = score.getCounter();
        for (int i = 0; i < blocks.length; i++) {
            for (int j = 0; j < blocks[i].length; j++) {
                PooledSprite block = blocks[i][j];

                if (block != null) {
                    float x = baseX + i * cellSize;
                    float y = baseY + j * cellSize;

                    int imax = (int) (x / cellSize);
                    int jmax = (int) (y / cellSize);

                    // Each block is copied into the grid and first shown where the figure was
                    // drawn, translated into field coordinates, then moved and sized to its cell
                    // over 0.05 s.
                    cells[imax][jmax] = block.copy();
                    addActor(cells[imax][jmax]);
                    cells[imax][jmax].setPosition(
                            cells[imax][jmax].getX() + figure.getX() + figure.getParent().getX() - getX(),
                            cells[imax][jmax].getY() + figure.getY() - getY()
                    );

                    cells[imax][jmax].addAction(
                            Actions.moveTo(imax * cellSize, jmax * cellSize, 0.05F));
                    cells[imax][jmax].addAction(
                            Actions.sizeTo(cellSize, cellSize, 0.05F));

                    score.add(1);

                    // The row y and column x touched by this block are marked for the full-line
                    // check in clearMarked.
                    rowMarks[jmax] = 1;
                    colMarks[imax] = 1;
                }
            }
        }

        // Show number of points received
        showPopup((int) ((blocks.length % 2 == 0 ? cx - 0.5F : cx) * cellSize),
                (int) ((cy + 1) * cellSize),
                score.getCounter() - oldScore);

        if (score.getCounter() > bestScore.getCounter())
            bestScore.setCounter(score.getCounter());

        // The figure is released and removed from its parent only after its blocks have been
        // copied.
        figure.release();
        figure.getParent().removeActor(figure);

        // Calculate marked columns & rows and remove them
        // Position on the board is required for animation
        clearMarked(cx, cy);

        return true;
    }

    /**
     * Rolls back to the snapshot taken by the last placement; placed stays as it is.
     */
    public void undo() {
        restore(history);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        // cellSize follows the height: a 400-unit field of size 10 has 40-unit cells, a 440-unit
        // frame and a 20-unit inset.
        cellSize = getHeight() / size;
        frameWidth = getHeight() * 1.1F;
        frameInset = getHeight() / 20;
    }

    public int getSize() {
        return size;
    }

    public void resize(int size) {
        // clear runs first, while the arrays still match the old size.
        clear();
        history.resize(size);

        if (getSize() != size) {
            this.size = size;
            rowMarks = new int[size];
            colMarks = new int[size];
            cells = new PooledSprite[size][size];

            // Called by hand because the actor's size is unchanged and only the cell count
            // differs, so cellSize must be recomputed here.
            sizeChanged();
        }
    }
}
