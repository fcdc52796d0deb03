/*
 * Draws an achievement entry: an icon region stretched over the actor's bounds, an optional
 * progress bar, and a wrapped title. The first constructor picks the achieved or inactive atlas
 * region and the info font. The second constructor also loads the progress patches and turns the
 * bar on only while progress is below maxProgress. sizeChanged re-wraps the title, and draw uses
 * that layout's height to centre the text vertically, raising it when a bar is shown.
 */
package app.grid;

import app.main.MainGame;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class AchievementWidget extends Actor {
    private final TextureRegion iconRegion;
    private final String title;
    private NinePatch progressPatch;
    private NinePatch progressBgPatch;
    private final BitmapFont font;
    private final GlyphLayout layout;
    private int progress;
    private int maxProgress;
    private boolean showProgress = false;

    public AchievementWidget(final MainGame game, String title, boolean achieved) {
        if (achieved) {
            iconRegion = game.getThemeAssets().getAtlas().findRegion("achievement");
        } else {
            iconRegion = game.getThemeAssets().getAtlas().findRegion("achievement_inactive");
        }
        this.title = title;
        font = game.getSkin().getFont("info-font");
        layout = new GlyphLayout();
    }

    public AchievementWidget(final MainGame game, String title, boolean achieved, int progress, int maxProgress) {
        this(game, title, achieved);
        progressPatch = game.getSkin().getPatch("progress");
        progressBgPatch = game.getSkin().getPatch("progress_bg");
        this.progress = progress;
        this.maxProgress = maxProgress;
        // When progress equals or exceeds maxProgress, showProgress stays false, so a completed
        // achievement draws no bar even when counts are given.
        if (progress < maxProgress) {
            showProgress = true;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(iconRegion, getX(), getY(), getWidth(), getHeight());
        // the progress bar is only shown while the achievement is incomplete
        int progressLayoutOffset = 0;
        if (showProgress) {
            progressBgPatch.draw(batch, (int) (getX() + getWidth() / 5.2f), getY() + getHeight() / 10f, getWidth() * .75f, getHeight() / 5f);
            // When progress is zero or negative, no fill is drawn and only the background patch
            // shows.
            if (progress > 0) {
                // The fill width scales with progress over maxProgress; for example, width 200
                // with progress 3 of 4 gives 200 * .75 * 3 / 4 = 112.5.
                progressPatch.draw(batch, (int) (getX() + getWidth() / 5.2f), getY() + getHeight() / 10f, getWidth() * .75f * progress / maxProgress, getHeight() / 5f);
            }
            // This lifts the title clear of the bar, which spans from a tenth to three tenths of
            // the height; for example, height 61 lifts it 10 pixels.
            progressLayoutOffset = (int) (getHeight() / 6.1f);
        }
        // The baseline is the top minus half of the height the wrapped text leaves free, so the
        // text block is centred; it relies on sizeChanged having set the layout.
        font.draw(batch, layout, (int) (getX() + getWidth() / 5.2f), (int) (getTop() - (getHeight() - layout.height) / 2f) + progressLayoutOffset);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The wrap width equals the bar width, so the title and the bar share both their left edge
        // and their extent.
        layout.setText(font, title, font.getColor(), getWidth() * .75f, Align.left, true);
    }
}
