package it.norvatro.xnGrid;

/** Constants shared by xnGrid and xnObjects. */
public class xnConst {
	/** The kinds of grid column; gctText is a plain text cell. */
	public enum xnGridColType { gctText, gctCheck, gctImage, gctButtonText, gctButtonImage }
	/** Formats of the xnObj values; boolean, integer, double and string values have one text form each, so no format is named. */
	public enum xnBooleanFormat { }
	public enum xnIntegerFormat { }
	public enum xnDoubleFormat { }
	public enum xnStringFormat { }
	/** Date texts: the field order, then the separator; YYYYMMDD has none. */
	public enum xnDateFormat {
		YYYYMMDD_SLASH, MMDDYYYY_SLASH, DDMMYYYY_SLASH,
		YYYYMMDD_MINUS, MMDDYYYY_MINUS, DDMMYYYY_MINUS,
		YYYYMMDD_DOT, MMDDYYYY_DOT, DDMMYYYY_DOT,
		YYYYMMDD
	}
}
