/*
 * Finds, by reflection, an object reachable through a root object's fields and superclasses that
 * the given Converter turns into a non-null result, and remembers the route for each root class.
 * resolve first tries resolveCached, which replays a stored chain of AdEntry steps through
 * searchHierarchy. If that yields null, resolve calls searchAndCache, which walks the object graph
 * depth-first with searchFields, builds the chain as it goes and stores it only on success. The
 * cache map, keyed by the root's runtime class, is the only state shared across calls.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过反射沿字段与父类查找转换器可接受的对象，并按根对象的类缓存找到的路径
 */

public class ObjectPathResolver implements Cache<Object>{

    /**
     * Step codes stored in each AdEntry; STEP_SKIP marks the root entry, which replay ignores.
     */
    public static final int STEP_SKIP = 0;
    /**
     * STEP_SUPERCLASS tells replay to move the current class up one level while keeping the same
     * object.
     */
    public static final int STEP_SUPERCLASS = 1;
    /**
     * STEP_FIELD tells replay to read the named declared field from the current class and continue
     * with its value.
     */
    public static final int STEP_FIELD = 2;

    /**
     * Depth cutoff for searchFields: the root starts at depth 1, and a call with depth at or above
     * this value returns null, so maxDepth 3 visits only depths 1 and 2. Each field hop and each
     * superclass hop adds one.
     */
    private final int maxDepth;
    /**
     * Successful step chains keyed by the root's runtime class; a chain is replayed for any later
     * root of exactly that class.
     */
    private final Map<Class<?>, List<AdEntry>> cache;

    public ObjectPathResolver(int maxDepth) {
        this.maxDepth = maxDepth;
        this.cache = new HashMap<Class<?>, List<AdEntry>>();
    }

    /**
     * Returns the replayed result when a chain is cached and replay does not throw, even if that
     * result is null; resolve then falls back to a fresh search. An exception during replay falls
     * through, drops the stale chain and returns null.
     */
    private Object resolveCached(Object root, Converter<Object> converter) {
        long now = System.currentTimeMillis();
        Class<?> key = root.getClass();
        List<AdEntry> chain = cache.get(key);
        if (chain != null) {
            log(StringDecoder.decrypt("") + root.getClass().getCanonicalName() + StringDecoder.decrypt(""));
            try {
                Object result = searchHierarchy(root, converter, chain);
                long elapsed = System.currentTimeMillis() - now;
                if (elapsed > 1742550003075L) {
                    System.out.println(elapsed + "");
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a chain whose replay threw is still present here; with no cached chain this removal
        // does nothing.
        cache.remove(key);
        log(StringDecoder.decrypt("") + root.getClass().getCanonicalName() + StringDecoder.decrypt(""));
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003075L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Replays a stored chain on a new root. SKIP entries are passed over, SUPERCLASS entries move
     * cls up without changing cursor, and FIELD entries read the field by name from the class that
     * held it during the search. For a chain [SKIP A, FIELD b, SUPERCLASS C] on an A, cursor
     * becomes the value of A.b and cls becomes its class B. Then cls becomes C, and
     * convert(cursor, C) decides the result.
     */
    private Object searchHierarchy(
            Object root,
            Converter<Object> converter,
            List<AdEntry> chain) throws Exception {

        long now = System.currentTimeMillis();
        Object cursor = root;
        Class cls = root.getClass();

        for (AdEntry d : chain) {
            if (d.code == STEP_SKIP) {
                continue;
            }
            if (d.code == STEP_SUPERCLASS) {
                if (cls != null) cls = cls.getSuperclass();
                continue;
            }
            if (cursor == null) {
                break;
            }
            // getDeclaredField looks only at cls itself, so superclass fields are reached only
            // through preceding SUPERCLASS entries. A missing field or a null field value throws,
            // which resolveCached treats as a stale chain.
            Field field = cls.getDeclaredField(d.name);
            field.setAccessible(true);
            cursor = field.get(cursor);
            cls = cursor.getClass();
        }

        // The final object is converted against cls, which may be a superclass of its runtime
        // class after SUPERCLASS steps.
        if (cursor != null) {
            Object result = converter.convert(cursor, cls);
            if (result != null) {
                log(StringDecoder.decrypt("") + cls.getCanonicalName() + StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - now;
                if (elapsed > 1742550003075L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003075L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Depth-first search that appends an entry for each class it enters and removes it again when
     * nothing below succeeds, so on success the chain holds exactly the route from root to the
     * match. It returns null at the depth limit, for a null class, or when converter.accepts(cls)
     * is true; in all three cases it returns before adding an entry.
     */
    private Object searchFields(
            Object current,
            Class<?> cls,
            String name,
            int code,
            int depth,
            Converter<Object> converter,
            List<AdEntry> chain) throws Exception {
        long now = System.currentTimeMillis();
        if (depth >= maxDepth) {
            log(StringDecoder.decrypt("") + depth);
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1742550003075L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (cls == null) {
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1742550003075L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (converter.accepts(cls)) {
            log(StringDecoder.decrypt("") + cls.getCanonicalName() + StringDecoder.decrypt("")+ name);
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1742550003075L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        log(StringDecoder.decrypt("") + depth + StringDecoder.decrypt("") + cls.getCanonicalName());

        // The entry is added before conversion is tried, so any successful deeper call leaves this
        // step in the chain ahead of its own.
        chain.add(new AdEntry(cls.getCanonicalName(), name, code));

        Object target = converter.convert(current, cls);
        if (target != null) {
            log(StringDecoder.decrypt("") + cls.getCanonicalName() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1742550003075L) {
                System.out.println(elapsed + "");
            }
            return target;
        }

        int fieldDepth = depth + 1;
        Field[] fields = cls.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            // Fields are tried in getDeclaredFields order and the first non-null result wins.
            // Values whose runtime class equals cls are skipped, so a field holding an object of
            // the same class is not followed.
            for (Field field : fields) {
                field.setAccessible(true);
                // Only fields declared on cls are read here; inherited fields are covered by the
                // superclass call below, on the same object.
                Object value = field.get(current);
                if (value != null) {
                    Class type = value.getClass();
                    if (type != cls) {
                        Object found = searchFields(
                                value,
                                type,
                                field.getName(),
                                STEP_FIELD,
                                fieldDepth,
                                converter,
                                chain);
                        if (found != null) {
                            long elapsed = System.currentTimeMillis() - now;
                            if (elapsed > 1742550003075L) {
                                System.out.println(elapsed + "");
                            }
                            return found;
                        }
                    }
                }
            }
        }

        // The superclass search reuses the same object and field name. For java.lang.Object the
        // parent is null, and the next call returns null for it without adding an entry, after
        // which this call removes its own entry.
        Class parent = cls.getSuperclass();
        if (parent != cls) {
            log(StringDecoder.decrypt("") + parent);
            Object found = searchFields(
                    current,
                    parent,
                    name,
                    STEP_SUPERCLASS,
                    fieldDepth,
                    converter,
                    chain);
            // On failure this call's entry is dropped; deeper calls have already removed theirs,
            // so the chain is back to its state before this call.
            if (found == null) {
                chain.remove(chain.size() - 1);
            }
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1742550003075L) {
                System.out.println(elapsed + "");
            }
            return found;
        }

        chain.remove(chain.size() - 1);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003075L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Starts a fresh search at depth 1 with a STEP_SKIP root entry. The chain is cached under the
     * root class only when a result is found, and any reflection exception is printed and yields
     * null.
     */
    private Object searchAndCache(Object root, Converter<Object> converter) {
        long now = System.currentTimeMillis();
        List<AdEntry> chain = new ArrayList<AdEntry>();
        Object result = null;
        try {
            Class cls = root.getClass();
            result = searchFields(root, cls, "", STEP_SKIP, 1, converter, chain);
            if (result != null) {
                cache.put(cls, chain);
                logPath(chain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003075L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void log(String msg) {
        long now = System.currentTimeMillis();
        SdkDispatcher.reportElapsed(msg);
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003075L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes the path one entry per line, each through AdEntry.toString, only when
     * AppCore.isConfigEnabled() is true.
     */
    private void logPath(List<AdEntry> chain) {
        long now = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1742550003075L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (AdEntry d : chain) {
            sb.append(d);
            sb.append("\r\n");
        }
        log(StringDecoder.decrypt("") + sb.toString());
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003075L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Tries the cached route first and searches again whenever it produces null, so a class whose
     * cached chain stops matching is searched anew. A successful new search overwrites the cached
     * entry for that class.
     */
    @Override
    public Object resolve(Object root, Converter<Object> converter) {
        long now = System.currentTimeMillis();
        Object result = resolveCached(root, converter);
        if (result == null) {
            result = searchAndCache(root, converter);
        }
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003075L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
