package bof.complexreport.design.core.config;

/**
 * A separator among the items of a menu or toolbar definition.
 */
public class SeparatorDef {
	/**
	 * One shared instance can stand for every separator, since items are told apart by type.
	 */
	public static final SeparatorDef DEFAULT = new SeparatorDef();
}
