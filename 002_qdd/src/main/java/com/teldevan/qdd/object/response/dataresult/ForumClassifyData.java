/*
 * Holds the list of forum categories, each a nested Simple with an id, a name and a theme count.
 * Both classes are Serializable, so the whole list can be serialized together.
 */
package com.teldevan.qdd.object.response.dataresult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The forum categories.
 */
public class ForumClassifyData implements Serializable {
    private ArrayList<Simple> data;

    public ArrayList<Simple> getData() {
        return data;
    }

    public static class Simple implements Serializable {
        private String id;
        private String name;
        private String total_theme;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTotal_theme() {
            return total_theme;
        }

        /**
         * The picker shows each item's toString().
         */
        @Override
        public String toString() {
            // Returning only name means two categories with the same name print the same; if name
            // is null, this returns null.
            return name;
        }
    }
}
