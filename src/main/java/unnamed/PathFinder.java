/*
 * Locates, by reflection, an object inside a root's object graph that the Converter can turn into
 * JSON, and remembers the route to it for each root class. lookup first replays a cached route
 * through followPath; if that gives nothing, searchPath runs a depth-first search over declared
 * fields and the superclass chain, asking the Converter at each node. A successful search stores
 * its list of AdEntry steps in pathCache, keyed by the root's runtime class. The route list is
 * shared mutable state that searchPath appends to and trims as it backtracks.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PathFinder implements Cache {

    /**
     * Step codes stored in AdEntry.code. ROOT marks the start node, SUPERCLASS a move to the
     * parent class on the same object, and FIELD a read of the named declared field; followPath
     * replays routes by these codes.
     */
    public static final int ROOT = 0;
    public static final int FIELD = 2;
    public static final int SUPERCLASS = 1;

    /**
     * Routes keyed by the root object's runtime class; each stored list starts with the ROOT entry
     * and ends at the node whose conversion succeeded.
     */
    private final Map<Class<?>, List<AdEntry>> pathCache;
    /**
     * A node is rejected once its depth reaches this value; the root starts at depth 1, so with
     * maxDepth 3 only the root and one level below it are examined.
     */
    private final int maxDepth;

    public PathFinder(int maxDepth) {
        this.maxDepth = maxDepth;
        this.pathCache = new HashMap<>();
    }

    /**
     * Logs the found route with one AdEntry per CRLF-terminated line; nothing is built or logged
     * when AppCore.isConfigEnabled() is false.
     */
    private void printPath(List<AdEntry> path) {
        final long startTime = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            final long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550003074L) {
                System.out.println(costTime + "");
            }
            return;
        }
        StringBuilder pathBuilder = new StringBuilder();
        for (AdEntry ad : path) {
            pathBuilder.append(ad).append("\r\n");
        }
        log(StringDecoder.decrypt("") + pathBuilder.toString());
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Depth-first search from one node. The node's entry is appended to path before conversion and
     * stays there on success, so the list traces the route. Otherwise each non-null declared field
     * value is searched one level deeper, and then the same object is searched as its superclass.
     * A failing child removes its own entry before returning, so the last element left is this
     * node's own entry.
     */
    private JSONObject searchPath(Object object, Class<?> clazz,
                                  String name, int code, int depth, Converter<JSONObject> converter,
                                  List<AdEntry> path) throws Exception {
        final long startTime = System.currentTimeMillis();
        if (depth >= maxDepth) {
            log(StringDecoder.decrypt("") + depth);
            final long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550003074L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        // The converter decides which classes are terminal; such nodes are neither converted nor
        // descended into, and they leave path untouched.
        if (converter.isTerminal(clazz)) {
            log(StringDecoder.decrypt("") + clazz.getCanonicalName());
            final long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550003074L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        log(StringDecoder.decrypt("") + depth + StringDecoder.decrypt("") + clazz.getCanonicalName());
        AdEntry adEntry = new AdEntry(clazz.getCanonicalName(), name, code);
        path.add(adEntry);
        // Conversion uses clazz rather than object.getClass(), so on superclass steps the
        // converter sees the ancestor type.
        JSONObject result = converter.convert(object, clazz);
        if (result != null) {
            log(StringDecoder.decrypt("") + clazz.getCanonicalName() + StringDecoder.decrypt(""));
            final long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550003074L) {
                System.out.println(costTime + "");
            }
            return result;
        }
        // 遍历 字段查找
        int newDepth = depth + 1;
        // clazz.getDeclaredFields() 任何访问权限
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                // setAccessible is needed so that get can read private and other non-public
                // fields.
                field.setAccessible(true);
                Object fieldValue = field.get(object);
                if (fieldValue == null) {
                    continue;
                }
                Class<?> fieldClass = fieldValue.getClass();
                // A value whose runtime class equals the current class is skipped, which stops
                // direct self-references from recursing; longer cycles are bounded only by
                // maxDepth.
                if (fieldClass == clazz) {
                    continue;
                }
                // A field step records the field name and the value's runtime class, so followPath
                // can look the field up by name and continue from that value's class.
                JSONObject fieldResult = searchPath(fieldValue, fieldClass,
                        field.getName(), FIELD, newDepth, converter, path);
                if (fieldResult != null) {
                    final long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1742550003074L) {
                        System.out.println(costTime + "");
                    }
                    return fieldResult;
                }
            }
        }
        // 查找父类
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != clazz) {
            log(StringDecoder.decrypt("") + superClass);
            // The superclass step keeps the same object and name, so its declared fields are read
            // from inherited state; it also uses up one depth level.
            result = searchPath(object, superClass, name, SUPERCLASS, newDepth, converter, path);
            if (result == null) {
                path.remove(path.size() - 1); // 删除当前节点
            }
            final long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1742550003074L) {
                System.out.println(costTime + "");
            }
            return result;
        }
        path.remove(path.size() - 1); // 删除当前节点
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /**
     * Starts a fresh search at depth 1 with an empty route. The route is cached under the root's
     * class only on success; a reflection exception is printed and gives null.
     */
    private JSONObject searchNew(Object context, Converter<JSONObject> converter) {
        final long startTime = System.currentTimeMillis();
        List<AdEntry> path = new ArrayList<>();
        JSONObject target = null;
        try {
            Class<?> clazz = context.getClass();
            Class<?> contextClass = clazz;
            target = searchPath(context, clazz, "", ROOT, 1, converter, path);
            if (target != null) {
                pathCache.put(contextClass, path);
                printPath(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
        return target;
    }

    /**
     * Every diagnostic message is passed to SdkDispatcher.reportElapsed.
     */
    private void log(String msg) {
        final long startTime = System.currentTimeMillis();
        SdkDispatcher.reportElapsed(msg);
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Replays the cached route for the root's class. When followPath returns, its result is
     * returned even if it is null, and the entry stays cached. The entry is dropped only when
     * followPath throws, for example NoSuchFieldException for a renamed field. The remove does
     * nothing when no route was cached.
     */
    private JSONObject findCached(Object context, Converter<JSONObject> converter) {
        final long startTime = System.currentTimeMillis();
        Class<?> clazz = context.getClass();
        List<AdEntry> path = pathCache.get(clazz);
        if (path != null) {
            log(StringDecoder.decrypt("") + context.getClass().getCanonicalName() + StringDecoder.decrypt(""));
            try {
                JSONObject object = followPath(context, converter, path);
                final long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1742550003074L) {
                    System.out.println(costTime + "");
                }
                return object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pathCache.remove(clazz);
        log(StringDecoder.decrypt("") + context.getClass().getCanonicalName() + StringDecoder.decrypt(""));
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /**
     * Walks the stored steps from the root. SUPERCLASS only moves clazz up; FIELD reads the named
     * field declared on clazz and then switches clazz to the value's runtime class. Example: the
     * steps ROOT, SUPERCLASS, FIELD "view" read the field view declared on the root's parent class
     * and then convert that value with its own class.
     */
    private JSONObject followPath(Object object, Converter<JSONObject> converter, List<AdEntry> path) throws Exception {
        final long startTime = System.currentTimeMillis();
        Class<?> clazz = object.getClass();
        for (AdEntry adEntry : path) {
            int adCode = adEntry.code;
            // 如果是 root, 不做任何操作
            if (adCode == ROOT) {
                continue;
            }
            // 如果是 superclass, 向上 转化父类
            if (adCode == SUPERCLASS) {
                if (clazz != null) {
                    clazz = clazz.getSuperclass();
                }
                continue;
            }
            if (object == null) {
                break;
            }
            Field field = clazz.getDeclaredField(adEntry.name);
            field.setAccessible(true);
            object = field.get(object);
            clazz = object.getClass();
        }
        // Conversion runs only once, on the final node; unlike the search, intermediate nodes are
        // not tried.
        if (object != null) {
            JSONObject json = converter.convert(object, clazz);
            if (json != null) {
                log(StringDecoder.decrypt("") + clazz.getCanonicalName() + StringDecoder.decrypt(""));
                final long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1742550003074L) {
                    System.out.println(costTime + "");
                }
                return json;
            }
        }
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /**
     * Cache entry point. The raw Converter is passed unchecked to lookup as Converter<JSONObject>,
     * and the JSONObject comes back typed as Object.
     */
    @Override
    public Object find(Object context, Converter converter) {
        final long startTime = System.currentTimeMillis();
        JSONObject result = lookup(context, converter);
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Tries the cached route first and falls back to a full search when that gives null; a new
     * search overwrites the cache entry only when it finds a result.
     */
    public JSONObject lookup(Object root, Converter<JSONObject> converter) {
        final long startTime = System.currentTimeMillis();
        JSONObject obj = findCached(root, converter);
        if (obj == null) {
            // 没有找到缓存数据，重新搜索
            obj = searchNew(root, converter);
        }
        final long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1742550003074L) {
            System.out.println(costTime + "");
        }
        return obj;
    }

}
