package app.grid;

import app.main.MainGame;
import e0.a_2;
import e0.b_2;
import e0.d_2;
import e0.e_2;
import e0.n_2;

/**
 * Draws an achievement icon with its wrapped title and, for the progress constructor only, a
 * progress bar.
 */
public class AchievementWidget extends u0.b_2 {
    private final n_2 iconRegion;
    private final String title;
    private e_2 progressPatch;
    private e_2 progressBgPatch;
    private final b_2 font;
    private final d_2 layout;
    private int progress;
    private int maxProgress;
    private boolean animateProgress = false;

    public AchievementWidget(final MainGame game, String title, boolean achieved) {
        if (achieved) {
            iconRegion = game.getController().getAtlas().l("achievement");
        } else {
            iconRegion = game.getController().getAtlas().l("achievement_inactive");
        }
        this.title = title;
        font = game.getSkin().getFont("info-font");
        layout = new d_2();
    }

    public AchievementWidget(final MainGame game, String title, boolean achieved, int progress, int maxProgress) {
        this(game, title, achieved);
        progressPatch = game.getSkin().getPatch("progress");
        progressBgPatch = game.getSkin().getPatch("progress_bg");
        this.progress = progress;
        this.maxProgress = maxProgress;
        // The bar is drawn only while progress is below maxProgress; a finished achievement draws
        // no bar and no text offset.
        if (progress < maxProgress) {
            animateProgress = true;
        }
    }

    @Override
    public void draw(a_2 batch, float parentAlpha) {
        batch.h(iconRegion, getX(), getY(), getWidth(), getHeight());
        // the progress bar is only shown while the achievement is incomplete
        int progressLayoutOffset = 0;
        if (animateProgress) {
            progressBgPatch.b(batch, (int) (getX() + getWidth() / 5.2f), getY() + getHeight() / 10f, getWidth() * .75f, getHeight() / 5f);
            if (progress > 0) {
                // Fill width scales with progress/maxProgress, e.g. progress 3 of 12 on a 200-wide
                // widget gives 200 * .75 * 3 / 12 = 37.5.
                progressPatch.b(batch, (int) (getX() + getWidth() / 5.2f), getY() + getHeight() / 10f, getWidth() * .75f * progress / maxProgress, getHeight() / 5f);
            }
            // Text is shifted up by about a sixth of the height to clear the bar beneath it.
            progressLayoutOffset = (int) (getHeight() / 6.1f);
        }
        font.k(batch, layout, (int) (getX() + getWidth() / 5.2f), (int) (getTop() - (getHeight() - layout.e) / 2f) + progressLayoutOffset);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The title is re-wrapped to 75% of the widget width on every resize, so layout height
        // stays valid for vertical centring in draw.
        layout.i(font, title, font.G(), getWidth() * .75f, 8, true);
    }
}
