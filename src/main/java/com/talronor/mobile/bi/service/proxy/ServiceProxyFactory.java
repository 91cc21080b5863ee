/*
 * Creates a connected ServiceProxy: a null host is rejected with HostAddressIsNull before any
 * connection attempt, and otherwise the proxy connects immediately.
 */
package com.talronor.mobile.bi.service.proxy;

public final class ServiceProxyFactory {
    
    public static ServiceProxy getProxy(String host, int port, boolean isSSLSocket) throws ServiceException{
        if(host == null)           
            throw new ServiceException(ServiceException.ErrorCode.HostAddressIsNull, new NullPointerException());
        
        return new ServiceProxy(host, port,isSSLSocket);
    }
    
}
