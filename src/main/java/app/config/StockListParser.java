/*
 * Builds a list of SymbolInfo objects from a stock lookup XML reply. When a stock element starts,
 * startTag creates a scratch SymbolInfo carrying the pos attribute. readValue fills the names and
 * records item and code, and endTag turns the scratch object into a stored stock keyed by the
 * chosen symbol.
 */
package app.config;

import data.SymbolInfo;
import fieldCore.ExchangeType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import i18n.Language;
import parser.ChineseChars;
import parser.ParseUtil;
import parser.XmlHandler;
import textutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class StockListParser extends XmlHandler
{
	public final ArrayList stocks = new ArrayList();
	public int total = 0;
	
	public SymbolInfo currentStock = null;
	public String item = null, code = null;
	
	@Override
	public final void endTag(final String xmlEntity)
	{
		switch (xmlEntity)
		{
			// Completion depends only on the total attribute read at the start tag being positive,
			// not on how many stocks were kept.
			case "stocklookup":{ completed = total > 0; break; }
			case "stock":
				// The formatted item is preferred as the symbol, and code is used only when item
				// is empty.
				final String symbol = !StringUtils.isEmpty(item) ? item : code;
				// A stock with neither an item nor a code is discarded.
				if (currentStock == null || StringUtils.isEmpty(symbol)) currentStock = null;
				else
				{
					// A new object is built because the scratch one was created with a null
					// symbol.
					final SymbolInfo newStock = new SymbolInfo(symbol);
					newStock.copyFrom(currentStock);
					stocks.add(newStock);
					currentStock = null;
				}
				// Cleared even when the stock is discarded, so a stale item or code cannot name
				// the next stock.
				item = code = null;
				break;
		}
	}
	
	@Override
	public final void startTag(final String xmlEntity, final HashMap attrs)
	{
		switch (xmlEntity)
		{
			case "stocklookup": total = getIntAttribute(0, "total", attrs); break;
			case "stock":
				currentStock = new SymbolInfo(null);
				// Integer.MIN_VALUE is the fallback when pos is absent, and the change is only
				// recorded and notified when it differs from the new object's position.
				final int pos = getIntAttribute(Integer.MIN_VALUE, "pos", attrs);
				if (pos != currentStock.position) { currentStock.position = pos; currentStock.notifyChange(QuoteField.Pos); }
				break;
		}
	}
	
	@Override
	public final void readValue(final String xmlEntity, final String value)
	{
		// Text outside a stock element is ignored, as is an element with no text.
		if (currentStock == null || value == null) return;
		
		switch (xmlEntity)
		{
			case "item": item = UiUtil.formatSymbol(value, ExchangeType.None, 2); break;
			case "name": currentStock.setName(Language.English, value, value); break;
			// the local name is stored in both Chinese variants
			case "lclname": final String lclName = ParseUtil.replaceChars(ChineseChars.simplified, ChineseChars.traditional, value); final String simplifiedName = ParseUtil.toSimplifiedChinese(value); currentStock.setName(Language.TraditionalChinese, lclName, lclName);	currentStock.setName(Language.SimplifiedChinese, simplifiedName, simplifiedName); break;
			case "code": code = ParseUtil.stripLeading(value, "0"); break;
		}
	}
}
