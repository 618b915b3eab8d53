package com.dalritro.pipi.wallpaper.lock.secret

/** The security questions of the text lock's protection; [key] is the question shown. */
enum class IssuesEnum(val key: String) {
    issues_1("你最喜欢的颜色是？"),
    issues_2("你的出生城市是？"),
    issues_3("你小学的名字是？"),
    issues_4("你最喜欢的电影是？"),
    issues_5("你的第一只宠物叫什么？"),
    issues_6("你最好的朋友叫什么？")
}
