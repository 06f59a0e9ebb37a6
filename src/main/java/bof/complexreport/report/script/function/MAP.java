/*
 * Looks up a value in a named map from the context's DatasourceManager; the top argument is the
 * key and the next one is the map name. The lookup uses the key's text, and when nothing is found
 * the key itself is returned.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.report.script.AbstractFunction;

import java.util.Map;
import java.util.Stack;

/**
 * 从datasourceManager中按名称取映射表并按key取值，找不到时返回key本身
 * 
 */
@SuppressWarnings("unchecked")
public class MAP extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 2) {
			// 参数不够
			return "#NAME?";
		}
		Object key = null; // 注意 key不全是 String
		key = stack.pop();
		Object mapName = null;
		mapName = stack.pop();

		if (mapName instanceof String) {
			FRContext frContext = FRContext.getFRContext();
			DatasourceManager datasourceManager = frContext
					.getDatasourceManager();

			Map map = datasourceManager.getMap((String) mapName);
			// Keys are matched by text, so a Number key is looked up in its printed form.
			Object object = map.get(key + "");
			// A whole-valued number such as Double 3.0 prints as "3.0", so a second lookup tries
			// "3" to match entries stored under integer text.
			if (object == null && key instanceof Number&& ((Number) key).intValue() == ((Number) key).doubleValue()) {
				object = map.get(((Number) key).intValue()+"");
			}
			if (object != null) {
				return object;
			}
			return key;

		} else {
			// A map name that is not a String gives "#NAME?".
			return "#NAME?";
		}

	}
}
