// Stand-in for the Alipay mobile RPC client factory (com.alipay.android.phone.mrpc.core.h). The
// Alipay report gateway can't be reached from this machine, so every call of a client it makes
// fails, as an RPC with no route to its server does; the callers record the failure.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class h_2 implements w_2 {
    public h_2(Context context) {
    }

    @Override
    public <T> T a(final Class<T> service, final aa ruleSet) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    return method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                            : service.getSimpleName() + " client";
                }
                throw new IllegalStateException("rpc " + service.getSimpleName() + "." + method.getName()
                        + " for app " + ruleSet.appId + ": the report gateway is not reachable from this machine");
            }
        };
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler));
    }
}
