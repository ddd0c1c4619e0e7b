/*
 * Collects application settings from XML parser callbacks into public fields that callers read
 * after parsing. startTag records per-element context, readValue stores each element's text, and
 * endTag closes that context. The language on the Disclaimer, OTPByPassTC, PeriodInfo and Contact
 * start tags decides which language slot the text fills, and it resets to None at their end tags.
 * For a TradeServer block, startTag creates a scratch server, the Server* and IsWebSocket values
 * fill it, and endTag appends a copy. Closing Config sets completed.
 */
package app.config;

import priceCore.LocalizedText;
import data.TradeServer;
import i18n.Language;
import parser.ParseUtil;
import parser.XmlHandler;
import textutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class AppConfigParser extends XmlHandler
{
	/**
	 * Each holds one text per language, filled only while a recognised language id is active.
	 */
	public final LocalizedText disclaimer = new LocalizedText(), contact = new LocalizedText(), otpByPassTC = new LocalizedText(), periodInfo = new LocalizedText();
	public final ArrayList indexNames = new ArrayList(), greyMktDemoCodes = new ArrayList();
	public final ArrayList tradeServers = new ArrayList();
	public String ccogInfoDomain = null;
	public int ccogInfoPort = 443, timeZone = 0;
	public boolean enableCcogInfo = false, enableTradeWs = false, enableFundSub = false, enableNewsByLang = false;
	public String g2ffDomain = null, loginUrl = null, reqG2 = null, loginG2Stream = null, reqG3b = null, reqG3bAutoPortfolio = null, reqG3bMonthlyReport = null, resetPassword = null, advertisementUrl = null, infoLoginSuffix = null;
	public boolean allowAmendQty = false, enableTloBuyOrder = false, enableBkoBuyOrder = false;
	public int syncOrderBookWaitTime = 60;
	public String eServiceUrl = null, openAccUrl = null, aiNewsUrl = null, aiChatUrl = null, regSoftTokenUrl = null, reportAProblem = null, infoGreyMktSuffix = null, companyUrl = null;
	public short g2ffPort = 443;
	
	/**
	 * Language of the localized element now open; None outside those elements or for an
	 * unrecognised id.
	 */
	public Language language = Language.None;
	/**
	 * Scratch server filled between the TradeServer start and end tags; null outside such a block.
	 */
	public TradeServer currentTradeServer = null;
	
	@Override
	public final void endTag(final String xmlEntity)
	{
		switch (xmlEntity)
		{
			case "Disclaimer":
			case "OTPByPassTC":
			case "PeriodInfo":
			case "Contact": language = Language.None; break;
			case "TradeServer":
				// Only a server that passes isValid is copied into tradeServers.
				if (currentTradeServer != null && currentTradeServer.isValid())
				{
					// Only name, web, stream and webSocket are carried into the appended object.
					final TradeServer tradeServer = new TradeServer();
					tradeServer.name = currentTradeServer.name;
					tradeServer.web = currentTradeServer.web;
					tradeServer.stream = currentTradeServer.stream;
					tradeServer.webSocket = currentTradeServer.webSocket;
					tradeServers.add(tradeServer);
					currentTradeServer = null;
				}
				break;
			// The end of the root Config element marks the parse as complete for the XmlHandler
			// caller.
			case "Config": completed = true; break;
		}
	}
	
	@Override
	public final void startTag(final String xmlEntity, final HashMap attrs)
	{
		switch (xmlEntity)
		{
			case "Disclaimer":
			case "OTPByPassTC":
			case "PeriodInfo":
			case "Contact":
				final String language = getAttribute("id", null, attrs);
				// The id is compared case-insensitively. For example, "en" becomes "EN" and maps
				// to English, while "fr" or a missing id maps to None, so readValue discards that
				// element's text.
				this.language = StringUtils.isEmpty(language)? Language.None : language.toUpperCase(Locale.US).equals("VN") ? Language.Vietnamese : language.toUpperCase(Locale.US).equals("EN") ? Language.English : language.toUpperCase(Locale.US).equals("TW") ? Language.TraditionalChinese : language.toUpperCase(Locale.US).equals("CN") ? Language.SimplifiedChinese : Language.None;
				break;
			// The element's presence alone sets the flag, whatever its text holds.
			case "AllowAmendQty": allowAmendQty = true; break;
			// A fresh scratch object is created for each block, so values from an earlier block do
			// not carry over.
			case "TradeServer": currentTradeServer = new TradeServer(); break;
		}
	}
	
	@Override
	public final void readValue(final String xmlEntity, final String value)
	{
		// A tag without text leaves the field at its initial value.
		if (value == null) return;
		
		switch (xmlEntity)
		{
			case "CCOGInfoDomain": ccogInfoDomain = value; break;
			// 443 is passed as the default to parseInt.
			case "CCOGInfoPort": ccogInfoPort = ParseUtil.parseInt(443, value, false); break;
			
			// Text under a None language is dropped rather than stored under a fallback key.
			case "PeriodInfo": if (language != Language.None) periodInfo.put(language, value); break;
			case "Disclaimer": if (language != Language.None) disclaimer.put(language, value); break;
			case "Contact": if (language != Language.None) contact.put(language, value); break;
			case "OTPByPassTC": if (language != Language.None) otpByPassTC.put(language, value); break;
			
			case "EnableCCOGInfo": enableCcogInfo = ParseUtil.parseBoolean(value); break;
			case "EnableTradeWS": enableTradeWs = ParseUtil.parseBoolean(value); break;
			case "EnableFundSub": enableFundSub = ParseUtil.parseBoolean(value); break;
			case "EnableNewsByLang": enableNewsByLang = ParseUtil.parseBoolean(value); break;
			
			case "G2FFDomain": g2ffDomain = value; break;
			case "G2FFPort": g2ffPort = ParseUtil.parseShort(value, (short) 0); break;
			case "Login": loginUrl = value; break;
			case "ReqG2": reqG2 = value; break;
			case "LoginG2Stream": loginG2Stream = value; break;
			case "ReqG3B": reqG3b = value; break;
			case "ReqG3BAutoPortfolio": reqG3bAutoPortfolio = value; break;
			case "ReqG3BMonthlyReport": reqG3bMonthlyReport = value; break;
			
			case "ResetPassword": resetPassword = value; break;
			case "AdvertisementURL": advertisementUrl = value; break;
			// The text is split on commas, and each exchange is mapped case-insensitively to an
			// index name, with duplicates skipped. For example, "hose,HNX,,UPCOM,hastc" yields
			// VNIDX, HNXIDX and UPCOMIDX. The final "hastc" maps to HNXIDX again and is not added
			// twice. Empty or unknown entries leave ixName null and are ignored.
			case "AllowAmendQty": final String[] indexes = value.split(",");
				if (indexes != null && indexes.length > 0)
				{
					for (final String index : indexes)
					{
						String ixName = null;
						if (!StringUtils.isEmpty(index))
						{
							switch (index.toUpperCase(Locale.US))
							{
								case "HOSE": ixName = "VNIDX"; break;
								case "HNX": case "HASTC": ixName = "HNXIDX"; break;
								case "UPCOM": ixName = "UPCOMIDX"; break;
							}
						}
						if (!StringUtils.isEmpty(ixName) && !indexNames.contains(ixName)) indexNames.add(ixName);
					}
				}
				break;
			// an optional "GMT" prefix is dropped before parsing
			case "TimeZone": timeZone = ParseUtil.parseInt(0, !StringUtils.isEmpty(value) ? value.startsWith("GMT") ? value.substring(3) : value : null, false); break;
			case "InfoLoginSuffix": infoLoginSuffix = value; break;
			case "InfoGreyMktSuffix": infoGreyMktSuffix = value; break;
			// Unlike the index list, codes are appended as split, with no empty check or duplicate
			// check.
			case "InfoGreyMktDemoCode": final String[] codes = value.split(",");
				if (codes.length > 0) for (String code : codes) greyMktDemoCodes.add(code); break;
			case "enableTLOBuyOrder": enableTloBuyOrder = ParseUtil.parseBoolean(value); break;
			case "enableBKOBuyOrder": enableBkoBuyOrder = ParseUtil.parseBoolean(value); break;
			case "SyncOrderBookWaitTime": syncOrderBookWaitTime = ParseUtil.parseInt(60, value, false); break;
			case "EServiceURL": eServiceUrl = value; break;
			case "OpenAccURL": openAccUrl = value; break;
			case "AllowGTD": ParseUtil.parseBoolean(value, false); break;
			case "AINewsURL": aiNewsUrl = value; break;
			case "AIChatURL": aiChatUrl = value; break;
			case "RegSoftTokenURL": regSoftTokenUrl = value; break;
			case "ReportAProblem": reportAProblem = value; break;
			case "CompanyURL": companyUrl = value; break;
			
			// Server values that appear outside a TradeServer block are ignored because no scratch
			// server exists.
			case "ServerName": if (currentTradeServer != null) currentTradeServer.name = value; break;
			case "ServerWeb": if (currentTradeServer != null) currentTradeServer.web = value; break;
			case "ServerStream": if (currentTradeServer != null) currentTradeServer.stream = value; break;
			case "IsWebSocket": if (currentTradeServer != null) currentTradeServer.webSocket = ParseUtil.parseBoolean(value); break;
		}
	}
}
