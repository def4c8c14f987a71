/*
 * Status code with an optional name and detail.
 */
package com.weltanix.app.model;

/**
 * 消息状态信息
 */
public final class StatusInfo {

	private int code;
	private String name;
	private String detail;

	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		// Renders as name(code) detail, skipping null parts: name "OK", code 200 and a null detail
		// give "OK(200)".
		if (name != null) {
			result.append(name);
		}
		result.append("(").append(code).append(")");
		if (detail != null) {
			result.append(" ").append(detail);
		}
		return result.toString();
	}

}
