// Stand-in for the report-management server's client SDK: the error of a remote call (unchecked).
package bof.sdk;

public class RemoteException extends RuntimeException {
    public RemoteException(String msg) {
        super(msg);
    }

    public RemoteException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
