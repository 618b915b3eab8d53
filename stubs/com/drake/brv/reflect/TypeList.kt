// Stands in for drake BRV's TypeList (com.drake:brv, not served): a list that remembers its generic type.
package com.drake.brv.reflect

import kotlin.reflect.KType

class TypeList<T>(val type: KType, list: List<T>) : ArrayList<T>(list)
