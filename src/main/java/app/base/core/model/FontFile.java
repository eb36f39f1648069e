/*
 * A plain, mutable holder of one font's file name, set directly by callers.
 */
package app.base.core.model;

/**
 * A font under assets/fonts, by file name.
 */
public class FontFile {
    public String fileName;
}
