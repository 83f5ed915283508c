package unnamed;

public final class ItemStat
{
	public byte typeIndex;
	public int primary;
	public int secondary;

	/**
	 * The mirror flag does not affect the result.
	 */
	public final byte getValue(boolean mirror)
	{
		// typeIndex is a byte, so only Registry.items entries 0 to 127 can be named.
		return ((ItemInfo) Registry.items.get(typeIndex)).value;
	}

	public final boolean isPercent()
	{
		if(((ItemInfo) Registry.items.get(typeIndex)).kind == 1) {
			return true;
		}
		return false;
	}
	
	public final boolean isTenths()
	{
		if(((ItemInfo) Registry.items.get(typeIndex)).kind == 2) {
			return true;
		}
		return false;
	}

	public final boolean isPercentTenths()
	{
		if(((ItemInfo) Registry.items.get(typeIndex)).kind == 3) {
			return true;
		}
		return false;
	}

	public final boolean isOneLine()
	{
		if(((ItemInfo) Registry.items.get(typeIndex)).kind == 5) {
			return true;
		}
		return false;
	}

	/**
	 * Gives one byte, or two equal bytes when secondary is positive.
	 */
	public final byte[] getValues()
	{
		byte[] values = new byte[1];
		// A zero or negative secondary counts as none and gives one byte.
		if(secondary > 0) {
			values = new byte[2];
		}
		
		for(int i=0; i<values.length; i++) {
			values[i] = this.getValue(true);
		}
		
		return values;
	}

	/**
	 * The item's text with its '#' marks filled from primary and secondary, on one or two lines.
	 */
	public final String[] getLines()
	{
		String result[] = new String[1];
		// Two lines only when secondary is positive; kind 5 cuts this back to one below.
		if(secondary > 0) {
			result = new String[2];
		}
		
		ItemInfo item = (ItemInfo) Registry.items.get(typeIndex);
		if(item.isPercent() || item.isTenths() || item.isPercentTenths() || item.isOneLine()) {
			if(item.isOneLine()) {
				result = new String[1];
			}
			result[0] = Geometry.replace(item.name, "#", (item.isTenths() ? Geometry.formatValue(primary) : primary + ""));
			if(item.isOneLine()) {
				result = new String[1];
			}
			// Kind 2 writes primary in tenths here, so 125 becomes "12.5". Kinds 1, 3 and 5 write
			// it whole.
			result[0] = Geometry.replace(item.name, "#", (item.isTenths() || item.isTenthsFirst() ? Geometry.formatValue(primary) : primary + ""));
			if(secondary > 0) {
				// secondary is written whole unless the kind is 2.
				String secondText = secondary + "";
				if(item.isTenths()) {
					secondText = Geometry.formatValue(secondary);
				}
				// One-line items keep one string, with the second '#' set from secondary.
				if(item.isOneLine()) {
					result[0] = Geometry.replace(result[0], "#", secondText);
				} else {
					// Percent, tenths and percent-tenths items with a secondary get a second line with the suffix text.
					result[1] = Geometry.replace(item.name + " " + Texts.suffix, "#", secondText);
				}
			}
		} else {
			// Plain and tenths-first kinds fill the first '#' with primary, then the next with secondary.
			result[0] = Geometry.replace(item.name, "#", (item.isTenthsFirst() ? Geometry.formatValue(primary) : primary + ""));
			// Filled even when secondary is 0. A text with only one '#' is left as it is, since
			// replace then finds no marker.
			result[0] = Geometry.replace(result[0], "#", secondary + "");
		}
		return result;
	}
}
