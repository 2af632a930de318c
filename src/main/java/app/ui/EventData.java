package app.ui;

/**
 * One event as the lists, the view screen and the widget show it.
 */
public class EventData {
    public int id;
    public String name, description, location, notes;
    /** "yy/MM/dd HH:mm" */
    public String untilDate;
    /** "dd MMM yyyy, HH:mm", as shown */
    public String untilText;
    /**
     * Zero-based: tile drawables are numbered color + 1, so color 0 loads tile_color1.
     */
    public int color;
    public int category;
    /** 1 when pinned */
    public int pinned;
    public boolean selected;
    /** The remaining count and its unit, for compact rows and the widget. */
    public String remaining, unit;
}
