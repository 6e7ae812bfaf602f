// Stand-in for MaterialStyledDialogs' Style (not served): the header styles the app names.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}
