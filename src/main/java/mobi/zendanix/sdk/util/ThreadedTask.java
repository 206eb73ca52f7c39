/*
 * Runs doInBackground on a shared thread pool and delivers progress and the result through a
 * Handler. The Handler belongs to the thread that constructed the task. execute calls onPreExecute
 * on the caller's thread and then submits a Worker. publishProgress and the Worker post messages
 * that handleMessage turns into onProgressUpdate and onPostExecute on the Handler's thread.
 */
package mobi.zendanix.sdk.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行后台线程任务，并提供方法将获取到的UI处理
 * 
 */
public abstract class ThreadedTask<Params, Progress, Result> implements
		Handler.Callback {
	private static final int MESSAGE_POST_PROGRESS = 1;
	private static final int MESSAGE_POST_RESULT = 2;
	/**
	 * Static, so one cached pool serves every task; it creates threads as needed and reuses idle
	 * ones.
	 */
	private static final ExecutorService EXECUTOR = Executors
			.newCachedThreadPool();
	private Handler handler;
	/**
	 * Null until a worker starts, because PENDING is never assigned; it is written from the worker
	 * thread.
	 */
	private Status status;

	public enum Status {
		/**
		 * 执行完成
		 */
		FINISHED,

		/**
		 * 等待执行
		 */
		PENDING,

		/**
		 * 正在执行
		 */
		RUNNING
	}

	public ThreadedTask() {
		// Handler(Callback) attaches to the constructing thread's Looper, so the task must be
		// created on a thread that has one.
		handler = new Handler(this);
	}

	public final Status getStatus() {
		return status;
	}

	/**
	 * 任务执行前处理
	 */
	protected void onPreExecute() {
	}

	/**
	 * 任务执行后处理，在doInBackground()完成后通过Handler调用
	 * 
	 * @param result
	 */
	protected void onPostExecute(Result result) {

	}

	/**
	 * 后台任务，此方法独立线程中运行。可通过publishProgress()来更新UI
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * 任务执行过程当中发布信息
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * 执行任务
	 */
	public final ThreadedTask<Params, Progress, Result> execute(Params... params) {
		onPreExecute();
		// Each call submits a new Worker, so calling execute twice runs doInBackground twice.
		EXECUTOR.execute(new Worker(params));
		return this;
	}

	/**
	 * 后台任务更新UI
	 */
	protected final void publishProgress(Progress... values) {
		Message msg = new Message();
		msg.what = MESSAGE_POST_PROGRESS;
		msg.obj = values;
		handler.sendMessage(msg);
	}

	/**
	 * 后台线程工作
	 * 
	 * 
	 */
	private class Worker implements Runnable {
		private Params[] params;

		private Worker(Params[] params) {
			this.params = params;
		}

		@Override
		public void run() {

			status = Status.RUNNING;
			Result result = doInBackground(this.params);
			// Status becomes FINISHED before the result message is sent, so onPostExecute already
			// sees FINISHED.
			status = Status.FINISHED;
			Message msg = new Message();
			msg.what = MESSAGE_POST_RESULT;
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			return false;
		}

		switch (msg.what) {
		case MESSAGE_POST_PROGRESS:
			Progress[] values = (Progress[]) msg.obj;
			// A null progress array is not delivered, and the message is reported as unhandled.
			if (values != null) {
				onProgressUpdate(values);
				return true;
			}
			break;
		case MESSAGE_POST_RESULT:
			// A null result is still passed to onPostExecute.
			Result result = (Result) msg.obj;
			onPostExecute(result);
			return true;
		default:
			break;
		}

		return false;
	}

}
