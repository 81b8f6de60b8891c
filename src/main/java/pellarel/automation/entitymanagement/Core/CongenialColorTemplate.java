/*
 * Supplies a fixed palette of opaque chart colors by extending MPAndroidChart's ColorTemplate,
 * whose rgb helper turns each hex string into a color int once, when the class is first loaded.
 */
package pellarel.automation.entitymanagement.Core;

import com.github.mikephil.charting.utils.ColorTemplate;

public class CongenialColorTemplate extends ColorTemplate {

    /**
     * The 57 entries are read by index, and MPAndroidChart data sets pick a color by index modulo
     * the list size, so with this array set as a data set's colors, entry 57 takes the first color
     * again. This field hides any same-named field in ColorTemplate, so the class named in the
     * access decides which palette is read. For example, "#2ecc71" becomes red 46, green 204, blue
     * 113.
     */
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"),
            rgb("#f1c40f"),
            rgb("#e74c3c"),
            rgb("#3498db"),
            rgb("#696969"),
            rgb("#800000"),
            rgb("#13b5d2"),
            rgb("#ffff00"),
            rgb("#f5deb3"),
            rgb("#ee82ee"),
            rgb("#40e0d0"),
            rgb("#ff6347"),
            rgb("#d8bfd8"),
            rgb("#008080"),
            rgb("#d2b48c"),
            rgb("#4682b4"),
            rgb("#00ff7f"),
            rgb("#fffafa"),
            rgb("#708090"),
            rgb("#708090"),
            rgb("#6a5acd"),
            rgb("#87ceeb"),
            rgb("#c0c0c0"),
            rgb("#a0522d"),
            rgb("#fff5ee"),
            rgb("#2e8b57"),
            rgb("#f4a460"),
            rgb("#fa8072"),
            rgb("#8b4513"),
            rgb("#4169e1"),
            rgb("#bc8f8f"),
            rgb("#ff0000"),
            rgb("#663399"),
            rgb("#800080"),
            rgb("#b0e0e6"),
            rgb("#dda0dd"),
            rgb("#ffc0cb"),
            rgb("#cd853f"),
            rgb("#ffdab9"),
            rgb("#ffefd5"),
            rgb("#db7093"),
            rgb("#afeeee"),
            rgb("#98fb98"),
            rgb("#eee8aa"),
            rgb("#da70d6"),
            rgb("#ff4500"),
            rgb("#ffa500"),
            rgb("#6b8e23"),
            rgb("#808000"),
            rgb("#fdf5e6"),
            rgb("#000080"),
            rgb("#ffdead"),
            rgb("#ffe4b5"),
            rgb("#ffe4e1"),
            rgb("#f5fffa"),
            rgb("#191970"),
            rgb("#c71585")
    };

}
