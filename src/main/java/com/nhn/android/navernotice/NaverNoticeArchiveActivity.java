/*
 * Shows a scrollable archive of notices that are fetched asynchronously. onCreate builds the title
 * bar and registers this activity as the completion handler on the shared
 * NaverNoticeArchiveManager. It then starts the request and shows a cancellable progress dialog.
 * When the result arrives, onCompletedNaverNotice hides the dialog and either builds the list
 * through processLayout and stamps the current time as the last count update, or shows an error
 * alert whose button finishes the activity. NoticeListAdapter binds each row and toggles an
 * expandable button area, and mOpenedNoticeList, owned by the activity, remembers which notices
 * are expanded so the state survives row recycling.
 */
package com.nhn.android.navernotice;

import com.naver.naveraudio.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.baseapi.CommonBaseFragmentActivity;
import com.nhn.android.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


public class NaverNoticeArchiveActivity extends CommonBaseFragmentActivity implements NaverNoticeArchiveManager.CompletedNaverNoticeArchive, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    /** 리스트 헤더와 푸터 높이 */
    private static final float LIST_HEADER_HEIGHT_IN_DP = 7;
    /**
     * Both heights are converted to pixels with NaverNoticeUtil.dp2px in processLayout, so the
     * real spacer height depends on screen density.
     */
    private static final float LIST_FOOTER_HEIGHT_IN_DP = 4;

    /**
     * Holds only the notices actually shown. It is rebuilt on every processLayout call and passed
     * to the adapter by reference, so the adapter and this field share one list.
     */
    private List<NaverNoticeData> mNoticeList = null;

    /**
     * Non-null only while the loading dialog is up; hideLoadingDialog resets it to null, so a
     * second hide call does nothing.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * The cap is applied before invalid notices are filtered out, so fewer rows can appear: 40
     * fetched with 5 invalid among the first 30 gives 25 rows.
     */
    private static final int NOTICE_MAX_SIZE = 30; //최대 30개로 제한

    // 배경색
    private static final int COLOR_BACKGROUND                 = Color.rgb(220, 220, 221);

    /**
     * Text colours for the update button in setNoticeBody: the enabled one when an update is
     * offered, the disabled one when the app is already at the latest version.
     */
    private static final int COLOR_BUTTON_TEXT_ENABLED        = Color.rgb(46, 46, 46);
    private static final int COLOR_BUTTON_TEXT_DISABLED       = Color.rgb(171, 171, 171);

    /**
     * Notices whose button area is expanded. contains and remove rely on equals, which
     * NaverNoticeData does not override, so matching is by object identity; this works because
     * rows are bound from the same objects held in mNoticeList.
     */
    private List <NaverNoticeData> mOpenedNoticeList;

    private static int getButtonTextEnabledColor() {
        return COLOR_BUTTON_TEXT_ENABLED;
    }

    private static int getButtonTextDisabledColor() {
        return COLOR_BUTTON_TEXT_DISABLED;
    }

    /**
     * A new dialog is built on each call and registers this activity as its cancel listener, so
     * backing out while loading reaches onCancel and closes the screen.
     */
    private void showLoadingDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.loadingMessage));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setOnCancelListener(this);
        mProgressDialog.show();
    }

    private void hideLoadingDialog() {
        // Any exception from dismiss is logged and the reference is still dropped, so later calls
        // stay no-ops.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog exception:",e.toString());
            mProgressDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * The completion handler is set before requestNaverNotice so the callback has a target. If the
     * manager throws, the exception is printed and showLoadingDialog is skipped, leaving the
     * screen without a dialog.
     */
    private void init() {
        try {
            //네이버 공지사항을 가져옴
            NaverNoticeArchiveManager naverNoticeArchiveManager = NaverNoticeArchiveManager.getInstance();
            naverNoticeArchiveManager.setCompletedNaverNoticeHandler(this);
            naverNoticeArchiveManager.requestNaverNotice(this);

            //네이버 공지사항 가져 올 때까지 로딩 다이얼로그를 보여줌
            showLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView or Android throws, so it comes first
        // here, even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 액티비티 상태정보를 복원, 반환되는 bundle
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Created before init starts the request, so the adapter's bindView and setShowButton,
        // which read and write this list, always find it non-null.
        mOpenedNoticeList = new ArrayList<NaverNoticeData>();
        initTitleArea();
        init();
    }

    /**
     * 레이아웃 을 얻어온다.
     * @return LayoutId
     */
    protected int getLayoutResId() {
        return R.layout.noticeArchive;
    }

    /**
     * Colour of the header and footer spacer views added in processLayout; it is protected, so a
     * subclass can change it together with getLayoutResId.
     */
    protected int getHeaderFooterPaddingColor(){
        return COLOR_BACKGROUND;
    }
    /**
     * 헤더뷰 초기화
     */
    protected void initTitleArea() {

        // The layout returned by getLayoutResId must contain closeButton, otherwise findViewById
        // returns null and the next line throws.
        Button subHeaderCloseButton = (Button)findViewById(R.id.closeButton);
        subHeaderCloseButton.setOnClickListener(mFinishListener);
    }

    private View.OnClickListener mFinishListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Skips a second finish call when the button is tapped again while the activity is
            // already closing.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * Keeps the valid notices from the first NOTICE_MAX_SIZE entries, wraps the list in
     * non-selectable header and footer spacers, and attaches the adapter. A null or empty input
     * hides the ListView and shows the empty message instead. If every entry is invalid, the list
     * is still shown with only the spacers.
     */
    private void processLayout(List<NaverNoticeData> noticeList) {
        mNoticeList = new ArrayList<NaverNoticeData>();
        TextView tvEmptyText = (TextView)findViewById(R.id.emptyText);
        final ListView listView = (ListView)findViewById(R.id.noticeListView);
        if (noticeList != null && noticeList.size()>0) {
            tvEmptyText.setVisibility(View.GONE);
            // Read here, before onCompletedNaverNotice stores the current time, so the adapter
            // marks notices as new against the previous visit rather than this one.
            long nLastNoticeCountUpdateTime = NaverNoticeUtil.getNewNoticeCountUpdateTime(this);
            int nNoticeListSize = Math.min(noticeList.size(), NOTICE_MAX_SIZE);
            for (int i = 0;i < nNoticeListSize;i++) {
                NaverNoticeData noticeData = noticeList.get(i);
                if (noticeData.getValidNotice()) {
                    mNoticeList.add(noticeData);
                }
            }

            //헤더 추가
            View viewHeaderPadding = new View(NaverNoticeArchiveActivity.this);
            int nPaddingPixel = NaverNoticeUtil.dp2px(this, LIST_HEADER_HEIGHT_IN_DP);
            viewHeaderPadding.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nPaddingPixel));
            viewHeaderPadding.setBackgroundColor(getHeaderFooterPaddingColor());
            // Passing false makes the spacer unselectable. Headers and footers are added before
            // setAdapter, which older Android versions require.
            listView.addHeaderView(viewHeaderPadding, null, false);
            //푸터 추가
            View viewFooterPadding = new View(NaverNoticeArchiveActivity.this);
            nPaddingPixel = NaverNoticeUtil.dp2px(this, LIST_FOOTER_HEIGHT_IN_DP);
            viewFooterPadding.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nPaddingPixel));
            viewFooterPadding.setBackgroundColor(getHeaderFooterPaddingColor());
            listView.addFooterView(viewFooterPadding, null, false);
            listView.setAdapter(new NoticeListAdapter(this,R.layout.noticeItem, mNoticeList,nLastNoticeCountUpdateTime));
        } else {
            listView.setVisibility(View.GONE);
            tvEmptyText.setText(getResources().getString(R.string.emptyNoticeMessage));
            tvEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if ( mOpenedNoticeList != null ) {
            mOpenedNoticeList.clear();
        }
        super.onDestroy();
    }

    /**
     * Binds notice rows from mNoticeList. Expanded state is read from and written to the outer
     * activity's mOpenedNoticeList rather than kept in the recycled views.
     */
    private class NoticeListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;
        private int mLayout;
        private List<NaverNoticeData> mNoticeItems;
        /**
         * Threshold passed to NaverNoticeUtil.isNewNotice to decide whether a title gets the new
         * icon.
         */
        private long lastNoticeCountUpdateTime;

        private NoticeListAdapter(Context context, int layout,List<NaverNoticeData> noticeItems,long lastNoticeCountUpdateTime) {
            mContext = context;
            mLayout = layout;
            mNoticeItems = noticeItems;
            mInflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            this.lastNoticeCountUpdateTime = lastNoticeCountUpdateTime;
        }

        /**
         * One listener is shared by every row. bindView stores the row's notice and button area as
         * tags on itemRow, and this listener reads them back, flips the checkbox and shows or
         * hides the area to match. A row missing either tag ignores the click. The checkbox must
         * sit inside itemRow, because the lookup searches only from the clicked view.
         */
        View.OnClickListener mItemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                NaverNoticeData noticeData = (NaverNoticeData)v.getTag(R.id.tagNoticeData);
                ViewGroup viewButtonArea = (ViewGroup)v.getTag(R.id.tagButtonArea);
                if (noticeData == null || viewButtonArea == null) {
                    return;
                }
                CheckBox chkBox = (CheckBox)v.findViewById(R.id.expandCheckBox);
                chkBox.setChecked(!chkBox.isChecked());
                setShowButton(chkBox.isChecked(), viewButtonArea,noticeData);
            }

        };

        /**
         * Types 1 and 2 get their own labels and types 3 and 4 share noticeTypeEtc. Any other
         * value, or a null context, returns null, which bindView shows as an empty label.
         */
        public String getNoticeTypeString(int type) {
            Context context = mContext;

            if (context == null) {
                return null;
            }

            Resources res = context.getResources();
            switch (type) {
            case 1:
                return res.getString(R.string.noticeTypeNormal);
            case 2:
                return res.getString(R.string.noticeTypeUpdate);
            case 3:
            	return res.getString(R.string.noticeTypeEtc);
            case 4:
            	return res.getString(R.string.noticeTypeEtc);
            }
            return null;
        }

        /**
         * Type 4 always shows the fixed popupNoticeBody text; other types prefer body and fall
         * back to content when body is empty. The more-info button is hidden when the URL is empty
         * or the text "null" in any case. Otherwise type 2 turns it into an update button and
         * every other type into a link button.
         */
        private void setNoticeBody(View convertView, NaverNoticeData noticeData) {
            if (convertView == null || noticeData == null) {
                return;
            }

            int type = noticeData.getType();
            TextView bodyTextView = (TextView)convertView.findViewById(R.id.bodyText);

            if (type == 4) {
            	bodyTextView.setText(mContext.getResources().getString(R.string.popupNoticeBody));
            } else {
            	String body = noticeData.getBody();
            	String content = noticeData.getContent();

            	if (!TextUtils.isEmpty(body)) {
            		bodyTextView.setText(body);
            	} else {
            		bodyTextView.setText(content);
            	}
            }

            Button btnMoreInfo = (Button)convertView.findViewById(R.id.moreInfoButton);
            String strURL = noticeData.getLinkURL();

        	if (TextUtils.isEmpty(strURL)||"null".equalsIgnoreCase(strURL)) {
        		btnMoreInfo.setVisibility(View.GONE);
        	} else {
                switch (type) {
                case 2:
                    // The button is enabled only when NaverNoticeUtil.isLatestUpdateNoticeData
                    // says this notice is not the latest update. The notice itself goes into the
                    // tag, and the click handler passes it to updateApp.
                    boolean bValidUpdate = !NaverNoticeUtil.isLatestUpdateNoticeData(mContext, noticeData);
                    btnMoreInfo.setEnabled(bValidUpdate);
                    if (bValidUpdate) {
                        btnMoreInfo.setText(mContext.getResources().getString(R.string.updateButtonText));
                        btnMoreInfo.setEnabled(true);
                        btnMoreInfo.setTextColor(NaverNoticeArchiveActivity.getButtonTextEnabledColor());
                        btnMoreInfo.setTag(noticeData);
                        btnMoreInfo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NaverNoticeData idata = (NaverNoticeData)v.getTag();
                                NaverNoticeUtil.updateApp(NaverNoticeArchiveActivity.this, idata);
                            }
                        });
                    } else {
                        // When the app is already at the latest version, the button stays visible
                        // but is disabled, greyed and untagged.
                        btnMoreInfo.setText(mContext.getResources().getString(R.string.latestVersionText));
                        btnMoreInfo.setEnabled(false);
                        btnMoreInfo.setTextColor(NaverNoticeArchiveActivity.getButtonTextDisabledColor());
                        btnMoreInfo.setTag(null);
                    }
                    btnMoreInfo.setVisibility(View.VISIBLE);
                    break;
                // strURL is known to be non-empty here, so the outcome reduces to this: the button
                // is hidden only when provide is "Y" in any case and NaverNoticeUtil.isValidNotice
                // rejects the notice; otherwise it becomes a link button.
                case 1:
                    boolean isValidURL = !TextUtils.isEmpty(strURL);
                    if (!TextUtils.isEmpty(strURL) && "Y".equalsIgnoreCase(noticeData.getProvide())) {
                        if (NaverNoticeUtil.isValidNotice(noticeData)) {
                        	setShowMoreButton(btnMoreInfo,strURL);
                        } else {
                            btnMoreInfo.setTag(null);
                            btnMoreInfo.setVisibility(View.GONE);
                        }
                    } else {
                        if (!isValidURL) {
                            btnMoreInfo.setTag(null);
                            btnMoreInfo.setVisibility(View.GONE);
                        } else {
                            setShowMoreButton(btnMoreInfo,strURL);
                        }
                    }

                    break;
                // Types 3, 4 and any other code get a link button for the non-empty URL.
                default:
                    if (!TextUtils.isEmpty(strURL)) {
                    	setShowMoreButton(btnMoreInfo, strURL);
                    } else {
                        btnMoreInfo.setTag(null);
                        btnMoreInfo.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Keeps mOpenedNoticeList in step with what is visible. A notice is added only if absent,
         * so the list never holds duplicates, and it is removed when collapsed. bindView calls
         * this on every bind, so a recycled row always takes the state of its new notice.
         */
        private void setShowButton(boolean isShow, ViewGroup viewButtonArea, NaverNoticeData noticeItem) {
            if (viewButtonArea == null || noticeItem == null) {
                return;
            }

            if (isShow) {
                if(!mOpenedNoticeList.contains(noticeItem)){
                    mOpenedNoticeList.add(noticeItem);
                }
                viewButtonArea.setVisibility(View.VISIBLE);
            } else {
                mOpenedNoticeList.remove(noticeItem);
                viewButtonArea.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return mNoticeItems != null ? mNoticeItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the title string, not the NaverNoticeData; code that needs the notice reads
            // mNoticeItems or the row tag.
            return ((NaverNoticeData)mNoticeItems.get(position)).getTitle();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInflater.inflate(mLayout, parent, false);
            }
            bindView(convertView,position);

            return convertView;

        }

        /**
         * Every field is rebound each time because rows are recycled. A position past the list
         * end, or a null notice, leaves the view untouched.
         */
        public void bindView(View view, int position) {
            if (mNoticeItems != null && position < mNoticeItems.size()) {
                NaverNoticeData noticeData = mNoticeItems.get(position);
                if(noticeData == null){
                    return;
                }

                TextView tvCategoryText = (TextView)view.findViewById(R.id.categoryText);

                String typeString = getNoticeTypeString(noticeData.getType());
                if ( typeString != null) {
                    tvCategoryText.setText(typeString);
                } else {
                	tvCategoryText.setText("");
                }

                TextView tvTitle = (TextView)view.findViewById(R.id.titleText);

                if (NaverNoticeUtil.isNewNotice(mContext, noticeData,lastNoticeCountUpdateTime)) {
                	tvTitle.setText(makeTitleTextWithNEW(noticeData.getTitle()));
                } else {
                	tvTitle.setText(noticeData.getTitle());
                }

                TextView tvDateText = (TextView)view.findViewById(R.id.dateText);
                String startDate = noticeData.getExpsStartDate();
                // Each '-' in the start date becomes '.', so "YYYY-MM-DD" shows as "YYYY.MM.DD"; a
                // null date shows as empty text.
                tvDateText.setText(startDate!=null?startDate.replace('-','.'):"");

                setNoticeBody(view, noticeData);

                // Expanded state comes from the activity's list, not from the recycled checkbox,
                // which may still reflect another notice.
                boolean isShow = mOpenedNoticeList.contains(noticeData);

                CheckBox chkBox = (CheckBox)view.findViewById(R.id.expandCheckBox);
                ViewGroup viewButtonArea = (ViewGroup)view.findViewById(R.id.buttonArea);

                chkBox.setChecked(isShow);

                setShowButton(isShow, viewButtonArea,noticeData);

                View viewItemRow = (ViewGroup)view.findViewById(R.id.itemRow);
                // Tags are keyed by resource id so that both values can sit on the same view for
                // mItemClickListener.
                viewItemRow.setTag(R.id.tagButtonArea, view.findViewById(R.id.buttonArea));
                viewItemRow.setTag(R.id.tagNoticeData, noticeData);
                viewItemRow.setOnClickListener(mItemClickListener);
            }

            return;
        }

        /**
         * The URL is stored as the button's tag and read back on click, so the listener opens the
         * URL of the notice currently bound to the row. A null button or empty URL makes this a
         * no-op and leaves the earlier visibility as it was.
         */
        public void setShowMoreButton(Button btnMoreInfo,String strURL){
            if(btnMoreInfo!=null && !TextUtils.isEmpty(strURL)){
                btnMoreInfo.setText(mContext.getResources().getString(R.string.moreInfoButtonText));
                btnMoreInfo.setTag(strURL);
                btnMoreInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String strURL = (String)v.getTag();
                        NaverNoticeUtil.showLink(NaverNoticeArchiveActivity.this,strURL);                        }
                    });
                btnMoreInfo.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Three spaces are appended and the newIcon image span covers only the last one, leaving
         * two plain spaces between title and icon. A 5-character title becomes 8 characters, with
         * the image at index 7. An empty or null title returns null, so the TextView shows no
         * text.
         */
        public SpannableStringBuilder makeTitleTextWithNEW(String text) {
        	if (TextUtils.isEmpty(text)) {
        		return null;
        	}

        	SpannableStringBuilder ssb = new SpannableStringBuilder();

        	ssb.append(text);
        	SpannableString iconSpan = new SpannableString("   ");
        	iconSpan.setSpan(new ImageSpan(mContext, R.drawable.newIcon), iconSpan.length() - 1, iconSpan.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	ssb.append(iconSpan);
        	return ssb;
        }


    }

    /**
     * The dialog is hidden before the isFinishing check, so it is dismissed even when the activity
     * is already closing. A non-null list is shown and marks notices as seen. A null list shows an
     * alert picked by error code 1 or 2, and any other code shows nothing.
     */
    @Override
    public void onCompletedNaverNotice(Long error, List<NaverNoticeData> list) {
        hideLoadingDialog();
        if (NaverNoticeArchiveActivity.this.isFinishing()) {
            return;
        }

        if (list != null) {
            processLayout(list);
            setNewNoticeCountUpdateTime();
        } else {
            if (error == 1L) {
                NaverNoticeUtil.showAlertDialog(getResources().getString(R.string.noticeLoadErrorMessage), this, this);
            } else if (error == 2L) {
                NaverNoticeUtil.showAlertDialog(getResources().getString(R.string.noticeArchiveErrorMessage), this, this);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Stores the current epoch milliseconds as the new threshold for isNewNotice, then resets the
     * new-notice count to 0. runOnUiThread posts the reset, or runs it at once when already on the
     * UI thread.
     */
    private void setNewNoticeCountUpdateTime() {
    	Calendar calendar = Calendar.getInstance();
    	Date currentDate = calendar.getTime();
    	long lastNoticeCountUpdateTime = currentDate.getTime();

    	NaverNoticeUtil.setNewNoticeCountUpdateTime(this, lastNoticeCountUpdateTime);

    	this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	NaverNoticeManager.getInstance().notifyNewNoticeCount(0);
            }
        });

    }

    @Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Delegates to NaverNoticeUtil, which restores the state written in onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);

        NaverNoticeUtil.restoreImportantBundleState(savedInstanceState);
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        NaverNoticeUtil.saveImportantBundleState(outState);
    }

}
