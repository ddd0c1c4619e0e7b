/*
 * Reads server connection details, app version and update data, chart URLs and watchlist codes
 * from XML into public fields. All the work happens in readValue, which ignores tags without text.
 * startTag does nothing, and the parse counts as completed when ConfigInfoSvr closes.
 */
package app.config;

import parser.ParseUtil;
import parser.XmlHandler;
import textutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServerInfoParser extends XmlHandler
{
	public final ArrayList watchlistCodes = new ArrayList();
	public String domain = null;
	public int port = 443, timeZone = 7;
	public String appBaseVersion = null, appLatestVersion = null, appUpdateUrl = null, webChartComp = null, webChartData = null;
	
	@Override
	public final void endTag(final String xmlEntity)
	{
		if (xmlEntity.equals("ConfigInfoSvr")) completed = true;
	}
	
	@Override
	public final void startTag(final String xmlEntity, final HashMap attrs)
	{}
	
	@Override
	public final void readValue(final String xmlEntity, final String value)
	{
		if (value == null) return;
		
		switch (xmlEntity)
		{
			case "Domain": domain = value; break;
			case "Port": port = ParseUtil.parseInt(443, value, false); break;
			// A value that fails to parse falls back to 7, whereas AppConfigParser uses 0.
			case "TimeZone": timeZone = ParseUtil.parseInt(7, value, false);
				break;
			
			case "AppBaseVersion": appBaseVersion = value; break;
			case "AppLatestVersion": appLatestVersion = value; break;
			case "AppUpdateURL": appUpdateUrl = value; break;
			
			case "AutoLogon": ParseUtil.parseBoolean(value, false); break;
			case "Watchlist": final String[] codes = value.split(",");
				// Codes merge into the list under its own lock, skipping empties and duplicates,
				// so repeated Watchlist tags accumulate. For example, "A,,B,A" adds A and B once
				// each.
				synchronized (watchlistCodes){ for (final String code : codes) if (!StringUtils.isEmpty(code) && !watchlistCodes.contains(code)) watchlistCodes.add(code); }
				break;
			
			case "TLog": break;
			
			case "WebChartComp": webChartComp = value; break;
			case "WebChartData": webChartData = value; break;
		}
	}
}
