package com.naver.naveraudio.legacy.vo

/**
 * A section of a script; subclasses carry the section's content.
 */
open class SectionVO
