// Stand-in for the maker's number formatting (not served by any registry): the member
// LasseTool.feldDruck calls, formatting with java.text.
package de.guskoeln.system.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class OSNumber {

	/**
	 * The value with the given number of decimals, in the locale's grouping and decimal signs.
	 * The format argument is not read.
	 */
	public String toExternLocale(BigDecimal value, int decimals, String format, Locale locale) {
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		nf.setGroupingUsed(true);
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf.format(value);
	}
}
