/*
 * Exception for rejected parameters; both constructors only forward the code and optional message
 * to KscRuntimeException.
 */
package cn.sybedor.android.sdk.exception;

public class IllegalParamsException extends KscRuntimeException {
    private static final long serialVersionUID = 1934114237558449485L;
    
    public IllegalParamsException(int code) {
        super(code);
    }

    public IllegalParamsException(int code, String msg) {
        super(code, msg);
    }
}
