/*
 * Six fixed questions, issues_1 to issues_6; each key holds the English question text itself.
 */
package com.dalritro.pipi.wallpaper.lock.secret

/** 文字锁密保问题 */
enum class IssuesEnum(val key: String) {
    issues_1("Your mother's name?"),
    issues_2("Your father's name?"),
    issues_3("Your hometown?"),
    issues_4("Your primary school?"),
    issues_5("Your best friend's name?"),
    issues_6("Your favourite food?")
}
