/*
 * Base for messages carrying an action, which starts as GET.
 */
package com.weltanix.app.model;

/**
 * 带有动作行为的消息基类
 */
public abstract class ActionMessage extends BaseMessage {

	private ActionType action;

	public ActionMessage() {
		action = ActionType.GET;
	}

}
