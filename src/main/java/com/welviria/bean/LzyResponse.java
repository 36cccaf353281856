/*
 * Serializable generic envelope holding a status code, message and payload of type T in public
 * fields; toString prints each on its own tab-indented line.
 */
package com.welviria.bean;

import java.io.Serializable;

public class LzyResponse<T>  implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;//状态码
    public String message;//消息
    public T data;//数据

    @Override
    public String toString() {
        return "LzyResponse{" + "\n\t" +
                "code=" + code + "\n\t" +
                "message='" + message +'\''+"\n\t"+
                "data=" + data +"\n"+
                '}';
    }
}
