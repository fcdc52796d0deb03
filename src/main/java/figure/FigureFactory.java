/*
 * Builds game pieces from a table that maps each simple class name to its constructor. create()
 * looks a name up and returns a new piece on every call. createRandom() draws a name uniformly,
 * either from the four-name basic list or from every name in the table, depending on the tier.
 */
package figure;

import com.badlogic.gdx.math.MathUtils;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import tk.teldenia.tentwelve.domain.figure.BigSquareFigure;
import tk.teldenia.tentwelve.domain.figure.domino.DoublePointFigure;
import tk.teldenia.tentwelve.domain.figure.monomino.PointFigure;
import tk.teldenia.tentwelve.domain.figure.pentomino.F5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.F5MirroredFigure;
import tk.teldenia.tentwelve.domain.figure.pentomino.I5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.J5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.L5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.N5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.N5MirroredFigure;
import tk.teldenia.tentwelve.domain.figure.pentomino.P5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.Q5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.S5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.T5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.U5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.V5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.W5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.X5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.Y5Figure;
import tk.teldenia.tentwelve.domain.figure.pentomino.Y5MirroredFigure;
import tk.teldenia.tentwelve.domain.figure.pentomino.Z5Figure;

/**
 * Makes figures by their simple class name, or at random from a mode's tier.
 */
public class FigureFactory {

    /**
     * Insertion-ordered, so the ALL array lists names in the order they are put here.
     */
    private static final Map<String, Supplier<Figure>> FIGURES = new LinkedHashMap<>();

    static {
        FIGURES.put("PointFigure", PointFigure::new);
        FIGURES.put("DoublePointFigure", DoublePointFigure::new);
        FIGURES.put("BigSquareFigure", BigSquareFigure::new);
        FIGURES.put("I5Figure", I5Figure::new);
        FIGURES.put("F5Figure", F5Figure::new);
        FIGURES.put("F5MirroredFigure", F5MirroredFigure::new);
        FIGURES.put("J5Figure", J5Figure::new);
        FIGURES.put("L5Figure", L5Figure::new);
        FIGURES.put("N5Figure", N5Figure::new);
        FIGURES.put("N5MirroredFigure", N5MirroredFigure::new);
        FIGURES.put("P5Figure", P5Figure::new);
        FIGURES.put("Q5Figure", Q5Figure::new);
        FIGURES.put("S5Figure", S5Figure::new);
        FIGURES.put("T5Figure", T5Figure::new);
        FIGURES.put("U5Figure", U5Figure::new);
        FIGURES.put("V5Figure", V5Figure::new);
        FIGURES.put("W5Figure", W5Figure::new);
        FIGURES.put("X5Figure", X5Figure::new);
        FIGURES.put("Y5Figure", Y5Figure::new);
        FIGURES.put("Y5MirroredFigure", Y5MirroredFigure::new);
        FIGURES.put("Z5Figure", Z5Figure::new);
    }

    /**
     * Tiers 0 and 3 (basic and mini) deal only these; the other tiers deal every figure.
     */
    private static final String[] BASIC = {"PointFigure", "DoublePointFigure", "BigSquareFigure", "I5Figure"};
    /**
     * Static initializers run in source order, so this must stay below the static block; placed
     * above it, the array would be taken from an empty map. It holds all 21 names.
     */
    private static final String[] ALL = FIGURES.keySet().toArray(new String[0]);

    /**
     * Null for a null or unknown name.
     */
    public Figure create(String name) {
        // The map accepts a null key, so a null name finds nothing and yields null rather than
        // throwing.
        Supplier<Figure> figure = FIGURES.get(name);
        return figure == null ? null : figure.get();
    }

    public Figure createRandom(int tier) {
        // Any tier other than 0 or 3, negative ones included, draws from the full list.
        String[] names = (tier == 0 || tier == 3) ? BASIC : ALL;
        // MathUtils.random(n) includes n, so length - 1 reaches every index. With BASIC, random(3)
        // gives 0 to 3, one chance in four for each name; with ALL, one chance in 21.
        return create(names[MathUtils.random(names.length - 1)]);
    }
}
