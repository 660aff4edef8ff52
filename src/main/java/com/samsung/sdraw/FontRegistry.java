package com.samsung.sdraw;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fonts a text setting can name: each font key with its file, and the keys in spinner order.
 */
class FontRegistry {
    /**
     * Static, so every canvas in the process shares one set of fonts.
     */
    static HashMap<String, String> fontPaths = new HashMap<String, String>();
    static ArrayList<String> fontNames = new ArrayList<String>();
}
