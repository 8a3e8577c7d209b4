package com.mironex.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small builders for the JSON replies (ordered maps and lists that Gson writes out). */
public final class Json {

	private Json() {
	}

	/** obj("a", 1, "b", "x") -> {"a":1,"b":"x"} */
	public static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return map;
	}

	public static List<Object> list(Object... values) {
		List<Object> list = new ArrayList<Object>();
		for (Object value : values) {
			list.add(value);
		}
		return list;
	}

	/**
	 * The app's list envelope: {"_embedded":{name:[page items]},"_links":{"self":..,"next":..},
	 * "total_items":N}. Pages are 1-based, taken from the call's "page" parameter; the next link
	 * ends with the page number (the home feed reads its last character).
	 */
	public static Map<String, Object> page(Call call, String name, List<?> items, int pageSize) {
		int page = Math.max(1, call.intParam("page", 1));
		int from = Math.min(items.size(), (page - 1) * pageSize);
		int to = Math.min(items.size(), from + pageSize);
		Map<String, Object> links = obj("self", obj("href", call.urlWithPage(page)),
				"first", obj("href", call.urlWithPage(1)));
		if (to < items.size()) {
			links.put("next", obj("href", call.urlWithPage(page + 1)));
		}
		if (page > 1) {
			links.put("prev", obj("href", call.urlWithPage(page - 1)));
		}
		return obj("_embedded", obj(name, new ArrayList<Object>(items.subList(from, to))), "_links", links,
				"total_items", items.size());
	}
}
