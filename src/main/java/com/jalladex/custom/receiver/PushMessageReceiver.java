/*
 * Subclasses the JPush message receiver without overriding any callback.
 */
package com.jalladex.custom.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {

}
