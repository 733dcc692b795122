/*
 * A plain holder for a link's display name, target url and optional to_app code; two instances are
 * equal when both urls are non-null and equal, and otherwise identity decides.
 */
package com.meldetro.precepts.links;

public class LinksData {
    public String name;
    public String url;
    public String to_app; //jd/tb/tm/pdd 用于指定本地APP打开

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LinksData)) return false;

        String newUrl = ((LinksData) o).url;
        if (newUrl != null && url != null) {
            if (newUrl.equals(url)) {
                return true;
            }
            return false;
        }

        return super.equals(o);
    }
}
