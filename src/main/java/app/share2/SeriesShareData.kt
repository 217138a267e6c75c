/*
 * Fills the share fields for a series within a channel. The constructor sets the channel and
 * series names as title, a web link, an image and a description; the kakao and app links are later
 * built from SeriesScheme. prepareKakaoLink replaces the description with one naming the channel.
 */
package app.share2

import app.content.type.LogReporter
import app.content.type.ShareTexts
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.KakaoLinkScheme
import com.naver.naveraudio.scheme.SeriesScheme
import series.end.SeriesEpisodesModel

class SeriesShareData(private val series: SeriesEpisodesModel) :
        ShareData(series.shareContentType) {
    /**
     * Holds series.channelNo, not the series number; seriesKey holds series.seriesNo.
     */
    private val seriesNo: Int
    private val seriesKey: Int


    init {
        setTitle(series.channelName + " - " + series.seriesName)
        setLinkUrl(
                LogReporter.seriesUrl(series.channelNo, series.seriesNo)
                        .toString()
        )

        // Because of the !!, a series with a null imageUrl throws NullPointerException here,
        // during construction. An empty string only skips the image.
        val url = series.imageUrl!!
        if (url.isNotEmpty()) {
            val imageUrl =
                    if (PhotoInfraUrls.isPhotoInfraUrl(url))
                        PhotoInfraUrls.withScaleType(
                                ImageSizeSpec.A_380,
                                url
                        )
                    else
                        url
            setImageUrl(imageUrl)
        }
        setDescription(ShareTexts.seriesDescription(series))
        this.seriesNo = series.channelNo
        this.seriesKey = series.seriesNo
    }

    override fun prepareKakaoLink() {
        // The same null rule as in init applies: a null imageUrl throws here too.
        val url =
                series.imageUrl!!
        if (url.isNotEmpty()) {
            val imageUrl =
                    if (PhotoInfraUrls.isPhotoInfraUrl(url))
                        PhotoInfraUrls.withScaleType(
                                ImageSizeSpec.A_380,
                                url
                        )
                    else
                        url
            setImageUrl(imageUrl)
        }
        setDescription(
                ResourceUtils.getFormattedString(
                        R.string.common_share_reference_channel_audioclip,
                        series.channelName
                )
        )
        kakaoLinkUrl = KakaoLinkScheme(
                SeriesScheme(
                        series.channelNo,
                        series.seriesNo
                )
        ).toUriString()
    }

    override fun prepareAppLink() {
        // Built from seriesNo, which holds the channel number, and series.seriesNo. It therefore
        // carries the same pair of values as the kakao link.
        appLinkUrl =
                SeriesScheme(seriesNo, series.seriesNo).toUriString()
    }
}
