package app.game;

import app.grid.SkinStyle;

import app.main.MainGame;

import V.i_2;

import W.d_2;

import x0.H_2;
import x0.z_2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import e0.m_2;
import e0.n_2;

import X.l_2;

/**
 * Loads fonts, skin, atlas and background, and builds one 16-slot tile array per theme on demand.
 * Slot 0 is the empty cell.
 */
public class ThemeAssets {

    private final MainGame game;
    private final d_2 assets;
    private String backgroundMode;
    private String themeName;
    private m_2 atlas;
    private Image background;
    private n_2[] activeTiles;
    private n_2[] legacyTiles;
    private n_2[] defaultTiles;
    private n_2[] woodenTiles;
    private n_2[] pyramidTiles;
    private n_2[] modTiles;

    public ThemeAssets(MainGame game) {
        assets = new d_2();
        this.game = game;
        // The background mode also sets music: any mode other than "background_light" turns music
        // on.
        backgroundMode = game.getPrefs().h("screen_bg", "background_light");
        themeName = game.getPrefs().h("THEME", "MODERN");
        game.setMusicEnabled(!backgroundMode.equals("background_light"));
    }

    private n_2[] legoTiles;

    public void dispose() {
        activeTiles = null;
        legacyTiles = null;
        defaultTiles = null;
        woodenTiles = null;
        pyramidTiles = null;
        modTiles = null;
        legoTiles = null;
        assets.dispose();
    }

    public m_2 getAtlas() {
        return atlas;
    }

    public Image getBackground() {
        return background;
    }

    /**
     * Builds the saved theme on first use. load() must already have run, because building tiles
     * reads the atlas.
     */
    public n_2[] getTiles() {
        if (activeTiles == null) {
            setTheme(SkinStyle.valueOf(themeName));
        }
        return activeTiles;
    }

    public SkinStyle getTheme() {
        // Throws if the stored theme string is not a SkinStyle name.
        return SkinStyle.valueOf(themeName);
    }

    private Skin skin;

    public Skin getSkin() {
        return skin;
    }

    public void load() {
        // One generator makes all four fonts by changing one parameter object between calls. Each
        // later font keeps whatever fields the earlier ones left set.
        com.badlogic.gdx.graphics.g2d.freetype.a_2 bigFontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(i_2.e.b("font.ttf"));
        com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2 bigParameterBase = new com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2();
        // Sizes are fractions of screen width: on a 1000 px wide screen this font is 64 px and the
        // digits font is 54 px.
        bigParameterBase.a = (int) (MainGame.screenWidth * 0.064f);
        bigParameterBase.m = Color.h;
        bigParameterBase.k = 1;
        bigParameterBase.l = 0xffffffff;
        bigParameterBase.t = game.getBundle().f("chars");
        e0.b_2 bigFontB = bigFontGenerator.s(bigParameterBase);

        bigParameterBase.a = (int) (MainGame.screenWidth * 0.054f);
        // Resets the two fields the first font set, so the digit and small fonts do not inherit
        // them.
        bigParameterBase.k = 0;
        bigParameterBase.l = 0;
        // The digits font holds only these glyphs, so it can draw numbers and signs only.
        bigParameterBase.t = "+-0123456789/";
        e0.b_2 bigFontN = bigFontGenerator.s(bigParameterBase);

        bigParameterBase.k = 0;
        bigParameterBase.l = 0;
        bigParameterBase.a = (int) (MainGame.screenWidth * 0.04F);
        bigParameterBase.t = game.getBundle().f("chars");
        e0.b_2 smallFont = bigFontGenerator.s(bigParameterBase);

        bigParameterBase.t = "+0123456789";
        // The bubble font also inherits the zeroed fields, and adds its own two settings on top.
        bigParameterBase.h = Color.h;
        bigParameterBase.g = (int) (MainGame.screenWidth * 0.004f);
        bigParameterBase.a = (int) (MainGame.screenWidth * 0.092f);
        e0.b_2 bubbleFont = bigFontGenerator.s(bigParameterBase);
        // All fonts are generated first, so the generator can be released here.
        bigFontGenerator.dispose();

        l_2.a_2 builder = new l_2.a_2(new z_2());
        // The fonts are registered under these names before the skin loads, so uiskin.json can
        // refer to them.
        builder.c.r("default-font", bigFontB);
        builder.c.r("info-font", smallFont);
        builder.c.r("bubble-font", bubbleFont);
        builder.c.r("digits-font", bigFontN);
        assets.X("uiskin.json", Skin.class, builder);
        assets.W("textures.atlas", m_2.class);
        // Blocks until every queued asset has loaded, so the get calls below do not fail.
        assets.s();
        atlas = assets.v("textures.atlas");
        skin = assets.v("uiskin.json");
        skin.setScale(MainGame.scale);
        background = new Image(atlas.l(backgroundMode));
        background.setScaling(H_2.d);
        background.setFillParent(true);
    }

    public void setTheme(SkinStyle theme) {
        switch (theme) {
            case LEGACY:
                if (legacyTiles == null) {
                    legacyTiles = new n_2[16];
                    // Slot 0 follows the saved empty_texture, which toggleBackground keeps in step
                    // with the background.
                    legacyTiles[0] = atlas.l(game.getPrefs().h("empty_texture", "empty_light"));
                    legacyTiles[1] = atlas.l("old_red");
                    legacyTiles[2] = atlas.l("old_orange");
                    legacyTiles[3] = atlas.l("old_yellow");
                    legacyTiles[4] = atlas.l("old_lime");
                    legacyTiles[5] = atlas.l("old_lightgreen");
                    legacyTiles[6] = atlas.l("old_green");
                    legacyTiles[7] = atlas.l("old_teal");
                    legacyTiles[8] = atlas.l("old_cyan");
                    legacyTiles[9] = atlas.l("old_deeppurple");
                    legacyTiles[10] = atlas.l("old_blue");
                    legacyTiles[11] = atlas.l("old_navy");
                    legacyTiles[12] = atlas.l("old_purple");
                    legacyTiles[13] = atlas.l("old_amber");
                    legacyTiles[14] = atlas.l("old_pink");
                    legacyTiles[15] = atlas.l("old_deeporange");
                }
                activeTiles = legacyTiles;
                break;
            case WOODEN:
                if (woodenTiles == null) {
                    woodenTiles = new n_2[16];
                    woodenTiles[0] = atlas.l(game.getPrefs().h("empty_texture", "empty_light"));
                    woodenTiles[1] = atlas.l("wooden1");
                    woodenTiles[2] = atlas.l("wooden2");
                    // Texture numbers and slot indices differ here on purpose. The index-to-colour
                    // order changes from theme to theme, so reorder with care.
                    woodenTiles[8] = atlas.l("wooden3");
                    woodenTiles[4] = atlas.l("wooden4");
                    woodenTiles[5] = atlas.l("wooden5");
                    woodenTiles[3] = atlas.l("wooden6");
                    woodenTiles[7] = atlas.l("wooden7");
                    woodenTiles[11] = atlas.l("wooden8");
                    woodenTiles[9] = atlas.l("wooden9");
                    woodenTiles[10] = atlas.l("wooden10");
                    woodenTiles[6] = atlas.l("wooden11");
                    woodenTiles[12] = atlas.l("wooden12");
                    woodenTiles[13] = atlas.l("wooden13");
                    woodenTiles[14] = atlas.l("wooden14");
                    woodenTiles[15] = atlas.l("wooden15");
                }
                activeTiles = woodenTiles;
                break;
            case PYRAMID:
                if (pyramidTiles == null) {
                    pyramidTiles = new n_2[16];
                    pyramidTiles[0] = atlas.l(game.getPrefs().h("empty_texture", "empty_light"));
                    pyramidTiles[1] = atlas.l("pyramid_red");
                    pyramidTiles[2] = atlas.l("pyramid_orange");
                    pyramidTiles[3] = atlas.l("pyramid_yellow");
                    pyramidTiles[4] = atlas.l("pyramid_lime");
                    pyramidTiles[5] = atlas.l("pyramid_lightgreen");
                    pyramidTiles[6] = atlas.l("pyramid_green");
                    pyramidTiles[7] = atlas.l("pyramid_teal");
                    pyramidTiles[8] = atlas.l("pyramid_cyan");
                    pyramidTiles[9] = atlas.l("pyramid_deeppurple");
                    pyramidTiles[10] = atlas.l("pyramid_blue");
                    pyramidTiles[11] = atlas.l("pyramid_navy");
                    pyramidTiles[12] = atlas.l("pyramid_purple");
                    pyramidTiles[13] = atlas.l("pyramid_amber");
                    pyramidTiles[14] = atlas.l("pyramid_pink");
                    pyramidTiles[15] = atlas.l("pyramid_deeporange");
                }
                activeTiles = pyramidTiles;
                break;
            case MOD:
                if (modTiles == null) {
                    modTiles = new n_2[16];
                    modTiles[0] = atlas.l(game.getPrefs().h("empty_texture", "empty_light"));
                    modTiles[8] = atlas.l("mod_red");
                    modTiles[9] = atlas.l("mod_deeporange");
                    modTiles[10] = atlas.l("mod_orange");
                    modTiles[11] = atlas.l("mod_amber");
                    modTiles[12] = atlas.l("mod_yellow");
                    modTiles[13] = atlas.l("mod_lime");
                    modTiles[14] = atlas.l("mod_lightgreen");
                    modTiles[15] = atlas.l("mod_green");
                    modTiles[1] = atlas.l("mod_teal");
                    modTiles[2] = atlas.l("mod_cyan");
                    modTiles[3] = atlas.l("mod_blue");
                    modTiles[4] = atlas.l("mod_navy");
                    modTiles[5] = atlas.l("mod_deeppurple");
                    modTiles[6] = atlas.l("mod_purple");
                    modTiles[7] = atlas.l("mod_pink");
                }
                activeTiles = modTiles;
                break;
            case LEGO:
                if (legoTiles == null) {
                    legoTiles = new n_2[16];
                    legoTiles[0] = atlas.l(game.getPrefs().h("empty_texture", "empty_light"));
                    legoTiles[1] = atlas.l("lego10");
                    legoTiles[2] = atlas.l("lego2");
                    legoTiles[3] = atlas.l("lego3");
                    legoTiles[4] = atlas.l("lego4");
                    legoTiles[5] = atlas.l("lego5");
                    legoTiles[6] = atlas.l("lego6");
                    legoTiles[7] = atlas.l("lego7");
                    legoTiles[8] = atlas.l("lego13");
                    legoTiles[9] = atlas.l("lego9");
                    legoTiles[10] = atlas.l("lego1");
                    legoTiles[11] = atlas.l("lego12");
                    legoTiles[12] = atlas.l("lego11");
                    legoTiles[13] = atlas.l("lego14");
                    legoTiles[14] = atlas.l("lego8");
                    legoTiles[15] = atlas.l("lego15");
                }
                activeTiles = legoTiles;
                break;
            case MODERN:
            // An unknown theme falls back to the MODERN tiles.
            default:
                if (defaultTiles == null) {
                    defaultTiles = new n_2[16];
                    defaultTiles[0] = atlas.l(game.getPrefs().h("empty_texture", "empty_light"));
                    defaultTiles[1] = atlas.l("red");
                    defaultTiles[2] = atlas.l("orange");
                    defaultTiles[3] = atlas.l("yellow");
                    defaultTiles[4] = atlas.l("lime");
                    defaultTiles[5] = atlas.l("lightgreen");
                    defaultTiles[6] = atlas.l("green");
                    defaultTiles[7] = atlas.l("teal");
                    defaultTiles[8] = atlas.l("cyan");
                    defaultTiles[9] = atlas.l("deeppurple");
                    defaultTiles[10] = atlas.l("blue");
                    defaultTiles[11] = atlas.l("navy");
                    defaultTiles[12] = atlas.l("purple");
                    defaultTiles[13] = atlas.l("amber");
                    defaultTiles[14] = atlas.l("pink");
                    defaultTiles[15] = atlas.l("deeporange");
                }
                activeTiles = defaultTiles;
        }
        // Every theme change is saved and flushed at once.
        themeName = theme.name();
        game.getPrefs().a("THEME", theme.name());
        game.getPrefs().flush();
    }

    public void toggleBackground() {
        if ("background".equals(backgroundMode)) {
            backgroundMode = "background_light";
            game.setMusicEnabled(false);
            // Only arrays that have already been built are patched. Arrays built later read the
            // saved empty_texture instead.
            if (defaultTiles != null) {
                defaultTiles[0] = atlas.l("empty_light");
            }
            if (legacyTiles != null) {
                legacyTiles[0] = atlas.l("empty_light");
            }
            if (woodenTiles != null) {
                woodenTiles[0] = atlas.l("empty_light");
            }
            if (pyramidTiles != null) {
                pyramidTiles[0] = atlas.l("empty_light");
            }
            if (modTiles != null) {
                modTiles[0] = atlas.l("empty_light");
            }
            if (legoTiles != null) {
                legoTiles[0] = atlas.l("empty_light");
            }
            game.getPrefs().a("empty_texture", "empty_light");
        } else {
            backgroundMode = "background";
            game.setMusicEnabled(true);
            if (defaultTiles != null) {
                defaultTiles[0] = atlas.l("empty");
            }
            if (legacyTiles != null) {
                legacyTiles[0] = atlas.l("empty");
            }
            if (woodenTiles != null) {
                woodenTiles[0] = atlas.l("empty");
            }
            if (pyramidTiles != null) {
                pyramidTiles[0] = atlas.l("empty");
            }
            if (modTiles != null) {
                modTiles[0] = atlas.l("empty");
            }
            if (legoTiles != null) {
                legoTiles[0] = atlas.l("empty");
            }
            game.getPrefs().a("empty_texture", "empty");
        }
        game.getPrefs().a("screen_bg", backgroundMode);
        game.getPrefs().flush();
        // The drawable is swapped in place, so the existing background Image stays in the stage.
        background.setDrawable(new w0.l_2(atlas.l(backgroundMode)));
    }

}
