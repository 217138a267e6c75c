/*
 * Wraps the inflated settings layout in a view-binding object that holds a direct, non-null
 * reference to each named child view, so callers reach views by field instead of by id lookups.
 * inflate builds the view tree and passes its root to bind. bind looks up each required id in turn
 * and, only when every lookup succeeds, hands the root and all found views to the private
 * constructor. A missing id aborts the whole bind with a NullPointerException naming that id's
 * resource, so bind never returns a partly filled binding. The object keeps no state beyond these
 * final references and neither observes nor updates the views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.AnimateHeaderView;
import com.naver.naveraudio.legacy.customview.SettingItemView;
import com.naver.naveraudio.legacy.customview.SettingItemWithButtonView;
import com.naver.naveraudio.legacy.customview.SettingSwitchItemView;
import com.naver.naveraudio.ui.view.CustomScrollView;
import com.naver.naveraudio.ui.view.DarkModeSettingLayout;

public final class SettingsBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot(). It is the same object as rootContainer, since
     * bind passes the root view cast to RelativeLayout for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AnimateHeaderView animatedHeaderView;

    @NonNull
    public final SettingItemView apiServerChangeButton;

    @NonNull
    public final SettingItemView btnStartInterestSetting;

    @NonNull
    public final SettingSwitchItemView btnSuggestNotificationSetting;

    /**
     * A FrameLayout container. bind only requires it to exist and does not check its children;
     * channel_notification_setting_more is found separately, searching from the root.
     */
    @NonNull
    public final FrameLayout channelNotificationSettingLayout;

    @NonNull
    public final ImageView channelNotificationSettingMore;

    /**
     * Not found by id: bind fills it with the root view itself, so it is the very object getRoot()
     * returns.
     */
    @NonNull
    public final RelativeLayout rootContainer;

    @NonNull
    public final SettingSwitchItemView dataSwitchButton;

    @NonNull
    public final SettingItemView devDebugWindowSwitch;

    @NonNull
    public final SettingItemView devSchemeTestButton;

    @NonNull
    public final SettingItemView devTestButton;

    /**
     * Held as a LinearLayout. bind checks only that a view with this id exists, not what it
     * contains or whether it is shown.
     */
    @NonNull
    public final LinearLayout developMenuContainer;

    @NonNull
    public final FrameLayout deviceArea;

    @NonNull
    public final SettingItemWithButtonView deviceRegistration;

    @NonNull
    public final SettingItemView deviceRegistrationNotOk;

    @NonNull
    public final SettingItemWithButtonView deviceRestrict;

    @NonNull
    public final FrameLayout deviceRestrictArea;

    @NonNull
    public final SettingItemView deviceRestrictArrow;

    @NonNull
    public final View divider;

    @NonNull
    public final View dividerMyInfo;

    @NonNull
    public final View dividerPushSetting;

    @NonNull
    public final ImageView endTimeImg;

    @NonNull
    public final ConstraintLayout endTimeLayer;

    @NonNull
    public final TextView endTimeText;

    @NonNull
    public final TextView environmentHeader;

    @NonNull
    public final DarkModeSettingLayout layoutDarkmodeSetting;

    @NonNull
    public final SettingSwitchItemView lockScreenSwitchButton;

    @NonNull
    public final TextView myInfoHeader;

    @NonNull
    public final LinearLayout noDisturbModeSettingLayout;

    @NonNull
    public final SettingItemView requestLogin;

    @NonNull
    public final CustomScrollView scrollView;

    @NonNull
    public final FrameLayout snackBarHolder;

    @NonNull
    public final ImageView startTimeImg;

    @NonNull
    public final ConstraintLayout startTimeLayer;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final SettingSwitchItemView switchNoDisturbMode;

    @NonNull
    public final SettingSwitchItemView switchReceiveChannelUpdate;

    @NonNull
    public final SettingSwitchItemView switchReceiveContentPush;

    @NonNull
    public final SettingSwitchItemView switchReceiveEventPush;

    @NonNull
    public final TextView tvPushSetting;

    @NonNull
    public final SettingItemView uiModeButton;

    /**
     * Private, so instances come only from bind, which has already checked every argument. Many
     * parameters share a type, so two same-typed arguments passed in swapped order would still
     * compile but attach each field to the other view.
     */
    private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull AnimateHeaderView animatedHeaderView,
                            @NonNull SettingItemView apiServerChangeButton,
                            @NonNull SettingItemView btnStartInterestSetting,
                            @NonNull SettingSwitchItemView btnSuggestNotificationSetting,
                            @NonNull FrameLayout channelNotificationSettingLayout,
                            @NonNull ImageView channelNotificationSettingMore,
                            @NonNull RelativeLayout rootContainer,
                            @NonNull SettingSwitchItemView dataSwitchButton,
                            @NonNull SettingItemView devDebugWindowSwitch,
                            @NonNull SettingItemView devSchemeTestButton,
                            @NonNull SettingItemView devTestButton,
                            @NonNull LinearLayout developMenuContainer,
                            @NonNull FrameLayout deviceArea,
                            @NonNull SettingItemWithButtonView deviceRegistration,
                            @NonNull SettingItemView deviceRegistrationNotOk,
                            @NonNull SettingItemWithButtonView deviceRestrict,
                            @NonNull FrameLayout deviceRestrictArea,
                            @NonNull SettingItemView deviceRestrictArrow, @NonNull View divider,
                            @NonNull View dividerMyInfo, @NonNull View dividerPushSetting,
                            @NonNull ImageView endTimeImg, @NonNull ConstraintLayout endTimeLayer,
                            @NonNull TextView endTimeText, @NonNull TextView environmentHeader,
                            @NonNull DarkModeSettingLayout layoutDarkmodeSetting,
                            @NonNull SettingSwitchItemView lockScreenSwitchButton,
                            @NonNull TextView myInfoHeader,
                            @NonNull LinearLayout noDisturbModeSettingLayout,
                            @NonNull SettingItemView requestLogin, @NonNull CustomScrollView scrollView,
                            @NonNull FrameLayout snackBarHolder, @NonNull ImageView startTimeImg,
                            @NonNull ConstraintLayout startTimeLayer, @NonNull TextView startTimeText,
                            @NonNull SettingSwitchItemView switchNoDisturbMode,
                            @NonNull SettingSwitchItemView switchReceiveChannelUpdate,
                            @NonNull SettingSwitchItemView switchReceiveContentPush,
                            @NonNull SettingSwitchItemView switchReceiveEventPush,
                            @NonNull TextView tvPushSetting, @NonNull SettingItemView uiModeButton) {
        // Pure assignment: the constructor does no lookup, validation or listener setup.
        this.rootView = rootView;
        this.animatedHeaderView = animatedHeaderView;
        this.apiServerChangeButton = apiServerChangeButton;
        this.btnStartInterestSetting = btnStartInterestSetting;
        this.btnSuggestNotificationSetting = btnSuggestNotificationSetting;
        this.channelNotificationSettingLayout = channelNotificationSettingLayout;
        this.channelNotificationSettingMore = channelNotificationSettingMore;
        this.rootContainer = rootContainer;
        this.dataSwitchButton = dataSwitchButton;
        this.devDebugWindowSwitch = devDebugWindowSwitch;
        this.devSchemeTestButton = devSchemeTestButton;
        this.devTestButton = devTestButton;
        this.developMenuContainer = developMenuContainer;
        this.deviceArea = deviceArea;
        this.deviceRegistration = deviceRegistration;
        this.deviceRegistrationNotOk = deviceRegistrationNotOk;
        this.deviceRestrict = deviceRestrict;
        this.deviceRestrictArea = deviceRestrictArea;
        this.deviceRestrictArrow = deviceRestrictArrow;
        this.divider = divider;
        this.dividerMyInfo = dividerMyInfo;
        this.dividerPushSetting = dividerPushSetting;
        this.endTimeImg = endTimeImg;
        this.endTimeLayer = endTimeLayer;
        this.endTimeText = endTimeText;
        this.environmentHeader = environmentHeader;
        this.layoutDarkmodeSetting = layoutDarkmodeSetting;
        this.lockScreenSwitchButton = lockScreenSwitchButton;
        this.myInfoHeader = myInfoHeader;
        this.noDisturbModeSettingLayout = noDisturbModeSettingLayout;
        this.requestLogin = requestLogin;
        this.scrollView = scrollView;
        this.snackBarHolder = snackBarHolder;
        this.startTimeImg = startTimeImg;
        this.startTimeLayer = startTimeLayer;
        this.startTimeText = startTimeText;
        this.switchNoDisturbMode = switchNoDisturbMode;
        this.switchReceiveChannelUpdate = switchReceiveChannelUpdate;
        this.switchReceiveContentPush = switchReceiveContentPush;
        this.switchReceiveEventPush = switchReceiveEventPush;
        this.tvPushSetting = tvPushSetting;
        this.uiModeButton = uiModeButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The override narrows ViewBinding's View return type to RelativeLayout, so callers need
        // no cast.
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is asked for. Passing parent still
        // lets the inflater build layout params for the root from it, and with false inflate
        // returns the layout's own root instead of parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException. With false, parent may be null and the root is left without a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // If the layout lacks a required id this throws, and by then the root may already have
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. Each step sets it before its lookup so that, after a
        // break, it still names the view that was not found.
        int id;
        // Leaving this block early means the view with the current id was not found
        missingId: {
            id = R.id.animated_header_view;
            // findChildViewById searches below rootView and returns null when no view has the id.
            // Its generic result is cast to the declared variable type at assignment, so a view
            // with the right id but the wrong class throws ClassCastException instead of breaking
            // out.
            AnimateHeaderView animatedHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (animatedHeaderView == null) {
                // A break skips every later lookup, so only the first missing id in this order is
                // reported. For example, with both animated_header_view and ui_mode_button absent,
                // the message names animated_header_view.
                break missingId;
            }

            id = R.id.api_server_change_button;
            SettingItemView apiServerChangeButton = ViewBindings.findChildViewById(rootView, id);
            if (apiServerChangeButton == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of id name, and that order, not the layout tree,
            // decides which missing view the error names.
            id = R.id.btn_start_interest_setting;
            SettingItemView btnStartInterestSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnStartInterestSetting == null) {
                break missingId;
            }

            id = R.id.btn_suggest_notification_setting;
            SettingSwitchItemView btnSuggestNotificationSetting =
                    ViewBindings.findChildViewById(rootView, id);
            if (btnSuggestNotificationSetting == null) {
                break missingId;
            }

            id = R.id.channel_notification_setting_layout;
            FrameLayout channelNotificationSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelNotificationSettingLayout == null) {
                break missingId;
            }

            id = R.id.channel_notification_setting_more;
            ImageView channelNotificationSettingMore = ViewBindings.findChildViewById(rootView, id);
            if (channelNotificationSettingMore == null) {
                break missingId;
            }

            // Not a lookup: the root itself is cast. A root that is not a RelativeLayout throws
            // ClassCastException here, after the channel lookups but before data_switch_button is
            // checked.
            RelativeLayout rootContainer = (RelativeLayout) rootView;

            id = R.id.data_switch_button;
            SettingSwitchItemView dataSwitchButton = ViewBindings.findChildViewById(rootView, id);
            if (dataSwitchButton == null) {
                break missingId;
            }

            // The dev_ entries are required like all the rest; bind treats no lookup as optional.
            // findViewById finds a view whatever its visibility, so a hidden view still satisfies
            // the check.
            id = R.id.dev_debug_window_switch;
            SettingItemView devDebugWindowSwitch = ViewBindings.findChildViewById(rootView, id);
            if (devDebugWindowSwitch == null) {
                break missingId;
            }

            id = R.id.dev_scheme_test_button;
            SettingItemView devSchemeTestButton = ViewBindings.findChildViewById(rootView, id);
            if (devSchemeTestButton == null) {
                break missingId;
            }

            id = R.id.dev_test_button;
            SettingItemView devTestButton = ViewBindings.findChildViewById(rootView, id);
            if (devTestButton == null) {
                break missingId;
            }

            // develop_menu_container is a LinearLayout while the dev_ entries before it are
            // SettingItemViews. Each variable's declared type is the class its lookup is cast to.
            id = R.id.develop_menu_container;
            LinearLayout developMenuContainer = ViewBindings.findChildViewById(rootView, id);
            if (developMenuContainer == null) {
                break missingId;
            }

            id = R.id.device_area;
            FrameLayout deviceArea = ViewBindings.findChildViewById(rootView, id);
            if (deviceArea == null) {
                break missingId;
            }

            id = R.id.device_registration;
            SettingItemWithButtonView deviceRegistration = ViewBindings.findChildViewById(rootView, id);
            if (deviceRegistration == null) {
                break missingId;
            }

            id = R.id.device_registration_not_ok;
            SettingItemView deviceRegistrationNotOk = ViewBindings.findChildViewById(rootView, id);
            if (deviceRegistrationNotOk == null) {
                break missingId;
            }

            // A match at any depth counts, so device_restrict passes whether it sits inside
            // device_restrict_area or anywhere else under the root.
            id = R.id.device_restrict;
            SettingItemWithButtonView deviceRestrict = ViewBindings.findChildViewById(rootView, id);
            if (deviceRestrict == null) {
                break missingId;
            }

            id = R.id.device_restrict_area;
            FrameLayout deviceRestrictArea = ViewBindings.findChildViewById(rootView, id);
            if (deviceRestrictArea == null) {
                break missingId;
            }

            id = R.id.device_restrict_arrow;
            SettingItemView deviceRestrictArrow = ViewBindings.findChildViewById(rootView, id);
            if (deviceRestrictArrow == null) {
                break missingId;
            }

            // Typed as plain View, so this lookup can never fail by class; it breaks only when no
            // view carries R.id.divider.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider_my_info;
            View dividerMyInfo = ViewBindings.findChildViewById(rootView, id);
            if (dividerMyInfo == null) {
                break missingId;
            }

            id = R.id.divider_push_setting;
            View dividerPushSetting = ViewBindings.findChildViewById(rootView, id);
            if (dividerPushSetting == null) {
                break missingId;
            }

            // end_time_img, end_time_layer and end_time_text are three independent required
            // lookups. Finding the layer does not count for the views inside it; each id is
            // checked on its own.
            id = R.id.end_time_img;
            ImageView endTimeImg = ViewBindings.findChildViewById(rootView, id);
            if (endTimeImg == null) {
                break missingId;
            }

            id = R.id.end_time_layer;
            ConstraintLayout endTimeLayer = ViewBindings.findChildViewById(rootView, id);
            if (endTimeLayer == null) {
                break missingId;
            }

            id = R.id.end_time_text;
            TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
            if (endTimeText == null) {
                break missingId;
            }

            id = R.id.environment_header;
            TextView environmentHeader = ViewBindings.findChildViewById(rootView, id);
            if (environmentHeader == null) {
                break missingId;
            }

            // Declared as DarkModeSettingLayout, so the view under this id must be that class or a
            // subclass.
            id = R.id.layout_darkmode_setting;
            DarkModeSettingLayout layoutDarkmodeSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutDarkmodeSetting == null) {
                break missingId;
            }

            id = R.id.lock_screen_switch_button;
            SettingSwitchItemView lockScreenSwitchButton = ViewBindings.findChildViewById(rootView, id);
            if (lockScreenSwitchButton == null) {
                break missingId;
            }

            id = R.id.my_info_header;
            TextView myInfoHeader = ViewBindings.findChildViewById(rootView, id);
            if (myInfoHeader == null) {
                break missingId;
            }

            // no_disturb_mode_setting_layout and switch_no_disturb_mode are checked separately and
            // far apart, because the order follows id names and not nesting.
            id = R.id.no_disturb_mode_setting_layout;
            LinearLayout noDisturbModeSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (noDisturbModeSettingLayout == null) {
                break missingId;
            }

            id = R.id.request_login;
            SettingItemView requestLogin = ViewBindings.findChildViewById(rootView, id);
            if (requestLogin == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            CustomScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // snack_bar_holder sorts after scroll_view, so a layout missing both reports
            // scroll_view.
            id = R.id.snack_bar_holder;
            FrameLayout snackBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (snackBarHolder == null) {
                break missingId;
            }

            id = R.id.start_time_img;
            ImageView startTimeImg = ViewBindings.findChildViewById(rootView, id);
            if (startTimeImg == null) {
                break missingId;
            }

            id = R.id.start_time_layer;
            ConstraintLayout startTimeLayer = ViewBindings.findChildViewById(rootView, id);
            if (startTimeLayer == null) {
                break missingId;
            }

            id = R.id.start_time_text;
            TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
            if (startTimeText == null) {
                break missingId;
            }

            // This and the three switch lookups after it share the type SettingSwitchItemView. Two
            // of their ids swapped in the layout would still bind without error, with each field
            // attached to the other switch.
            id = R.id.switch_no_disturb_mode;
            SettingSwitchItemView switchNoDisturbMode = ViewBindings.findChildViewById(rootView, id);
            if (switchNoDisturbMode == null) {
                break missingId;
            }

            id = R.id.switch_receive_channel_update;
            SettingSwitchItemView switchReceiveChannelUpdate =
                    ViewBindings.findChildViewById(rootView, id);
            if (switchReceiveChannelUpdate == null) {
                break missingId;
            }

            id = R.id.switch_receive_content_push;
            SettingSwitchItemView switchReceiveContentPush =
                    ViewBindings.findChildViewById(rootView, id);
            if (switchReceiveContentPush == null) {
                break missingId;
            }

            id = R.id.switch_receive_event_push;
            SettingSwitchItemView switchReceiveEventPush =
                    ViewBindings.findChildViewById(rootView, id);
            if (switchReceiveEventPush == null) {
                break missingId;
            }

            id = R.id.tv_push_setting;
            TextView tvPushSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvPushSetting == null) {
                break missingId;
            }

            // Last lookup: reaching the return below means every id above was found with a fitting
            // class.
            id = R.id.ui_mode_button;
            SettingItemView uiModeButton = ViewBindings.findChildViewById(rootView, id);
            if (uiModeButton == null) {
                break missingId;
            }

            // Passes the root twice, once cast directly and once through rootContainer, which is
            // the same object. Arguments must follow the constructor's parameter order exactly.
            return new SettingsBinding((RelativeLayout) rootView, animatedHeaderView,
                    apiServerChangeButton, btnStartInterestSetting, btnSuggestNotificationSetting,
                    channelNotificationSettingLayout, channelNotificationSettingMore, rootContainer,
                    dataSwitchButton, devDebugWindowSwitch, devSchemeTestButton, devTestButton,
                    developMenuContainer, deviceArea, deviceRegistration, deviceRegistrationNotOk,
                    deviceRestrict, deviceRestrictArea, deviceRestrictArrow, divider, dividerMyInfo,
                    dividerPushSetting, endTimeImg, endTimeLayer, endTimeText, environmentHeader,
                    layoutDarkmodeSetting, lockScreenSwitchButton, myInfoHeader,
                    noDisturbModeSettingLayout, requestLogin, scrollView, snackBarHolder,
                    startTimeImg, startTimeLayer, startTimeText, switchNoDisturbMode,
                    switchReceiveChannelUpdate, switchReceiveContentPush, switchReceiveEventPush,
                    tvPushSetting, uiModeButton);
        }
        // Reached only through a break. getResourceName turns the saved id into its full name of
        // the form package:type/entry, and itself throws Resources.NotFoundException if the id is
        // not among these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name is appended to a fixed prefix; for example, a missing ui_mode_button
        // gives a message ending in id/ui_mode_button. A view of the wrong class never gets here;
        // it surfaces earlier as a ClassCastException from its lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
