/*
 * Holds direct references to the company information footer's title, toggle icon, detail group and
 * six text links, found once under a given root view so callers skip repeated lookups. The only
 * way to get one is bind, which either finds every view and calls the private constructor or
 * throws, naming the first id it could not find. It has no inflate method, so the caller must
 * inflate the layout and pass its root in.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * View binding of holder_enterprise_info, the home feed's company information footer.
 */
public final class DetailInfoBinding implements ViewBinding {
    /**
     * Kept as a plain View rather than a specific layout class, so bind accepts any root without a
     * cast.
     */
    @NonNull
    private final View root;

    @NonNull
    public final TextView tvEnterpriseInfoTitle;

    @NonNull
    public final ImageView ivToggleInfo;

    /**
     * A ConstraintLayout Group, which sets the visibility of every view it references at once.
     */
    @NonNull
    public final Group groupDetail;

    @NonNull
    public final TextView tvCheckEnterpriseInfo;

    @NonNull
    public final TextView tvViewPrivacyTerms;

    @NonNull
    public final TextView tvCustomerCenter;

    @NonNull
    public final TextView tvReportAndSolve;

    @NonNull
    public final TextView tvViewTermsOfService;

    @NonNull
    public final TextView tvNaverpayTermsOfService;

    /**
     * Private so that instances come only from bind, after every view has been checked for null.
     */
    private DetailInfoBinding(@NonNull View root, @NonNull TextView tvEnterpriseInfoTitle, @NonNull ImageView ivToggleInfo, @NonNull Group groupDetail, @NonNull TextView tvCheckEnterpriseInfo, @NonNull TextView tvViewPrivacyTerms, @NonNull TextView tvCustomerCenter, @NonNull TextView tvReportAndSolve, @NonNull TextView tvViewTermsOfService, @NonNull TextView tvNaverpayTermsOfService) {
        this.root = root;
        this.tvEnterpriseInfoTitle = tvEnterpriseInfoTitle;
        this.ivToggleInfo = ivToggleInfo;
        this.groupDetail = groupDetail;
        this.tvCheckEnterpriseInfo = tvCheckEnterpriseInfo;
        this.tvViewPrivacyTerms = tvViewPrivacyTerms;
        this.tvCustomerCenter = tvCustomerCenter;
        this.tvReportAndSolve = tvReportAndSolve;
        this.tvViewTermsOfService = tvViewTermsOfService;
        this.tvNaverpayTermsOfService = tvNaverpayTermsOfService;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DetailInfoBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; when a lookup fails, the break leaves it set to that id,
        // and that id is what the error message reports.
        int id;
        // Breaking out of this labeled block skips the return below and falls through to the
        // throw.
        missingId: {
            id = R.id.tv_enterprise_info_title;
            // Each lookup searches under rootView, and the lookups run in field order, so when
            // several views are absent only the first one is reported.
            TextView tvEnterpriseInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterpriseInfoTitle == null) {
                break missingId;
            }

            id = R.id.iv_toggle_info;
            ImageView ivToggleInfo = ViewBindings.findChildViewById(rootView, id);
            // For example, if the title is found but iv_toggle_info is not, id still equals
            // R.id.iv_toggle_info at the throw, and the message names that resource.
            if (ivToggleInfo == null) {
                break missingId;
            }

            id = R.id.group_detail;
            Group groupDetail = ViewBindings.findChildViewById(rootView, id);
            if (groupDetail == null) {
                break missingId;
            }

            id = R.id.tv_check_enterprise_info;
            TextView tvCheckEnterpriseInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckEnterpriseInfo == null) {
                break missingId;
            }

            id = R.id.tv_view_privacy_terms;
            TextView tvViewPrivacyTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvViewPrivacyTerms == null) {
                break missingId;
            }

            id = R.id.tv_customer_center;
            TextView tvCustomerCenter = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerCenter == null) {
                break missingId;
            }

            id = R.id.tv_report_and_solve;
            TextView tvReportAndSolve = ViewBindings.findChildViewById(rootView, id);
            if (tvReportAndSolve == null) {
                break missingId;
            }

            id = R.id.tv_view_terms_of_service;
            TextView tvViewTermsOfService = ViewBindings.findChildViewById(rootView, id);
            if (tvViewTermsOfService == null) {
                break missingId;
            }

            id = R.id.tv_naverpay_terms_of_service;
            TextView tvNaverpayTermsOfService = ViewBindings.findChildViewById(rootView, id);
            if (tvNaverpayTermsOfService == null) {
                break missingId;
            }

            return new DetailInfoBinding(rootView, tvEnterpriseInfoTitle, ivToggleInfo, groupDetail, tvCheckEnterpriseInfo, tvViewPrivacyTerms, tvCustomerCenter, tvReportAndSolve, tvViewTermsOfService, tvNaverpayTermsOfService);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
