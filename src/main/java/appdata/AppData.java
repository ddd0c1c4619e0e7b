package appdata;

import android.content.res.Resources;

import app.login.R;
import config.MarketConfig;
import contract.ContractInfo;
import dataCore.DataSource;
import fieldCore.ExchangeType;
import formatUtils.UiUtil;
import helper.UiHelper;
import i18n.Language;

import java.util.HashMap;
import java.util.Map;

/**
 * The trading data the app ships: each market's order types, good-till rules, currency and
 * price-step table (res/values/markets.xml), and the names of the order types.
 */
public class AppData extends DataSource {
  private static AppData shared;
  private final Map<ExchangeType, MarketConfig> markets = new HashMap<>();
  private final Map<String, MarketConfig> configs = new HashMap<>();
  /** Order-type code → the name the trading feed takes. */
  public final Map<String, String> orderTypeNames = new HashMap<>();
  public String defaultOrderType;
  public final Map<String, ContractInfo> primaryContracts = new HashMap<>();
  public final Map<String, ContractInfo> secondaryContracts = new HashMap<>();
  /** Contract tickets' next-day (T+1) session flag. */
  public boolean orderT1Enabled;

  public static synchronized AppData shared() {
    if (shared == null) {
      shared = new AppData();
      shared.load(UiUtil.context.getResources());
    }
    return shared;
  }

  private void load(Resources res) {
    MarketConfig hk = market(res.getStringArray(R.array.market_HK));
    markets.put(ExchangeType.Local, hk);
    markets.put(ExchangeType.US, market(res.getStringArray(R.array.market_US)));
    markets.put(ExchangeType.SSE, market(res.getStringArray(R.array.market_A)));
    defaultOrderType = hk.orderTypes.isEmpty() ? null : hk.orderTypes.get(0);
  }

  /** A market from its key=value items. */
  private MarketConfig market(String[] items) {
    MarketConfig config = new MarketConfig();
    for (String item : items) {
      String[] pair = item.split("=", 2);
      switch (pair[0]) {
        case "orderTypes":
          for (String type : pair[1].split(",")) {
            String[] codeName = type.split(":");
            config.orderTypes.add(codeName[0]);
            orderTypeNames.put(codeName[0], codeName[1]);
          }
          break;
        case "gtdOrderTypes":
          for (String code : pair[1].split(",")) {
            config.gtdOrderTypes.add(code);
          }
          break;
        case "gtdDays":
          config.setGoodTillDays(UiHelper.today(), Integer.parseInt(pair[1]));
          break;
        case "currency":
          config.currency = pair[1];
          break;
        case "spread":
          config.spreadCode = pair[1];
          break;
        default:
          break;
      }
    }
    return config;
  }

  /** A contract's terms as its quote tells them, under its exchange code, for either feed's tickets. */
  public void putContract(String exchangeCode, Double multiplier) {
    ContractInfo contract = new ContractInfo();
    contract.multiplier = multiplier;
    primaryContracts.put(exchangeCode, contract);
    secondaryContracts.put(exchangeCode, contract);
  }

  /** The market's rules; null for a market the app has none for. */
  public MarketConfig getMarketConfig(ExchangeType exchange, boolean derivatives) {
    return derivatives ? null : markets.get(exchange);
  }

  /** A named trading config (route, contract lists); null when the app ships none by that name. */
  public MarketConfig getConfig(String key) {
    return configs.get(key);
  }

  /** The order type's display name; null for an unknown code. */
  public String getOrderTypeName(Language language, String code) {
    String name = orderTypeNames.get(code);
    if (name == null) {
      return null;
    }
    int id = UiUtil.context.getResources().getIdentifier("LBL_OT_" + name, "string", UiUtil.context.getPackageName());
    return id == 0 ? null : UiUtil.getString(id);
  }
}
