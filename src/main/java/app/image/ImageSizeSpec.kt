/*
 * Lists the image sizes the app can request, each carrying the value that PhotoInfraUrls writes
 * into an image URL's type query parameter.
 */
package app.image

/**
 * queryValue is written as it stands, so A_200 puts type=a200 into the URL.
 */
enum class ImageSizeSpec(val queryValue: String) {
    W_720("w720"),
    W_2048("w2048"),
    A_58("a58"),
    A_100("a100"),
    A_140("a140"),
    A_200("a200"),
    A_225("a225"),
    A_260("a260"),
    A_280("a280"),
    A_300("a300"),
    A_312("a312"),
    A_320("a320"),
    A_380("a380"),
    A_400("a400"),
    A_640("a640"),
    A_670("a670"),
    A_720("a720"),
    A_960("a960"),
    A_1280("a1280"),
    A_2160("a2160"),
    O_240_348_FULL_FILL("o240_348_fullfill"),
    F_100_100("f100_100"),
    F_180_180("f180_180"),
    F_224_224("f224_224"),
    F_330_342("f330_342"),
    F_640_640("f640_640"),
    F_750_280("f750_280"),
    F_720_470("f720_470");

    companion object {
        /** For a full-width background image. */
        fun defaultSizeSpec(): ImageSizeSpec = W_720
    }
}
