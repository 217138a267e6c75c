/*
 * Binds an audiobook's detail fields and a link row from an AudiobookInfoTabViewModel into
 * label/value TextView pairs, using the Data Binding dirty-flag scheme. Bits 1, 2, 4, 8 and 16
 * each stand for one of the five LiveData sources registered in executeBindings (slots 0 to 4),
 * bit 32 for a new view model and bit 64 for a full invalidation. Setters and LiveData callbacks
 * only raise bits and request a rebind. executeBindings later takes and clears the bits under the
 * lock, re-reads only the sources whose mask matches, and writes only the views that depend on
 * them. A click on the link view goes back through onItemClick to the view model.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.legacy.vo.AudiobookVO;

import audiobook.info.AudiobookInfoTabViewModel;
import app.binding3.TextViewBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.ui.listeners.IndexedClickListener;

/**
 * Implements ItemClickHandler so the IndexedClickListener built in the constructor can call back
 * into onItemClick on this binding.
 */
public class AudiobookDetailBinding3 extends AudiobookInfoListView implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 64 before
     * any pass runs. Bit layout: 1 play time, 2 audiobook, 4 language, 8 book publish date, 16
     * publish date, 32 view model, 64 full rebind. Every read and write is done inside
     * synchronized (this).
     */
    private long dirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener linkUrl;

    public AudiobookDetailBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // Expects 21 bound views (slots 0 to 20), with no included layouts and no id-only views;
        // mapBindings returns them in an Object[] that the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private AudiobookDetailBinding3(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Passes five as the local field count, matching the five LiveData registration slots used
        // in executeBindings. The views are passed in the order of the superclass parameters, so
        // these indices must agree with the layout's binding order; slot 20 is the bottom view.
        super(bindingComponent, root[0], 5, (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[13], (TextView) bindings[12], (TextView) bindings[17], (TextView) bindings[16], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[1], (TextView) bindings[0], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[19], (TextView) bindings[18], (View) bindings[20]);
        // Each mapped view's tag is reset to null; bottomView is also reset although no binding
        // pass writes to it.
        this.authorText.setTag(null);
        this.authorLabel.setTag(null);
        this.publisherText.setTag(null);
        this.publisherLabel.setTag(null);
        this.languageText.setTag(null);
        this.languageLabel.setTag(null);
        this.narratorText.setTag(null);
        this.narratorLabel.setTag(null);
        this.bookPublishDateText.setTag(null);
        this.bookPublishDateLabel.setTag(null);
        this.bookPublisherText.setTag(null);
        this.bookPublisherLabel.setTag(null);
        this.publishDateText.setTag(null);
        this.publishDateLabel.setTag(null);
        this.playTimeText.setTag(null);
        this.playTimeLabel.setTag(null);
        this.translatorText.setTag(null);
        this.translatorLabel.setTag(null);
        this.linkTextView.setTag(null);
        this.linkLabel.setTag(null);
        this.bottomView.setTag(null);
        // Marks the root views as belonging to this binding so it can be looked up from them
        // later.
        this.setRootTag(root);
        // onItemClick ignores the position it receives, so the value passed here does not change
        // what a click does.
        this.linkUrl = new IndexedClickListener(this, 1);
        // Runs last so every view field is assigned before the first rebind is requested; it sets
        // the bits to 64, which matches every mask in executeBindings.
        this.invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 1, the audiobook LiveData. Only fieldId 0 is
     * accepted; it raises bit 2 so the next pass re-reads the audiobook and rewrites the author,
     * publisher, narrator, book publisher, translator and link views. Returning false tells the
     * framework that no rebind is needed.
     */
    private boolean onChangeAudiobook(MutableLiveData<AudiobookVO> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 3, which executeBindings registers to the book publish date LiveData; it raises
     * bit 8, which affects only the book publish date text and its label.
     */
    private boolean onChangeSecondText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 2, the language LiveData, and raises bit 4 so only the language text and its
     * label are rewritten.
     */
    private boolean onChangeValueText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 0, the play-time LiveData, and raises bit 1 so only the play time text is
     * rewritten.
     */
    private boolean onChangeHeaderText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles slot 4, the publish date LiveData, and raises bit 16 for the publish date text and
     * its label.
     */
    private boolean onChangeThirdText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Copies the field to a local so the null check and the call use the same reference. With
        // no view model the click does nothing; the position and view arguments are not used.
        AudiobookInfoTabViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.updateLinkUrl();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and zeroing under the lock means a change flagged during this pass
        // raises fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AudiobookInfoTabViewModel viewModel = this.viewModel;

        String bookPublishDateText = null;
        String languageText = null;
        String translator = null;
        String bookPublisher = null;
        String author = null;
        String narrator = null;
        String playTimeText = null;
        String linkText = null;
        String publisher = null;
        String publishDateText = null;
        AudiobookVO audiobookValue;

        // 0x7f covers all seven bits. When none is set nothing is read, and since every later mask
        // lies inside 0x7f, nothing is written either.
        if ((0x7fL & dirtyFlags) != 0L) {
            // Each source mask is its own bit plus 32 and 64; for example 0x61 is 64 | 32 | 1. A
            // new view model or a full invalidation therefore re-reads every source, while a
            // play-time change alone re-reads only play time.
            if ((dirtyFlags & 0x61L) != 0L) {
                LiveData<String> playTime = null;
                if (viewModel != null) {
                    playTime = viewModel.getPlayTime();
                }

                // Runs even when the source is null, so slot 0 always follows the current view
                // model's play-time LiveData; onFieldChange maps this slot to onChangeHeaderText.
                this.updateLiveDataRegistration(0, playTime);
                if (playTime != null) {
                    playTimeText = playTime.getValue();
                }
            }

            if ((dirtyFlags & 0x62L) != 0L) {
                LiveData<AudiobookVO> audiobook = null;
                if (viewModel != null) {
                    audiobook = viewModel.getAudiobook();
                }

                this.updateLiveDataRegistration(1, audiobook);
                // A null view model, a null LiveData or a null value all leave the six strings
                // null, and the writers below then receive null.
                audiobookValue = null;
                if (audiobook != null) {
                    audiobookValue = audiobook.getValue();
                }

                if (audiobookValue != null) {
                    bookPublisher = audiobookValue.getBookPublisher();
                    author = audiobookValue.getAuthor();
                    narrator = audiobookValue.getNarrator();
                    linkText = audiobookValue.getLinkText();
                    publisher = audiobookValue.getPublisher();
                    translator = audiobookValue.getTranslator();
                }
            }

            if ((dirtyFlags & 0x64L) != 0L) {
                LiveData<String> language = null;
                if (viewModel != null) {
                    language = viewModel.getLanguage();
                }

                this.updateLiveDataRegistration(2, language);
                if (language != null) {
                    languageText = language.getValue();
                }
            }

            if ((dirtyFlags & 0x68L) != 0L) {
                LiveData<String> bookPublishDate = null;
                if (viewModel != null) {
                    bookPublishDate = viewModel.getBookPublishDate();
                }

                this.updateLiveDataRegistration(3, bookPublishDate);
                if (bookPublishDate != null) {
                    bookPublishDateText = bookPublishDate.getValue();
                }
            }

            if ((dirtyFlags & 0x70L) != 0L) {
                LiveData<String> publishDate = null;
                if (viewModel != null) {
                    publishDate = viewModel.getPublishDate();
                }

                this.updateLiveDataRegistration(4, publishDate);
                if (publishDate != null) {
                    publishDateText = publishDate.getValue();
                }
            }
        }

        // Uses the same mask as the read block. A pass that skipped the read, and so left the
        // locals null, also skips these writes and does not blank the views. For example, dirty =
        // 1 (only play time changed) fails 0x62, so the audiobook views keep their text.
        if ((dirtyFlags & 0x62L) != 0L) {
            // Author, narrator and translator go through setTextOrHide on the value view, with
            // setVisibilityIfNotBlank only on the label. Publisher, book publisher and link set
            // the text, then apply setVisibilityIfNotBlank to both value and label with the same
            // string.
            TextViewBindings.setTextOrHide(this.authorText, author);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.authorLabel, author);
            TextViewBindingAdapter.setText(this.publisherText, publisher);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.publisherText, publisher);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.publisherLabel, publisher);
            TextViewBindings.setTextOrHide(this.narratorText, narrator);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.narratorLabel, narrator);
            TextViewBindingAdapter.setText(this.bookPublisherText, bookPublisher);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.bookPublisherText, bookPublisher);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.bookPublisherLabel, bookPublisher);
            TextViewBindings.setTextOrHide(this.translatorText, translator);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.translatorLabel, translator);
            TextViewBindingAdapter.setText(this.linkTextView, linkText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.linkTextView, linkText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.linkLabel, linkText);
        }

        if ((0x64L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.languageText, languageText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.languageText, languageText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.languageLabel, languageText);
        }

        if ((0x68L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.bookPublishDateText, bookPublishDateText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.bookPublishDateText, bookPublishDateText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.bookPublishDateLabel, bookPublishDateText);
        }

        if ((0x70L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.publishDateText, publishDateText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.publishDateText, publishDateText);
            ViewBindingAdaptersKt.setVisibilityIfNotBlank(this.publishDateLabel, publishDateText);
        }

        // Play time has no label, so only its text is set and no visibility call is made.
        if ((0x61L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.playTimeText, playTimeText);
        }

        // The click listener is only attached on a full rebind.
        if ((dirtyFlags & 0x40L) != 0L) {
            // Bit 64 comes only from invalidateAll, so setViewModel (bit 32) does not reattach the
            // listener; the listener set once stays on the view across view-model changes.
            this.linkTextView.setOnClickListener(this.linkUrl);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is raised, that is, between a flag being set and the
        // next executeBindings taking it.
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because bit 64 alone already satisfies every mask and any
            // other pending bits add nothing.
            this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        // The index is the registration slot used in executeBindings; slots 0 to 4 go to the five
        // handlers and any other slot returns false. Slot 1 carries an AudiobookVO value and the
        // rest carry String values.
        switch (index) {
            case 0:
                return this.onChangeHeaderText((MutableLiveData<String>) object, fieldId);
            case 1:
                return this.onChangeAudiobook((MutableLiveData<AudiobookVO>) object, fieldId);
            case 2:
                return this.onChangeValueText((MutableLiveData<String>) object, fieldId);
            case 3:
                return this.onChangeSecondText((MutableLiveData<String>) object, fieldId);
            case 4:
                return this.onChangeThirdText((MutableLiveData<String>) object, fieldId);
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 24 is accepted; any other id returns false so the caller knows this
        // binding does not hold it. A value of another type throws ClassCastException on the cast.
        if (24 != variableId) {
            return false;
        }

        this.setViewModel((AudiobookInfoTabViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable AudiobookInfoTabViewModel viewModel) {
        // Stores the model first, then raises bit 32 so the next pass re-reads all five sources
        // from the new model and re-registers each slot. It does not raise bit 64, so the click
        // listener is not reattached. notifyPropertyChanged(24) reports the change to observers of
        // this binding.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }

        notifyPropertyChanged(24);
        super.requestRebind();
    }
}
