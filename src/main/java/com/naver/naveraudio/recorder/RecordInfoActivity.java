/*
 * Starts the screen where a recording's title, description and other info are entered, pairing a
 * RecordInfoController with RecordInfoViews on the activity_write_record_info layout. Before base
 * creation it reads the launch intent. If AudioToolResult carries a non-empty file path, the
 * values come from that result's bundle, along with the file path and an optional background-music
 * path. Otherwise they come straight from the intent's extras. Either way the values are pushed
 * into the controller.
 */
package com.naver.naveraudio.recorder;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audioeditor.component.AudioToolResult;
import com.naver.naveraudio.R;
import com.naver.naveraudio.core.base.BaseMvpActivity;

import app.util3.StringUtils;

public class RecordInfoActivity extends BaseMvpActivity<RecordInfoController, RecordInfoViews> {

    private void loadIntentExtras() {
        RecordInfoController controller = getController();

        String filePath;
        int channelNo = -1;
        int episodeNo= -1;
        String episodeTitle = "";
        String description = "";
        int rewardMinTime = -1;

        AudioToolResult result = AudioToolResult.parse(getIntent());
        // An empty or null file path in the parsed result selects the plain-intent branch below.
        boolean fromEditor = hasFilePath(result.filePath);
        if (fromEditor) {
            // 편집했으며 AudioEditor로 부터 넘어온 경우
            filePath = result.filePath;
            Bundle extras = result.bundle;
            String bgmPath = result.bgmFilePath;

            // A missing channel number comes back as -1, the "not given" marker.
            channelNo = extras.getInt("com.naver.naveraudio.KEY_CHANNEL_NO", -1);
            episodeNo = extras.getInt("com.naver.naveraudio.KEY_EPISODE_NO", -1);
            episodeTitle = extras.getString("com.naver.naveraudio.KEY_EPISODE_TITLE", "");
            description = extras.getString("com.naver.naveraudio.KEY_DESCRIPTION", "");
            rewardMinTime = extras.getInt("com.naver.naveraudio.KEY_REWARD_MIN_TIME", -1);

            controller.setFilePath(filePath);
            if (bgmPath != null) {
                // 편집했으면서 배경음이 지정된 경우
                controller.setBgmFilePath(bgmPath);
            }
        } else {
            // 편집을 안한 경우 인텐트로 받은 정보를 사용함.
            if (getIntent() != null) {
                channelNo = getIntent().getIntExtra("com.naver.naveraudio.KEY_CHANNEL_NO", -1);
                episodeNo = getIntent().getIntExtra("com.naver.naveraudio.KEY_EPISODE_NO", -1);
                // getStringExtra has no default, so an absent title or description reaches the
                // controller as null on this branch, and rewardMinTime stays -1 here.
                episodeTitle = getIntent().getStringExtra("com.naver.naveraudio.KEY_EPISODE_TITLE");
                description = getIntent().getStringExtra("com.naver.naveraudio.KEY_DESCRIPTION");
            }
        }

        // Both branches end here; when the intent itself is null, every value keeps its initial -1
        // or empty-string default.
        controller.setChannelNo(channelNo);
        controller.setEpisodeNo(episodeNo);
        controller.setEpisodeTitle(episodeTitle);
        controller.setDescription(description);
        controller.setRewardMinTime(rewardMinTime);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the controller already holds these values when the base
        // class's creation steps run.
        loadIntentExtras();
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected RecordInfoController createController() {
        return new RecordInfoController();
    }

    @NonNull
    @Override
    protected RecordInfoViews createViews() {
        return new RecordInfoViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_write_record_info;
    }

    private boolean hasFilePath(String filePath) {
        return StringUtils.isNotEmpty(filePath);
    }
}
