package ui.magic;

import java.util.ArrayList;

/**
 * The magic theme catalog, read by MagicThemes.LoadAppsTask: parallel lists, so index i is the
 * same theme in every list.
 */
public final class ThemeCatalog {
    public static ArrayList<String> images = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();
    public static ArrayList<String> zips = new ArrayList<>();
    public static ArrayList<String> videos = new ArrayList<>();
    public static ArrayList<String> photoCounts = new ArrayList<>();
    public static ArrayList<String> sizes = new ArrayList<>();
    public static ArrayList<String> songs = new ArrayList<>();
    public static ArrayList<String> artists = new ArrayList<>();
    public static ArrayList<String> albums = new ArrayList<>();
    public static ArrayList<String> credits = new ArrayList<>();
    public static ArrayList<String> uploaders = new ArrayList<>();
    public static ArrayList<String> descriptions = new ArrayList<>();
}
