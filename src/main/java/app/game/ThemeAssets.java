/*
 * Loads the UI fonts, skin and texture atlas through an AssetManager, and builds arrays of 16 tile
 * regions from that atlas for each skin style on first use. load must run before any tile or
 * background access, because the atlas, skin and background image are created there. The chosen
 * style and background mode come from preferences in the constructor. Both are written back with a
 * flush whenever setTheme or toggleBackground changes them. Slot 0 of every tile array is the
 * empty-cell region, which follows the light or dark background; slots 1 to 15 hold the tile
 * faces.
 */
package app.game;

import app.grid.SkinStyle;

import app.main.MainGame;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.assets.loaders.SkinLoader;

public class ThemeAssets {

    private final MainGame game;
    private final AssetManager assets;
    /**
     * Also the atlas region name drawn as the background image.
     */
    private String backgroundMode;
    /**
     * Name of a SkinStyle constant; valueOf throws IllegalArgumentException if the saved
     * preference matches none.
     */
    private String themeName;
    private TextureAtlas atlas;
    private Image background;
    /**
     * Refers to one of the style arrays below rather than a copy, so changes to their slot 0 show
     * up here too.
     */
    private TextureRegion[] activeTiles;
    /**
     * Each style array stays null until its style is first selected, and is then reused on later
     * switches.
     */
    private TextureRegion[] legacyTiles;
    private TextureRegion[] defaultTiles;
    private TextureRegion[] woodenTiles;
    private TextureRegion[] pyramidTiles;
    private TextureRegion[] modTiles;

    public ThemeAssets(MainGame game) {
        assets = new AssetManager();
        this.game = game;
        // The background mode also sets the system bars: any mode other than "background_light"
        // counts as dark.
        backgroundMode = game.getPrefs().getString("screen_bg", "background_light");
        // Defaults to MODERN when no theme was saved.
        themeName = game.getPrefs().getString("THEME", "MODERN");
        game.setDarkBackground(!backgroundMode.equals("background_light"));
    }

    /**
     * Declared apart from the other tile arrays but handled like them in dispose, setTheme and
     * toggleBackground.
     */
    private TextureRegion[] legoTiles;

    public void dispose() {
        // The regions point into textures owned by the AssetManager, which are released when it is
        // disposed below.
        activeTiles = null;
        legacyTiles = null;
        defaultTiles = null;
        woodenTiles = null;
        pyramidTiles = null;
        modTiles = null;
        legoTiles = null;
        assets.dispose();
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public Image getBackground() {
        return background;
    }

    public TextureRegion[] getRegions() {
        // Builds the array on first access from the saved style; this needs the atlas that load
        // sets.
        if (activeTiles == null) {
            setTheme(SkinStyle.valueOf(themeName));
        }
        return activeTiles;
    }

    public SkinStyle getTheme() {
        return SkinStyle.valueOf(themeName);
    }

    /**
     * Created in load and null before then.
     */
    private Skin skin;

    public Skin getSkin() {
        return skin;
    }

    public void load() {
        // One generator renders all four fonts and is then disposed; the generated fonts are
        // handed to the skin as resources.
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Sizes scale with screen width. At 1000 px wide the four fonts come out at 64, 54, 40 and
        // 92 pixels, and the bubble border at 4.
        parameter.size = (int) (MainGame.screenWidth * 0.064f);
        // The parameter object is reused, so settings carry forward. The black shadow color stays
        // set for every font, and only the last font gets a border, set just before it.
        parameter.shadowColor = Color.BLACK;
        parameter.shadowOffsetX = 1;
        parameter.shadowOffsetY = -1;
        // The glyph set comes from the bundle's "chars" entry; characters not listed there are
        // missing from the font.
        parameter.characters = game.getBundle().get("chars");
        BitmapFont defaultFont = fontGenerator.generateFont(parameter);

        parameter.size = (int) (MainGame.screenWidth * 0.054f);
        parameter.shadowOffsetX = 0;
        parameter.shadowOffsetY = 0;
        // The digits font holds only plus, minus, the digits and the slash.
        parameter.characters = "+-0123456789/";
        BitmapFont digitsFont = fontGenerator.generateFont(parameter);

        parameter.shadowOffsetX = 0;
        parameter.shadowOffsetY = 0;
        parameter.size = (int) (MainGame.screenWidth * 0.04F);
        parameter.characters = game.getBundle().get("chars");
        BitmapFont smallFont = fontGenerator.generateFont(parameter);

        // Keeps the zero shadow offsets from the small font and adds a black border.
        parameter.characters = "+0123456789";
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = (int) (MainGame.screenWidth * 0.004f);
        parameter.size = (int) (MainGame.screenWidth * 0.092f);
        BitmapFont bubbleFont = fontGenerator.generateFont(parameter);
        fontGenerator.dispose();

        // SkinLoader makes these resources available to uiskin.json by name, so they must be added
        // before the load is queued.
        SkinLoader.SkinParameter skinParameter = new SkinLoader.SkinParameter(new ObjectMap<String, Object>());
        skinParameter.resources.put("default-font", defaultFont);
        skinParameter.resources.put("info-font", smallFont);
        skinParameter.resources.put("bubble-font", bubbleFont);
        skinParameter.resources.put("digits-font", digitsFont);
        assets.load("uiskin.json", Skin.class, skinParameter);
        assets.load("textures.atlas", TextureAtlas.class);
        // Blocks until both files are loaded, which the get calls below depend on.
        assets.finishLoading();
        atlas = assets.get("textures.atlas");
        skin = assets.get("uiskin.json");
        skin.setScale(MainGame.scale);
        // Uses the region named by the background mode. Scaling.fill keeps its aspect ratio while
        // covering the whole parent, so parts can be cropped.
        background = new Image(atlas.findRegion(backgroundMode));
        background.setScaling(Scaling.fill);
        background.setFillParent(true);
    }

    /**
     * On first selection of a style, builds its array, then points activeTiles at it and saves the
     * style name with a flush. This needs load to have run. Slot 0 uses the saved empty texture,
     * so arrays built after a background toggle already match it.
     */
    public void setTheme(SkinStyle theme) {
        switch (theme) {
            case LEGACY:
                if (legacyTiles == null) {
                    legacyTiles = new TextureRegion[16];
                    legacyTiles[0] = atlas.findRegion(game.getPrefs().getString("empty_texture", "empty_light"));
                    legacyTiles[1] = atlas.findRegion("old_red");
                    legacyTiles[2] = atlas.findRegion("old_orange");
                    legacyTiles[3] = atlas.findRegion("old_yellow");
                    legacyTiles[4] = atlas.findRegion("old_lime");
                    legacyTiles[5] = atlas.findRegion("old_lightgreen");
                    legacyTiles[6] = atlas.findRegion("old_green");
                    legacyTiles[7] = atlas.findRegion("old_teal");
                    legacyTiles[8] = atlas.findRegion("old_cyan");
                    legacyTiles[9] = atlas.findRegion("old_deeppurple");
                    legacyTiles[10] = atlas.findRegion("old_blue");
                    legacyTiles[11] = atlas.findRegion("old_navy");
                    legacyTiles[12] = atlas.findRegion("old_purple");
                    legacyTiles[13] = atlas.findRegion("old_amber");
                    legacyTiles[14] = atlas.findRegion("old_pink");
                    legacyTiles[15] = atlas.findRegion("old_deeporange");
                }
                activeTiles = legacyTiles;
                break;
            case WOODEN:
                if (woodenTiles == null) {
                    woodenTiles = new TextureRegion[16];
                    woodenTiles[0] = atlas.findRegion(game.getPrefs().getString("empty_texture", "empty_light"));
                    woodenTiles[1] = atlas.findRegion("wooden1");
                    woodenTiles[2] = atlas.findRegion("wooden2");
                    // Wooden regions are not placed in name order: wooden3 goes to slot 8 and
                    // wooden6 to slot 3. Callers index by slot, so the slot decides where each
                    // region appears.
                    woodenTiles[8] = atlas.findRegion("wooden3");
                    woodenTiles[4] = atlas.findRegion("wooden4");
                    woodenTiles[5] = atlas.findRegion("wooden5");
                    woodenTiles[3] = atlas.findRegion("wooden6");
                    woodenTiles[7] = atlas.findRegion("wooden7");
                    woodenTiles[11] = atlas.findRegion("wooden8");
                    woodenTiles[9] = atlas.findRegion("wooden9");
                    woodenTiles[10] = atlas.findRegion("wooden10");
                    woodenTiles[6] = atlas.findRegion("wooden11");
                    woodenTiles[12] = atlas.findRegion("wooden12");
                    woodenTiles[13] = atlas.findRegion("wooden13");
                    woodenTiles[14] = atlas.findRegion("wooden14");
                    woodenTiles[15] = atlas.findRegion("wooden15");
                }
                activeTiles = woodenTiles;
                break;
            case PYRAMID:
                if (pyramidTiles == null) {
                    pyramidTiles = new TextureRegion[16];
                    pyramidTiles[0] = atlas.findRegion(game.getPrefs().getString("empty_texture", "empty_light"));
                    pyramidTiles[1] = atlas.findRegion("pyramid_red");
                    pyramidTiles[2] = atlas.findRegion("pyramid_orange");
                    pyramidTiles[3] = atlas.findRegion("pyramid_yellow");
                    pyramidTiles[4] = atlas.findRegion("pyramid_lime");
                    pyramidTiles[5] = atlas.findRegion("pyramid_lightgreen");
                    pyramidTiles[6] = atlas.findRegion("pyramid_green");
                    pyramidTiles[7] = atlas.findRegion("pyramid_teal");
                    pyramidTiles[8] = atlas.findRegion("pyramid_cyan");
                    pyramidTiles[9] = atlas.findRegion("pyramid_deeppurple");
                    pyramidTiles[10] = atlas.findRegion("pyramid_blue");
                    pyramidTiles[11] = atlas.findRegion("pyramid_navy");
                    pyramidTiles[12] = atlas.findRegion("pyramid_purple");
                    pyramidTiles[13] = atlas.findRegion("pyramid_amber");
                    pyramidTiles[14] = atlas.findRegion("pyramid_pink");
                    pyramidTiles[15] = atlas.findRegion("pyramid_deeporange");
                }
                activeTiles = pyramidTiles;
                break;
            case MOD:
                if (modTiles == null) {
                    modTiles = new TextureRegion[16];
                    modTiles[0] = atlas.findRegion(game.getPrefs().getString("empty_texture", "empty_light"));
                    // Slots 8 to 15 take red through green and slots 1 to 7 teal through pink, so
                    // slot 1 is teal here, not red as in the modern set.
                    modTiles[8] = atlas.findRegion("mod_red");
                    modTiles[9] = atlas.findRegion("mod_deeporange");
                    modTiles[10] = atlas.findRegion("mod_orange");
                    modTiles[11] = atlas.findRegion("mod_amber");
                    modTiles[12] = atlas.findRegion("mod_yellow");
                    modTiles[13] = atlas.findRegion("mod_lime");
                    modTiles[14] = atlas.findRegion("mod_lightgreen");
                    modTiles[15] = atlas.findRegion("mod_green");
                    modTiles[1] = atlas.findRegion("mod_teal");
                    modTiles[2] = atlas.findRegion("mod_cyan");
                    modTiles[3] = atlas.findRegion("mod_blue");
                    modTiles[4] = atlas.findRegion("mod_navy");
                    modTiles[5] = atlas.findRegion("mod_deeppurple");
                    modTiles[6] = atlas.findRegion("mod_purple");
                    modTiles[7] = atlas.findRegion("mod_pink");
                }
                activeTiles = modTiles;
                break;
            case LEGO:
                if (legoTiles == null) {
                    legoTiles = new TextureRegion[16];
                    legoTiles[0] = atlas.findRegion(game.getPrefs().getString("empty_texture", "empty_light"));
                    // Lego slots also mix region numbers: slot 1 holds lego10 and slot 10 holds
                    // lego1.
                    legoTiles[1] = atlas.findRegion("lego10");
                    legoTiles[2] = atlas.findRegion("lego2");
                    legoTiles[3] = atlas.findRegion("lego3");
                    legoTiles[4] = atlas.findRegion("lego4");
                    legoTiles[5] = atlas.findRegion("lego5");
                    legoTiles[6] = atlas.findRegion("lego6");
                    legoTiles[7] = atlas.findRegion("lego7");
                    legoTiles[8] = atlas.findRegion("lego13");
                    legoTiles[9] = atlas.findRegion("lego9");
                    legoTiles[10] = atlas.findRegion("lego1");
                    legoTiles[11] = atlas.findRegion("lego12");
                    legoTiles[12] = atlas.findRegion("lego11");
                    legoTiles[13] = atlas.findRegion("lego14");
                    legoTiles[14] = atlas.findRegion("lego8");
                    legoTiles[15] = atlas.findRegion("lego15");
                }
                activeTiles = legoTiles;
                break;
            case MODERN:
            // Any style without its own case falls through to the modern tiles, while themeName
            // still records the requested style.
            default:
                if (defaultTiles == null) {
                    defaultTiles = new TextureRegion[16];
                    defaultTiles[0] = atlas.findRegion(game.getPrefs().getString("empty_texture", "empty_light"));
                    defaultTiles[1] = atlas.findRegion("red");
                    defaultTiles[2] = atlas.findRegion("orange");
                    defaultTiles[3] = atlas.findRegion("yellow");
                    defaultTiles[4] = atlas.findRegion("lime");
                    defaultTiles[5] = atlas.findRegion("lightgreen");
                    defaultTiles[6] = atlas.findRegion("green");
                    defaultTiles[7] = atlas.findRegion("teal");
                    defaultTiles[8] = atlas.findRegion("cyan");
                    defaultTiles[9] = atlas.findRegion("deeppurple");
                    defaultTiles[10] = atlas.findRegion("blue");
                    defaultTiles[11] = atlas.findRegion("navy");
                    defaultTiles[12] = atlas.findRegion("purple");
                    defaultTiles[13] = atlas.findRegion("amber");
                    defaultTiles[14] = atlas.findRegion("pink");
                    defaultTiles[15] = atlas.findRegion("deeporange");
                }
                activeTiles = defaultTiles;
        }
        // Saved after the switch so the stored name matches the array just selected.
        themeName = theme.name();
        game.getPrefs().putString("THEME", theme.name());
        game.getPrefs().flush();
    }

    /**
     * Switches "background" to "background_light"; any other stored mode, including an unexpected
     * one, switches to "background". Slot 0 of every array built so far is then swapped to the
     * matching empty region. The "empty_texture" preference keeps arrays built later in step.
     */
    public void toggleBackground() {
        if ("background".equals(backgroundMode)) {
            backgroundMode = "background_light";
            game.setDarkBackground(false);
            // Null arrays are skipped; they read "empty_texture" when first built.
            if (defaultTiles != null) {
                defaultTiles[0] = atlas.findRegion("empty_light");
            }
            if (legacyTiles != null) {
                legacyTiles[0] = atlas.findRegion("empty_light");
            }
            if (woodenTiles != null) {
                woodenTiles[0] = atlas.findRegion("empty_light");
            }
            if (pyramidTiles != null) {
                pyramidTiles[0] = atlas.findRegion("empty_light");
            }
            if (modTiles != null) {
                modTiles[0] = atlas.findRegion("empty_light");
            }
            if (legoTiles != null) {
                legoTiles[0] = atlas.findRegion("empty_light");
            }
            game.getPrefs().putString("empty_texture", "empty_light");
        } else {
            backgroundMode = "background";
            game.setDarkBackground(true);
            if (defaultTiles != null) {
                defaultTiles[0] = atlas.findRegion("empty");
            }
            if (legacyTiles != null) {
                legacyTiles[0] = atlas.findRegion("empty");
            }
            if (woodenTiles != null) {
                woodenTiles[0] = atlas.findRegion("empty");
            }
            if (pyramidTiles != null) {
                pyramidTiles[0] = atlas.findRegion("empty");
            }
            if (modTiles != null) {
                modTiles[0] = atlas.findRegion("empty");
            }
            if (legoTiles != null) {
                legoTiles[0] = atlas.findRegion("empty");
            }
            game.getPrefs().putString("empty_texture", "empty");
        }
        game.getPrefs().putString("screen_bg", backgroundMode);
        game.getPrefs().flush();
        // Replaces the drawable on the same Image, so code holding the result of getBackground
        // sees the change without fetching it again.
        background.setDrawable(new TextureRegionDrawable(atlas.findRegion(backgroundMode)));
    }

}
