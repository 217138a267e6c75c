/*
 * Holds typed references to the thirteen child views of a price item layout rooted in a
 * ConstraintLayout: price container and dot, new badge, thumbnail, two tags and their container,
 * the title, author-reader and description texts, and the buy, free and rent price texts. Only
 * bind is offered. It takes an already inflated view and returns a binding only when every child
 * is found, otherwise it throws naming the first missing id.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ItemPriceBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, so callers get the root typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout containerPrice;
    @NonNull
    public final ImageView dotPrice;
    @NonNull
    public final ImageView newBadge;
    @NonNull
    public final AudiSimpleDraweeView thumbnail;
    @NonNull
    public final TextView tagAbridged;
    @NonNull
    public final LinearLayout tagContainer;
    @NonNull
    public final TextView tagScript;
    @NonNull
    public final ElleleTextView authorReader;
    @NonNull
    public final ElleleTextView description;
    @NonNull
    public final TextView priceBuy;
    @NonNull
    public final TextView priceFree;
    @NonNull
    public final TextView priceRent;
    @NonNull
    public final ElleleTextView title;

    private ItemPriceBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout containerPrice,
            @NonNull ImageView dotPrice, @NonNull ImageView newBadge,
            @NonNull AudiSimpleDraweeView thumbnail, @NonNull TextView tagAbridged,
            @NonNull LinearLayout tagContainer, @NonNull TextView tagScript,
            @NonNull ElleleTextView authorReader, @NonNull ElleleTextView description,
            @NonNull TextView priceBuy, @NonNull TextView priceFree, @NonNull TextView priceRent,
            @NonNull ElleleTextView title) {
        this.rootLayout = rootLayout;
        this.containerPrice = containerPrice;
        this.dotPrice = dotPrice;
        this.newBadge = newBadge;
        this.thumbnail = thumbnail;
        this.tagAbridged = tagAbridged;
        this.tagContainer = tagContainer;
        this.tagScript = tagScript;
        this.authorReader = authorReader;
        this.description = description;
        this.priceBuy = priceBuy;
        this.priceFree = priceFree;
        this.priceRent = priceRent;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemPriceBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it names the first view that was
        // missing.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. Example: if tag_container
            // is absent, the checks for container_price through tag_abridged pass, id becomes
            // tag_container, and the break skips the remaining seven lookups.
            id = R.id.container_price;
            // findChildViewById is generic, so its result is cast to the declared type at this
            // assignment; a view of another class throws ClassCastException rather than yielding
            // null.
            LinearLayout containerPrice = ViewBindings.findChildViewById(rootView, id);
            if (containerPrice == null) {
                break missingId;
            }
            id = R.id.dot_price;
            ImageView dotPrice = ViewBindings.findChildViewById(rootView, id);
            if (dotPrice == null) {
                break missingId;
            }
            id = R.id.iv_new_badge;
            ImageView newBadge = ViewBindings.findChildViewById(rootView, id);
            if (newBadge == null) {
                break missingId;
            }
            id = R.id.iv_thumbnail;
            AudiSimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }
            id = R.id.tag_abridged;
            TextView tagAbridged = ViewBindings.findChildViewById(rootView, id);
            if (tagAbridged == null) {
                break missingId;
            }
            id = R.id.tag_container;
            LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
            if (tagContainer == null) {
                break missingId;
            }
            id = R.id.tag_script;
            TextView tagScript = ViewBindings.findChildViewById(rootView, id);
            if (tagScript == null) {
                break missingId;
            }
            id = R.id.tv_author_reader;
            ElleleTextView authorReader = ViewBindings.findChildViewById(rootView, id);
            if (authorReader == null) {
                break missingId;
            }
            id = R.id.tv_description;
            ElleleTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.tv_price_buy;
            TextView priceBuy = ViewBindings.findChildViewById(rootView, id);
            if (priceBuy == null) {
                break missingId;
            }
            id = R.id.tv_price_free;
            TextView priceFree = ViewBindings.findChildViewById(rootView, id);
            if (priceFree == null) {
                break missingId;
            }
            id = R.id.tv_price_rent;
            TextView priceRent = ViewBindings.findChildViewById(rootView, id);
            if (priceRent == null) {
                break missingId;
            }
            id = R.id.tv_title;
            ElleleTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
                // Reached only when all thirteen lookups succeeded; the root itself is cast
                // without a check.
                return new ItemPriceBinding((ConstraintLayout) rootView,
                        containerPrice,
                        dotPrice,
                        newBadge,
                        thumbnail,
                        tagAbridged,
                        tagContainer,
                        tagScript,
                        authorReader,
                        description,
                        priceBuy,
                        priceFree,
                        priceRent,
                        title);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view makes binding fail at once, instead of producing a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
