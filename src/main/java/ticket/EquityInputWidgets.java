/*
 * Holds the views of an equity ticket's input: containers for three prices, quantity, amount and
 * multiplier, and for each price and the quantity an up, a down and a plain button. It also holds
 * caption and value labels, buy and sell buttons, good-till controls, separators, a selection list
 * and a popup dialog. All fields are public and assigned elsewhere.
 */
package ticket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import dataCore.PopupDialog;
import popup.SelectionListView;

/** The views of an equity ticket's input. */
public class EquityInputWidgets {
  public RelativeLayout containerExtra, containerPriceInput1, containerPriceInput2, containerPriceInput3, containerQty,
      containerAmount, containerMultiplier, gtdView;
  public ImageView imgSep, imgDownArrow;
  /**
   * Each price field and the quantity have an up, a down and a plain button.
   */
  public Button btnBuy, btnSell, btnPriceUp1, btnPriceDown1, btnPrice1, btnPriceUp2, btnPriceDown2, btnPrice2,
      btnPriceUp3, btnPriceDown3, btnPrice3, btnQtyUp, btnQtyDown, btnQty;
  public TextView lblCapPrice1, lblValPrice1, lblValSpecialPrice1, lblCapPrice2, lblValPrice2, lblCapPrice3, lblValPrice3,
      lblCapQty, lblValQty, lblCapMaxQty, lblCapAmount, lblValCurrency, lblValMaxQty, lblValAmount, lblCapMultiplier,
      lblValMultiplier, lblCapGTD, lblValGTD, lblOrderT1;
  public ImageButton btnGTD, btnEnablePrice2;
  /**
   * viewSepH1 to viewSepH8 are horizontal separators; viewSepV is vertical.
   */
  public View viewSep, viewSepH1, viewSepH2, viewSepH3, viewSepH4, viewSepH5, viewSepH6, viewSepH7, viewSepH8, viewSepV;
  public UCTextSelectView viewSelect;
  public SelectionListView selectionList;
  public PopupDialog popupDialog;
}
