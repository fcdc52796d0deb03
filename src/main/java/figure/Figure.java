package figure;

import app.game.Listener;
import app.grid.PooledSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * A piece of pooled blocks the player drags from the row onto the board. cells[x][y] holds the
 * block at column x, row y (y up), or null for a gap. In the row the blocks are small; while
 * dragged they have the board's block size and the piece floats one block above the finger.
 */
public class Figure extends Group {

    /**
     * Every column is as long as cells[0], and there is at least one column.
     */
    protected PooledSprite[][] cells;
    protected boolean rotatable = true;

    private int rotation = 0;
    private Listener listener;
    private boolean touchMode = false;
    /**
     * size is the block size of the current layout, small in the row or block while dragged.
     */
    private float small, block, size;
    private float startX, startY;
    private final Vector2 touch = new Vector2();

    public Figure(int w, int h) {
        cells = new PooledSprite[w][h];
        addListener(new InputListener() {
            private float downX, downY;
            private boolean moved;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the pop-in from activate() and resets its scale if the piece is grabbed
                // mid-animation.
                clearActions();
                setScale(1f);
                // Draws the dragged piece above the others.
                toFront();
                // Must come before follow(), which centres using the width at board size.
                layout(block);
                downX = event.getStageX();
                downY = event.getStageY();
                moved = false;
                follow(event);
                // Returning true keeps the drag and the release coming to this listener.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Moving more than half a block makes the touch a drag rather than a tap.
                if (Math.abs(event.getStageX() - downX) > block / 2 || Math.abs(event.getStageY() - downY) > block / 2)
                    moved = true;
                follow(event);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A cancelled touch never drops the piece.
                if (event.isTouchFocusCancel()) {
                    moveBack();
                } else if (touchMode && !moved) {
                    moveBack();
                    if (rotatable) rotate();
                } else {
                    // setListener must have been called before the first drop.
                    listener.onEvent(Figure.this);
                }
            }
        });
    }

    private void follow(InputEvent event) {
        // The piece must be in a parent, whose coordinates the position is set in.
        getParent().stageToLocalCoordinates(touch.set(event.getStageX(), event.getStageY()));
        // Centred on the finger with its bottom a block above it: block 40, finger at (200, 300)
        // and width 120 put it at (140, 340).
        setPosition(touch.x - getWidth() / 2, touch.y + block);
    }

    private void layout(float blockSize) {
        size = blockSize;
        for (int i = 0; i < cells.length; i++)
            for (int j = 0; j < cells[0].length; j++)
                if (cells[i][j] != null)
                    cells[i][j].setBounds(i * blockSize, j * blockSize, blockSize, blockSize);
        setSize(cells.length * blockSize, cells[0].length * blockSize);
        // Set after the size so the pop-in scales around the centre.
        setOrigin(Align.center);
    }

    public PooledSprite[][] getBlocks() {
        return cells;
    }

    public boolean isRotatable() {
        return rotatable;
    }

    /**
     * Turns the piece 90 degrees clockwise, as GameField.canPlace turns it, keeping its centre and
     * the centre of its start place.
     */
    public void rotate() {
        int w = cells.length;
        int h = cells[0].length;
        PooledSprite[][] turned = new PooledSprite[h][w];
        for (int x = 0; x < h; x++)
            for (int y = 0; y < w; y++)
                turned[x][y] = cells[w - y - 1][x];
        cells = turned;
        rotation = (rotation + 1) % 4;
        // Half the size change keeps the start centre: 3 by 1 at small 20 moves startX by +20 and
        // startY by -20.
        startX += (w - h) * small / 2;
        startY += (h - w) * small / 2;
        // The same shift at the current block size, for the piece where it is now.
        moveBy((w - h) * size / 2, (h - w) * size / 2);
        layout(size);
    }

    /**
     * Quarter turns made so far, 0 to 3, in place of Actor's degrees: the group itself never turns
     * (rotate() turns its cells), so Actor's own rotation stays 0.
     */
    @Override
    public float getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        // floorMod handles going back or past 3: from 3 to 1 makes floorMod(-2, 4) = 2 turns.
        for (int i = Math.floorMod(rotation - this.rotation, 4); i > 0; i--) rotate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * In touch mode a tap, a touch that does not move, turns the piece instead of dropping it.
     */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * small: block size in the row; block: block size on the board, used while dragged.
     */
    public void configure(float small, float block) {
        this.small = small;
        this.block = block;
        // Must be called before dragging; until then block is 0 and the piece is drawn with no
        // size.
        layout(small);
    }

    public void setStartPosition(float x, float y) {
        startX = x;
        startY = y;
        setPosition(x, y);
    }

    /**
     * Pops the piece in when it is dealt.
     */
    public void activate() {
        setScale(0f);
        // Scales from 0 to full size in 0.2 seconds.
        addAction(Actions.scaleTo(1f, 1f, 0.2f));
    }

    public void moveBack() {
        // Back to the row size before returning to the start place.
        layout(small);
        setPosition(startX, startY);
    }

    /**
     * Frees the blocks to their pool.
     */
    public void release() {
        for (PooledSprite[] column : cells)
            for (PooledSprite cell : column)
                if (cell != null) cell.free();
        clearChildren();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
