package it.norvatro.xnGrid;

/** Constants shared by xnGrid and xnObjects. */
public class xnConst {
	/** The kinds of grid column; gctText is a plain text cell. */
	public enum xnGridColType { gctText, gctCheck, gctImage, gctButtonText, gctButtonImage }
}
