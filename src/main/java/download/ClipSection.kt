package download

/**
 * A section header of the downloaded clips list: by channel or by download date.
 */
interface ClipSection
