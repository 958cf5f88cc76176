/*
 * Holds a regex that matches any string containing "/atlas/" followed later by "/list/".
 */
package io.welsania.atlas.util.patterns;

import java.util.Locale;
import java.util.regex.Pattern;

public final class ListUrlPatterns {
    public static final Pattern listUrlPattern = Pattern.compile("^.*/atlas/.*/list/.*$");

    static {
        new Locale("ru");
    }
}
