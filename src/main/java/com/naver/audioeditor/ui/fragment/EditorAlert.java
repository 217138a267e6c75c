/*
 * Builds the editor's bottom menus and its confirm and number-entry dialogs on the given activity,
 * and turns each user choice into a call on the EditorAlertListener. No editing happens here. A
 * menu item either calls the listener directly or opens a second dialog (delete confirmation, name
 * change, length entry), and that dialog's confirm button makes the call. Each show method builds
 * a new dialog, so only the activity and listener are kept between calls.
 */
package com.naver.audioeditor.ui.fragment;

import android.app.Activity;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.data.MarkerDrawData;
import com.naver.audioeditor.nclick.ClickEventSender;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.Prototype;
import com.naver.audioeditor.ui.dialog.BottomMenuDialog;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;
import com.naver.audioeditor.ui.dialog.NumberDialog;

public class EditorAlert {


  /**
   * EditorExecute.voiceFilter compares its number argument with these to choose the action type it
   * reports.
   */
  public static final int TYPE_VOICE1 = 1;
  public static final int TYPE_VOICE2 = 2;
  public static final int TYPE_VOICE3 = 3;

  private Activity activity;
  private EditorAlertListener listener;

  public EditorAlert(Activity activity, EditorAlertListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * The first two items are labelled with enum constant names and the third with a fixed text;
   * each item only forwards to the listener.
   */
  void showEffectMenu() {
    BottomMenuDialog dlg = new BottomMenuDialog(activity);
    dlg.addMenuItem(Prototype.NORMALIZE.name(), R.color.ap_dialog_text3, new BottomMenuDialog.ItemClickListener() {
      @Override
      public void onClick() {
        listener.normalize();
      }
    }).addMenuItem(Prototype.MIX.name(), R.color.ap_dialog_text3, new BottomMenuDialog.ItemClickListener() {
      @Override
      public void onClick() {
        listener.mix();
      }
    }).addMenuItem("FADE", R.color.ap_dialog_text3, new BottomMenuDialog.ItemClickListener() {
      @Override
      public void onClick() {
        listener.fade();
      }
    }).show();
  }

  void showInsertMenu(boolean isBgmOn) {
    BottomMenuDialog dlg = new BottomMenuDialog(activity);
    // The BGM toggle is added only when a BGM file path is configured, and its label follows the
    // isBgmOn value the caller passes in.
    boolean hasBgmFilePath = ConfigManager.getInstance().hasBgmFilePath();
    if (hasBgmFilePath) {
      String bgmOffText = activity.getString(R.string.ap_editor_label_bgmOff);
      dlg.addMenuItem(isBgmOn ? activity.getString(R.string.ap_editor_label_bgmOn) : bgmOffText, R.color.ap_dialog_text1, new BottomMenuDialog.ItemClickListener() {
        @Override
        public void onClick() {
          listener.bgmOnOff();
        }
      });
    }
    // Library and empty-space insertion are always offered, after the optional BGM item.
    dlg.addMenuItem(R.string.ap_editor_label_insert_item1, R.color.ap_dialog_text1, new BottomMenuDialog.ItemClickListener() {
      @Override
      public void onClick() {
        listener.insertLibrary();
      }
    });
    dlg.addMenuItem(R.string.ap_editor_label_insert_item2, R.color.ap_dialog_text1, new BottomMenuDialog.ItemClickListener() {
      @Override
      public void onClick() {
        // Forwards the request to the listener instead of opening the length prompt here.
        listener.insertEmptyDialog();
      }
    }).show();
  }

  /**
   * Removal happens only through the remove button, which dismisses the dialog before passing the
   * marker on; cancel has no listener.
   */
  private void showDeleteConfirm(final MarkerDrawData marker) {
    new ConfirmDialog(activity, R.string.ap_editor_label_section_delete, R.string.ap_editor_message_section_delete)
            .setCenterButton(R.string.ap_common_label_cancel, null).setRightButton(R.string.ap_common_label_remove, new ConfirmDialog.ConfirmListener() {
      @Override
      public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        listener.removeSound(marker);
      }
    }).show();
  }

  void showMarkerMenu(int totalMarkerCount, final MarkerDrawData marker) {
    BottomMenuDialog dlg = new BottomMenuDialog(activity);
    dlg.addMenuItem(R.string.ap_editor_label_section_name_change, R.color.ap_dialog_text1, new BottomMenuDialog.ItemClickListener() {
      @Override
      public void onClick() {
        showNameChangeDialog(marker);
      }
    });

    // The release item is hidden for the LAST marker; its label shows the zero-based index plus
    // one, so index 0 reads as section 1.
    if (marker.getType() != MarkerDrawData.Type.LAST) {
      dlg.addMenuItem(activity.getString(R.string.ap_editor_label_section_release, marker.getIndex() + 1), R.color.ap_dialog_text1, new BottomMenuDialog.ItemClickListener() {
        @Override
        public void onClick() {
          listener.mergeMarker(marker);
        }
      });
    }
    // Deletion is offered only while more than one marker exists, so the only section can't be
    // removed here; a click logs an event and still asks for confirmation.
    if (totalMarkerCount > 1) {
      dlg.addMenuItem(R.string.ap_editor_label_section_delete, R.color.ap_dialog_text2, new BottomMenuDialog.ItemClickListener() {
        @Override
        public void onClick() {
          ClickEventSender.getInstance().sendEditorEvent("more marker_Delete section");
          showDeleteConfirm(marker);
        }
      });
    }
    dlg.show();
  }

  void showInsertEmptyDialog() {
    // The confirmed value is multiplied by 1000 for the listener's ms parameter, e.g. 5 becomes
    // 5000.
    new NumberDialog(activity, R.string.ap_editor_label_insert_empty, R.string.ap_editor_message_insert_empty)
            .setRestrictionsValue(1, 60, 2, R.string.ap_input_number_over_message_error)
            .setCenterButton(R.string.ap_common_label_cancel, null)
            .setRightButton(R.string.ap_common_label_confirm, new NumberDialog.ConfirmListener() {
              @Override
              public void onConfirm(NumberDialog dialog, int value) {
                dialog.dismiss();
                listener.insertEmpty(value * 1000);
              }
            }).show();
  }

  private void showNameChangeDialog(final MarkerDrawData marker) {
    // The edit field starts with the marker's current name, and the listener gets the dialog, the
    // marker and the typed text.
    new ConfirmDialog(activity, R.string.ap_common_label_name_change, R.string.ap_common_message_name_change)
            .setShowEditText(marker.getMarkerName())
            .setCenterButton(R.string.ap_common_label_cancel, null)
            .setRightButton(R.string.ap_common_label_confirm, new ConfirmDialog.ConfirmListener() {
              @Override
              public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                String newName = dialog.getEditTextString();
              listener.changeName(dialog,marker,newName);
              }
            }).show();
  }

}
