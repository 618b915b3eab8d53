package unnamed

import com.drake.brv.reflect.TypeList
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

// 扩展函数，将任意类型的List转换为TypeList
inline fun <reified T> List<T>.toTypeList(): TypeList<T> {
    return TypeList(
        typeOf<TypeList<T>>(),
        this
    )
}

/**
 * 判断 [value] 是否属于该类型, 子类实例也能匹配;
 * 对 [TypeList] 还需泛型参数一致
 */
fun KType.matchesType(value: Any): Boolean {
    val javaType = (classifier as KClass<*>).java
    return when (value) {
        is TypeList<*> -> {
            // 检查 TypeList 的容器类型是否匹配
            javaType.isInstance(value) &&
                    // 检查 TypeList 泛型参数与实际数据类型是否匹配
                    arguments == value.type.arguments
        }

        else -> {
            // 普通类型的类型检查, 子类实例也能匹配
            javaType.isInstance(value)
        }
    }
}

/**
 * 判断 [value] 的类是否与该类型完全一致;
 * 对 [TypeList] 还需泛型参数一致
 */
fun KType.exactlyMatchesType(value: Any): Boolean {
    val javaType = (classifier as KClass<*>).java
    return when (value) {
        is TypeList<*> -> {
            // 检查 TypeList 的容器类型是否匹配
            javaType == value::class.java &&
                    // 检查 TypeList 泛型参数与实际数据类型是否匹配
                    arguments == value.type.arguments
        }

        else -> {
            // 普通类型的类型检查
            javaType == value::class.java
        }
    }
}
