/*
 * Base for push packet parts; subclasses set the numeric type code.
 */
package com.weltanix.app.model;

import java.io.Serializable;

/**
 * 推送Message的一部分，或者说推送Message每一部分的基类
 */
public class PushContent implements Serializable {

	protected int type;

}
