package content.model

/**
 * One entry of a contents-info page: a chapter, a text or image section, or the page header.
 */
interface ContentItem
