// Stands in for drake BRV's DividerOrientation (com.drake:brv, not served): which way a divider runs.
package com.drake.brv.annotaion

enum class DividerOrientation { VERTICAL, HORIZONTAL, GRID }
