/*
 * Resolves drawables and color state lists by resource id for a Context. On API 23 and later color
 * state lists come straight from the Context; on older levels they are cached per Context and
 * resource id, each entry tagged with the Configuration it was built under, and missing or stale
 * entries are inflated from XML or, for plain color values, taken from ContextCompat. The cache is
 * a weak map from Context to a SparseArray guarded by one shared lock, and a thread-local
 * TypedValue is reused for resource type checks.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

public abstract class ContextDrawables
{
    /**
     * One TypedValue per thread, reused by getTypedValue so type checks do not allocate on each
     * call and threads never share the mutable value.
     */
    public static final ThreadLocal typedValueHolder = new ThreadLocal();
    public static final Object colorStateListCacheLock = new Object();
    /**
     * Contexts are weak keys, so the entries for a Context can be dropped once that Context is no
     * longer strongly reachable.
     */
    public static final WeakHashMap colorStateListCache = new WeakHashMap(0);

    public static Drawable getDrawable(Context context, int resId)
    {
        // Drawables are delegated to AppCompat's resource manager on every API level.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    /**
     * On API 23+, returns <code>context.getColorStateList()</code>.
     *
     * On older versions, returns the cached <code>ColorStateList</code> if its configuration still matches,
     * otherwise inflates and caches it, falling back to the compat lookup if inflation fails.
     */
    public static ColorStateList getColorStateList(Context context, int id)
    {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        } else {
            ColorStateList cachedList = getCachedColorStateList(context, id);

            if (cachedList != null) {
                return cachedList;
            } else {
                ColorStateList inflatedList = inflateColorStateList(context, id);

                if (inflatedList != null) {
                    cacheColorStateList(context, id, inflatedList);
                    return inflatedList;
                } else {
                    return ContextCompat.getColorStateList(context, id);
                }
            }
        }
    }

    public static ColorStateList getCachedColorStateList(Context context, int id)
    {
        synchronized(colorStateListCacheLock) {
            SparseArray array = (SparseArray)colorStateListCache.get(context);

            // A missing or empty array means nothing is cached for this Context.
            if (array != null && array.size() > 0) {
                ContextDrawables.ColorStateListEntry cached = (ContextDrawables.ColorStateListEntry)array.get(id);

                if (cached != null) {
                    // A configuration change such as locale or night mode makes the entry stale;
                    // it is removed so the caller reinflates and recaches it.
                    if (cached.configuration.equals(context.getResources().getConfiguration())) {
                        return cached.colorStateList;
                    }

                    array.remove(id);
                }
            }

            return null;
        }
    }

    public static void cacheColorStateList(Context context, int resId, ColorStateList colorStateList)
    {
        synchronized(colorStateListCacheLock) {
            WeakHashMap weakRef = colorStateListCache;
            SparseArray entries = (SparseArray)weakRef.get(context);

            if (entries == null) {
                entries = new SparseArray();
                weakRef.put(context, entries);
            }

            // Overwrites any entry for the same id, so this also replaces a stale entry.
            entries.append(resId, new ContextDrawables.ColorStateListEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    public static ColorStateList inflateColorStateList(Context context, int id)
    {
        // Plain color values have no XML to parse, so null sends the caller to the ContextCompat
        // fallback.
        if (isColorResource(context, id)) {
            return null;
        } else {
            Resources res = context.getResources();
            XmlResourceParser xmlPull = res.getXml(id);

            try {
                return ColorStateListInflaterCompat.createFromXml(res, xmlPull, context.getTheme());
            }
            catch (Exception e) {
                // Any parse failure also yields null and the same fallback; the finally block
                // closes the parser on both paths.
                return null;
            }
            finally {
                xmlPull.close();
            }
        }
    }

    public static boolean isColorResource(Context context, int id)
    {
        Resources res = context.getResources();
        TypedValue value = getTypedValue();
        // Passing true follows references to the final value before its type is checked.
        res.getValue(id, value, true);
        // Value types 28 to 31 are plain color ints
        return value.type >= 28 && value.type <= 31;
    }

    public static TypedValue getTypedValue() {
        TypedValue typedValue = (TypedValue) typedValueHolder.get();

        if (typedValue == null) {
            typedValue = new TypedValue();
            ContextDrawables.typedValueHolder.set(typedValue);
        }

        return typedValue;
    }

    /**
     * Pairs a cached list with the Configuration that was current when it was stored.
     */
    public static class ColorStateListEntry
    {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public ColorStateListEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
