/*
 * Single-selection picker that lists contract items in its left column and leaves the right column
 * empty. Tapping a row only records it in selected. onConfirm then copies that choice into the
 * owning ContractScreen, starts a contract load when the code is new, redraws the owner's contract
 * views and closes the owner's picker dialog. setItems and setSelectedItem replace state and then
 * call refresh so the list redraws.
 */
package app.quote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import contracts.ContractItem;

import dataCore.PickerDialog;

import i18n.Language;

import java.util.ArrayList;

import picker.BasePicker;
import picker.SelectionMode;

import textutil.StringUtils;

public final class ContractPicker extends BasePicker {

   /**
    * Raw list of ContractItem rows; every accessor checks the row index and then casts the element
    * to ContractItem.
    */
   public final ArrayList items = new ArrayList<>();
   public ContractItem selected = null;
   /**
    * Screen that receives the confirmed choice; while it is null, onConfirm does nothing, not even
    * close a dialog.
    */
   public ContractScreen owner = null;

   public ContractPicker(final Activity activity) {
      super(activity);
      setMode(SelectionMode.Single);
   }

   @Override
   public final void clearRight() {
   }

   @Override
   public final boolean isLeftSelected(final int rowIdx) {
      if (rowIdx >= 0 && rowIdx < items.size()) {
         // Compares by identity, so an equal but distinct ContractItem is not marked as selected.
         return selected == items.get(rowIdx);
      }

      return false;
   }

   @Override
   public final boolean isRightSelected(final int key) {
      return false;
   }

   @Override
   public final String getLeftText(final int rowIdx) {
      // The name is resolved in the app language with English as the second argument; an
      // out-of-range row gives an empty string.
      return (rowIdx >= 0 && rowIdx < items.size())
            ? ((ContractItem) items.get(rowIdx)).name.getText(appContext.language, Language.English)
            : "";
   }

   @Override
   public final String getRightText(final int index) {
      return "";
   }

   @Override
   public int getLeftSize() {
      return items.size();
   }

   @Override
   public int getRightSize() {
      return 0;
   }

   @Override
   public float getLeftWidthRatio() {
      return 0.4f;
   }

   @Override
   public final void onLeftSelected(final int rowIdx) {
      if (rowIdx >= 0 && rowIdx < items.size()) {
         selected = (ContractItem) items.get(rowIdx);
      }
   }

   @Override
   public final void onRightSelected(final int key) {
   }

   @Override
   public final void onConfirm(final View view) {
      if (owner != null) {
         final ContractItem selected = this.selected;

         // A selection the owner no longer lists is ignored, but the dialog below is still closed.
         if (selected != null && owner.contracts.contains(selected)) {
            owner.selectedContract = selected;

            final String old = owner.activeCode;
            final String code = selected.code;

            if (!StringUtils.isEmpty(code)) {
               // Skips the load when the code is already active or already pending; e.g. with
               // active "A" and pending "B", choosing "B" starts no second load.
               if (!(code.equals(old) || code.equals(owner.pendingCode))) {
                  // pendingCode is set before the load and read back as its argument.
                  owner.pendingCode = code;
                  owner.setLoading(true);
                  owner.loadContract(owner.pendingCode, ContractScreen.MONTHS_LISTED);
               }
            }

            owner.updateContractViews();
         }

         final Dialog dialog = (PickerDialog) owner.dialogHolder.dialog;
         if (dialog != null && dialog.isShowing()) {
            ((PickerDialog) owner.dialogHolder.dialog).dismiss();
         }
      }
   }

   public void setSelectedItem(final ContractItem item) {
      selected = item;
      refresh();
   }

   public void setItems(final ArrayList list) {
      items.clear();
      // A null list empties the picker.
      items.addAll((list != null) ? list : new ArrayList());
      refresh();
   }
}
