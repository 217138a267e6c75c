/*
 * Hosts the category channel screen, pairing a CategoryChannelController with CategoryChannelViews
 * and the category layout. Factory methods put the category number, name and banner id into the
 * argument bundle; onCreate passes the number and name to the controller and sets the tracking
 * site. A null name from newInstance is later filled in by the controller from the first channel
 * page.
 */
package app.category.channel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.ControllerFragment;

import app.util2.EventTracker;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.main.category.channel.CategoryChannelViews;

/**
 * 프로그램 목록 화면.
 *
 * 카테고리 정보, 에디터 PICK, 채널 리스트가 있다.
 *
 * {@link com.naver.naveraudio.legacy.screen.main.category.channel.CategoryChannelViews}
 * {@link CategoryChannelController}
 */

public class CategoryChannelFragment extends ControllerFragment<
        CategoryChannelController, CategoryChannelViews> {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category_channel;
    }

    @NonNull
    @Override
    protected CategoryChannelController createController() {
        return new CategoryChannelController();
    }

    @NonNull
    @Override
    protected CategoryChannelViews createViews() {
        return new CategoryChannelViews();
    }

    @Override
    public String getPageName() {
        return "category_end";
    }

    @Override
    public String getScreenName() {
        // Reads the category number without a default, so arguments must be present, as every
        // factory here sets them.
        int categoryNo = getArguments().getInt("CATEGORY_NO");
        return super.getScreenName() + "_categoryNo_" + categoryNo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller gets its category here, before it sets up its views and starts loading.
        int categoryNo = getArguments().getInt("CATEGORY_NO", 0);
        String categoryName = getArguments().getString("CATEGORY_NAME");
        controller.setCategoryInfo(categoryNo, categoryName);
        EventTracker.updateSite("category_v3");
    }

    private static CategoryChannelFragment createFragment(Bundle arguments) {
        CategoryChannelFragment fragment = new CategoryChannelFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds the bundle read by onCreate and getScreenName; a name or banner id may be null.
     */
    private static Bundle buildArguments(int categoryNo, String categoryName, String topBannerId) {
        Bundle arguments = new Bundle();
        arguments.putInt("CATEGORY_NO", categoryNo);
        arguments.putString("CATEGORY_NAME", categoryName);
        arguments.putString("CATEGORY_TOP_BANNER_ID", topBannerId);

        return arguments;
    }

    public static CategoryChannelFragment newInstance(int categoryNo) {
        Bundle arguments = buildArguments(categoryNo, null, null);

        return createFragment(arguments);
    }

    /**
     * Same as newInstanceWithBanner with no banner id.
     */
    public static CategoryChannelFragment newInstanceWithName(int categoryNo, String categoryName) {
        return newInstanceWithBanner(categoryNo, categoryName, null);
    }

    public static CategoryChannelFragment newInstanceWithBanner(int categoryNo, String categoryName, @Nullable String categoryBannerId) {
        Bundle arguments = buildArguments(categoryNo, categoryName, categoryBannerId);

        return createFragment(arguments);
    }
}
