/*
 * Maps each kind of screen block to the layout it inflates and to a lambda that builds its holder
 * around that inflated view. The enum's ordinal serves as the integer key. A caller passes an
 * ordinal and a parent ViewGroup to create, which looks up the entry, inflates its layout against
 * the parent and hands the resulting view to the entry's creator. Because the key is positional,
 * the order in which entries are declared is part of the contract with whoever produced the
 * ordinal. An unknown ordinal falls back to NULL rather than failing.
 */
package com.naver.naveraudio.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.CarouselAudiobookItemHolder
import com.naver.naveraudio.ads.components.CarouselAudiobookPriceItemHolder
import com.naver.naveraudio.ads.components.CarouselAudiobookViewHolder
import com.naver.naveraudio.ads.components.ContentsBannerSingleHolder
import com.naver.naveraudio.ads.components.ContentsBigCarouselChildHolder
import com.naver.naveraudio.ads.components.ContentsBigCarouselHolder
import com.naver.naveraudio.ads.components.ContentsCarouselLiveChildHolder
import com.naver.naveraudio.ads.components.ContentsCarouselLiveHolder
import com.naver.naveraudio.ads.components.ContentsCarouselRecentChildHolder
import com.naver.naveraudio.ads.components.ContentsCarouselRecentHolder
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndDescriptionChildHolder
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndDescriptionHolder
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookAndPriceHolder
import com.naver.naveraudio.ads.components.ContentsCarousePlayListHolder
import com.naver.naveraudio.ads.components.ContentsCarousePlayListItemHolder
import com.naver.naveraudio.ads.components.ContentsHeaderHolder
import com.naver.naveraudio.ads.components.ContentsListWithSegmentAndMoreHolder
import com.naver.naveraudio.ads.components.ContentsMenuCarouselHolder
import com.naver.naveraudio.ads.components.ContentsMenuCarouselWithImageHolder
import com.naver.naveraudio.ads.components.ContentsRankingHolder
import com.naver.naveraudio.ads.components.ContentsSingleHolder
import com.naver.naveraudio.ads.components.ContentsSingleLabelHolder
import com.naver.naveraudio.ads.components.ContentsSingleWithImageHolder
import com.naver.naveraudio.ads.components.EnterpriseInfoHolder
import com.naver.naveraudio.ads.components.FooterDescriptionHolder
import com.naver.naveraudio.ads.components.FooterHolder
import com.naver.naveraudio.ads.components.HeaderBasicHolder
import com.naver.naveraudio.ads.components.HeaderButtonHolder
import com.naver.naveraudio.ads.components.HeaderButtonWithSecondLineHolder
import com.naver.naveraudio.ads.components.ImageHolder
import com.naver.naveraudio.ads.components.NullHolder
import com.naver.naveraudio.ads.components.PlayingTimeSelectorHolder
import com.naver.naveraudio.ads.components.SpaceHolder
import com.naver.naveraudio.ads.components.WeeklyItemHolder
import com.naver.naveraudio.ads.components.contentsRecommendation.ContentsRecommendationHolder
import com.naver.naveraudio.ads.components.contentsrecommendationplaylist.ContentsRecommendationPlayListHolder
import com.naver.naveraudio.ads.components.contentsbanner.ContentsBannerHolder

/**
 * Each entry pairs a layout resource with a creator. In create, the creator receives a view
 * inflated from that same entry's layoutRes, so a holder's layout and its constructor must stay
 * matched when either one is changed.
 */
enum class HolderType(@LayoutRes val layoutRes: Int, val creator: (View) -> ViewHolder<*>) {

    // 기본
    NULL(R.layout.holder_null, { view -> NullHolder(view) }),
    Space(R.layout.holder_place, { view -> SpaceHolder(view) }),
    Image(R.layout.holder_image_content, { view -> ImageHolder(view) }),

    // 컨텐츠 랭킹
    ContentsRanking(R.layout.holder_contents_ranking, { view -> ContentsRankingHolder(view) }),

    // 위클리 아이템
    WeeklyItem(R.layout.holder_weekly_item, { view -> WeeklyItemHolder(view) }),

    // 기업 정보
    EnterpriseInfo(R.layout.holder_enterprise_info, { view -> EnterpriseInfoHolder(view) }),

    // 컨텐츠 배너
    ContentsBanner(R.layout.holder_banner, { view -> ContentsBannerHolder(view) }),

    // Header 형태의 Contents
    Header(R.layout.holder_header, { view -> HeaderBasicHolder(view) }),
    HeaderButton(R.layout.holder_header_button, { view -> HeaderButtonHolder(view) }),
    /**
     * The entry name and the holder class differ here: MiddleHeadline is built by
     * ContentsHeaderHolder, so trace it by the holder class and not by the entry name.
     */
    MiddleHeadline(R.layout.holder_middle_headline, { view -> ContentsHeaderHolder(view) }),
    HeaderButtonWithSecondLine(R.layout.holder_header_button_with_second_line, { view -> HeaderButtonWithSecondLineHolder(view) }),

    // Footer
    Footer(R.layout.holder_footer_info, { view -> FooterHolder(view) }),
    FooterDescription(R.layout.holder_footer_description, { view -> FooterDescriptionHolder(view) }),

    // Carousel

    // big 사이즈 배너
    ContentsBigCarousel(R.layout.holder_contents_carousel, { view -> ContentsBigCarouselHolder(view) }),
    /**
     * Child cells get a layout of their own, while the parent ContentsBigCarousel reuses
     * holder_contents_carousel.
     */
    ContetnsBigCarouselChlid(R.layout.holder_contents_big_carousel_child, { view -> ContentsBigCarouselChildHolder(view) }),

    // audio book
    ContentsCarouselWithAudiobook(R.layout.holder_contents_carousel, { view -> CarouselAudiobookViewHolder(view) }),
    ContentsRecommendation(R.layout.holder_contents_recommendation, { view -> ContentsRecommendationHolder(view) }),
    ContentsRecommendationPlayList(R.layout.holder_contents_recommendation_playlist, { view -> ContentsRecommendationPlayListHolder(view) }),
    ContentsSingleLabel(R.layout.holder_contents_single_label, { view -> ContentsSingleLabelHolder(view) }),
    CarouselAudiobookItem(R.layout.holder_carousel_audiobook_item, { view -> CarouselAudiobookItemHolder(view) }),
    /**
     * Five entries inflate holder_contents_carousel: ContentsBigCarousel,
     * ContentsCarouselWithAudiobook, this one, ContentsCarouselPlayList and ContentsCarouselLive.
     * Only the creator tells them apart, so the layout alone cannot show which holder was built.
     */
    ContentsCarouselWithAudiobookAndPrice(R.layout.holder_contents_carousel, { view -> ContentsCarouselWithAudiobookAndPriceHolder(view) }),
    CarouselAudiobookPriceItem(R.layout.holder_carousel_audiobook_price_item, { view -> CarouselAudiobookPriceItemHolder(view) }),

    // 재생 목록
    ContentsCarouselPlayList(R.layout.holder_contents_carousel, { view -> ContentsCarousePlayListHolder(view) }),
    ContentsCarouselPlayListItem(R.layout.holder_contents_carousel_play_list_item, { view -> ContentsCarousePlayListItemHolder(view) }),

    // recent
    ContentsCarouselRecent(R.layout.holder_contents_recent_carousel, { view -> ContentsCarouselRecentHolder(view) }),
    /**
     * Unlike the carousels that share holder_contents_carousel, the recent carousel's parent has
     * its own layout, holder_contents_recent_carousel.
     */
    ContentsCarouselRecentChild(R.layout.holder_contents_carousel_recent_child, { view -> ContentsCarouselRecentChildHolder(view) }),

    // live
    ContentsCarouselLive(R.layout.holder_contents_carousel, { view -> ContentsCarouselLiveHolder(view) }),
    ContentsCarouselLiveChild(R.layout.holder_contents_carousel_live_child, { view -> ContentsCarouselLiveChildHolder(view) }),

    // 플레이시간 지정
    PlayingTimeSelector(R.layout.holder_playing_time_selector, { view -> PlayingTimeSelectorHolder(view) }),

    // banner
    ContentsBannerSingle(R.layout.holder_banner_single, { view -> ContentsBannerSingleHolder(view) }),

    // contents single
    ContentsSingle(R.layout.holder_contents_single, { view -> ContentsSingleHolder(view) }),

    // contents single with image
    ContentsSingleWithImage(R.layout.holder_contents_single_with_image, { view -> ContentsSingleWithImageHolder(view) }),

    // carousel with audio book and description
    ContentsCarouselWithAudiobookAndDescription(R.layout.holder_contents_carousel_with_audiobook_and_description, { view -> ContentsCarouselWithAudiobookAndDescriptionHolder(view) }),
    ContentsCarouselWithAudiobookAndDescriptionChild(R.layout.holder_contents_carousel_with_audiobook_and_description_child, { view -> ContentsCarouselWithAudiobookAndDescriptionChildHolder(view) }),

    // contents list
    ContentsListWithSegmentAndMore(R.layout.holder_contents_list_with_segment_and_more, { view -> ContentsListWithSegmentAndMoreHolder(view) }),

    // menu
    ContentsMenuCarousel(R.layout.holder_contents_menu_carousel, { view -> ContentsMenuCarouselHolder(view) }),
    ContentsMenuCarouselWithImage(R.layout.holder_contents_menu_carousel_with_image, { view -> ContentsMenuCarouselWithImageHolder(view) }),
    /**
     * The semicolon closes the entry list. Since create resolves entries by ordinal, a new entry
     * appended here keeps every existing ordinal. Inserting or reordering above shifts the
     * ordinals of all later entries; for example, moving Image before Space would make ordinal 1
     * build an ImageHolder instead of a SpaceHolder.
     */
    ;

    companion object {
        /**
         * Builds a holder for the entry at the given ordinal. The parent supplies both the context
         * for the LayoutInflater and the layout params used during inflation.
         */
        fun create(ordinal: Int, parent: ViewGroup): ViewHolder<*> {
            // getOrNull returns null for any index outside 0 until values().size. A negative
            // ordinal, or one past the last entry such as values().size itself, therefore yields
            // NULL and a NullHolder instead of an exception.
            val type = values().getOrNull(ordinal) ?: NULL
            // attachToRoot is false, so the root gets layout params derived from parent but is not
            // added to it, and placing the view is left to the caller.
            val root = LayoutInflater.from(parent.context).inflate(type.layoutRes, parent, false)
            // Returns whatever the entry's creator builds around the root; in the fallback case
            // that is a NullHolder wrapping holder_null.
            return type.creator.invoke(root)
        }
    }
}
