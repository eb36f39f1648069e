/*
 * A value-type key that pairs a string with a setting of any type, so a map lookup matches on both
 * parts at once.
 */
package app.log;

import java.util.Objects;

/**
 * Cache key of an application key and a setting; equal parts make equal keys.
 */
public class CacheKey<T> {
    public final String key;
    public final T setting;

    public CacheKey(String key, T setting) {
        this.key = key;
        this.setting = setting;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey<?> that = (CacheKey<?>) obj;
        // Objects.equals counts two nulls as equal, so null parts match each other instead of
        // throwing.
        return Objects.equals(key, that.key) && Objects.equals(setting, that.setting);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal keys always hash alike.
        return Objects.hash(key, setting);
    }
}
