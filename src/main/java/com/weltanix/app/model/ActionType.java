/*
 * Fixed set of four message action values; the private constructor stops new ones, and toString
 * returns the lowercase wire name.
 */
package com.weltanix.app.model;

/**
 * 消息动作类型
 */
public final class ActionType {
	
	public static final ActionType GET = new ActionType("get");
	public static final ActionType SET = new ActionType("set");
	public static final ActionType RESULT = new ActionType("result");
	public static final ActionType ERROR = new ActionType("error");

	private String name;

	private ActionType(String name) {
		this.name = name;
	}

	@Override
	public final String toString() {
		return name;
	}

}
