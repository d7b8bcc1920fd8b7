package app.promo;

import java.util.ArrayList;

/** The promoted apps of the exit screen: parallel lists of icon URL, title and store link. */
public final class PromoApps {
    public static final ArrayList<String> icons = new ArrayList<>();
    public static final ArrayList<String> titles = new ArrayList<>();
    public static final ArrayList<String> links = new ArrayList<>();
}
