package h5.sgs.platform;

/**
 * Told the init result (100) when set on AnysdkDispatch.mExtCallBack.
 */
public interface ExtCallBack {

    void extInitResult(int code);
}
