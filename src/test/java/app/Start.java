package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import config.ServerConfig;
import fieldCore.ViewKey;
import standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches the activity the launcher intent names, as Android would, lets it
 * resume, optionally opens a page (-Dpage=&lt;ViewKey&gt;), writes the screen to -Dout (default
 * target/screen.png) and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class Start {
  @Test
  public void start() throws Exception {
    RootMXViewCtrl activity = launch();
    String page = System.getProperty("page", "");
    if (!page.isEmpty()) {
      activity.navigateTo(ViewKey.valueOf(page), null);
      shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    String out = System.getProperty("out", "target/screen.png");
    try (FileOutputStream file = new FileOutputStream(out)) {
      screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, file);
    }
    System.out.println("screen: " + out);
    for (String text : texts(activity.getWindow().getDecorView())) {
      System.out.println(text);
    }
  }

  public static StandIn standIn;
  /** The activity the last launch started: it ends before the next one starts, as its pages go with it. */
  private static org.robolectric.android.controller.ActivityController<? extends Activity> started;

  /**
   * Ends the activity an earlier launch started, starts the stand-in servers on a free port, points
   * the app's settings at them, then starts the launcher activity of the app and lets it resume.
   */
  public static RootMXViewCtrl launch() throws Exception {
    if (started != null) {
      Activity last = started.get();
      try {
        started.pause().stop().destroy();
      } catch (IllegalStateException e) {
        // Once destroyed, only its window's removal may fail: a layout pass it waited for went
        // with the earlier test's looper.
        if (!last.isDestroyed()) {
          throw e;
        }
      }
      started = null;
    }
    android.content.Context context = RuntimeEnvironment.getApplication();
    if (standIn != null) {
      standIn.stop();
    }
    standIn = new StandIn(new File("stubs"));
    int port = standIn.start(0);
    try (FileOutputStream settings = new FileOutputStream(new File(context.getFilesDir(), ServerConfig.SETTINGS_FILE))) {
      settings.write(("webHost=" + StandIn.HOST + ":" + port + "\n").getBytes("UTF-8"));
    }
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertNotNull("no launcher activity", intent);
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    started = Robolectric.buildActivity(type, intent).setup();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    return (RootMXViewCtrl) started.get();
  }

  /** Runs the UI and the fake clock until the condition holds (at most ~5 s). */
  public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      // the fake clock moves with the real one, so the core's delayed work comes due
      Thread.sleep(25);
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
    }
    org.junit.Assert.assertTrue("condition not met", condition.getAsBoolean());
  }

  /** Signs in to the equity feed through the login page, as a user does. */
  public static void signIn(RootMXViewCtrl root, String user, String password) throws InterruptedException {
    root.navigateTo(ViewKey.LoginEquity, null);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    View page = root.getSupportFragmentManager().getFragments().get(root.getSupportFragmentManager().getFragments().size() - 1).getView();
    ((android.widget.EditText) page.findViewById(app.login.ViewIds.txtUserId)).setText(user);
    ((android.widget.EditText) page.findViewById(app.login.ViewIds.txtPassword)).setText(password);
    page.findViewById(app.login.ViewIds.btnLogin).performClick();
    waitFor(() -> appstate.AppContext2.get().ffConnStatus == fieldCore.ConnStatus.Connected && root.currentPage() != ViewKey.LoginEquity);
  }

  /**
   * Places an order on the ticket as a user does: the price and quantity typed on its number pad,
   * then Buy or Sell; returns the order once the stand-in has accepted it.
   */
  public static app.holding.OrderData order(RootMXViewCtrl root, String symbol, String price, String qty, int side)
      throws InterruptedException {
    nav.NavArgs args = new nav.NavArgs();
    args.data = symbol;
    root.navigateTo(ViewKey.EquityTicket, args);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    java.util.List<androidx.fragment.app.Fragment> pages = root.getSupportFragmentManager().getFragments();
    ticket.TicketController page = (ticket.TicketController) pages.get(pages.size() - 1);
    waitFor(() -> page.instrument.exchangeCode != null && page.ticket.buyingPower != null);
    type(page.ticket, app.login.ViewIds.btn_Price1, price);
    type(page.ticket, app.login.ViewIds.btn_Qty, qty);
    page.ticket.findViewById(side).performClick();
    waitFor(() -> page.lastOrderId != null);
    return accounts.AccountSession.instance.getOrder(page.lastOrderId, false, false, false);
  }

  /** Taps the ticket's field, clears it on the number pad, types the value and Enter. */
  private static void type(com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView ticket, int field,
      String value) {
    ticket.findViewById(field).performClick();
    while (!ticket.numPadView.getInputText().isEmpty()) {
      ticket.numPadView.findViewWithTag("\u232B").performClick();
    }
    for (char key : (value + "\u23CE").toCharArray()) {
      ticket.numPadView.findViewWithTag(String.valueOf(key)).performClick();
      shadowOf(android.os.Looper.getMainLooper()).idle();
    }
  }

  public static Bitmap screenshot(Activity activity) {
    View root = activity.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 2340, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** The texts of the shown text views, in layout order. */
  public static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    collect(view, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }
}
