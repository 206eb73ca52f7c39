/*
 * Called with the response from ZendaNixSDK.send, which is null only when even the error response
 * could not be built.
 */
package mobi.zendanix.sdk.server;

/**
 * 服务器请求回调，在发起请求的线程中调用；请求失败时也会收到带错误码的response
 */
public interface ServerCallback<T> {
	void onResonse(T response);
}
