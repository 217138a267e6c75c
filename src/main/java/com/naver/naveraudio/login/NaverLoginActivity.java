/*
 * Adjusts the sign-in screen of the inherited login activity each time the base class refreshes
 * its views. The description block under the simple-ID area is hidden when the device language
 * starts with "ko", and is shown and restyled for every other language.
 */
package com.naver.naveraudio.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.naver.naveraudio.R;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;

import java.util.Locale;

/**
 * NLoginGlobalNormalSignInActivity에서 보여지는 UI를 해당 액티비티에서 변경한다.
 */
public class NaverLoginActivity extends NLoginGlobalNormalSignInActivity {

    private boolean isKoreanLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.startsWith("ko");
    }

    /**
     * Sets a bottom margin, replacement text, centered gravity, a color and a text size; the size
     * is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX stops it from being
     * scaled a second time.
     */
    private void styleSimpleIdDesc(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvSimpleIdDesc.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.login_desc_margin_bottom);
        mTvSimpleIdDesc.setLayoutParams(params);
        mTvSimpleIdDesc.setText(R.string.sign_in_using_your_naver_account);
        mTvSimpleIdDesc.setGravity(Gravity.CENTER);
        mTvSimpleIdDesc.setTextColor(ContextCompat.getColor(this, R.color.white_little));
        mTvSimpleIdDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_desc_text_size));
    }

    @Override
    protected void updateView() {
        // The base refresh runs first, so the changes below are applied on top of whatever it
        // sets.
        super.updateView();

        if (isKoreanLocale(mContext)) {
            mLayoutSimpleIdDesc.setVisibility(View.GONE);
        } else {
            mLayoutSimpleIdDesc.setVisibility(View.VISIBLE);
            styleSimpleIdDesc();
        }
    }
}
