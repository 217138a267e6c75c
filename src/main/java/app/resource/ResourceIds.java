package app.resource;

import com.naver.naveraudio.R;

/**
 * The playback notification's small icon, as the default notification provider reads it.
 */
public final class ResourceIds {
    public static final int drawableId = R.drawable.img_indicator;
}
