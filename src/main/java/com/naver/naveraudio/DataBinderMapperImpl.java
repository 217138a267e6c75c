/*
 * Turns layout resource ids and root-view tags into binding objects for the data binding library,
 * and turns BR variable ids into their names. A layout id is first turned into a small local
 * number through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that number then checks the root view's
 * tag against the one string expected for that layout, and either constructs the matching binding
 * or throws. The View[] overload does the same for the twelve layouts whose bindings are built
 * from an array of roots. getLayoutId goes the other way, from tag string to layout id through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All three tables are filled
 * once in static initializers and are only read after that.
 */
package com.naver.naveraudio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding2.AudioTypeTabsBinding;
import app.databinding2.AudiobookDescriptionBinding;
import app.databinding2.AudiobookDetailBinding2;
import app.databinding2.AudiobookDetailBinding3;
import app.databinding2.AudiobookEndBinding2;
import app.databinding2.AudiobookFragmentBinding;
import app.databinding2.AudiobookListBinding;
import app.databinding2.AudiobookMenuBinding;
import app.databinding2.BookmarkListBinding;
import app.databinding2.BottomSheetBinding;
import app.databinding2.ChannelEndBinding;
import app.databinding2.ChannelInfoBinding;
import app.databinding2.ChannelInfoBinding3;
import app.databinding2.ChannelListBinding;
import app.databinding2.ChoiceListBinding;
import app.databinding2.CommentWebViewBinding;
import app.databinding2.DalvaRixBinding;
import app.databinding2.ObmeVoBindingImpl;
import app.databinding2.DriveModeBinding;
import app.databinding2.DriveModeBinding2;
import app.databinding2.FragmentAudiobookPlayHistoryBinding;
import app.databinding2.TopStackInfoBindingImpl;
import app.databinding2.FragmentClipRankingBinding;
import app.databinding2.FragmentLiveSettingBinding;
import app.databinding2.FragmentMyChannelsBinding;
import app.databinding2.AudioTypeTabBinding;
import app.databinding2.TabHeaderBinding;
import app.databinding2.HeaderChoiceBindingImpl;
import app.databinding2.AudioTypeTabsBinding2;
import app.databinding2.ItemInfoHeaderBinding;
import app.databinding2.ContentBinding;
import app.databinding2.AudioTypeTabBinding2;
import app.databinding2.TapLayoutBinding;
import app.databinding2.StackHeaderBinding;
import app.databinding2.PurchasedSeriesBinding;
import app.databinding2.LocalEpisodeListBinding;
import app.databinding2.PagerTabBinding;
import app.databinding2.ActionItemBindingImpl;
import app.databinding2.RecyclerBinding;
import app.databinding2.RecyclerStackBindingImpl;
import app.databinding2.TopStackBindingImpl;
import app.databinding2.SearchHistoryBinding2;
import app.databinding2.SearchBindingImpl;
import app.databinding2.TabSearchBinding;
import app.databinding2.PrepareYouBinding;
import app.databinding2.FragmentSerialChannelBinding;
import app.databinding2.ClipListBinding;
import app.databinding2.PlayerHeaderBinding2;
import app.databinding2.LocalEpisodeListBinding2;
import app.databinding2.SyncScriptBinding;
import app.databinding2.ConfirmDialogBinding;
import app.databinding2.ContentsBannerBindingImpl;
import app.databinding2.ContentsCarouselItemBinding2;
import app.databinding2.CarouselItemBindingImpl;
import app.databinding2.HolderContentsBigCarouselChildBinding;
import app.databinding2.ContentCarouselChildBinding2;
import app.databinding2.HolderContentsCarouselPlayListChildItemBinding;
import app.databinding2.CarouselPlayListItemBinding2;
import app.databinding2.ContentsCarouselItemBinding;
import app.databinding2.RankingItemBindingImpl;
import app.databinding2.ContentsSingleBinding;
import app.databinding2.ContentsSingleWithImageBinding2;
import app.databinding2.FooterDescriptionBinding2;
import app.databinding2.CategoryCardBinding;
import app.databinding2.HeaderButtonBinding;
import app.databinding2.HeaderButtonWithSecondLineBindingImpl;
import app.databinding2.ContentsHeaderBinding;
import app.databinding2.WeeklyItemBindingImpl;
import app.databinding2.HomeBinding;
import app.databinding2.HomeMenuBinding;
import app.databinding2.InfoHeaderBinding2;
import app.databinding2.InfoHeaderChoiceBinding5;
import app.databinding2.InfoHeaderOrderBindingImpl;
import app.databinding2.InterestsNetworkErrorBinding;
import app.databinding2.ChapterItemBinding2;
import app.databinding2.TrackCountBinding;
import app.databinding2.AudiobookItemBindingImpl;
import app.databinding2.ItemChannelDescriptionBinding;
import app.databinding2.SortOptionBinding;
import app.databinding2.ChannelItemBinding;
import app.databinding2.ItemSeriesBinding;
import app.databinding2.ContentsListBindingImpl;
import app.databinding2.DalvaRixPreviewBinding3;
import app.databinding2.ItemContentsMaterialBinding;
import app.databinding2.ItemContentsSeriesBinding;
import app.databinding2.EpisodeContentsBinding;
import app.databinding2.ObmeVoAudioBookBinding2;
import app.databinding2.ObmeVoChannelBinding;
import app.databinding2.EpisodeCardBinding;
import app.databinding2.ItemCurationPlaylistHeaderBinding;
import app.databinding2.CategoryBindingImpl;
import app.databinding2.EpisodeItemBinding;
import app.databinding2.FilterTabItemBindingImpl;
import app.databinding2.ItemHeaderTotalCountBinding;
import app.databinding2.ThumbnailItemBinding2;
import app.databinding2.ThumbnailItemBinding3;
import app.databinding2.BookmarkItemBinding;
import app.databinding2.ItemMyChannelBinding;
import app.databinding2.AudiobookItemBinding;
import app.databinding2.PickImageItemBinding;
import app.databinding2.ThumbnailItemBinding;
import app.databinding2.DividerHeaderBinding;
import app.databinding2.SearchKeywordBinding;
import app.databinding2.ItemSearchResultChildNewBinding;
import app.databinding2.TotalCountBinding;
import app.databinding2.AudioBookEndsBinding;
import app.databinding2.LayoutAudiobookInfoBinding;
import app.databinding2.PurchaseInfoBinding;
import app.databinding2.PopupBinding2;
import app.databinding2.ChannelHeaderBinding2;
import app.databinding2.PlayerControllerBinding;
import app.databinding2.PlayerHeaderBinding;
import app.databinding2.FadingRecyclerBinding;
import app.databinding2.ThumbnailDescriptionBinding;
import app.databinding2.EqualizerTitleBinding;
import app.databinding2.AudioPlayerProgressBinding3;
import app.databinding2.BookmarkButtonBinding;
import app.databinding2.SubscribeButtonBinding;
import app.databinding2.TitleSubtitleBinding2;
import app.databinding2.PlayerDriveModeBinding;
import app.databinding2.LayoutDriveModePlaylistListBinding;
import app.databinding2.AudioPlayerProgressBinding;
import app.databinding2.EpisodePlayIconBinding2;
import app.databinding2.LayoutHomeHeaderBinding;
import app.databinding2.LayoutHomeMenuBinding;
import app.databinding2.EmptyViewBindingImpl;
import app.databinding2.InduceLayoutBinding;
import app.databinding2.LayoutMoreDialogLiveMetadataBinding;
import app.databinding2.HeartCountBinding;
import app.databinding2.EmptyImageLabelBinding;
import app.databinding2.LayoutPopupAudioPublishUploadProgressBinding;
import app.databinding2.LayoutRecommendationTooltipBinding;
import app.databinding2.LayoutScriptTooltipBinding;
import app.databinding2.LayoutSearchEmptyBinding;
import app.databinding2.SeriesItemBinding;
import app.databinding2.LayoutSyncScriptControllerTooltipBinding;
import app.databinding2.FilterButtonsBinding;
import app.databinding2.SyncScriptFontSizeBinding;
import app.databinding2.LayoutSyncScriptHeaderBinding;
import app.databinding2.LayoutSyncScriptListBinding;
import app.databinding2.FadingEdgeBinding;
import app.databinding2.LayoutSyncScriptProgressBarBinding;
import app.databinding2.LayoutSyncScriptToastBinding;
import app.databinding2.LayoutSyncScriptToolbarTooltipBinding;
import app.databinding2.ClickableFrameBinding;
import app.databinding2.LiveBroadcasterBinding;
import app.databinding2.LiveBroadcasterDimBinding;
import app.databinding2.LiveBroadcasterLiveFinishTooltipBinding;
import app.databinding2.LiveStartBinding;
import app.databinding2.LiveBroadcasterMicMuteTooltipBinding;
import app.databinding2.LiveControlsBinding;
import app.databinding2.LiveDetailBinding;
import app.databinding2.LiveDetailBinding2;
import app.databinding2.LivePlayerOverlayBinding;
import app.databinding2.LiveSettingBinding;
import app.databinding2.LiveSettingBinding2;
import app.databinding2.MiniPlayerContainerBinding;
import app.databinding2.NowPlayingBindingImpl;
import app.databinding2.NotificationBarBinding;
import app.databinding2.PlayerControlBinding;
import app.databinding2.PlayerControlsBindingImpl;
import app.databinding2.PlayerPagerBinding;
import app.databinding2.PlayerScreenBinding;
import app.databinding2.PlayerViewBindingImpl;
import app.databinding2.PlaylistBinding;
import app.databinding2.PlaylistItemBinding;
import app.databinding2.PopupLoopBinding;
import app.databinding2.RankingTabBinding;
import app.databinding2.ScriptSyncBinding;
import app.databinding2.AudiobookItemBinding2;
import app.databinding2.SearchAutoCompleteBinding;
import app.databinding2.ChannelItemBinding5;
import app.databinding2.EpisodeItemBinding2;
import app.databinding2.SeriesListBinding;
import app.databinding2.SpeedSettingBindingImpl;
import app.databinding2.TextLinksBinding;
import app.databinding2.TextStateBinding;
import app.databinding2.TopStackBinding;
import app.databinding2.TrackDetailBinding;
import app.databinding2.AudiobookItemBinding4;
import app.databinding2.ChannelItemBinding9;
import app.databinding2.ViewCategoryTabSortBinding;
import app.databinding2.ToggleStatusBinding;
import app.databinding2.ViewPagerBannerBinding;
import app.ui.binding.LayoutRecorderHeaderBindingImpl;
import app.ui.binding.PlayerPanelBinding;
import app.ui.binding.RecordButtonBinding;
import app.ui.binding.WaveFrameBindingImpl;

/**
 * Holds no instance fields, so every instance behaves the same and they all share the static
 * tables. Each method is either a pure lookup or a constructor call, so none of them changes
 * shared state after class initialization. Because of that, the methods can be called in any order
 * and any number of times, and collectDependencies can hand out fresh mapper objects without
 * losing anything.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 188 with no gaps and are only compared for equality. They must stay
   * unique and positive, because 0 is what INTERNAL_LAYOUT_ID_LOOKUP.get returns for a layout id
   * it does not hold. A new layout needs a constant here, an entry in the static block, a switch
   * case, and an InnerLayoutIdLookup key, all kept in step.
   */
  private static final int LAYOUT_ACTIVITYDRIVEMODEPLAYLIST = 1;

  /**
   * Ids 1 to 8 cover the activity_ layouts. Their cases in the single-view getDataBinder each
   * build a binding from one root view, and none of them appears in the View[] overload. So a
   * View[] request for activity_expand_style (local 2) matches no case there and returns null
   * rather than a binding.
   */
  private static final int LAYOUT_ACTIVITYEXPANDSTYLE = 2;

  private static final int LAYOUT_ACTIVITYHOMEMENU = 3;

  private static final int LAYOUT_ACTIVITYMAINHOLDER = 4;

  private static final int LAYOUT_ACTIVITYMANAGEINTERESTS = 5;

  private static final int LAYOUT_ACTIVITYNEWPLAYLIST = 6;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONMENU = 7;

  private static final int LAYOUT_ACTIVITYPLAYBACKSPEEDSCROLLPOPUP = 8;

  /**
   * Ids 9 to 11 cover the dialog_ layouts. A binding class need not echo its layout's name: local
   * 9 builds TextLinksBinding, 10 builds AudiobookMenuBinding and 11 builds PopupLoopBinding. When
   * renaming either a layout or a binding, go by the switch cases and not by the names.
   */
  private static final int LAYOUT_DIALOGAUDIOBOOKSERIESSORT = 9;

  private static final int LAYOUT_DIALOGBOOKMARKMORE = 10;

  private static final int LAYOUT_DIALOGLOOPCANCEL = 11;

  /**
   * Ids 12 to 78 cover the fragment_ layouts and follow the alphabetical order of their file
   * names. That is why fragment_audio_player_control (12) comes before fragment_audiobook_end
   * (13): after the shared "fragment_audio", the underscore sorts before 'b'. Lookups never use
   * this order, so a new layout can take the next free number without renumbering the constants
   * around it.
   */
  private static final int LAYOUT_FRAGMENTAUDIOPLAYERCONTROL = 12;

  private static final int LAYOUT_FRAGMENTAUDIOBOOKEND = 13;

  private static final int LAYOUT_FRAGMENTAUDIOBOOKHOME = 14;

  private static final int LAYOUT_FRAGMENTAUDIOBOOKINFOTAB = 15;

  private static final int LAYOUT_FRAGMENTAUDIOBOOKPLAYHISTORY = 16;

  private static final int LAYOUT_FRAGMENTAUTOCOMPLETE = 17;

  private static final int LAYOUT_FRAGMENTBOOKMARK = 18;

  private static final int LAYOUT_FRAGMENTBOOKMARKNEW = 19;

  private static final int LAYOUT_FRAGMENTCHANNELEND = 20;

  private static final int LAYOUT_FRAGMENTCHANNELINFOTAB = 21;

  private static final int LAYOUT_FRAGMENTCHANNELPLAYHISTORY = 22;

  private static final int LAYOUT_FRAGMENTCHANNELRANKING = 23;

  private static final int LAYOUT_FRAGMENTCHANNELSERIESTAB = 24;

  private static final int LAYOUT_FRAGMENTCHAPTERPLAYER = 25;

  private static final int LAYOUT_FRAGMENTCLIPPLAYHISTORY = 26;

  private static final int LAYOUT_FRAGMENTCLIPPLAYER = 27;

  private static final int LAYOUT_FRAGMENTCLIPRANKING = 28;

  private static final int LAYOUT_FRAGMENTCOMMENT = 29;

  private static final int LAYOUT_FRAGMENTCONTENTSINFO = 30;

  private static final int LAYOUT_FRAGMENTCONTENTSINFOPREVIEW = 31;

  private static final int LAYOUT_FRAGMENTCURATIONEND = 32;

  private static final int LAYOUT_FRAGMENTDOWNLOADAUDIOBOOK = 33;

  private static final int LAYOUT_FRAGMENTDOWNLOADCLIP = 34;

  private static final int LAYOUT_FRAGMENTDRIVEMODEPLAYER = 35;

  /**
   * Local 36 is used below as the worked example of the whole forward path, from
   * R.layout.fragment_home through this constant to the case that builds HomeBinding.
   */
  private static final int LAYOUT_FRAGMENTHOME = 36;

  private static final int LAYOUT_FRAGMENTIMAGEVIEWER = 37;

  private static final int LAYOUT_FRAGMENTLIVEBROADCAST = 38;

  private static final int LAYOUT_FRAGMENTLIVECHANNEL = 39;

  private static final int LAYOUT_FRAGMENTLIVEFINISH = 40;

  private static final int LAYOUT_FRAGMENTLIVEPLAYER = 41;

  private static final int LAYOUT_FRAGMENTLIVESETTINGFORM = 42;

  private static final int LAYOUT_FRAGMENTLIVESETTINGSHEET = 43;

  private static final int LAYOUT_FRAGMENTLIVESETTINGSTART = 44;

  private static final int LAYOUT_FRAGMENTMEDIAPLAYER = 45;

  private static final int LAYOUT_FRAGMENTMOREBOTTOMSHEETCLIP = 46;

  private static final int LAYOUT_FRAGMENTMOREBOTTOMSHEETCREATOR = 47;

  private static final int LAYOUT_FRAGMENTMOREBOTTOMSHEETLIVE = 48;

  private static final int LAYOUT_FRAGMENTMYBOOKMARKAUDIOBOOK = 49;

  private static final int LAYOUT_FRAGMENTMYBOOKMARKCLIP = 50;

  private static final int LAYOUT_FRAGMENTMYCHANNELS = 51;

  private static final int LAYOUT_FRAGMENTMYDOWNLOAD = 52;

  private static final int LAYOUT_FRAGMENTMYLIBRARY = 53;

  private static final int LAYOUT_FRAGMENTMYLIKED = 54;

  private static final int LAYOUT_FRAGMENTMYLIKEDAUDIOBOOK = 55;

  private static final int LAYOUT_FRAGMENTMYLIKEDCLIP = 56;

  private static final int LAYOUT_FRAGMENTMYNOTIFICATION = 57;

  private static final int LAYOUT_FRAGMENTMYPLAYHISTORY = 58;

  private static final int LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOK = 59;

  private static final int LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOKINVENTORY = 60;

  private static final int LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOKINVENTORYSERIES = 61;

  private static final int LAYOUT_FRAGMENTPARTICIPATIONCLIP = 62;

  private static final int LAYOUT_FRAGMENTRANKING = 63;

  private static final int LAYOUT_FRAGMENTRANKINGITEMHEADER = 64;

  private static final int LAYOUT_FRAGMENTSEARCHAUDIOBOOK = 65;

  private static final int LAYOUT_FRAGMENTSEARCHCHANNEL = 66;

  private static final int LAYOUT_FRAGMENTSEARCHEPISODE = 67;

  private static final int LAYOUT_FRAGMENTSEARCHHISTORY = 68;

  private static final int LAYOUT_FRAGMENTSEARCHHOME = 69;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 70;

  private static final int LAYOUT_FRAGMENTSELECTCATEGORIES = 71;

  private static final int LAYOUT_FRAGMENTSERIALCHANNEL = 72;

  private static final int LAYOUT_FRAGMENTSERIESEND = 73;

  private static final int LAYOUT_FRAGMENTSUBSCRIBEDCHANNEL = 74;

  private static final int LAYOUT_FRAGMENTSUBSCRIBEDUPDATECLIP = 75;

  private static final int LAYOUT_FRAGMENTSYNCSCRIPT = 76;

  private static final int LAYOUT_FRAGMENTSYNCSCRIPTFONT = 77;

  private static final int LAYOUT_FRAGMENTSYNCSCRIPTFONTSTYLE = 78;

  /**
   * Ids 79 to 95 cover the holder_ layouts, and each of their cases passes one root view to its
   * constructor. Only a few binding classes here carry their layout's own name, such as local 82
   * building HolderContentsBigCarouselChildBinding. Most do not: local 79, holder_banner_single,
   * builds ContentsBannerBindingImpl.
   */
  private static final int LAYOUT_HOLDERBANNERSINGLE = 79;

  private static final int LAYOUT_HOLDERCAROUSELAUDIOBOOKITEM = 80;

  private static final int LAYOUT_HOLDERCAROUSELAUDIOBOOKPRICEITEM = 81;

  private static final int LAYOUT_HOLDERCONTENTSBIGCAROUSELCHILD = 82;

  private static final int LAYOUT_HOLDERCONTENTSCAROUSELLIVECHILD = 83;

  private static final int LAYOUT_HOLDERCONTENTSCAROUSELPLAYLISTCHILDITEM = 84;

  private static final int LAYOUT_HOLDERCONTENTSCAROUSELPLAYLISTITEM = 85;

  private static final int LAYOUT_HOLDERCONTENTSCAROUSELRECENTCHILD = 86;

  private static final int LAYOUT_HOLDERCONTENTSRANKING = 87;

  private static final int LAYOUT_HOLDERCONTENTSSINGLE = 88;

  private static final int LAYOUT_HOLDERCONTENTSSINGLEWITHIMAGE = 89;

  private static final int LAYOUT_HOLDERFOOTERDESCRIPTION = 90;

  private static final int LAYOUT_HOLDERGRIDCATEGORYITEM = 91;

  private static final int LAYOUT_HOLDERHEADERBUTTON = 92;

  private static final int LAYOUT_HOLDERHEADERBUTTONWITHSECONDLINE = 93;

  private static final int LAYOUT_HOLDERMIDDLEHEADLINE = 94;

  private static final int LAYOUT_HOLDERWEEKLYITEM = 95;

  /**
   * Ids 96 to 125 cover the item_ layouts. As in the holder_ range, every case passes the single
   * root straight to the constructor. None of them is listed in the View[] overload, so passing
   * item_my_channel (local 118) as a View[] gives null.
   */
  private static final int LAYOUT_ITEMAUDIOBOOKENDCHAPTER = 96;

  private static final int LAYOUT_ITEMAUDIOBOOKENDHEADER = 97;

  private static final int LAYOUT_ITEMAUDIOBOOKINFORECOMMEND = 98;

  private static final int LAYOUT_ITEMCHANNELENDSERIESHEADER = 99;

  private static final int LAYOUT_ITEMCHANNELINFORECOMMEND = 100;

  private static final int LAYOUT_ITEMCHANNELSERIES = 101;

  private static final int LAYOUT_ITEMCONTENTSINFOCHILD = 102;

  private static final int LAYOUT_ITEMCONTENTSINFOPREVIEW = 103;

  private static final int LAYOUT_ITEMCONTENTSMATERIAL = 104;

  private static final int LAYOUT_ITEMCONTENTSSERIES = 105;

  private static final int LAYOUT_ITEMCREATORCHANNELEND = 106;

  private static final int LAYOUT_ITEMCURATIONENDAUDIOBOOK = 107;

  private static final int LAYOUT_ITEMCURATIONENDCHANNEL = 108;

  private static final int LAYOUT_ITEMCURATIONENDCLIP = 109;

  private static final int LAYOUT_ITEMCURATIONPLAYLISTHEADER = 110;

  private static final int LAYOUT_ITEMENDTAG = 111;

  private static final int LAYOUT_ITEMEPISODECHANNELEND = 112;

  private static final int LAYOUT_ITEMFILTERTAB = 113;

  private static final int LAYOUT_ITEMHEADERTOTALCOUNT = 114;

  private static final int LAYOUT_ITEMMYBOOKMARKAUDIOBOOK = 115;

  private static final int LAYOUT_ITEMMYBOOKMARKCLIP = 116;

  private static final int LAYOUT_ITEMMYBOOKMARKTIME = 117;

  private static final int LAYOUT_ITEMMYCHANNEL = 118;

  private static final int LAYOUT_ITEMMYNOTIFICATION = 119;

  private static final int LAYOUT_ITEMRECORDIMAGEPICK = 120;

  private static final int LAYOUT_ITEMSEARCHAUTOCOMPLETE = 121;

  private static final int LAYOUT_ITEMSEARCHAUTOCOMPLETEHEADER = 122;

  private static final int LAYOUT_ITEMSEARCHHISTORY = 123;

  private static final int LAYOUT_ITEMSEARCHRESULTCHILDNEW = 124;

  private static final int LAYOUT_ITEMSERIESENDHEADER = 125;

  /**
   * Ids 126 to 171 cover the layout_ files. Nine of them (127 to 130, 134 to 136, 162 and 170)
   * have bindings that are constructed from a View[]. For these nine, the single-view
   * getDataBinder wraps the root in a one-element array, and the View[] overload has a matching
   * case. The other layouts in this range take a single View.
   */
  private static final int LAYOUT_LAYOUTAUDIOBOOKENDHEADER = 126;

  private static final int LAYOUT_LAYOUTAUDIOBOOKINFOCOMMENT = 127;

  private static final int LAYOUT_LAYOUTAUDIOBOOKINFODESCRIPTION = 128;

  private static final int LAYOUT_LAYOUTAUDIOBOOKINFOLIST = 129;

  private static final int LAYOUT_LAYOUTAUDIOBOOKINFORECOMMEND = 130;

  private static final int LAYOUT_LAYOUTAUDIOBOOKRENTBUYVIEW = 131;

  private static final int LAYOUT_LAYOUTAUDIOBOOKRENTALFREEBUBBLE = 132;

  private static final int LAYOUT_LAYOUTCHANNELENDHEADER = 133;

  private static final int LAYOUT_LAYOUTCHANNELINFODESCRIPTION = 134;

  private static final int LAYOUT_LAYOUTCHANNELINFOLIST = 135;

  private static final int LAYOUT_LAYOUTCHANNELINFORECOMMEND = 136;

  private static final int LAYOUT_LAYOUTCONTENTSINFOCONTROLLER = 137;

  private static final int LAYOUT_LAYOUTCONTENTSINFOHEADER = 138;

  private static final int LAYOUT_LAYOUTCONTENTSINFOLIST = 139;

  private static final int LAYOUT_LAYOUTCONTENTSINFOPREVIEWDESC = 140;

  private static final int LAYOUT_LAYOUTCONTENTSINFOPREVIEWHEADER = 141;

  private static final int LAYOUT_LAYOUTCONTENTSINFOPROGRESSBAR = 142;

  private static final int LAYOUT_LAYOUTCONTENTSINFOTOOLBAR = 143;

  private static final int LAYOUT_LAYOUTDRIVEMODEFOOTER = 144;

  private static final int LAYOUT_LAYOUTDRIVEMODEHEADER = 145;

  private static final int LAYOUT_LAYOUTDRIVEMODEPLAYBACKCONTROLLER = 146;

  private static final int LAYOUT_LAYOUTDRIVEMODEPLAYLISTLIST = 147;

  private static final int LAYOUT_LAYOUTDRIVEMODEPROGRESSBAR = 148;

  private static final int LAYOUT_LAYOUTEPISODEPLAYICON = 149;

  private static final int LAYOUT_LAYOUTHOMEHEADER = 150;

  private static final int LAYOUT_LAYOUTHOMEMENU = 151;

  private static final int LAYOUT_LAYOUTLIBRARYEMPTY = 152;

  private static final int LAYOUT_LAYOUTLIBRARYINDUCELOGIN = 153;

  private static final int LAYOUT_LAYOUTMOREDIALOGLIVEMETADATA = 154;

  private static final int LAYOUT_LAYOUTMOREDIALOGSTATS = 155;

  private static final int LAYOUT_LAYOUTNOTIFICATIONEMPTY = 156;

  private static final int LAYOUT_LAYOUTPOPUPAUDIOPUBLISHUPLOADPROGRESS = 157;

  private static final int LAYOUT_LAYOUTRECOMMENDATIONTOOLTIP = 158;

  private static final int LAYOUT_LAYOUTSCRIPTTOOLTIP = 159;

  private static final int LAYOUT_LAYOUTSEARCHEMPTY = 160;

  private static final int LAYOUT_LAYOUTSERIESENDHEADER = 161;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTCONTROLLER = 162;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTCONTROLLERTOOLTIP = 163;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTFONTSIZE = 164;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTHEADER = 165;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTLIST = 166;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTPREVIEW = 167;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTPROGRESSBAR = 168;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTTOAST = 169;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTTOOLBAR = 170;

  private static final int LAYOUT_LAYOUTSYNCSCRIPTTOOLBARTOOLTIP = 171;

  /**
   * Ids 172 to 184 cover the remaining layouts that are named by R.layout fields. Of these, 182,
   * 183 and 184 take View[] constructors and also appear in the View[] overload, while 172 to 181
   * do not. The constant names follow the layout file names exactly as those are spelled.
   */
  private static final int LAYOUT_LIBARAYTOPSTACKSTUBVIEWCONTAINER = 172;

  private static final int LAYOUT_LIVEBROADCASTERDIM = 173;

  private static final int LAYOUT_LIVEBROADCASTERLIVEFINISHTOOLTIP = 174;

  private static final int LAYOUT_LIVEBROADCASTERLIVESTARTTOOLTIP = 175;

  private static final int LAYOUT_LIVEBROADCASTERMICMUTETOOLTIP = 176;

  private static final int LAYOUT_SEARCHAUDIOBOOKLISTITEM = 177;

  private static final int LAYOUT_SEARCHCHANNELLISTITEM = 178;

  private static final int LAYOUT_SEARCHEPISODELISTITEM = 179;

  private static final int LAYOUT_VIEWCATEGORYAUDIOBOOKEDITORPICK = 180;

  private static final int LAYOUT_VIEWCATEGORYCHANNELEDITORPICK = 181;

  private static final int LAYOUT_VIEWCATEGORYSORT = 182;

  private static final int LAYOUT_VIEWCATEGORYTABSORT = 183;

  private static final int LAYOUT_VIEWLIVENOTICE = 184;

  /**
   * Ids 185 and 186 resolve to binding classes from app.ui.binding rather than app.databinding2:
   * WaveFrameBindingImpl and RecordButtonBinding. Their layout ids still come from this package's
   * R.layout, unlike 187 and 188 below, whose ids are written as literals.
   */
  private static final int LAYOUT_WAVEFRAME = 185;

  private static final int LAYOUT_IMAGETEXT = 186;

  /**
   * The recorder's header is included by its module's number (0x8004000b, layout_recorder_header).
   */
  private static final int LAYOUT_LAYOUTRECORDERHEADER = 187;

  /**
   * This id is written as a literal instead of being read from R.layout, so it must equal the id
   * the recorder header layout really receives. If the two differ, the SparseIntArray lookup
   * misses, getDataBinder returns null, and getLayoutId hands this literal back for the tag. As a
   * Java int the value is negative because its top bit is set. That does no harm, because the sign
   * check in getDataBinder applies to the local id that was looked up, not to this key.
   */
  private static final int LAYOUT_ID_LAYOUTRECORDERHEADER = 0x8004000b;

  /**
   * This is the highest local id, and it equals the entry count used for both lookup tables. The
   * recorder's save panel (RecorderPanelBinding) is inflated by its module's number (0x80040005).
   */
  private static final int LAYOUT_RECORDERPANEL = 188;

  /**
   * Uses the same scheme as LAYOUT_ID_LAYOUTRECORDERHEADER: one literal is both the key put into
   * INTERNAL_LAYOUT_ID_LOOKUP and the value InnerLayoutIdLookup returns for
   * "layout/recorder_panel_0". The two directions therefore cannot disagree with each other, only
   * with the real resource id. It is also negative as an int, which again does not affect the
   * positive local id it maps to.
   */
  private static final int LAYOUT_ID_RECORDERPANEL = 0x80040005;

  /**
   * Maps resource ids from R.layout to the local constants above, so the switch can use
   * compile-time case labels. The initial capacity of 188 equals the number of entries put below,
   * so the array is not grown during class initialization.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(188);

  static {
    // This block runs once, when the class is first initialized, and puts 188 pairs into the
    // table; nothing writes to it afterward. SparseIntArray keeps its keys sorted, so each put
    // inserts by binary search and get also searches by binary search. If two puts shared a key,
    // the later one would replace the earlier value and one layout would become unreachable. The
    // local ids on the right must also stay distinct, or two layouts would share one switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drive_mode_playlist, LAYOUT_ACTIVITYDRIVEMODEPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_expand_style, LAYOUT_ACTIVITYEXPANDSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_menu, LAYOUT_ACTIVITYHOMEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_holder, LAYOUT_ACTIVITYMAINHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_interests, LAYOUT_ACTIVITYMANAGEINTERESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_playlist, LAYOUT_ACTIVITYNEWPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_menu, LAYOUT_ACTIVITYNOTIFICATIONMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_playback_speed_scroll_popup, LAYOUT_ACTIVITYPLAYBACKSPEEDSCROLLPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_book_series_sort, LAYOUT_DIALOGAUDIOBOOKSERIESSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bookmark_more, LAYOUT_DIALOGBOOKMARKMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loop_cancel, LAYOUT_DIALOGLOOPCANCEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_player_control, LAYOUT_FRAGMENTAUDIOPLAYERCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audiobook_end, LAYOUT_FRAGMENTAUDIOBOOKEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audiobook_home, LAYOUT_FRAGMENTAUDIOBOOKHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audiobook_info_tab, LAYOUT_FRAGMENTAUDIOBOOKINFOTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audiobook_play_history, LAYOUT_FRAGMENTAUDIOBOOKPLAYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_complete, LAYOUT_FRAGMENTAUTOCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookmark, LAYOUT_FRAGMENTBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookmark_new, LAYOUT_FRAGMENTBOOKMARKNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_end, LAYOUT_FRAGMENTCHANNELEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_info_tab, LAYOUT_FRAGMENTCHANNELINFOTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_play_history, LAYOUT_FRAGMENTCHANNELPLAYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_ranking, LAYOUT_FRAGMENTCHANNELRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_series_tab, LAYOUT_FRAGMENTCHANNELSERIESTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chapter_player, LAYOUT_FRAGMENTCHAPTERPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clip_play_history, LAYOUT_FRAGMENTCLIPPLAYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clip_player, LAYOUT_FRAGMENTCLIPPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clip_ranking, LAYOUT_FRAGMENTCLIPRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comment, LAYOUT_FRAGMENTCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contents_info, LAYOUT_FRAGMENTCONTENTSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contents_info_preview, LAYOUT_FRAGMENTCONTENTSINFOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_curation_end, LAYOUT_FRAGMENTCURATIONEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_audiobook, LAYOUT_FRAGMENTDOWNLOADAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_clip, LAYOUT_FRAGMENTDOWNLOADCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drive_mode_player, LAYOUT_FRAGMENTDRIVEMODEPLAYER);
    // Worked example of the forward path. R.layout.fragment_home maps to 36 here. getDataBinder
    // then takes case LAYOUT_FRAGMENTHOME, requires the tag "layout/fragment_home_0", and returns
    // a new HomeBinding. The same tag string maps back to R.layout.fragment_home in
    // InnerLayoutIdLookup, which closes the loop.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_viewer, LAYOUT_FRAGMENTIMAGEVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_broadcast, LAYOUT_FRAGMENTLIVEBROADCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_channel, LAYOUT_FRAGMENTLIVECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_finish, LAYOUT_FRAGMENTLIVEFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_player, LAYOUT_FRAGMENTLIVEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_setting_form, LAYOUT_FRAGMENTLIVESETTINGFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_setting_sheet, LAYOUT_FRAGMENTLIVESETTINGSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_setting_start, LAYOUT_FRAGMENTLIVESETTINGSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_player, LAYOUT_FRAGMENTMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_bottom_sheet_clip, LAYOUT_FRAGMENTMOREBOTTOMSHEETCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_bottom_sheet_creator, LAYOUT_FRAGMENTMOREBOTTOMSHEETCREATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more_bottom_sheet_live, LAYOUT_FRAGMENTMOREBOTTOMSHEETLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_bookmark_audiobook, LAYOUT_FRAGMENTMYBOOKMARKAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_bookmark_clip, LAYOUT_FRAGMENTMYBOOKMARKCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_channels, LAYOUT_FRAGMENTMYCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_download, LAYOUT_FRAGMENTMYDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_library, LAYOUT_FRAGMENTMYLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_liked, LAYOUT_FRAGMENTMYLIKED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_liked_audiobook, LAYOUT_FRAGMENTMYLIKEDAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_liked_clip, LAYOUT_FRAGMENTMYLIKEDCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_notification, LAYOUT_FRAGMENTMYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_play_history, LAYOUT_FRAGMENTMYPLAYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_purchased_audiobook, LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_purchased_audiobook_inventory, LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOKINVENTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_purchased_audiobook_inventory_series, LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOKINVENTORYSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_participation_clip, LAYOUT_FRAGMENTPARTICIPATIONCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ranking, LAYOUT_FRAGMENTRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ranking_item_header, LAYOUT_FRAGMENTRANKINGITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_audiobook, LAYOUT_FRAGMENTSEARCHAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_channel, LAYOUT_FRAGMENTSEARCHCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_episode, LAYOUT_FRAGMENTSEARCHEPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_history, LAYOUT_FRAGMENTSEARCHHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_home, LAYOUT_FRAGMENTSEARCHHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_categories, LAYOUT_FRAGMENTSELECTCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_serial_channel, LAYOUT_FRAGMENTSERIALCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_series_end, LAYOUT_FRAGMENTSERIESEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscribed_channel, LAYOUT_FRAGMENTSUBSCRIBEDCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscribed_update_clip, LAYOUT_FRAGMENTSUBSCRIBEDUPDATECLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_script, LAYOUT_FRAGMENTSYNCSCRIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_script_font, LAYOUT_FRAGMENTSYNCSCRIPTFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_script_font_style, LAYOUT_FRAGMENTSYNCSCRIPTFONTSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_banner_single, LAYOUT_HOLDERBANNERSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_carousel_audiobook_item, LAYOUT_HOLDERCAROUSELAUDIOBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_carousel_audiobook_price_item, LAYOUT_HOLDERCAROUSELAUDIOBOOKPRICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_big_carousel_child, LAYOUT_HOLDERCONTENTSBIGCAROUSELCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_carousel_live_child, LAYOUT_HOLDERCONTENTSCAROUSELLIVECHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_carousel_play_list_child_item, LAYOUT_HOLDERCONTENTSCAROUSELPLAYLISTCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_carousel_play_list_item, LAYOUT_HOLDERCONTENTSCAROUSELPLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_carousel_recent_child, LAYOUT_HOLDERCONTENTSCAROUSELRECENTCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_ranking, LAYOUT_HOLDERCONTENTSRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_single, LAYOUT_HOLDERCONTENTSSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_contents_single_with_image, LAYOUT_HOLDERCONTENTSSINGLEWITHIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_footer_description, LAYOUT_HOLDERFOOTERDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_grid_category_item, LAYOUT_HOLDERGRIDCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_header_button, LAYOUT_HOLDERHEADERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_header_button_with_second_line, LAYOUT_HOLDERHEADERBUTTONWITHSECONDLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_middle_headline, LAYOUT_HOLDERMIDDLEHEADLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_weekly_item, LAYOUT_HOLDERWEEKLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audiobook_end_chapter, LAYOUT_ITEMAUDIOBOOKENDCHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audiobook_end_header, LAYOUT_ITEMAUDIOBOOKENDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audiobook_info_recommend, LAYOUT_ITEMAUDIOBOOKINFORECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_end_series_header, LAYOUT_ITEMCHANNELENDSERIESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_info_recommend, LAYOUT_ITEMCHANNELINFORECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_series, LAYOUT_ITEMCHANNELSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contents_info_child, LAYOUT_ITEMCONTENTSINFOCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contents_info_preview, LAYOUT_ITEMCONTENTSINFOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contents_material, LAYOUT_ITEMCONTENTSMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contents_series, LAYOUT_ITEMCONTENTSSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_creator_channel_end, LAYOUT_ITEMCREATORCHANNELEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_curation_end_audio_book, LAYOUT_ITEMCURATIONENDAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_curation_end_channel, LAYOUT_ITEMCURATIONENDCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_curation_end_clip, LAYOUT_ITEMCURATIONENDCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_curation_playlist_header, LAYOUT_ITEMCURATIONPLAYLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_end_tag, LAYOUT_ITEMENDTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_channel_end, LAYOUT_ITEMEPISODECHANNELEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_tab, LAYOUT_ITEMFILTERTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_total_count, LAYOUT_ITEMHEADERTOTALCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_bookmark_audiobook, LAYOUT_ITEMMYBOOKMARKAUDIOBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_bookmark_clip, LAYOUT_ITEMMYBOOKMARKCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_bookmark_time, LAYOUT_ITEMMYBOOKMARKTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_channel, LAYOUT_ITEMMYCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_notification, LAYOUT_ITEMMYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_record_image_pick, LAYOUT_ITEMRECORDIMAGEPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_auto_complete, LAYOUT_ITEMSEARCHAUTOCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_auto_complete_header, LAYOUT_ITEMSEARCHAUTOCOMPLETEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_history, LAYOUT_ITEMSEARCHHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result_child_new, LAYOUT_ITEMSEARCHRESULTCHILDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_series_end_header, LAYOUT_ITEMSERIESENDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audiobook_end_header, LAYOUT_LAYOUTAUDIOBOOKENDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audiobook_info_comment, LAYOUT_LAYOUTAUDIOBOOKINFOCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audiobook_info_description, LAYOUT_LAYOUTAUDIOBOOKINFODESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audiobook_info_list, LAYOUT_LAYOUTAUDIOBOOKINFOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audiobook_info_recommend, LAYOUT_LAYOUTAUDIOBOOKINFORECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audiobook_rent_buy_view, LAYOUT_LAYOUTAUDIOBOOKRENTBUYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audiobook_rental_free_bubble, LAYOUT_LAYOUTAUDIOBOOKRENTALFREEBUBBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_channel_end_header, LAYOUT_LAYOUTCHANNELENDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_channel_info_description, LAYOUT_LAYOUTCHANNELINFODESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_channel_info_list, LAYOUT_LAYOUTCHANNELINFOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_channel_info_recommend, LAYOUT_LAYOUTCHANNELINFORECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contents_info_controller, LAYOUT_LAYOUTCONTENTSINFOCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contents_info_header, LAYOUT_LAYOUTCONTENTSINFOHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contents_info_list, LAYOUT_LAYOUTCONTENTSINFOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contents_info_preview_desc, LAYOUT_LAYOUTCONTENTSINFOPREVIEWDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contents_info_preview_header, LAYOUT_LAYOUTCONTENTSINFOPREVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contents_info_progress_bar, LAYOUT_LAYOUTCONTENTSINFOPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contents_info_toolbar, LAYOUT_LAYOUTCONTENTSINFOTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_drive_mode_footer, LAYOUT_LAYOUTDRIVEMODEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_drive_mode_header, LAYOUT_LAYOUTDRIVEMODEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_drive_mode_playback_controller, LAYOUT_LAYOUTDRIVEMODEPLAYBACKCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_drive_mode_playlist_list, LAYOUT_LAYOUTDRIVEMODEPLAYLISTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_drive_mode_progress_bar, LAYOUT_LAYOUTDRIVEMODEPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_episode_play_icon, LAYOUT_LAYOUTEPISODEPLAYICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_header, LAYOUT_LAYOUTHOMEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_menu, LAYOUT_LAYOUTHOMEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_library_empty, LAYOUT_LAYOUTLIBRARYEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_library_induce_login, LAYOUT_LAYOUTLIBRARYINDUCELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_more_dialog_live_metadata, LAYOUT_LAYOUTMOREDIALOGLIVEMETADATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_more_dialog_stats, LAYOUT_LAYOUTMOREDIALOGSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_notification_empty, LAYOUT_LAYOUTNOTIFICATIONEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_popup_audio_publish_upload_progress, LAYOUT_LAYOUTPOPUPAUDIOPUBLISHUPLOADPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recommendation_tooltip, LAYOUT_LAYOUTRECOMMENDATIONTOOLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_script_tooltip, LAYOUT_LAYOUTSCRIPTTOOLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_empty, LAYOUT_LAYOUTSEARCHEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_series_end_header, LAYOUT_LAYOUTSERIESENDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_controller, LAYOUT_LAYOUTSYNCSCRIPTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_controller_tooltip, LAYOUT_LAYOUTSYNCSCRIPTCONTROLLERTOOLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_font_size, LAYOUT_LAYOUTSYNCSCRIPTFONTSIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_header, LAYOUT_LAYOUTSYNCSCRIPTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_list, LAYOUT_LAYOUTSYNCSCRIPTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_preview, LAYOUT_LAYOUTSYNCSCRIPTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_progress_bar, LAYOUT_LAYOUTSYNCSCRIPTPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_toast, LAYOUT_LAYOUTSYNCSCRIPTTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_toolbar, LAYOUT_LAYOUTSYNCSCRIPTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_script_toolbar_tooltip, LAYOUT_LAYOUTSYNCSCRIPTTOOLBARTOOLTIP);
    // The R.layout reference here, the case for LAYOUT_LIBARAYTOPSTACKSTUBVIEWCONTAINER and its
    // tag string, and the InnerLayoutIdLookup key all have to spell the layout name the same way.
    // Renaming the layout file means changing all of them together. If only some are changed, the
    // lookup misses or the tag check throws.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.libaray_top_stack_stub_view_container, LAYOUT_LIBARAYTOPSTACKSTUBVIEWCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_broadcaster_dim, LAYOUT_LIVEBROADCASTERDIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_broadcaster_live_finish_tooltip, LAYOUT_LIVEBROADCASTERLIVEFINISHTOOLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_broadcaster_live_start_tooltip, LAYOUT_LIVEBROADCASTERLIVESTARTTOOLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_broadcaster_mic_mute_tooltip, LAYOUT_LIVEBROADCASTERMICMUTETOOLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_audiobook_list_item, LAYOUT_SEARCHAUDIOBOOKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_channel_list_item, LAYOUT_SEARCHCHANNELLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_episode_list_item, LAYOUT_SEARCHEPISODELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_category_audiobook_editor_pick, LAYOUT_VIEWCATEGORYAUDIOBOOKEDITORPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_category_channel_editor_pick, LAYOUT_VIEWCATEGORYCHANNELEDITORPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_category_sort, LAYOUT_VIEWCATEGORYSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_category_tab_sort, LAYOUT_VIEWCATEGORYTABSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_live_notice, LAYOUT_VIEWLIVENOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wave_frame, LAYOUT_WAVEFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_text, LAYOUT_IMAGETEXT);
    // These last two keys are the literal ids declared above, not R.layout fields. Since they are
    // negative as ints, SparseIntArray places them before every non-negative key, even though they
    // are put last. The order of put calls never affects what get returns.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ID_LAYOUTRECORDERHEADER, LAYOUT_LAYOUTRECORDERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ID_RECORDERPANEL, LAYOUT_RECORDERPANEL);
  }

  /**
   * Returns the mappers of two libraries this module depends on: the base-adapters mapper from
   * androidx.databinding.library.baseAdapters, then a second library's mapper. Layouts and BR ids
   * that this class does not hold are answered by those mappers, and the data binding library
   * consults them. Each call builds a new list with fresh instances, and nothing here caches it.
   * The list order is the order of the add calls, base adapters first.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 matches the two add calls below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. The R.layout id is mapped to a local id. For a
   * layout this mapper does not hold, the method returns null without reading the view, so the
   * view is only dereferenced for known layouts. For a known layout, the root's tag must be
   * exactly "layout/" plus the file name plus "_0". A missing tag throws RuntimeException, and any
   * other tag throws IllegalArgumentException that quotes the tag. Each successful call constructs
   * a new binding over the given view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example trace of a miss: a layout id that belongs to a dependency module is not in the
    // table, so get returns 0, and execution skips the whole block and goes straight to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts get past this check. A negative local id cannot occur here, because every
    // value put into the table lies between 1 and 188.
    if(localizedLayoutId > 0) {
      // layoutId only chooses the case. The root's tag must then confirm the same layout, which
      // catches a view inflated from one layout file being passed with another layout's id.
      final Object tag = view.getTag();
      // This check runs before the switch, so a root with no tag fails with the same
      // RuntimeException whichever layout was requested. A root with the wrong tag is different:
      // it gets an IllegalArgumentException that names the specific layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns or throws, so no case falls through into the next one. The
      // switch only ends without returning when the local id has no case, which leads to the final
      // return null.
      switch(localizedLayoutId) {
        // Example of the mismatch path. Asking for R.layout.activity_drive_mode_playlist with a
        // root tagged "layout/activity_home_menu_0" selects this case, fails the equals check, and
        // throws IllegalArgumentException with the message "The tag for
        // activity_drive_mode_playlist is invalid. Received: layout/activity_home_menu_0". The
        // literal is on the left of equals, so a tag that is not a String simply compares unequal
        // instead of failing in a cast.
        case  LAYOUT_ACTIVITYDRIVEMODEPLAYLIST: {
          // The "_0" suffix and the "layout/" prefix are both part of the expected string. A tag
          // with a different suffix, or a different folder name before the slash, is rejected just
          // like an unrelated tag.
          if ("layout/activity_drive_mode_playlist_0".equals(tag)) {
            return new DriveModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drive_mode_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXPANDSTYLE: {
          if ("layout/activity_expand_style_0".equals(tag)) {
            return new BottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_expand_style is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEMENU: {
          if ("layout/activity_home_menu_0".equals(tag)) {
            return new HomeMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINHOLDER: {
          if ("layout/activity_main_holder_0".equals(tag)) {
            return new MiniPlayerContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGEINTERESTS: {
          if ("layout/activity_manage_interests_0".equals(tag)) {
            return new InterestsNetworkErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_interests is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWPLAYLIST: {
          if ("layout/activity_new_playlist_0".equals(tag)) {
            return new PlaylistBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATIONMENU: {
          if ("layout/activity_notification_menu_0".equals(tag)) {
            return new NotificationBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYBACKSPEEDSCROLLPOPUP: {
          if ("layout/activity_playback_speed_scroll_popup_0".equals(tag)) {
            return new SpeedSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playback_speed_scroll_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAUDIOBOOKSERIESSORT: {
          if ("layout/dialog_audio_book_series_sort_0".equals(tag)) {
            return new TextLinksBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_audio_book_series_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOOKMARKMORE: {
          if ("layout/dialog_bookmark_more_0".equals(tag)) {
            return new AudiobookMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bookmark_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOOPCANCEL: {
          if ("layout/dialog_loop_cancel_0".equals(tag)) {
            return new PopupLoopBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loop_cancel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOPLAYERCONTROL: {
          if ("layout/fragment_audio_player_control_0".equals(tag)) {
            return new PlayerControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_player_control is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOBOOKEND: {
          if ("layout/fragment_audiobook_end_0".equals(tag)) {
            return new AudiobookEndBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audiobook_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOBOOKHOME: {
          if ("layout/fragment_audiobook_home_0".equals(tag)) {
            return new AudiobookFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audiobook_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOBOOKINFOTAB: {
          if ("layout/fragment_audiobook_info_tab_0".equals(tag)) {
            return new LayoutAudiobookInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audiobook_info_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOBOOKPLAYHISTORY: {
          if ("layout/fragment_audiobook_play_history_0".equals(tag)) {
            return new FragmentAudiobookPlayHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audiobook_play_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTOCOMPLETE: {
          if ("layout/fragment_auto_complete_0".equals(tag)) {
            return new SearchAutoCompleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auto_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKMARK: {
          if ("layout/fragment_bookmark_0".equals(tag)) {
            return new AudioTypeTabsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKMARKNEW: {
          if ("layout/fragment_bookmark_new_0".equals(tag)) {
            return new BookmarkListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookmark_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELEND: {
          if ("layout/fragment_channel_end_0".equals(tag)) {
            return new ChannelEndBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELINFOTAB: {
          if ("layout/fragment_channel_info_tab_0".equals(tag)) {
            return new ChannelInfoBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_info_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELPLAYHISTORY: {
          if ("layout/fragment_channel_play_history_0".equals(tag)) {
            return new TopStackInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_play_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELRANKING: {
          if ("layout/fragment_channel_ranking_0".equals(tag)) {
            return new RankingTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELSERIESTAB: {
          if ("layout/fragment_channel_series_tab_0".equals(tag)) {
            return new SeriesListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channel_series_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHAPTERPLAYER: {
          if ("layout/fragment_chapter_player_0".equals(tag)) {
            return new PlayerScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chapter_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIPPLAYHISTORY: {
          if ("layout/fragment_clip_play_history_0".equals(tag)) {
            return new InfoHeaderBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clip_play_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIPPLAYER: {
          if ("layout/fragment_clip_player_0".equals(tag)) {
            return new PlayerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clip_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIPRANKING: {
          if ("layout/fragment_clip_ranking_0".equals(tag)) {
            return new FragmentClipRankingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clip_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENT: {
          if ("layout/fragment_comment_0".equals(tag)) {
            return new CommentWebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTSINFO: {
          if ("layout/fragment_contents_info_0".equals(tag)) {
            return new DalvaRixBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contents_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTSINFOPREVIEW: {
          if ("layout/fragment_contents_info_preview_0".equals(tag)) {
            return new PlaylistItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contents_info_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCURATIONEND: {
          if ("layout/fragment_curation_end_0".equals(tag)) {
            return new ObmeVoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_curation_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADAUDIOBOOK: {
          if ("layout/fragment_download_audiobook_0".equals(tag)) {
            return new InfoHeaderChoiceBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_audiobook is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADCLIP: {
          if ("layout/fragment_download_clip_0".equals(tag)) {
            return new InfoHeaderOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_clip is invalid. Received: " + tag);
        }
        // The two drive-mode layouts, local 1 and local 35, build different classes:
        // DriveModeBinding and DriveModeBinding2. A root inflated from one of them but passed with
        // the other's layout id fails the tag check here, instead of being wrapped in the wrong
        // binding class.
        case  LAYOUT_FRAGMENTDRIVEMODEPLAYER: {
          if ("layout/fragment_drive_mode_player_0".equals(tag)) {
            return new DriveModeBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drive_mode_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGEVIEWER: {
          if ("layout/fragment_image_viewer_0".equals(tag)) {
            return new ViewPagerBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEBROADCAST: {
          if ("layout/fragment_live_broadcast_0".equals(tag)) {
            return new LiveBroadcasterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVECHANNEL: {
          if ("layout/fragment_live_channel_0".equals(tag)) {
            return new LiveDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEFINISH: {
          if ("layout/fragment_live_finish_0".equals(tag)) {
            return new LiveControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEPLAYER: {
          if ("layout/fragment_live_player_0".equals(tag)) {
            return new LivePlayerOverlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVESETTINGFORM: {
          if ("layout/fragment_live_setting_form_0".equals(tag)) {
            return new LiveSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_setting_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVESETTINGSHEET: {
          if ("layout/fragment_live_setting_sheet_0".equals(tag)) {
            return new FragmentLiveSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_setting_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVESETTINGSTART: {
          if ("layout/fragment_live_setting_start_0".equals(tag)) {
            return new LiveSettingBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_setting_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDIAPLAYER: {
          if ("layout/fragment_media_player_0".equals(tag)) {
            return new PlayerPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOREBOTTOMSHEETCLIP: {
          if ("layout/fragment_more_bottom_sheet_clip_0".equals(tag)) {
            return new NowPlayingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more_bottom_sheet_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOREBOTTOMSHEETCREATOR: {
          if ("layout/fragment_more_bottom_sheet_creator_0".equals(tag)) {
            return new TrackDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more_bottom_sheet_creator is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOREBOTTOMSHEETLIVE: {
          if ("layout/fragment_more_bottom_sheet_live_0".equals(tag)) {
            return new LiveDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more_bottom_sheet_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYBOOKMARKAUDIOBOOK: {
          if ("layout/fragment_my_bookmark_audiobook_0".equals(tag)) {
            return new ChoiceListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_bookmark_audiobook is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYBOOKMARKCLIP: {
          if ("layout/fragment_my_bookmark_clip_0".equals(tag)) {
            return new TopStackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_bookmark_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYCHANNELS: {
          if ("layout/fragment_my_channels_0".equals(tag)) {
            return new FragmentMyChannelsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYDOWNLOAD: {
          if ("layout/fragment_my_download_0".equals(tag)) {
            return new AudioTypeTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYLIBRARY: {
          if ("layout/fragment_my_library_0".equals(tag)) {
            return new TabHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_library is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYLIKED: {
          if ("layout/fragment_my_liked_0".equals(tag)) {
            return new AudioTypeTabsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_liked is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYLIKEDAUDIOBOOK: {
          if ("layout/fragment_my_liked_audiobook_0".equals(tag)) {
            return new HeaderChoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_liked_audiobook is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYLIKEDCLIP: {
          if ("layout/fragment_my_liked_clip_0".equals(tag)) {
            return new ItemInfoHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_liked_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYNOTIFICATION: {
          if ("layout/fragment_my_notification_0".equals(tag)) {
            return new ContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPLAYHISTORY: {
          if ("layout/fragment_my_play_history_0".equals(tag)) {
            return new AudioTypeTabBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_play_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOK: {
          if ("layout/fragment_my_purchased_audiobook_0".equals(tag)) {
            return new TapLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_purchased_audiobook is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOKINVENTORY: {
          if ("layout/fragment_my_purchased_audiobook_inventory_0".equals(tag)) {
            return new StackHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_purchased_audiobook_inventory is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPURCHASEDAUDIOBOOKINVENTORYSERIES: {
          if ("layout/fragment_my_purchased_audiobook_inventory_series_0".equals(tag)) {
            return new PurchasedSeriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_purchased_audiobook_inventory_series is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPARTICIPATIONCLIP: {
          if ("layout/fragment_participation_clip_0".equals(tag)) {
            return new LocalEpisodeListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_participation_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRANKING: {
          if ("layout/fragment_ranking_0".equals(tag)) {
            return new PagerTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRANKINGITEMHEADER: {
          if ("layout/fragment_ranking_item_header_0".equals(tag)) {
            return new ActionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ranking_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHAUDIOBOOK: {
          if ("layout/fragment_search_audiobook_0".equals(tag)) {
            return new RecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_audiobook is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHCHANNEL: {
          if ("layout/fragment_search_channel_0".equals(tag)) {
            return new RecyclerStackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHEPISODE: {
          if ("layout/fragment_search_episode_0".equals(tag)) {
            return new TopStackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_episode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHHISTORY: {
          if ("layout/fragment_search_history_0".equals(tag)) {
            return new SearchHistoryBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHHOME: {
          if ("layout/fragment_search_home_0".equals(tag)) {
            return new SearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULT: {
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new TabSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTCATEGORIES: {
          if ("layout/fragment_select_categories_0".equals(tag)) {
            return new PrepareYouBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERIALCHANNEL: {
          if ("layout/fragment_serial_channel_0".equals(tag)) {
            return new FragmentSerialChannelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_serial_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERIESEND: {
          if ("layout/fragment_series_end_0".equals(tag)) {
            return new ClipListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_series_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIBEDCHANNEL: {
          if ("layout/fragment_subscribed_channel_0".equals(tag)) {
            return new PlayerHeaderBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscribed_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIBEDUPDATECLIP: {
          if ("layout/fragment_subscribed_update_clip_0".equals(tag)) {
            return new LocalEpisodeListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscribed_update_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCSCRIPT: {
          if ("layout/fragment_sync_script_0".equals(tag)) {
            return new SyncScriptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_script is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCSCRIPTFONT: {
          if ("layout/fragment_sync_script_font_0".equals(tag)) {
            return new SyncScriptFontSizeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_script_font is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCSCRIPTFONTSTYLE: {
          if ("layout/fragment_sync_script_font_style_0".equals(tag)) {
            return new ConfirmDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_script_font_style is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERBANNERSINGLE: {
          if ("layout/holder_banner_single_0".equals(tag)) {
            return new ContentsBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_banner_single is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCAROUSELAUDIOBOOKITEM: {
          if ("layout/holder_carousel_audiobook_item_0".equals(tag)) {
            return new ContentsCarouselItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_carousel_audiobook_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCAROUSELAUDIOBOOKPRICEITEM: {
          if ("layout/holder_carousel_audiobook_price_item_0".equals(tag)) {
            return new CarouselItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_carousel_audiobook_price_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSBIGCAROUSELCHILD: {
          if ("layout/holder_contents_big_carousel_child_0".equals(tag)) {
            return new HolderContentsBigCarouselChildBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_big_carousel_child is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSCAROUSELLIVECHILD: {
          if ("layout/holder_contents_carousel_live_child_0".equals(tag)) {
            return new ContentCarouselChildBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_carousel_live_child is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSCAROUSELPLAYLISTCHILDITEM: {
          if ("layout/holder_contents_carousel_play_list_child_item_0".equals(tag)) {
            return new HolderContentsCarouselPlayListChildItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_carousel_play_list_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSCAROUSELPLAYLISTITEM: {
          if ("layout/holder_contents_carousel_play_list_item_0".equals(tag)) {
            return new CarouselPlayListItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_carousel_play_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSCAROUSELRECENTCHILD: {
          if ("layout/holder_contents_carousel_recent_child_0".equals(tag)) {
            return new ContentsCarouselItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_carousel_recent_child is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSRANKING: {
          if ("layout/holder_contents_ranking_0".equals(tag)) {
            return new RankingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSSINGLE: {
          if ("layout/holder_contents_single_0".equals(tag)) {
            return new ContentsSingleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_single is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERCONTENTSSINGLEWITHIMAGE: {
          if ("layout/holder_contents_single_with_image_0".equals(tag)) {
            return new ContentsSingleWithImageBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_contents_single_with_image is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERFOOTERDESCRIPTION: {
          if ("layout/holder_footer_description_0".equals(tag)) {
            return new FooterDescriptionBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_footer_description is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERGRIDCATEGORYITEM: {
          if ("layout/holder_grid_category_item_0".equals(tag)) {
            return new CategoryCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_grid_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERHEADERBUTTON: {
          if ("layout/holder_header_button_0".equals(tag)) {
            return new HeaderButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_header_button is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERHEADERBUTTONWITHSECONDLINE: {
          if ("layout/holder_header_button_with_second_line_0".equals(tag)) {
            return new HeaderButtonWithSecondLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_header_button_with_second_line is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERMIDDLEHEADLINE: {
          if ("layout/holder_middle_headline_0".equals(tag)) {
            return new ContentsHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_middle_headline is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERWEEKLYITEM: {
          if ("layout/holder_weekly_item_0".equals(tag)) {
            return new WeeklyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_weekly_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIOBOOKENDCHAPTER: {
          if ("layout/item_audiobook_end_chapter_0".equals(tag)) {
            return new ChapterItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audiobook_end_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIOBOOKENDHEADER: {
          if ("layout/item_audiobook_end_header_0".equals(tag)) {
            return new TrackCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audiobook_end_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDIOBOOKINFORECOMMEND: {
          if ("layout/item_audiobook_info_recommend_0".equals(tag)) {
            return new AudiobookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audiobook_info_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANNELENDSERIESHEADER: {
          if ("layout/item_channel_end_series_header_0".equals(tag)) {
            return new SortOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_end_series_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANNELINFORECOMMEND: {
          if ("layout/item_channel_info_recommend_0".equals(tag)) {
            return new ChannelItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_info_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANNELSERIES: {
          if ("layout/item_channel_series_0".equals(tag)) {
            return new ItemSeriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_series is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTSINFOCHILD: {
          if ("layout/item_contents_info_child_0".equals(tag)) {
            return new ContentsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contents_info_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTSINFOPREVIEW: {
          if ("layout/item_contents_info_preview_0".equals(tag)) {
            return new DalvaRixPreviewBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contents_info_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTSMATERIAL: {
          if ("layout/item_contents_material_0".equals(tag)) {
            return new ItemContentsMaterialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contents_material is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTSSERIES: {
          if ("layout/item_contents_series_0".equals(tag)) {
            return new ItemContentsSeriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contents_series is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCREATORCHANNELEND: {
          if ("layout/item_creator_channel_end_0".equals(tag)) {
            return new EpisodeContentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_creator_channel_end is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCURATIONENDAUDIOBOOK: {
          if ("layout/item_curation_end_audio_book_0".equals(tag)) {
            return new ObmeVoAudioBookBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_curation_end_audio_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCURATIONENDCHANNEL: {
          if ("layout/item_curation_end_channel_0".equals(tag)) {
            return new ObmeVoChannelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_curation_end_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCURATIONENDCLIP: {
          if ("layout/item_curation_end_clip_0".equals(tag)) {
            return new EpisodeCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_curation_end_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCURATIONPLAYLISTHEADER: {
          if ("layout/item_curation_playlist_header_0".equals(tag)) {
            return new ItemCurationPlaylistHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_curation_playlist_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMENDTAG: {
          if ("layout/item_end_tag_0".equals(tag)) {
            return new CategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_end_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODECHANNELEND: {
          if ("layout/item_episode_channel_end_0".equals(tag)) {
            return new EpisodeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_channel_end is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERTAB: {
          if ("layout/item_filter_tab_0".equals(tag)) {
            return new FilterTabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERTOTALCOUNT: {
          if ("layout/item_header_total_count_0".equals(tag)) {
            return new ItemHeaderTotalCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_total_count is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYBOOKMARKAUDIOBOOK: {
          if ("layout/item_my_bookmark_audiobook_0".equals(tag)) {
            return new ThumbnailItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_bookmark_audiobook is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYBOOKMARKCLIP: {
          if ("layout/item_my_bookmark_clip_0".equals(tag)) {
            return new ThumbnailItemBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_bookmark_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYBOOKMARKTIME: {
          if ("layout/item_my_bookmark_time_0".equals(tag)) {
            return new BookmarkItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_bookmark_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYCHANNEL: {
          if ("layout/item_my_channel_0".equals(tag)) {
            return new ItemMyChannelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYNOTIFICATION: {
          if ("layout/item_my_notification_0".equals(tag)) {
            return new AudiobookItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECORDIMAGEPICK: {
          if ("layout/item_record_image_pick_0".equals(tag)) {
            return new PickImageItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_image_pick is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHAUTOCOMPLETE: {
          if ("layout/item_search_auto_complete_0".equals(tag)) {
            return new ThumbnailItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_auto_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHAUTOCOMPLETEHEADER: {
          if ("layout/item_search_auto_complete_header_0".equals(tag)) {
            return new DividerHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_auto_complete_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHHISTORY: {
          if ("layout/item_search_history_0".equals(tag)) {
            return new SearchKeywordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRESULTCHILDNEW: {
          if ("layout/item_search_result_child_new_0".equals(tag)) {
            return new ItemSearchResultChildNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_result_child_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERIESENDHEADER: {
          if ("layout/item_series_end_header_0".equals(tag)) {
            return new TotalCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_series_end_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKENDHEADER: {
          if ("layout/layout_audiobook_end_header_0".equals(tag)) {
            return new AudioBookEndsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_end_header is invalid. Received: " + tag);
        }
        // First of the nine layout_ cases whose bindings take a View[]. Together with 182, 183 and
        // 184, these are the twelve layouts that also appear in the View[] overload.
        case  LAYOUT_LAYOUTAUDIOBOOKINFOCOMMENT: {
          if ("layout/layout_audiobook_info_comment_0".equals(tag)) {
            // AudiobookDetailBinding2 is constructed from a View[], so the single root is wrapped
            // in a new one-element array. Through the View[] overload, the same layout receives
            // the caller's array unchanged. Both paths check the same tag and build the same
            // class, so a one-root inflation gives an equivalent binding through either entry
            // point.
            return new AudiobookDetailBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_comment is invalid. Received: " + tag);
        }
        // Locals 127 to 130 form a run of four consecutive layouts that use the wrapping shown
        // above. Their cases in the View[] overload appear in the same order.
        case  LAYOUT_LAYOUTAUDIOBOOKINFODESCRIPTION: {
          if ("layout/layout_audiobook_info_description_0".equals(tag)) {
            return new AudiobookDescriptionBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_description is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKINFOLIST: {
          if ("layout/layout_audiobook_info_list_0".equals(tag)) {
            return new AudiobookDetailBinding3(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKINFORECOMMEND: {
          if ("layout/layout_audiobook_info_recommend_0".equals(tag)) {
            return new AudiobookListBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKRENTBUYVIEW: {
          if ("layout/layout_audiobook_rent_buy_view_0".equals(tag)) {
            return new PurchaseInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_rent_buy_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKRENTALFREEBUBBLE: {
          if ("layout/layout_audiobook_rental_free_bubble_0".equals(tag)) {
            return new PopupBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_rental_free_bubble is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHANNELENDHEADER: {
          if ("layout/layout_channel_end_header_0".equals(tag)) {
            return new ChannelHeaderBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_channel_end_header is invalid. Received: " + tag);
        }
        // This is the channel counterpart of the audiobook info run: locals 134, 135 and 136 also
        // wrap the root in a one-element array. The View[] overload lists these three cases in the
        // same order.
        case  LAYOUT_LAYOUTCHANNELINFODESCRIPTION: {
          if ("layout/layout_channel_info_description_0".equals(tag)) {
            return new ItemChannelDescriptionBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_channel_info_description is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHANNELINFOLIST: {
          if ("layout/layout_channel_info_list_0".equals(tag)) {
            return new ChannelInfoBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_channel_info_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHANNELINFORECOMMEND: {
          if ("layout/layout_channel_info_recommend_0".equals(tag)) {
            return new ChannelListBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_channel_info_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTSINFOCONTROLLER: {
          if ("layout/layout_contents_info_controller_0".equals(tag)) {
            return new PlayerControllerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contents_info_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTSINFOHEADER: {
          if ("layout/layout_contents_info_header_0".equals(tag)) {
            return new PlayerHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contents_info_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTSINFOLIST: {
          if ("layout/layout_contents_info_list_0".equals(tag)) {
            return new FadingRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contents_info_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTSINFOPREVIEWDESC: {
          if ("layout/layout_contents_info_preview_desc_0".equals(tag)) {
            return new ThumbnailDescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contents_info_preview_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTSINFOPREVIEWHEADER: {
          if ("layout/layout_contents_info_preview_header_0".equals(tag)) {
            return new EqualizerTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contents_info_preview_header is invalid. Received: " + tag);
        }
        // Locals 142 and 148 build similarly named but distinct classes,
        // AudioPlayerProgressBinding3 and AudioPlayerProgressBinding. Each accepts only its own
        // layout's tag, so the two progress-bar layouts cannot be swapped by passing the wrong id.
        case  LAYOUT_LAYOUTCONTENTSINFOPROGRESSBAR: {
          if ("layout/layout_contents_info_progress_bar_0".equals(tag)) {
            return new AudioPlayerProgressBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contents_info_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTSINFOTOOLBAR: {
          if ("layout/layout_contents_info_toolbar_0".equals(tag)) {
            return new BookmarkButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contents_info_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDRIVEMODEFOOTER: {
          if ("layout/layout_drive_mode_footer_0".equals(tag)) {
            return new SubscribeButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_drive_mode_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDRIVEMODEHEADER: {
          if ("layout/layout_drive_mode_header_0".equals(tag)) {
            return new TitleSubtitleBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_drive_mode_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDRIVEMODEPLAYBACKCONTROLLER: {
          if ("layout/layout_drive_mode_playback_controller_0".equals(tag)) {
            return new PlayerDriveModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_drive_mode_playback_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDRIVEMODEPLAYLISTLIST: {
          if ("layout/layout_drive_mode_playlist_list_0".equals(tag)) {
            return new LayoutDriveModePlaylistListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_drive_mode_playlist_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDRIVEMODEPROGRESSBAR: {
          if ("layout/layout_drive_mode_progress_bar_0".equals(tag)) {
            return new AudioPlayerProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_drive_mode_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEPISODEPLAYICON: {
          if ("layout/layout_episode_play_icon_0".equals(tag)) {
            return new EpisodePlayIconBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_episode_play_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEHEADER: {
          if ("layout/layout_home_header_0".equals(tag)) {
            return new LayoutHomeHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEMENU: {
          if ("layout/layout_home_menu_0".equals(tag)) {
            return new LayoutHomeMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIBRARYEMPTY: {
          if ("layout/layout_library_empty_0".equals(tag)) {
            return new EmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_library_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIBRARYINDUCELOGIN: {
          if ("layout/layout_library_induce_login_0".equals(tag)) {
            return new InduceLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_library_induce_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMOREDIALOGLIVEMETADATA: {
          if ("layout/layout_more_dialog_live_metadata_0".equals(tag)) {
            return new LayoutMoreDialogLiveMetadataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_dialog_live_metadata is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMOREDIALOGSTATS: {
          if ("layout/layout_more_dialog_stats_0".equals(tag)) {
            return new HeartCountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_dialog_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTIFICATIONEMPTY: {
          if ("layout/layout_notification_empty_0".equals(tag)) {
            return new EmptyImageLabelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notification_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPOPUPAUDIOPUBLISHUPLOADPROGRESS: {
          if ("layout/layout_popup_audio_publish_upload_progress_0".equals(tag)) {
            return new LayoutPopupAudioPublishUploadProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_popup_audio_publish_upload_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECOMMENDATIONTOOLTIP: {
          if ("layout/layout_recommendation_tooltip_0".equals(tag)) {
            return new LayoutRecommendationTooltipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recommendation_tooltip is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSCRIPTTOOLTIP: {
          if ("layout/layout_script_tooltip_0".equals(tag)) {
            return new LayoutScriptTooltipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_script_tooltip is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHEMPTY: {
          if ("layout/layout_search_empty_0".equals(tag)) {
            return new LayoutSearchEmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSERIESENDHEADER: {
          if ("layout/layout_series_end_header_0".equals(tag)) {
            return new SeriesItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_series_end_header is invalid. Received: " + tag);
        }
        // Among the layout_sync_script_ cases, locals 162 to 171, only this controller and the
        // toolbar at local 170 wrap the root in an array. The other eight pass the view directly.
        case  LAYOUT_LAYOUTSYNCSCRIPTCONTROLLER: {
          if ("layout/layout_sync_script_controller_0".equals(tag)) {
            return new PlayerControlBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTCONTROLLERTOOLTIP: {
          if ("layout/layout_sync_script_controller_tooltip_0".equals(tag)) {
            return new LayoutSyncScriptControllerTooltipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_controller_tooltip is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTFONTSIZE: {
          if ("layout/layout_sync_script_font_size_0".equals(tag)) {
            return new FilterButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_font_size is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTHEADER: {
          if ("layout/layout_sync_script_header_0".equals(tag)) {
            return new LayoutSyncScriptHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTLIST: {
          if ("layout/layout_sync_script_list_0".equals(tag)) {
            return new LayoutSyncScriptListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTPREVIEW: {
          if ("layout/layout_sync_script_preview_0".equals(tag)) {
            return new FadingEdgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTPROGRESSBAR: {
          if ("layout/layout_sync_script_progress_bar_0".equals(tag)) {
            return new LayoutSyncScriptProgressBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTTOAST: {
          if ("layout/layout_sync_script_toast_0".equals(tag)) {
            return new LayoutSyncScriptToastBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_toast is invalid. Received: " + tag);
        }
        // This is the second and last array-wrapped case in the sync-script group. Its View[]
        // counterpart builds ScriptSyncBinding from the caller's array.
        case  LAYOUT_LAYOUTSYNCSCRIPTTOOLBAR: {
          if ("layout/layout_sync_script_toolbar_0".equals(tag)) {
            return new ScriptSyncBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTTOOLBARTOOLTIP: {
          if ("layout/layout_sync_script_toolbar_tooltip_0".equals(tag)) {
            return new LayoutSyncScriptToolbarTooltipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_toolbar_tooltip is invalid. Received: " + tag);
        }
        case  LAYOUT_LIBARAYTOPSTACKSTUBVIEWCONTAINER: {
          if ("layout/libaray_top_stack_stub_view_container_0".equals(tag)) {
            return new ClickableFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for libaray_top_stack_stub_view_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEBROADCASTERDIM: {
          if ("layout/live_broadcaster_dim_0".equals(tag)) {
            return new LiveBroadcasterDimBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for live_broadcaster_dim is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEBROADCASTERLIVEFINISHTOOLTIP: {
          if ("layout/live_broadcaster_live_finish_tooltip_0".equals(tag)) {
            return new LiveBroadcasterLiveFinishTooltipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for live_broadcaster_live_finish_tooltip is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEBROADCASTERLIVESTARTTOOLTIP: {
          if ("layout/live_broadcaster_live_start_tooltip_0".equals(tag)) {
            return new LiveStartBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for live_broadcaster_live_start_tooltip is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEBROADCASTERMICMUTETOOLTIP: {
          if ("layout/live_broadcaster_mic_mute_tooltip_0".equals(tag)) {
            return new LiveBroadcasterMicMuteTooltipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for live_broadcaster_mic_mute_tooltip is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHAUDIOBOOKLISTITEM: {
          if ("layout/search_audiobook_list_item_0".equals(tag)) {
            return new AudiobookItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for search_audiobook_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHCHANNELLISTITEM: {
          if ("layout/search_channel_list_item_0".equals(tag)) {
            return new ChannelItemBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for search_channel_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHEPISODELISTITEM: {
          if ("layout/search_episode_list_item_0".equals(tag)) {
            return new EpisodeItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for search_episode_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCATEGORYAUDIOBOOKEDITORPICK: {
          if ("layout/view_category_audiobook_editor_pick_0".equals(tag)) {
            return new AudiobookItemBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for view_category_audiobook_editor_pick is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCATEGORYCHANNELEDITORPICK: {
          if ("layout/view_category_channel_editor_pick_0".equals(tag)) {
            return new ChannelItemBinding9(component, view);
          }
          throw new IllegalArgumentException("The tag for view_category_channel_editor_pick is invalid. Received: " + tag);
        }
        // Locals 182 to 184 are the last three layouts whose roots are wrapped in an array. Locals
        // 180 and 181 just before them, and 185 to 188 after them, take a single View.
        case  LAYOUT_VIEWCATEGORYSORT: {
          if ("layout/view_category_sort_0".equals(tag)) {
            return new TextStateBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_category_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCATEGORYTABSORT: {
          if ("layout/view_category_tab_sort_0".equals(tag)) {
            return new ViewCategoryTabSortBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_category_tab_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLIVENOTICE: {
          if ("layout/view_live_notice_0".equals(tag)) {
            return new ToggleStatusBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_live_notice is invalid. Received: " + tag);
        }
        // From here to the end of the switch, the binding classes come from app.ui.binding. The
        // tag check works the same way as above.
        case  LAYOUT_WAVEFRAME: {
          if ("layout/wave_frame_0".equals(tag)) {
            return new WaveFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wave_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGETEXT: {
          if ("layout/image_text_0".equals(tag)) {
            return new RecordButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for image_text is invalid. Received: " + tag);
        }
        // This case is reached only when the caller passes the literal 0x8004000b as layoutId,
        // because that is the only key stored for this local id. Any other id given for the
        // recorder header misses the table and returns null.
        case  LAYOUT_LAYOUTRECORDERHEADER: {
          if ("layout/layout_recorder_header_0".equals(tag)) {
            return new LayoutRecorderHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recorder_header is invalid. Received: " + tag);
        }
        // Like the recorder header, this case is reachable only through the literal id 0x80040005.
        // A root tagged "layout/recorder_panel_0" but requested with a different id never gets
        // here.
        case  LAYOUT_RECORDERPANEL: {
          if ("layout/recorder_panel_0".equals(tag)) {
            return new PlayerPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recorder_panel is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not in the table, for example a layout that belongs to a dependency
    // module. The null means this mapper has no binding for that layout. A known local id without
    // a case would also end here.
    return null;
  }

  /**
   * Builds a binding whose root is an array of views. Null or empty input returns null before any
   * lookup. Only the tag of views[0] is checked; the remaining views go to the constructor without
   * any check. Only twelve local ids have cases here, so a known layout outside them, such as
   * fragment_home (36), matches no case and returns null instead of throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This early return makes views[0] below a valid index. The one remaining precondition is that
    // the element at index 0 is a non-null view.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the first view only. With views {a, b}, only a's tag is compared, and
      // b is passed through to the binding as given.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The case order here differs from the single-view switch, with LAYOUT_VIEWCATEGORYSORT
      // first. This has no effect, because each case label is a distinct constant.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWCATEGORYSORT: {
          if ("layout/view_category_sort_0".equals(tag)) {
            // Here the caller's array goes to the constructor unchanged, so its length and order
            // are whatever the caller supplied. The single-view overload, by contrast, always
            // passes a new one-element array.
            return new TextStateBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_category_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKINFOCOMMENT: {
          if ("layout/layout_audiobook_info_comment_0".equals(tag)) {
            return new AudiobookDetailBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKINFODESCRIPTION: {
          if ("layout/layout_audiobook_info_description_0".equals(tag)) {
            return new AudiobookDescriptionBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_description is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKINFOLIST: {
          if ("layout/layout_audiobook_info_list_0".equals(tag)) {
            return new AudiobookDetailBinding3(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOBOOKINFORECOMMEND: {
          if ("layout/layout_audiobook_info_recommend_0".equals(tag)) {
            return new AudiobookListBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audiobook_info_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHANNELINFODESCRIPTION: {
          if ("layout/layout_channel_info_description_0".equals(tag)) {
            return new ItemChannelDescriptionBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_channel_info_description is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHANNELINFOLIST: {
          if ("layout/layout_channel_info_list_0".equals(tag)) {
            return new ChannelInfoBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_channel_info_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHANNELINFORECOMMEND: {
          if ("layout/layout_channel_info_recommend_0".equals(tag)) {
            return new ChannelListBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_channel_info_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTCONTROLLER: {
          if ("layout/layout_sync_script_controller_0".equals(tag)) {
            return new PlayerControlBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYNCSCRIPTTOOLBAR: {
          if ("layout/layout_sync_script_toolbar_0".equals(tag)) {
            return new ScriptSyncBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_sync_script_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCATEGORYTABSORT: {
          if ("layout/view_category_tab_sort_0".equals(tag)) {
            return new ViewCategoryTabSortBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_category_tab_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLIVENOTICE: {
          if ("layout/view_live_notice_0".equals(tag)) {
            return new ToggleStatusBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_live_notice is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for every layout in the table whose binding is built from a single View, since
    // only the twelve View[]-constructed layouts have cases here.
    return null;
  }

  /**
   * Reverse lookup from a root's tag string to its layout id. A null tag and an unknown tag both
   * give 0, which is the value used for "not known here". For example, "layout/fragment_home_0"
   * gives R.layout.fragment_home, while "layout/fragment_home_1" or "layout-land/fragment_home_0"
   * give 0, because only the exact "_0" keys are stored.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap allows a null key, so get(null) would return null as well. Returning 0 here first
    // means a null tag never triggers initialization of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The lookup uses String hashing and equality, so the tag must match a key character for
    // character, including the "layout/" prefix and the "_0" suffix.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only after the null check, so a missing key returns 0 rather than
    // throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric BR variable id to its name through InnerBrLookup. SparseArray.get returns null
   * for a key it does not hold, and that result is returned unchanged, so any id outside 0 to 54
   * gives null rather than an exception. For example, 24 gives "model", 53 gives "viewModel", and
   * 55 or -1 give null. The first call initializes InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a separate nested class, it builds its table on first use by convertBrIdToString, not when
   * the outer class is initialized. Java's class-initialization rules make sure every caller sees
   * the table fully built. The capacity of 55 equals the number of puts: keys 0 through 54 with no
   * gap.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(55);

    static {
      // Id 0, "_all", comes before a run of names that from id 1 upward follow case-sensitive
      // alphabetical order. Nothing here checks that these numbers match the ids the bindings pass
      // in, so the two must be kept in agreement.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "audiobook");
      sKeys.put(3, "categoryAdapter");
      sKeys.put(4, "channel");
      sKeys.put(5, "channelModel");
      sKeys.put(6, "chapterPlayerModel");
      sKeys.put(7, "chatModel");
      sKeys.put(8, "contentText");
      sKeys.put(9, "contentTextPrimary");
      sKeys.put(10, "contentTextSecondary");
      sKeys.put(11, "countString");
      sKeys.put(12, "delegate");
      sKeys.put(13, "fragmentManager");
      sKeys.put(14, "info");
      sKeys.put(15, "insets");
      sKeys.put(16, "isFromLive");
      sKeys.put(17, "isLiveOnAir");
      sKeys.put(18, "isUpdated");
      sKeys.put(19, "liveScheduledDate");
      sKeys.put(20, "mainViewEventObserver");
      sKeys.put(21, "mainViewModel");
      sKeys.put(22, "menu");
      sKeys.put(23, "message");
      sKeys.put(24, "model");
      sKeys.put(25, "multiLikeCount");
      sKeys.put(26, "notice");
      sKeys.put(27, "noticeViewState");
      sKeys.put(28, "noticeViewStateExpanded");
      sKeys.put(29, "onChapterClick");
      sKeys.put(30, "onClickListenAll");
      sKeys.put(31, "onDownloadClick");
      sKeys.put(32, "onThumbnailClick");
      sKeys.put(33, "playCount");
      // Case-sensitive ordering explains this spot: "playTimeMillis" (34) comes before
      // "playbackModel" (35) because uppercase 'T' sorts before lowercase 'b'.
      sKeys.put(34, "playTimeMillis");
      sKeys.put(35, "playbackModel");
      sKeys.put(36, "playbackViewModel");
      sKeys.put(37, "playerModel");
      sKeys.put(38, "playerViewModel");
      sKeys.put(39, "rankingCount");
      sKeys.put(40, "rankingCountFormat");
      sKeys.put(41, "rankingUpdatedDate");
      sKeys.put(42, "registeredDate");
      sKeys.put(43, "scriptModel");
      sKeys.put(44, "settingControllerViewModel");
      sKeys.put(45, "sharedModel");
      sKeys.put(46, "sharedViewModel");
      sKeys.put(47, "showHourTime");
      sKeys.put(48, "showListenAll");
      sKeys.put(49, "state");
      sKeys.put(50, "stateExpanded");
      sKeys.put(51, "tabStrip");
      sKeys.put(52, "type");
      sKeys.put(53, "viewModel");
      sKeys.put(54, "vo");
    }
  }

  /**
   * Holds the tag-to-layout-id direction and is built on the first getLayoutId call that has a
   * non-null tag. Its keys are the strings that the getDataBinder cases compare against. Its
   * values are the same ids that key INTERNAL_LAYOUT_ID_LOOKUP, so the round trip tag → layout id
   * → local id → case comes back to the same tag check.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, a requested capacity of 188 is rounded up to a
     * 256-slot table, which resizes only after 192 entries. All 188 keys below therefore fit
     * without a rehash, and the table has room for 4 more before one happens.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(188);

    static {
      // There is one put per layout, in the same order as the outer static block, though HashMap
      // lookups do not depend on insertion order. A duplicate string key would silently replace
      // the earlier layout id, so each tag must appear only once.
      sKeys.put("layout/activity_drive_mode_playlist_0", R.layout.activity_drive_mode_playlist);
      sKeys.put("layout/activity_expand_style_0", R.layout.activity_expand_style);
      sKeys.put("layout/activity_home_menu_0", R.layout.activity_home_menu);
      sKeys.put("layout/activity_main_holder_0", R.layout.activity_main_holder);
      sKeys.put("layout/activity_manage_interests_0", R.layout.activity_manage_interests);
      sKeys.put("layout/activity_new_playlist_0", R.layout.activity_new_playlist);
      sKeys.put("layout/activity_notification_menu_0", R.layout.activity_notification_menu);
      sKeys.put("layout/activity_playback_speed_scroll_popup_0", R.layout.activity_playback_speed_scroll_popup);
      sKeys.put("layout/dialog_audio_book_series_sort_0", R.layout.dialog_audio_book_series_sort);
      sKeys.put("layout/dialog_bookmark_more_0", R.layout.dialog_bookmark_more);
      sKeys.put("layout/dialog_loop_cancel_0", R.layout.dialog_loop_cancel);
      sKeys.put("layout/fragment_audio_player_control_0", R.layout.fragment_audio_player_control);
      sKeys.put("layout/fragment_audiobook_end_0", R.layout.fragment_audiobook_end);
      sKeys.put("layout/fragment_audiobook_home_0", R.layout.fragment_audiobook_home);
      sKeys.put("layout/fragment_audiobook_info_tab_0", R.layout.fragment_audiobook_info_tab);
      sKeys.put("layout/fragment_audiobook_play_history_0", R.layout.fragment_audiobook_play_history);
      sKeys.put("layout/fragment_auto_complete_0", R.layout.fragment_auto_complete);
      sKeys.put("layout/fragment_bookmark_0", R.layout.fragment_bookmark);
      sKeys.put("layout/fragment_bookmark_new_0", R.layout.fragment_bookmark_new);
      sKeys.put("layout/fragment_channel_end_0", R.layout.fragment_channel_end);
      sKeys.put("layout/fragment_channel_info_tab_0", R.layout.fragment_channel_info_tab);
      sKeys.put("layout/fragment_channel_play_history_0", R.layout.fragment_channel_play_history);
      sKeys.put("layout/fragment_channel_ranking_0", R.layout.fragment_channel_ranking);
      sKeys.put("layout/fragment_channel_series_tab_0", R.layout.fragment_channel_series_tab);
      sKeys.put("layout/fragment_chapter_player_0", R.layout.fragment_chapter_player);
      sKeys.put("layout/fragment_clip_play_history_0", R.layout.fragment_clip_play_history);
      sKeys.put("layout/fragment_clip_player_0", R.layout.fragment_clip_player);
      sKeys.put("layout/fragment_clip_ranking_0", R.layout.fragment_clip_ranking);
      sKeys.put("layout/fragment_comment_0", R.layout.fragment_comment);
      sKeys.put("layout/fragment_contents_info_0", R.layout.fragment_contents_info);
      sKeys.put("layout/fragment_contents_info_preview_0", R.layout.fragment_contents_info_preview);
      sKeys.put("layout/fragment_curation_end_0", R.layout.fragment_curation_end);
      sKeys.put("layout/fragment_download_audiobook_0", R.layout.fragment_download_audiobook);
      sKeys.put("layout/fragment_download_clip_0", R.layout.fragment_download_clip);
      sKeys.put("layout/fragment_drive_mode_player_0", R.layout.fragment_drive_mode_player);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_image_viewer_0", R.layout.fragment_image_viewer);
      sKeys.put("layout/fragment_live_broadcast_0", R.layout.fragment_live_broadcast);
      sKeys.put("layout/fragment_live_channel_0", R.layout.fragment_live_channel);
      sKeys.put("layout/fragment_live_finish_0", R.layout.fragment_live_finish);
      sKeys.put("layout/fragment_live_player_0", R.layout.fragment_live_player);
      sKeys.put("layout/fragment_live_setting_form_0", R.layout.fragment_live_setting_form);
      sKeys.put("layout/fragment_live_setting_sheet_0", R.layout.fragment_live_setting_sheet);
      sKeys.put("layout/fragment_live_setting_start_0", R.layout.fragment_live_setting_start);
      sKeys.put("layout/fragment_media_player_0", R.layout.fragment_media_player);
      sKeys.put("layout/fragment_more_bottom_sheet_clip_0", R.layout.fragment_more_bottom_sheet_clip);
      sKeys.put("layout/fragment_more_bottom_sheet_creator_0", R.layout.fragment_more_bottom_sheet_creator);
      sKeys.put("layout/fragment_more_bottom_sheet_live_0", R.layout.fragment_more_bottom_sheet_live);
      sKeys.put("layout/fragment_my_bookmark_audiobook_0", R.layout.fragment_my_bookmark_audiobook);
      sKeys.put("layout/fragment_my_bookmark_clip_0", R.layout.fragment_my_bookmark_clip);
      sKeys.put("layout/fragment_my_channels_0", R.layout.fragment_my_channels);
      sKeys.put("layout/fragment_my_download_0", R.layout.fragment_my_download);
      sKeys.put("layout/fragment_my_library_0", R.layout.fragment_my_library);
      sKeys.put("layout/fragment_my_liked_0", R.layout.fragment_my_liked);
      sKeys.put("layout/fragment_my_liked_audiobook_0", R.layout.fragment_my_liked_audiobook);
      sKeys.put("layout/fragment_my_liked_clip_0", R.layout.fragment_my_liked_clip);
      sKeys.put("layout/fragment_my_notification_0", R.layout.fragment_my_notification);
      sKeys.put("layout/fragment_my_play_history_0", R.layout.fragment_my_play_history);
      sKeys.put("layout/fragment_my_purchased_audiobook_0", R.layout.fragment_my_purchased_audiobook);
      sKeys.put("layout/fragment_my_purchased_audiobook_inventory_0", R.layout.fragment_my_purchased_audiobook_inventory);
      sKeys.put("layout/fragment_my_purchased_audiobook_inventory_series_0", R.layout.fragment_my_purchased_audiobook_inventory_series);
      sKeys.put("layout/fragment_participation_clip_0", R.layout.fragment_participation_clip);
      sKeys.put("layout/fragment_ranking_0", R.layout.fragment_ranking);
      sKeys.put("layout/fragment_ranking_item_header_0", R.layout.fragment_ranking_item_header);
      sKeys.put("layout/fragment_search_audiobook_0", R.layout.fragment_search_audiobook);
      sKeys.put("layout/fragment_search_channel_0", R.layout.fragment_search_channel);
      sKeys.put("layout/fragment_search_episode_0", R.layout.fragment_search_episode);
      sKeys.put("layout/fragment_search_history_0", R.layout.fragment_search_history);
      sKeys.put("layout/fragment_search_home_0", R.layout.fragment_search_home);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout/fragment_select_categories_0", R.layout.fragment_select_categories);
      sKeys.put("layout/fragment_serial_channel_0", R.layout.fragment_serial_channel);
      sKeys.put("layout/fragment_series_end_0", R.layout.fragment_series_end);
      sKeys.put("layout/fragment_subscribed_channel_0", R.layout.fragment_subscribed_channel);
      sKeys.put("layout/fragment_subscribed_update_clip_0", R.layout.fragment_subscribed_update_clip);
      sKeys.put("layout/fragment_sync_script_0", R.layout.fragment_sync_script);
      sKeys.put("layout/fragment_sync_script_font_0", R.layout.fragment_sync_script_font);
      sKeys.put("layout/fragment_sync_script_font_style_0", R.layout.fragment_sync_script_font_style);
      sKeys.put("layout/holder_banner_single_0", R.layout.holder_banner_single);
      sKeys.put("layout/holder_carousel_audiobook_item_0", R.layout.holder_carousel_audiobook_item);
      sKeys.put("layout/holder_carousel_audiobook_price_item_0", R.layout.holder_carousel_audiobook_price_item);
      sKeys.put("layout/holder_contents_big_carousel_child_0", R.layout.holder_contents_big_carousel_child);
      sKeys.put("layout/holder_contents_carousel_live_child_0", R.layout.holder_contents_carousel_live_child);
      sKeys.put("layout/holder_contents_carousel_play_list_child_item_0", R.layout.holder_contents_carousel_play_list_child_item);
      sKeys.put("layout/holder_contents_carousel_play_list_item_0", R.layout.holder_contents_carousel_play_list_item);
      sKeys.put("layout/holder_contents_carousel_recent_child_0", R.layout.holder_contents_carousel_recent_child);
      sKeys.put("layout/holder_contents_ranking_0", R.layout.holder_contents_ranking);
      sKeys.put("layout/holder_contents_single_0", R.layout.holder_contents_single);
      sKeys.put("layout/holder_contents_single_with_image_0", R.layout.holder_contents_single_with_image);
      sKeys.put("layout/holder_footer_description_0", R.layout.holder_footer_description);
      sKeys.put("layout/holder_grid_category_item_0", R.layout.holder_grid_category_item);
      sKeys.put("layout/holder_header_button_0", R.layout.holder_header_button);
      sKeys.put("layout/holder_header_button_with_second_line_0", R.layout.holder_header_button_with_second_line);
      sKeys.put("layout/holder_middle_headline_0", R.layout.holder_middle_headline);
      sKeys.put("layout/holder_weekly_item_0", R.layout.holder_weekly_item);
      sKeys.put("layout/item_audiobook_end_chapter_0", R.layout.item_audiobook_end_chapter);
      sKeys.put("layout/item_audiobook_end_header_0", R.layout.item_audiobook_end_header);
      sKeys.put("layout/item_audiobook_info_recommend_0", R.layout.item_audiobook_info_recommend);
      sKeys.put("layout/item_channel_end_series_header_0", R.layout.item_channel_end_series_header);
      sKeys.put("layout/item_channel_info_recommend_0", R.layout.item_channel_info_recommend);
      sKeys.put("layout/item_channel_series_0", R.layout.item_channel_series);
      sKeys.put("layout/item_contents_info_child_0", R.layout.item_contents_info_child);
      sKeys.put("layout/item_contents_info_preview_0", R.layout.item_contents_info_preview);
      sKeys.put("layout/item_contents_material_0", R.layout.item_contents_material);
      sKeys.put("layout/item_contents_series_0", R.layout.item_contents_series);
      sKeys.put("layout/item_creator_channel_end_0", R.layout.item_creator_channel_end);
      sKeys.put("layout/item_curation_end_audio_book_0", R.layout.item_curation_end_audio_book);
      sKeys.put("layout/item_curation_end_channel_0", R.layout.item_curation_end_channel);
      sKeys.put("layout/item_curation_end_clip_0", R.layout.item_curation_end_clip);
      sKeys.put("layout/item_curation_playlist_header_0", R.layout.item_curation_playlist_header);
      sKeys.put("layout/item_end_tag_0", R.layout.item_end_tag);
      sKeys.put("layout/item_episode_channel_end_0", R.layout.item_episode_channel_end);
      sKeys.put("layout/item_filter_tab_0", R.layout.item_filter_tab);
      sKeys.put("layout/item_header_total_count_0", R.layout.item_header_total_count);
      sKeys.put("layout/item_my_bookmark_audiobook_0", R.layout.item_my_bookmark_audiobook);
      sKeys.put("layout/item_my_bookmark_clip_0", R.layout.item_my_bookmark_clip);
      sKeys.put("layout/item_my_bookmark_time_0", R.layout.item_my_bookmark_time);
      sKeys.put("layout/item_my_channel_0", R.layout.item_my_channel);
      sKeys.put("layout/item_my_notification_0", R.layout.item_my_notification);
      sKeys.put("layout/item_record_image_pick_0", R.layout.item_record_image_pick);
      sKeys.put("layout/item_search_auto_complete_0", R.layout.item_search_auto_complete);
      sKeys.put("layout/item_search_auto_complete_header_0", R.layout.item_search_auto_complete_header);
      sKeys.put("layout/item_search_history_0", R.layout.item_search_history);
      sKeys.put("layout/item_search_result_child_new_0", R.layout.item_search_result_child_new);
      sKeys.put("layout/item_series_end_header_0", R.layout.item_series_end_header);
      sKeys.put("layout/layout_audiobook_end_header_0", R.layout.layout_audiobook_end_header);
      sKeys.put("layout/layout_audiobook_info_comment_0", R.layout.layout_audiobook_info_comment);
      sKeys.put("layout/layout_audiobook_info_description_0", R.layout.layout_audiobook_info_description);
      sKeys.put("layout/layout_audiobook_info_list_0", R.layout.layout_audiobook_info_list);
      sKeys.put("layout/layout_audiobook_info_recommend_0", R.layout.layout_audiobook_info_recommend);
      sKeys.put("layout/layout_audiobook_rent_buy_view_0", R.layout.layout_audiobook_rent_buy_view);
      sKeys.put("layout/layout_audiobook_rental_free_bubble_0", R.layout.layout_audiobook_rental_free_bubble);
      sKeys.put("layout/layout_channel_end_header_0", R.layout.layout_channel_end_header);
      sKeys.put("layout/layout_channel_info_description_0", R.layout.layout_channel_info_description);
      sKeys.put("layout/layout_channel_info_list_0", R.layout.layout_channel_info_list);
      sKeys.put("layout/layout_channel_info_recommend_0", R.layout.layout_channel_info_recommend);
      sKeys.put("layout/layout_contents_info_controller_0", R.layout.layout_contents_info_controller);
      sKeys.put("layout/layout_contents_info_header_0", R.layout.layout_contents_info_header);
      sKeys.put("layout/layout_contents_info_list_0", R.layout.layout_contents_info_list);
      sKeys.put("layout/layout_contents_info_preview_desc_0", R.layout.layout_contents_info_preview_desc);
      sKeys.put("layout/layout_contents_info_preview_header_0", R.layout.layout_contents_info_preview_header);
      sKeys.put("layout/layout_contents_info_progress_bar_0", R.layout.layout_contents_info_progress_bar);
      sKeys.put("layout/layout_contents_info_toolbar_0", R.layout.layout_contents_info_toolbar);
      sKeys.put("layout/layout_drive_mode_footer_0", R.layout.layout_drive_mode_footer);
      sKeys.put("layout/layout_drive_mode_header_0", R.layout.layout_drive_mode_header);
      sKeys.put("layout/layout_drive_mode_playback_controller_0", R.layout.layout_drive_mode_playback_controller);
      sKeys.put("layout/layout_drive_mode_playlist_list_0", R.layout.layout_drive_mode_playlist_list);
      sKeys.put("layout/layout_drive_mode_progress_bar_0", R.layout.layout_drive_mode_progress_bar);
      sKeys.put("layout/layout_episode_play_icon_0", R.layout.layout_episode_play_icon);
      sKeys.put("layout/layout_home_header_0", R.layout.layout_home_header);
      sKeys.put("layout/layout_home_menu_0", R.layout.layout_home_menu);
      sKeys.put("layout/layout_library_empty_0", R.layout.layout_library_empty);
      sKeys.put("layout/layout_library_induce_login_0", R.layout.layout_library_induce_login);
      sKeys.put("layout/layout_more_dialog_live_metadata_0", R.layout.layout_more_dialog_live_metadata);
      sKeys.put("layout/layout_more_dialog_stats_0", R.layout.layout_more_dialog_stats);
      sKeys.put("layout/layout_notification_empty_0", R.layout.layout_notification_empty);
      sKeys.put("layout/layout_popup_audio_publish_upload_progress_0", R.layout.layout_popup_audio_publish_upload_progress);
      sKeys.put("layout/layout_recommendation_tooltip_0", R.layout.layout_recommendation_tooltip);
      sKeys.put("layout/layout_script_tooltip_0", R.layout.layout_script_tooltip);
      sKeys.put("layout/layout_search_empty_0", R.layout.layout_search_empty);
      sKeys.put("layout/layout_series_end_header_0", R.layout.layout_series_end_header);
      sKeys.put("layout/layout_sync_script_controller_0", R.layout.layout_sync_script_controller);
      sKeys.put("layout/layout_sync_script_controller_tooltip_0", R.layout.layout_sync_script_controller_tooltip);
      sKeys.put("layout/layout_sync_script_font_size_0", R.layout.layout_sync_script_font_size);
      sKeys.put("layout/layout_sync_script_header_0", R.layout.layout_sync_script_header);
      sKeys.put("layout/layout_sync_script_list_0", R.layout.layout_sync_script_list);
      sKeys.put("layout/layout_sync_script_preview_0", R.layout.layout_sync_script_preview);
      sKeys.put("layout/layout_sync_script_progress_bar_0", R.layout.layout_sync_script_progress_bar);
      sKeys.put("layout/layout_sync_script_toast_0", R.layout.layout_sync_script_toast);
      sKeys.put("layout/layout_sync_script_toolbar_0", R.layout.layout_sync_script_toolbar);
      sKeys.put("layout/layout_sync_script_toolbar_tooltip_0", R.layout.layout_sync_script_toolbar_tooltip);
      sKeys.put("layout/libaray_top_stack_stub_view_container_0", R.layout.libaray_top_stack_stub_view_container);
      sKeys.put("layout/live_broadcaster_dim_0", R.layout.live_broadcaster_dim);
      sKeys.put("layout/live_broadcaster_live_finish_tooltip_0", R.layout.live_broadcaster_live_finish_tooltip);
      sKeys.put("layout/live_broadcaster_live_start_tooltip_0", R.layout.live_broadcaster_live_start_tooltip);
      sKeys.put("layout/live_broadcaster_mic_mute_tooltip_0", R.layout.live_broadcaster_mic_mute_tooltip);
      sKeys.put("layout/search_audiobook_list_item_0", R.layout.search_audiobook_list_item);
      sKeys.put("layout/search_channel_list_item_0", R.layout.search_channel_list_item);
      sKeys.put("layout/search_episode_list_item_0", R.layout.search_episode_list_item);
      sKeys.put("layout/view_category_audiobook_editor_pick_0", R.layout.view_category_audiobook_editor_pick);
      sKeys.put("layout/view_category_channel_editor_pick_0", R.layout.view_category_channel_editor_pick);
      sKeys.put("layout/view_category_sort_0", R.layout.view_category_sort);
      sKeys.put("layout/view_category_tab_sort_0", R.layout.view_category_tab_sort);
      sKeys.put("layout/view_live_notice_0", R.layout.view_live_notice);
      sKeys.put("layout/wave_frame_0", R.layout.wave_frame);
      sKeys.put("layout/image_text_0", R.layout.image_text);
      // The two recorder entries reuse the literal constants rather than R.layout fields. This
      // matches the keys used at the end of the outer static block, so both directions carry the
      // same numbers.
      sKeys.put("layout/layout_recorder_header_0", LAYOUT_ID_LAYOUTRECORDERHEADER);
      sKeys.put("layout/recorder_panel_0", LAYOUT_ID_RECORDERPANEL);
    }
  }
}
