/*
 * Logs the value of each request header named exactly Cookie when the WeLog level is HEADERS or
 * BODY, prefixed with the request's ParamHolder value if tagging is on. It then passes the request
 * unchanged to chain.OooO00o and returns that result.
 */
package com.webank.mbank.wehttp2;

import com.webank.mbank.okhttp3.o000OOo;
import com.webank.mbank.okhttp3.o00Oo0;
import com.webank.mbank.okhttp3.oo000o;
import com.webank.mbank.okhttp3.oo0o0Oo;

import java.io.IOException;

/**
 * 日志输出拦截器
 */
public class HeaderLogInterceptor implements oo000o {
    private WeLog log;

    public HeaderLogInterceptor(WeLog logConfiguration) {
        this.log = logConfiguration;
    }

    @Override
    public o000OOo OooO00o(oo000o.OooO00o_2 chain) throws IOException {
        if(log.level== WeLog.Level.HEADERS ||
                log.level== WeLog.Level.BODY){
            oo0o0Oo request=chain.request();
            o00Oo0 headers=request.OooO0Oo();
            for(int i=0;i<headers.OooO0oo();i++){
                String name=headers.OooO0o0(i);
                // The match is case-sensitive, so a header sent as cookie is not logged.
                if("Cookie".equals(name)){ // 记录下Cookie的信息
                    ParamHolder holder=request.OooO0oo(ParamHolder.class);
                    log.logger.log((log.logTag && holder!=null?holder.getValue(): "")+name+":"+headers.OooO(i));
                }
            }
        }
        return chain.OooO00o(chain.request());
    }

}
