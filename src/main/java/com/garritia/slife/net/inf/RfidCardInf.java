/*
 * Holds one RFID tag report that the constructor parses from a line of six comma-separated "Name:
 * value" fields. Each field is stored as a trimmed string, and the line is never converted to
 * numbers.
 */
package com.garritia.slife.net.inf;

/**
 * RFID 标签信息
 * 例: Disc: 2020-06-11 15:29:11.968, Last: 2020-06-11 15:49:53.953, Count:
 * 1775, Ant: 1, Type: PC, Tag: 341A305000000111D8B00000
 * 
 */
public class RfidCardInf {
	public static final String SPLIT_STR = ",";
	/**
	 * 标签发现时间
	 */
	private String discDate;
	/**
	 * 标签最后处理时间
	 */
	private String lastDate;
	/**
	 * 出现次数
	 */
	private String count;
	/**
	 * 标签天线编号
	 */
	private String ant;
	/**
	 * 标签类型
	 */
	private String type;
	/**
	 * 标签号
	 */
	private String tag;

	public RfidCardInf() {
	}

	public RfidCardInf(String str) {
		if (str != null) {
			String[] s = str.split(SPLIT_STR);
			// Any other number of parts, such as a value that itself contains a comma, leaves all
			// six fields null.
			if (s.length == 6) {
				discDate = getValue(("Disc"), s[0]);
				lastDate = getValue(("Last"), s[1]);
				count = getValue(("Count"), s[2]);
				ant = getValue(("Ant"), s[3]);
				type = getValue(("Type"), s[4]);
				tag = getValue(("Tag"), s[5]);
			}
		}
	}

	/**
	 * The part is split at its first colon, so later colons stay in the value. "Count: 1775" gives
	 * the name "Count" and the value "1775". A part with no colon gives index -1, and substring(0,
	 * -1) then throws StringIndexOutOfBoundsException.
	 */
	private String getValue(String name, String str) {
		int index = str.indexOf(":");
		String n = str.substring(0, index).trim();
		String v = str.substring(index + 1, str.length()).trim();
		// If the label does not match the expected name, the value is dropped and the field stays
		// null.
		if (!n.equals(name) && name != null) {
            v = null;
        }
		return v;
	}

	public String getDiscDate() {
		return discDate;
	}

	public void setDiscDate(String discDate) {
		this.discDate = discDate;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAnt() {
		return ant;
	}

	public void setAnt(String ant) {
		this.ant = ant;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return "RfidCardInf - {discDate=" + discDate + ", lastDate=" + lastDate + ", count=" + count + ", ant=" + ant
				+ ", type=" + type + ", tag=" + tag + "}";
	}
}
