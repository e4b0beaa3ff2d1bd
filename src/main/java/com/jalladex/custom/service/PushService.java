/*
 * Subclasses JPush's common service, adding no behaviour of its own.
 */
package com.jalladex.custom.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
