// Stand-in for the report-management server's client SDK: the answer of one remote call.
package bof.sdk;

public class InvokeResult {
    private boolean succeed;
    private Object result;

    public InvokeResult(boolean succeed, Object result) {
        this.succeed = succeed;
        this.result = result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    /** The answer as text (JSON, or plain text for strings); the error text when not succeeded. */
    public Object getResult() {
        return result;
    }
}
