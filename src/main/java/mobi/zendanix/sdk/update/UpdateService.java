/*
 * Bound service whose LocalBinder hands same-process clients this service instance directly.
 */
package mobi.zendanix.sdk.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 更新服务
 * 
 */
public class UpdateService extends Service {
	/**
	 * A single binder is created with the service and returned from every onBind call.
	 */
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * 获取服务对象
	 * 
	 */
	public class LocalBinder extends Binder {
		public UpdateService getService() {
			return UpdateService.this;
		}
	}
}
