/*
 * Holds one category of decorations parsed from JSON: a category label and its decorations.
 */
package com.meldetro.precepts.user.decoration;

import java.util.List;

public class DecorationGroup {
    public Cate cate;

    public static class Cate {
        public String cate;
    }

    public List<Decoration> list;
}
