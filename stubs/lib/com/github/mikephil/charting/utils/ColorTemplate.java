/*
 * Stand-in for MPAndroidChart's utils.ColorTemplate: the base class of the app's
 * Core/CongenialColorTemplate, which uses only its rgb helper. Written from the app's callers.
 */
package com.github.mikephil.charting.utils;

/**
 * Colour helpers.
 */
public class ColorTemplate {

    /**
     * Turn "#rrggbb" into an opaque colour int (alpha 0xff)
     *
     * @param hex colour as '#' and six hex digits
     * @return colour int
     * @throws IllegalArgumentException when hex is not '#' and six hex digits
     */
    public static int rgb(String hex) {
        if (hex == null || !hex.matches("#[0-9a-fA-F]{6}")) {
            throw new IllegalArgumentException("Not a #rrggbb colour: " + hex);
        }
        return 0xff000000 | Integer.parseInt(hex.substring(1), 16);
    }
}
